/*
 * Builds merchant-side requests for orders, refunds, goods, after-sale addresses, club
 * applications, statistics and logistics. Most methods fill a new HashMap with their arguments
 * under mostly snake_case keys, then hand it with an endpoint name and the caller's callbacks to a
 * NetworkRequests helper and return its Call. The goods and join-info writes instead take a
 * request object and send the map its builder method returns. Four paged lists fix page_size at
 * 16, and sendClubNotice is the only method that reshapes an argument itself, joining a list of
 * user IDs. Nothing is kept between calls.
 */
package app.net.api;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.gardarel.diaodiaole.model.ClubApplyJoinInfo;
import com.gardarel.diaodiaole.model.FarmClassInfo;
import com.gardarel.diaodiaole.model.GoodsClassInfo;
import com.gardarel.diaodiaole.model.MerchantRefundAddressInfo;
import com.gardarel.diaodiaole.model.OrderInfo;
import com.gardarel.diaodiaole.model.viewmodel.LogisticsAllInfo;
import com.gardarel.diaodiaole.model.viewmodel.LogisticsCompanyInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantAfterSaleListInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantCenterDataInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantCenterInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantGoodsInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantGoodsManagerInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantJoinInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantOrderListInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantStatisticsInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantWantJoinInfo;
import com.gardarel.diaodiaole.param.GoodsReq;
import com.gardarel.diaodiaole.param.JoinDetailReq;
import com.gardarel.diaodiaole.param.JoinInfoReq;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 商家相关接口
 */
public class MerchantApi {
    /**
     * 商家订单发货
     *
     * @param order_id            订单ID
     * @param logistics_num       物流编号
     * @param logistics_company_id 物流公司ID
     */
    public static Call<String> deliverGoods(String order_id, String join_id, String logistics_num, String logistics_company_id,
            BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // All four IDs are strings in the order order_id, join_id, logistics_num,
        // logistics_company_id, so swapped arguments compile and are sent under the wrong keys.
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("join_id", join_id);
        map.put("logistics_num", logistics_num);
        map.put("logistics_company_id", logistics_company_id);
        return NetworkRequests.postMultipartRawRequest("joindelivergoods", map, successListener, failListener);
    }

    /**
     * 获得商家统计数据
     *
     * @param join_id    商家ID
     * @param start_time 开始时间
     * @param end_time   结束时间
     */
    public static Call<String> getStoreStatistics(String join_id, String start_time, String end_time, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        // start_time and end_time are forwarded in whatever format the caller built. No order
        // between them is checked here, so an end before the start is still sent.
        Map<String, String> map = new HashMap<>();
        map.put("join_id", join_id);
        map.put("start_time", start_time);
        map.put("end_time", end_time);
        // One MerchantStatisticsInfo object is requested through the single-object helper.
        return NetworkRequests.postMultipartRequest(MerchantStatisticsInfo.class, "joinstorestatistics", map, successListener, failListener);
    }

    /**
     * 添加商家售后地址
     *
     * @param join_id        商家ID
     * @param province_id    省ID
     * @param city_id        市ID
     * @param district_id    地区ID
     * @param address_detail 售后地址详情
     * @param address_type   地址类型
     * @param consignee      收货人姓名
     * @param telphone       联系电话
     */
    public static Call<String> addMerchantRefundAddress(String join_id, String province_id, String city_id, String district_id, String address_detail,
            String consignee, String telphone, String address_type, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        // The signature puts consignee and telphone before address_type, unlike the Javadoc order,
        // so positional callers must follow the signature. Putting address_type first has no
        // effect on field order, since HashMap iteration does not follow insertion order.
        Map<String, String> map = new HashMap<>();
        map.put("address_type", address_type);
        map.put("join_id", join_id);
        map.put("province_id", province_id);
        map.put("city_id", city_id);
        map.put("district_id", district_id);
        map.put("address_detail", address_detail);
        map.put("consignee", consignee);
        // The key is spelled telphone and is sent exactly so, here and in
        // editMerchantRefundAddress.
        map.put("telphone", telphone);
        return NetworkRequests.postMultipartRawRequest("addmerchantrefundaddress", map, successListener, failListener);
    }

    /**
     * 获取商家退款信息详情
     *
     * @param apply_id 退款申请ID
     */
    public static Call<String> getRefundOrderDetails(String apply_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        Map<String, String> map = new HashMap<>();
        map.put("apply_id", apply_id);
        // A single apply_id selects the refund, and the reply is typed as OrderInfo rather than as
        // an after-sale type.
        return NetworkRequests.postMultipartRequest(OrderInfo.class, "joinrefundorderdetails", map, successListener, failListener);
    }

    /**
     * 商家退款审核列表
     *
     * @param page       页码
     * @param join_id    商家ID
     * @param order_state 订单状态
     * @param key_word   搜索关键字
     */
    public static Call<String> getRefundOrderList(String page, String join_id, String order_state, String key_word,
            BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        // page_size is fixed at "16" for this list and for three other paged merchant lists, so
        // callers pass only page and cannot change the page length.
        map.put("page_size", "16");
        map.put("join_id", join_id);
        map.put("order_state", order_state);
        map.put("key_word", key_word);
        // The element class is MerchantAfterSaleListInfo, via the multipart list helper.
        return NetworkRequests.postMultipartRequestForList(MerchantAfterSaleListInfo.class, "joinrefundorderlist", map, successListener, failListener);
    }

    /**
     * 俱乐部入会申请审核
     *
     * @param apply_join_id 申请ID
     * @param opea_user_id  操作人ID
     * @param audit_state       审核状态
     */
    public static Call<String> auditClubApplyJoin(String apply_join_id, String audit_state, String opea_user_id,
            BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // audit_state comes before opea_user_id in the signature, the reverse of the Javadoc. Both
        // are strings, so the compiler will not catch a swap.
        Map<String, String> map = new HashMap<>();
        map.put("apply_join_id", apply_join_id);
        map.put("audit_state", audit_state);
        map.put("opea_user_id", opea_user_id);
        return NetworkRequests.postMultipartRawRequest("auditclubapplyjoininfo", map, successListener, failListener);
    }

    /**
     * 商家退款审核
     *
     * @param apply_id  退款申请ID
     * @param join_id   商家ID
     * @param pay_type  退款方式
     * @param deal_state 处理结果
     */
    public static Call<String> auditRefundOrder(String apply_id, String join_id, String deal_state, String pay_type,
            BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Likewise, deal_state comes before pay_type in the signature, though the Javadoc lists
        // pay_type first, so arguments must be passed in signature order.
        Map<String, String> map = new HashMap<>();
        map.put("apply_id", apply_id);
        map.put("join_id", join_id);
        map.put("deal_state", deal_state);
        map.put("pay_type", pay_type);
        return NetworkRequests.postMultipartRawRequest("joinauditorderrefund", map, successListener, failListener);
    }

    /**
     * 俱乐部入会申请列表
     *
     * @param page    页码
     * @param mark    刷新状态
     * @param join_id 商家ID
     */
    public static Call<String> getClubApplyJoinList(String page, String join_id, String mark, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        // Signature order is page, join_id, mark, while the Javadoc lists mark second.
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("page_size", "16");
        map.put("join_id", join_id);
        map.put("mark", mark);
        return NetworkRequests.postMultipartRequestForList(ClubApplyJoinInfo.class, "clubapplyjoinlist", map, successListener, failListener);
    }

    /**
     * 删除俱乐部申请信息
     *
     * @param applyJoinID 申请ID
     * @param clubID      俱乐部ID
     */
    public static Call<String> deleteClubApply(String applyJoinID, String clubID, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        // This endpoint takes camelCase applyJoinID and clubID, not the snake_case keys most
        // merchant calls use.
        Map<String, String> map = new HashMap<>();
        map.put("applyJoinID", applyJoinID);
        map.put("clubID", clubID);
        return NetworkRequests.postMultipartRawRequest("deleteclubapply", map, successListener, failListener);
    }

    /**
     * 编辑商家售后地址
     *
     * @param refund_address_id 地址ID
     * @param join_id           商家ID
     * @param province_id       省ID
     * @param city_id           市ID
     * @param district_id       地区ID
     * @param address_detail    售后地址详情
     * @param address_type      地址类型
     * @param consignee         收货人姓名
     * @param telphone          联系电话
     */
    public static Call<String> editMerchantRefundAddress(String refund_address_id, String join_id, String province_id, String city_id, String district_id,
            String address_detail, String consignee, String telphone, String address_type, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        // Sends the same fields as addMerchantRefundAddress plus refund_address_id, with the same
        // parameter order: consignee and telphone come before address_type.
        Map<String, String> map = new HashMap<>();
        map.put("address_type", address_type);
        map.put("refund_address_id", refund_address_id);
        map.put("join_id", join_id);
        map.put("province_id", province_id);
        map.put("city_id", city_id);
        map.put("district_id", district_id);
        map.put("address_detail", address_detail);
        map.put("consignee", consignee);
        map.put("telphone", telphone);
        return NetworkRequests.postMultipartRawRequest("editmerchantrefundaddress", map, successListener, failListener);
    }

    /**
     * 编辑商品信息
     */
    public static Call<String> editGoodsInfo(GoodsReq goodsReq, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // The map comes entirely from goodsReq.buildGoodsMap(), so a null goodsReq throws
        // NullPointerException here before any request is made.
        return NetworkRequests.postMultipartRawRequest("editgoodsinfo", goodsReq.buildGoodsMap(), successListener, failListener);
    }

    /**
     * 修改商家信息
     */
    public static Call<String> editUserJoinInfo(JoinInfoReq joinInfoReq, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        // Uses JoinInfoReq.buildJoinMap(), a different request type from the JoinDetailReq that
        // applyUserJoin sends.
        return NetworkRequests.postMultipartRawRequest("edituserjoininfo", joinInfoReq.buildJoinMap(), successListener, failListener);
    }

    /**
     * 获取农场分类列表
     */
    public static Call<String> getFarmClassList(BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // No parameters are needed, so a fresh empty HashMap is passed on each call rather than a
        // shared one.
        return NetworkRequests.postMultipartRequestForList(FarmClassInfo.class, "farmclasslist", new HashMap<>(), successListener, failListener);
    }

    /**
     * 获得商家售后地址详情
     *
     * @param refund_address_id 售后地址ID
     */
    public static Call<String> getMerchantRefundAddressInfo(String refund_address_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        Map<String, String> map = new HashMap<>();
        map.put("refund_address_id", refund_address_id);
        // One MerchantRefundAddressInfo is requested by refund_address_id, the key that
        // editMerchantRefundAddress also sends.
        return NetworkRequests.postMultipartRequest(MerchantRefundAddressInfo.class, "merchantrefundaddressinfo", map, successListener, failListener);
    }

    /**
     * 获取商家详情
     *
     * @param join_id 入驻商家ID
     */
    public static Call<String> getUserJoinDetails(String join_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        Map<String, String> map = new HashMap<>();
        map.put("join_id", join_id);
        // join_id selects the merchant, and the reply is one MerchantJoinInfo.
        return NetworkRequests.postMultipartRequest(MerchantJoinInfo.class, "userjoindetails", map, successListener, failListener);
    }

    /**
     * 获得商品分类列表
     */
    public static Call<String> getGoodsClassList(BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        return NetworkRequests.postMultipartRequestForList(GoodsClassInfo.class, "goodsclasslist", new HashMap<>(), successListener, failListener);
    }

    /**
     * 商家商品上下架
     *
     * @param goods_id 商品ID
     * @param is_shelf 上下架状态
     */
    public static Call<String> setGoodsShelf(String goods_id, String is_shelf, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        map.put("is_shelf", is_shelf);
        // is_shelf is forwarded as the caller formats it, so putting goods on the shelf and taking
        // them off both go through this one endpoint.
        return NetworkRequests.postMultipartRawRequest("goodsshelf", map, successListener, failListener);
    }

    /**
     * 用户申请入驻商家
     */
    public static Call<String> applyUserJoin(JoinDetailReq joinDetailReq, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // The whole body comes from joinDetailReq.buildJoinMap(), so a null argument fails with
        // NullPointerException before the helper runs.
        return NetworkRequests.postMultipartRawRequest("userjoinapply", joinDetailReq.buildJoinMap(), successListener, failListener);
    }

    /**
     * 获取物流公司列表
     */
    public static Call<String> getLogisticsCompanyList(BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Same empty-map pattern as the class lists, with LogisticsCompanyInfo as the elements.
        return NetworkRequests.postMultipartRequestForList(LogisticsCompanyInfo.class, "logisticscompanylist", new HashMap<>(), successListener, failListener);
    }

    /**
     * 获取物流信息
     */
    public static Call<String> getLogisticsInfo(String orderID, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        Map<String, String> map = new HashMap<>();
        map.put("orderID", orderID);
        // The key is camelCase orderID here, whereas deliverGoods uses order_id, and the
        // authorized single-object helper is used with LogisticsAllInfo.
        return NetworkRequests.postAuthorizedRequest(LogisticsAllInfo.class, "getlogisticsinfo", map, successListener, failListener);
    }

    /**
     * 获得商家中心列表
     *
     * @param user_id 用户ID
     */
    public static Call<String> getStoreCentreList(String user_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        // Although user_id names one user, the reply is a list of MerchantCenterInfo through the
        // list helper.
        return NetworkRequests.postMultipartRequestForList(MerchantCenterInfo.class, "storecentrelist", map, successListener, failListener);
    }

    /**
     * 获得商家中心角标
     *
     * @param user_id 用户ID
     */
    public static Call<String> getMerchantTipData(String user_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        // Same user_id key as getStoreCentreList, but the reply is a single MerchantCenterDataInfo
        // through the single-object helper.
        return NetworkRequests.postMultipartRequest(MerchantCenterDataInfo.class, "merchanttipdata", map, successListener, failListener);
    }

    /**
     * 获取商品详细信息
     *
     * @param goods_id 商品ID
     */
    public static Call<String> getGoodsDetails(String goods_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        // Reads one goods item by goods_id as MerchantGoodsInfo; goods_id is the same key
        // setGoodsShelf sends.
        return NetworkRequests.postMultipartRequest(MerchantGoodsInfo.class, "joingoodsdetails", map, successListener, failListener);
    }

    /**
     * 商家商品列表
     *
     * @param join_id  商家ID
     * @param goods_state 商品状态
     * @param page     页码
     */
    public static Call<String> getGoodsList(String page, String goods_state, String join_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener,
            BiConsumer<Call<String>, Throwable> failListener) {
        // Signature order is page, goods_state, join_id, and page_size is again fixed at 16. The
        // reply is one MerchantGoodsManagerInfo rather than a ForList result.
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("page_size", "16");
        map.put("goods_state", goods_state);
        map.put("join_id", join_id);
        return NetworkRequests.postMultipartRequest(MerchantGoodsManagerInfo.class, "goodslist", map, successListener, failListener);
    }

    /**
     * 获得入驻商家订单列表
     *
     * @param join_id  入驻商家ID
     * @param page     页码
     * @param order_state 订单状态
     * @param key_word 关键词搜索
     */
    public static Call<String> getJoinOrderList(String page, String join_id, String order_state, String key_word,
            BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Takes the same page, join_id, order_state and key_word arguments as getRefundOrderList
        // and fixes page_size at 16, but requests one MerchantOrderListInfo through the
        // single-object helper.
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("page_size", "16");
        map.put("join_id", join_id);
        map.put("order_state", order_state);
        map.put("key_word", key_word);
        return NetworkRequests.postMultipartRequest(MerchantOrderListInfo.class, "joinorderlist", map, successListener, failListener);
    }

    /**
     * 添加商品信息
     */
    public static Call<String> addGoodsInfo(GoodsReq goodsReq, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        // Adding calls goodsReq.buildGoodsMapNoId() where editGoodsInfo calls buildGoodsMap(), so
        // the same GoodsReq yields a different body depending on which method sends it.
        return NetworkRequests.postMultipartRawRequest("addgoodsinfo", goodsReq.buildGoodsMapNoId(), successListener, failListener);
    }

    /**
     * 发送俱乐部通知
     *
     * @param user_id_str  用户ID列表，以逗号拼接后提交
     * @param notice_content 通知内容
     * @param club_id      俱乐部id
     * @param is_all      是否全部
     */
    public static Call<String> sendClubNotice(List<String> user_id_str, String notice_content, String club_id, String is_all,
            BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        Map<String, String> map = new HashMap<>();
        // Joins the IDs with commas and no trailing comma: ["3", "7", "9"] becomes "3,7,9", a
        // single ID stays as it is, and an empty list sends an empty string. A null list throws
        // NullPointerException at size().
        String user_ids = "";
        for (int i = 0; i < user_id_str.size(); i++) {
            user_ids += user_id_str.get(i);
            // The comma is skipped only after the last index, which is what keeps a separator off
            // the end.
            if (i != user_id_str.size() - 1) {
                user_ids += ",";
            }
        }
        // The key stays user_id_str even though the value is now the joined string, not the list.
        map.put("user_id_str", user_ids);
        map.put("notice_content", notice_content);
        map.put("club_id", club_id);
        // is_all is forwarded independently of the list, so nothing here clears or checks
        // user_id_str when is_all is set.
        map.put("is_all", is_all);
        return NetworkRequests.postMultipartRawRequest("sendclubnotice", map, successListener, failListener);
    }

    /**
     * 获得申请入驻商家
     *
     * @param user_id 用户ID
     */
    public static Call<String> getUserJoinList(String user_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failListener) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        // Returns a list of MerchantWantJoinInfo for the user through the multipart list helper.
        return NetworkRequests.postMultipartRequestForList(MerchantWantJoinInfo.class, "userjoinlist", map, successListener, failListener);
    }
}
