/*
 * Builds the form fields for the shop, order, payment, collection, comment and upload endpoints.
 * Each method hands its fields, an endpoint name and the caller's success and error callbacks to
 * NetworkRequests, then returns the Retrofit Call it gets back. Every method is static and
 * stateless: it fills a fresh HashMap, turns int paging arguments into strings, and picks a
 * NetworkRequests variant by whether the reply maps to one model object, a list of that model, no
 * model class, or a request with file parts. Three methods, confirmOrder, payOrder and
 * createOrder, wrap the success callback so that, when result.code is 100, they parse
 * result.result into a typed object before passing the response on.
 */
package app.net.api;

import android.text.TextUtils;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatPayInfo;
import com.zenvirix.hhsoftsdkkit.utils.DecodeUtils;
import com.gardarel.diaodiaole.model.AppointmentInfo;
import com.gardarel.diaodiaole.model.GoodsCommentInfo;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.OrderAddCommentGoodsInfo;
import com.gardarel.diaodiaole.model.OrderCountInfo;
import com.gardarel.diaodiaole.model.OrderInfo;
import com.gardarel.diaodiaole.model.OrderPayInfo;
import com.gardarel.diaodiaole.model.OrderRefundInfo;
import com.gardarel.diaodiaole.model.UserCollectGoodsInfo;
import com.gardarel.diaodiaole.model.UserUploadImgInfo;
import com.gardarel.diaodiaole.model.viewmodel.ConfirmOrderCustomAddressInfo;
import com.gardarel.diaodiaole.model.viewmodel.ConfirmOrderCustomInfo;
import com.gardarel.diaodiaole.model.viewmodel.ConfirmOrderCustomMerchantGoodsInfo;
import com.gardarel.diaodiaole.model.viewmodel.ConfirmOrderCustomMerchantInfo;
import com.gardarel.diaodiaole.model.viewmodel.ConfirmOrderSuccessInfo;
import com.gardarel.diaodiaole.model.viewmodel.LifeCircleInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantInfo;
import com.gardarel.diaodiaole.model.viewmodel.SubscribeOrderInfo;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Has no fields, so its methods can be called from anywhere and in any order. Each method returns
 * the Retrofit Call produced by NetworkRequests, which a caller can keep, for example to cancel it
 * later with Call.cancel. Results come only through the two BiConsumer callbacks.
 */
public class ShopApi {

    /**
     * Requests one page of subscription records and parses the items as SubscribeOrderInfo. page
     * and pageSize go out as decimal strings under page and page_size, so page 2 with pageSize 10
     * posts "2" and "10". mark and userId are put in the map exactly as passed, null included.
     */
    public static Call<String> getSubscriptionList(int page, int pageSize, String userId, String mark,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                  BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> fields = new HashMap<>();
        fields.put("page", page + "");
        fields.put("page_size", pageSize + "");
        fields.put("mark", mark);
        fields.put("user_id", userId);
        return NetworkRequests
                .postMultipartRequestForList(SubscribeOrderInfo.class, "subscriptionlist",
                        fields, success, error);
    }

    /**
     * 添加主题收藏
     */
    public static Call<String> addThemeCollect(String user_id, String join_id,
                                              String source,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                              BiConsumer<Call<String>, Throwable> error) {
        // The parameters are renamed on the wire: user_id goes out as userID, join_id as themeID
        // and source as mark. These camel-case keys differ from the snake_case keys the goods
        // endpoints use, so keep each endpoint's own spelling when editing.
        Map<String, String> fields = new HashMap<>();
        fields.put("userID", user_id);
        fields.put("themeID", join_id);
        fields.put("mark", source);
        // No model class is passed to the raw variant, so this method never turns the reply into a
        // typed object.
        return NetworkRequests
                .postMultipartRawRequest("themecollectadd",
                        fields, success, error);
    }

    /**
     * 获取主题收藏列表
     */
    public static Call<String> getThemeCollectList(String user_id, String page,String pageSize,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        // page and pageSize arrive as strings and are sent unchanged under page and pageSize. The
        // other list calls in this class take int pages and use the key page_size instead.
        Map<String, String> fields = new HashMap<>();
        fields.put("userID", user_id);
        fields.put("page", page);
        fields.put("pageSize", pageSize);
        // This is the only method here that uses the authorized list variant. It parses items as
        // UserCollectGoodsInfo, the same item type getCollectionList uses for goods collections.
        return NetworkRequests.postAuthorizedRequestForList(UserCollectGoodsInfo.class, "themecollectrecordlist", fields,
                success, error);
    }

    /**
     * Uploads one local file. source_type is the only plain form field, and the reply is parsed as
     * a single UserUploadImgInfo.
     */
    public static Call<String> uploadUserImage(String source_type, String path, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> fields = new HashMap<>();
        fields.put("source_type", source_type);
        // Maps a part name to a local file path. Here it holds exactly one entry, keyed file,
        // holding the path given by the caller.
        LinkedHashMap<String, String> filePaths = new LinkedHashMap<>();
        filePaths.put("file", path);
        return NetworkRequests.postMultipartWithFiles(UserUploadImgInfo.class, "useruploadimg", fields, filePaths, success, error);
    }

    /**
     * Passes the caller's filePaths map on unchanged: keys are part names and values are paths.
     * Unlike uploadUserImage, the reply goes to its own endpoint and is parsed as a list of
     * UserUploadImgInfo, not a single object.
     */
    public static Call<String> uploadUserImages(String source_type, Map<String, String> filePaths, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> fields = new HashMap<>();
        fields.put("source_type", source_type);
        return NetworkRequests.postMultipartWithFilesForList(UserUploadImgInfo.class, "useruploadimgmultiplesheets", fields, filePaths, success, error);
    }

    /**
     * 添加商品收藏记录
     *
     * @param user_id       用户id
     * @param goods_id      商品id
     * @param error         错误回调
     * @param success       成功回调
     * @return 发送请求后返回的对象回调
     */
    public static Call<String> addGoodsCollect(String user_id, String goods_id,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                             BiConsumer<Call<String>, Throwable> error) {
        // Both ids are put in the map as given. Nothing here checks for null or empty values, so
        // whatever the caller passes is what NetworkRequests receives.
        Map<String, String> fields = new HashMap<>();
        fields.put("goods_id", goods_id);
        fields.put("user_id", user_id);
        return NetworkRequests.postMultipartRawRequest("addgoodscollectinfo",
                fields, success, error);
    }

    /**
     * 添加商品到购物车
     *
     * @param user_id       user_id
     * @param goods_id      商品id
     * @param buy_num       商品数量
     * @param key_id        分享id
     * @param source_type   来源
     * @param source_userid 二级用户id
     */
    public static Call<String> addToShopCart(String user_id, String goods_id, String specification_price_id,
                                            String buy_num, String source_type,
                                            String source_userid, String key_id,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                            BiConsumer<Call<String>, Throwable> error) {
        // specification_price_id is sent under the key specification_id, and source_userid is sent
        // under source_user_id. confirmOrder and createOrder send the spec id under
        // specification_price_id instead. Renaming a key in only one of these methods changes what
        // that endpoint alone receives. buy_num is already a string here, so no conversion
        // happens.
        Map<String, String> fields = new HashMap<>();
        fields.put("user_id", user_id);
        fields.put("goods_id", goods_id);
        fields.put("buy_num", buy_num);
        fields.put("specification_id", specification_price_id);
        fields.put("source_type", source_type);
        fields.put("source_user_id", source_userid);
        fields.put("key_id", key_id);
        return NetworkRequests.postMultipartRawRequest("addshopcartinfo", fields,
                success, error);
    }

    /**
     * 二期交易 售前小程序订单绑定商家钓场
     *
     * @param platformOrderID 售前小程序订单ID
     * @param joinID          商家ID
     * @param success         成功回调
     * @param error           失败回调
     * @return 发送请求后返回的对象回调
     */
    public static Call<String> bindFishingPlatform(String platformOrderID, String joinID, String platformFishingID,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                  BiConsumer<Call<String>, Throwable> error) {
        // platformFishingID goes out under fishingPlatformID. The other two keys, platformOrderID
        // and joinID, are spelled the same as in getAppointFishingPlatformList, so the two calls
        // share their order and merchant identifiers.
        Map<String, String> fields = new HashMap<>();
        fields.put("platformOrderID", platformOrderID);
        fields.put("joinID", joinID);
        fields.put("fishingPlatformID", platformFishingID);
        return NetworkRequests
                .postMultipartRequestForList(GoodsCommentInfo.class, "secondbindfishingplatform",
                        fields, success, error);
    }

    /**
     * 商品选项下商品列表
     *
     * @param page        页码
     * @param page_size   分页条数
     * @param key_words   关键词
     * @param class_id    分类id
     * @param mark        左侧分类内容
     * @param success     成功回调
     * @param error       失败回调
     * @return 发送请求后返回的对象回调
     */
    public static Call<String> getClassGoodsList(int page, int page_size, String key_words,
                                                String class_id, String mark,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                BiConsumer<Call<String>, Throwable> error) {
        // Combines paging with three filters: key_words, class_id and mark. Each filter goes into
        // the map as passed, null included. The reply is parsed as a list of GoodsInfo, the same
        // item type getSeckillGoodsList uses.
        Map<String, String> fields = new HashMap<>();
        fields.put("page", page + "");
        fields.put("page_size", page_size + "");
        fields.put("key_words", key_words);
        fields.put("class_id", class_id);
        fields.put("mark", mark);
        return NetworkRequests
                .postMultipartRequestForList(GoodsInfo.class, "classgoodslist", fields, success,
                        error);
    }

    /**
     * 获取我的商品收藏记录
     *
     * @param page      页码
     * @param page_size 分页条数
     * @param user_id   用户id
     * @param error     错误回调
     * @param success   成功回调
     * @return 发送请求后返回的对象回调
     */
    public static Call<String> getCollectionList(int page, int page_size, String user_id,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                BiConsumer<Call<String>, Throwable> error) {
        // Uses the same paging conversion as the other list calls, so page 1 with page_size 20
        // becomes "1" and "20". Items parse as UserCollectGoodsInfo, the type getThemeCollectList
        // also uses, although that call sends camel-case keys.
        Map<String, String> fields = new HashMap<>();
        fields.put("page", page + "");
        fields.put("page_size", page_size + "");
        fields.put("user_id", user_id);
        return NetworkRequests
                .postMultipartRequestForList(UserCollectGoodsInfo.class, "collectionlist", fields, success, error);
    }

    /**
     * 获取订单评论列表
     *
     * @param order_id  订单id
     * @param success   成功回调
     * @param error     错误回调
     * @return 发送请求后返回的对象回调
     */
    public static Call<String> getCommentDetails(String order_id,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> error) {
        // The request is keyed only by order_id. The reply is read as a list of
        // OrderAddCommentGoodsInfo rather than a single object.
        Map<String, String> fields = new HashMap<>();
        fields.put("order_id", order_id);
        return NetworkRequests.postMultipartRequestForList(OrderAddCommentGoodsInfo.class, "commentdetails", fields, success, error);
    }

    /**
     * 进入确认订单页面
     *
     * @param user_id                 用户id
     * @param goods_id                商品id
     * @param specification_price_id  商品参数id
     * @param buy_num                 购买数量
     * @param success                 成功回调
     * @param error                   失败回调
     * @return 发送请求后返回的对象回调
     */
    public static Call<String> confirmOrder(String user_id, String goods_id,
                                           String specification_price_id, String buy_num,
                                           BiConsumer<Call<String>, HHSoftBaseResponse<ConfirmOrderCustomInfo>> success,
                                           BiConsumer<Call<String>, Throwable> error) {
        // Sends the goods, spec and quantity under the same keys that createOrder sends later,
        // specification_price_id included. When changing one of these methods, check the other to
        // keep the two in step.
        Map<String, String> fields = new HashMap<>();
        fields.put("user_id", user_id);
        fields.put("goods_id", goods_id);
        fields.put("specification_price_id", specification_price_id);
        fields.put("buy_num", buy_num);
        // The success callback is wrapped. The wrapper parses the reply itself and then always
        // calls the caller's success, so a code other than 100 still reaches success, only with
        // result.object left unset.
        return NetworkRequests.postMultipartRawRequest("confirmorder", fields, (call, result) -> {
            // Code 100 is the only case parsed here. result.result must be JSON object text; if it
            // is not, the JSONObject constructor throws JSONException out of this callback.
            if (100 == result.code) {
                ConfirmOrderCustomInfo mData = new ConfirmOrderCustomInfo();
                JSONObject object = new JSONObject(result.result);
                mData.setUserPoint(object.optString("userPoint"));
                mData.setDistributionType(object.optString("distributionType"));
                ConfirmOrderCustomAddressInfo addressInfo = new ConfirmOrderCustomAddressInfo();
                JSONObject addressJsonObject = object.optJSONObject("userAddressModel");
                // optJSONObject gives null when userAddressModel is missing or is not an object.
                // The address fields are filled only when that object exists and its userAddressID
                // is not JSON null. In every other case an empty ConfirmOrderCustomAddressInfo is
                // still set below, so the model never holds a null address.
                if (addressJsonObject != null && !addressJsonObject.isNull("userAddressID")) {
                    addressInfo.setUserAddressID(addressJsonObject.optString("userAddressID"));
                    addressInfo.setConsignee(addressJsonObject.optString("consignee"));
                    addressInfo.setTelPhone(addressJsonObject.optString("telPhone"));
                    addressInfo.setAddressDetail(addressJsonObject.optString("addressDetail"));
                }

                mData.setAddressInfo(addressInfo);
                // The reply is flat and describes one merchant with one goods item, but the model
                // holds lists. This step builds a one-element merchant list that contains a
                // one-element goods list, so readers of the model always see lists of size one
                // from this endpoint.
                List<ConfirmOrderCustomMerchantInfo> merchantInfos = new ArrayList<>();
                ConfirmOrderCustomMerchantInfo customMerchantInfo = new ConfirmOrderCustomMerchantInfo();
                customMerchantInfo.setJoinID(object.optString("joinID"));
                customMerchantInfo.setJoinName(object.optString("joinName"));
                customMerchantInfo.setLogoImg(object.optString("logoImg"));
                // totalPrice fills the merchant's goods total here and the order total further
                // down, so both fields hold the same string.
                customMerchantInfo.setGoodsTotalPrice(object.optString("totalPrice"));
                customMerchantInfo.setDeductionAmount(object.optString("deductionAmount"));
                customMerchantInfo.setDeductionPoint(object.optString("deductionPoint"));
                List<ConfirmOrderCustomMerchantGoodsInfo> merchantGoodsInfos = new ArrayList<>();
                ConfirmOrderCustomMerchantGoodsInfo goodsInfo = new ConfirmOrderCustomMerchantGoodsInfo();
                goodsInfo.setGoodsID(object.optString("goodsID"));
                // goodsName is the only field read with getString rather than optString. A reply
                // without that key therefore throws JSONException from this callback instead of
                // giving an empty string.
                goodsInfo.setGoodsName(object.getString("goodsName"));
                goodsInfo.setGoodsImg(object.optString("goodsImg"));
                goodsInfo.setBuyNum(object.optString("buyNum"));
                goodsInfo.setSpecificationName(object.optString("specificationName"));
                goodsInfo.setSpecificationPrice(object.optString("specificationPrice"));
                goodsInfo.setSpecificationPriceID(object.optString("specificationPriceID"));
                goodsInfo.setIsCharge(object.optString("isCharge"));
                goodsInfo.setLogisticsFee(object.optString("logisticsFee"));
                goodsInfo.setFreight(object.optString("freight"));
                merchantGoodsInfos.add(goodsInfo);
                customMerchantInfo.setMerchantGoodsInfos(merchantGoodsInfos);
                merchantInfos.add(customMerchantInfo);
                mData.setMerchantInfos(merchantInfos);
                mData.setTotalNum(object.optString("totalNum"));
                mData.setTotalPrice(object.optString("totalPrice"));
                mData.setUserPoint(object.optString("userPoint"));
                mData.setDistributionType(object.optString("distributionType"));
                // result.object is assigned only here. It holds a ConfirmOrderCustomInfo exactly
                // when the code was 100 and every parsing step above succeeded.
                result.object = mData;
            }
            success.accept(call, result);
        }, error);
    }

    /**
     * 编辑订单信息
     *
     * @param pay_pwd        支付密码为空时传空
     * @param mark           标记
     * @param order_id       订单号
     * @param success        成功回调
     * @param error          错误回调
     * @return 发送请求后返回的对象回调
     */
    public static Call<String> editOrderInfo(String user_id, String order_id, String mark,
                                            String pay_pwd,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                            BiConsumer<Call<String>, Throwable> error) {
        // order_id, mark and user_id are sent unchanged; pay_pwd is the only field transformed
        // before sending. Nothing here checks what values mark may take.
        Map<String, String> fields = new HashMap<>();
        fields.put("order_id", order_id);
        fields.put("mark", mark);
        fields.put("user_id", user_id);
        // Same rule as payOrder: an empty or null pay_pwd gives "", otherwise the value passed
        // twice through com.vector.update_app.utils.Md5Util.getMD5. If only one side changes, the two endpoints
        // receive the same password in different forms.
        fields.put("pay_pwd", TextUtils.isEmpty(pay_pwd) ? "" : com.vector.update_app.utils.Md5Util.getMD5(com.vector.update_app.utils.Md5Util.getMD5(pay_pwd)));
        return NetworkRequests.postMultipartRawRequest("editorderinfo", fields, success, error);
    }

    /**
     * 获取可预约的售前小程序钓场列表
     *
     * @param platformOrderID 售前小程序订单ID
     * @param joinID          商家ID
     * @param success         成功回调
     * @param error           失败回调
     * @return 发送请求后返回的对象回调
     */
    public static Call<String> getAppointFishingPlatformList(String platformOrderID, String joinID,
                                                            BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                            BiConsumer<Call<String>, Throwable> error) {
        // Requests the fishing platforms that can be booked for one order and merchant, and parses
        // them as AppointmentInfo items. bindFishingPlatform sends these same two keys together
        // with a fishing platform id.
        Map<String, String> fields = new HashMap<>();
        fields.put("platformOrderID", platformOrderID);
        fields.put("joinID", joinID);
        return NetworkRequests
                .postMultipartRequestForList(AppointmentInfo.class, "secondappointfishingplatformlist",
                        fields, success, error);
    }

    /**
     * 提交商品评论
     *
     * @param order_id         订单id
     * @param error            错误回调
     * @param success          成功回调
     * @return 发送请求后返回的对象回调
     */
    public static Call<String> submitGoodsComment(String order_id, String goods_commit_list,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                 BiConsumer<Call<String>, Throwable> error) {
        // goods_commit_list is a single string built by the caller. This method sends it as it is,
        // without parsing, splitting or checking its content.
        Map<String, String> fields = new HashMap<>();
        fields.put("order_id", order_id);
        fields.put("goods_commit_list", goods_commit_list);
        return NetworkRequests.postMultipartRawRequest("goodscomment", fields, success, error);
    }

    /**
     * 获取商品评论列表
     *
     * @param page      页码
     * @param page_size 分页条数
     * @param goods_id  商品id
     * @param error     错误回调
     * @param success   成功回调
     * @return 发送请求后返回的对象回调
     */
    public static Call<String> getGoodsCommentList(int page, int page_size, String goods_id,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                  BiConsumer<Call<String>, Throwable> error) {
        // Pages through the comments for one goods_id. page and page_size become decimal strings,
        // so page 3 with size 10 posts "3" and "10". Items parse as GoodsCommentInfo.
        Map<String, String> fields = new HashMap<>();
        fields.put("page", page + "");
        fields.put("page_size", page_size + "");
        fields.put("goods_id", goods_id);
        return NetworkRequests
                .postMultipartRequestForList(GoodsCommentInfo.class, "goodscommentlist", fields,
                        success, error);
    }

    /**
     * 商品详情
     *
     * @param goods_id goods_id
     * @param user_id  用户id
     * @param error    错误回调
     * @param success  成功回调
     */
    public static Call<String> getGoodsDetail(String user_id, String goods_id,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                             BiConsumer<Call<String>, Throwable> error) {
        // user_id is sent along with goods_id. The reply is parsed through the single-object
        // variant as one GoodsInfo, the same type the goods list calls parse for each item.
        Map<String, String> fields = new HashMap<>();
        fields.put("user_id", user_id);
        fields.put("goods_id", goods_id);
        return NetworkRequests
                .postMultipartRequest(GoodsInfo.class, "goodsmodel", fields, success, error);
    }

    /**
     * 获取售后订单详情
     *
     * @param apply_id  apply_id
     * @param error     错误回调
     * @param success   成功回调
     * @return 发送请求后返回的对象回调
     */
    public static Call<String> getRefundDetail(String apply_id,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                              BiConsumer<Call<String>, Throwable> error) {
        // Looks up one after-sale application by apply_id and parses the reply as a single
        // OrderRefundInfo.
        Map<String, String> fields = new HashMap<>();
        fields.put("apply_id", apply_id);
        return NetworkRequests
                .postMultipartRequest(OrderRefundInfo.class, "goodsrefunddetails",
                        fields, success, error);
    }

    /**
     * 获取生活圈列表
     *
     * @param user_id   用户id
     * @param page      页码
     * @param page_size 分页条数
     * @param error     错误回调
     * @param success   成功回调
     * @return 发送请求后返回的对象回调
     */
    public static Call<String> getLifeCircleList(String user_id, int page, int page_size,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                BiConsumer<Call<String>, Throwable> error) {
        // Although this call takes paging values, it uses the single-object variant, so the reply
        // is parsed as one LifeCircleInfo and not as a list of items.
        Map<String, String> fields = new HashMap<>();
        fields.put("page", page + "");
        fields.put("page_size", page_size + "");
        fields.put("user_id", user_id);
        return NetworkRequests
                .postMultipartRequest(LifeCircleInfo.class, "homelifecircle", fields, success, error);
    }

    /**
     * 订单支付
     *
     * @param order_sn  order_sn
     * @param pay_type 支付方式
     * @param pay_pwd  支付密码
     * @param pay_mark 交易码标志
     * @param error    错误回调
     * @param success  成功回调
     * @return 发送请求后返回的对象回调
     */
    public static Call<String> payOrder(String order_sn, String pay_type, String pay_pwd,
                                       String pay_mark, String userMemberCardID,
                                       BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                       BiConsumer<Call<String>, Throwable> error) {
        // pay_type is sent as a field and also selects how the reply is parsed below. Only the
        // values "2" and "3" have their own parsing.
        Map<String, String> fields = new HashMap<>();
        fields.put("order_sn", order_sn);
        fields.put("pay_type", pay_type);
        // An empty or null password is sent as an empty string. Any other value goes through
        // com.vector.update_app.utils.Md5Util.getMD5 twice, and only that result is put in pay_pwd, never the value
        // as passed in. editOrderInfo handles pay_pwd the same way, so change both together.
        fields.put("pay_pwd", TextUtils.isEmpty(pay_pwd) ? "" : com.vector.update_app.utils.Md5Util.getMD5(com.vector.update_app.utils.Md5Util.getMD5(pay_pwd)));
        fields.put("pay_mark", pay_mark);
        // signData is always the fixed string "1", whatever the pay type. userMemberCardID below
        // is sent as passed, null included.
        fields.put("signData", "1");
        fields.put("userMemberCardID", userMemberCardID);
        // As in confirmOrder, the wrapper always forwards to success. result.object is set only
        // when the code is 100 and pay_type is "2" or "3"; for every other pay type it stays
        // unset.
        return NetworkRequests.postMultipartRawRequest("hybridpaycashier", fields, (call, result) -> {
            if (100 == result.code) {
                // When pay_type is "2", result.object becomes the plain String found under
                // alipay_result, which JsonUtils.optJsonString reads from the reply text.
                if ("2".equals(pay_type)) {
                    String s = JsonUtils.optJsonString(result.result, "alipay_result");
                    result.object = s;
                } else if ("3".equals(pay_type)) {
                    // When pay_type is "3", seven fields are read with optString, so any missing
                    // key becomes an empty string. Each value is passed through DecodeUtils.decode
                    // and then copied into the WeChat pay info object, which becomes
                    // result.object.
                    HHSoftWeChatPayInfo signInfo = new HHSoftWeChatPayInfo();
                    JSONObject object = new JSONObject(result.result);
                    signInfo.setAppid(DecodeUtils.decode(object.optString("appid")));
                    signInfo.setNoncestr(DecodeUtils.decode(object.optString("noncestr")));
                    signInfo.setPackageValue(DecodeUtils.decode(object.optString("packageValue")));
                    signInfo.setPartnerid(DecodeUtils.decode(object.optString("partnerid")));
                    signInfo.setPrepayid(DecodeUtils.decode(object.optString("prepayid")));
                    signInfo.setSign(DecodeUtils.decode(object.optString("sign")));
                    signInfo.setTimestamp(DecodeUtils.decode(object.optString("timestamp")));
                    result.object = signInfo;
                }
            }
            success.accept(call, result);
        }, error);
    }

    /**
     * 商家详情
     */
    public static Call<String> getMerchantDetail(int page, int page_size, String join_id,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                BiConsumer<Call<String>, Throwable> error) {
        // Sends paging values together with join_id. The reply is still parsed as one
        // MerchantInfo, not as a list.
        Map<String, String> fields = new HashMap<>();
        fields.put("page", page + "");
        fields.put("page_size", page_size + "");
        fields.put("join_id", join_id);
        return NetworkRequests
                .postMultipartRequest(MerchantInfo.class, "merchantdetails", fields, success, error);
    }

    /**
     * 创建订单
     *
     * @param goods_id             goods_id
     * @param user_id              user_id
     * @param is_use_points        是否使用积分
     * @param memo                 备注
     * @param key_id               分享id
     * @param source_type          类型
     * @param user_coupon_id       优惠券id
     * @param source_userid        分享者id
     * @param success              成功回调
     * @param error                失败回调
     */
    public static Call<String> createOrder(String user_address_id, String user_id,
                                          String goods_id, String specification_price_id,
                                          String buy_num, String key_id, String source_type,
                                          String source_userid, String user_coupon_id,
                                          String is_use_points, String memo,
                                          BiConsumer<Call<String>, HHSoftBaseResponse<ConfirmOrderSuccessInfo>> success,
                                          BiConsumer<Call<String>, Throwable> error) {
        // Sends eleven fields. goods_id, specification_price_id and buy_num use the same keys as
        // confirmOrder, and source_userid goes out as source_user_id, as in addToShopCart. Every
        // argument is put in the map as passed, including a null coupon or memo.
        Map<String, String> fields = new HashMap<>();
        fields.put("goods_id", goods_id);
        fields.put("user_id", user_id);
        fields.put("user_coupon_id", user_coupon_id);
        fields.put("user_address_id", user_address_id);
        fields.put("buy_num", buy_num);
        fields.put("is_use_points", is_use_points);
        fields.put("specification_price_id", specification_price_id);
        fields.put("memo", memo);
        fields.put("key_id", key_id);
        fields.put("source_type", source_type);
        fields.put("source_user_id", source_userid);
        // When the code is 100, the reply's orderSN, needPrice and orderID are copied into a
        // ConfirmOrderSuccessInfo, with needPrice becoming the pay amount. Other codes reach
        // success with result.object unset.
        return NetworkRequests.postMultipartRawRequest("orderadd", fields, (call, result) -> {
            if (100 == result.code) {
                ConfirmOrderSuccessInfo info = new ConfirmOrderSuccessInfo();
                JSONObject object = new JSONObject(result.result);
                info.setOrderSn(object.optString("orderSN"));
                info.setPayAmount(object.optString("needPrice"));
                info.setOrderID(object.optString("orderID"));
                result.object = info;
            }
            success.accept(call, result);
        }, error);
    }

    /**
     * 申請售後
     *
     * @param filePaths         文件集合
     * @param order_id          订单id
     * @param user_id           用户id
     * @param order_goods_id    订单商品id
     * @param apply_reason      申请原因
     * @param tel               联系电话
     * @param company_name      物流公司名字
     * @param logistics_number  物流单号
     * @param success           成功回调
     * @param error             失败回调
     */
    public static Call<String> applyRefund(Map<String, String> filePaths, String order_id, String user_id,
                                          String refund_type, String order_goods_id,
                                          String apply_reason, String tel, String company_name, String logistics_number,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                          BiConsumer<Call<String>, Throwable> error) {
        // Eight text fields travel with the files in filePaths. company_name and logistics_number
        // are always put in the map, even when empty or null, because this method adds every
        // argument without checks.
        Map<String, String> fields = new HashMap<>();
        fields.put("refund_type", refund_type);
        fields.put("order_id", order_id);
        fields.put("user_id", user_id);
        fields.put("order_goods_id", order_goods_id);
        fields.put("apply_reason", apply_reason);
        fields.put("tel", tel);
        fields.put("company_name", company_name);
        fields.put("logistics_number", logistics_number);
        // The raw file variant takes no model class, unlike uploadUserImage and uploadUserImages,
        // so no typed object is built from this reply.
        return NetworkRequests
                .postMultipartWithFilesRaw("orderapply", fields, filePaths, success, error);
    }

    /**
     * 订单数量汇总
     *
     * @param user_id user_id
     * @param success 成功回调
     * @param error   错误回调
     */
    public static Call<String> getOrderCount(String user_id,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                            BiConsumer<Call<String>, Throwable> error) {
        // Only user_id is sent. The reply is parsed as a single OrderCountInfo.
        Map<String, String> fields = new HashMap<>();
        fields.put("user_id", user_id);
        return NetworkRequests
                .postMultipartRequest(OrderCountInfo.class, "ordercount",
                        fields, success, error);
    }

    /**
     * 商品页面订单详情
     *
     * @param order_id order_id
     * @param error    错误回调
     * @param success  成功回调
     * @return 发送请求后返回的对象回调
     */
    public static Call<String> getOrderDetail(String order_id,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                             BiConsumer<Call<String>, Throwable> error) {
        // Parses the reply as one OrderInfo, the same type getOrderList parses for each item.
        Map<String, String> fields = new HashMap<>();
        fields.put("order_id", order_id);
        return NetworkRequests
                .postMultipartRequest(OrderInfo.class, "orderdetails", fields, success, error);
    }

    /**
     * 订单列表
     *
     * @param page        页码
     * @param page_size   分页条数
     * @param user_id     用户id
     * @param order_state 订单类型
     * @param success     成功回调
     * @param error       错误回调
     */
    public static Call<String> getOrderList(int page, int page_size, String user_id,
                                             String order_state,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                             BiConsumer<Call<String>, Throwable> error) {
        // order_state selects which orders are listed and is sent as passed. page and page_size
        // become decimal strings, as in the other list calls.
        Map<String, String> fields = new HashMap<>();
        fields.put("page", page + "");
        fields.put("page_size", page_size + "");
        fields.put("user_id", user_id);
        fields.put("order_state", order_state);
        return NetworkRequests
                .postMultipartRequestForList(OrderInfo.class, "orderlist", fields,
                        success, error);
    }

    /**
     * 获取支付信息
     *
     * @param order_sn  order_sn
     * @param success   成功回调
     * @param error     错误回调
     */
    public static Call<String> getOrderPayInfo(String order_sn,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                              BiConsumer<Call<String>, Throwable> error) {
        // Looks up payment details by order_sn, the key payOrder also sends. createOrder stores
        // that order number from the orderSN field. The reply is parsed as a single OrderPayInfo.
        Map<String, String> fields = new HashMap<>();
        fields.put("order_sn", order_sn);
        return NetworkRequests
                .postMultipartRequest(OrderPayInfo.class, "ordermodel",
                        fields, success, error);
    }

    /**
     * 获取秒杀专区商品列表
     *
     * @param page      页码
     * @param page_size 分页条数
     * @param mark      字典值
     * @param success   成功回调
     * @param error     错误回调
     */
    public static Call<String> getSeckillGoodsList(int page, int page_size, String mark,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                  BiConsumer<Call<String>, Throwable> error) {
        // mark is the only filter beside paging. Items parse as GoodsInfo, the same type
        // getClassGoodsList uses, so both lists can share the same item model.
        Map<String, String> fields = new HashMap<>();
        fields.put("page", page + "");
        fields.put("page_size", page_size + "");
        fields.put("mark", mark);
        return NetworkRequests
                .postMultipartRequestForList(GoodsInfo.class, "seckillgoodslist",
                        fields, success, error);
    }
}
