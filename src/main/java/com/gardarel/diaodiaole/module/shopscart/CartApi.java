/*
 * Builds form maps for the shop-cart endpoints and turns their JSON replies into view models for
 * the cart and confirm-order screens. Every method puts its arguments under fixed keys and passes
 * the map, an endpoint name and the callbacks to NetworkRequests.postMultipartRawRequest. It
 * returns that Call so callers can keep or cancel it. addOrder, loadFreight, loadCart and
 * confirmOrder wrap the callback in a parsing lambda. editBuyNum and deleteCartGoods pass the
 * callback straight through, so nothing is parsed for them here. The class has no fields, so no
 * state is kept between calls.
 */
package com.gardarel.diaodiaole.module.shopscart;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.gardarel.diaodiaole.model.viewmodel.ConfirmOrderCustomAddressInfo;
import com.gardarel.diaodiaole.model.viewmodel.ConfirmOrderCustomInfo;
import com.gardarel.diaodiaole.model.viewmodel.ConfirmOrderCustomMerchantGoodsInfo;
import com.gardarel.diaodiaole.model.viewmodel.ConfirmOrderCustomMerchantInfo;
import com.gardarel.diaodiaole.model.viewmodel.ConfirmOrderGoodsFreightInfo;
import com.gardarel.diaodiaole.model.viewmodel.ConfirmOrderSuccessInfo;
import com.gardarel.diaodiaole.module.shopscart.data.model.CartGoods;

import app.net.api.NetworkRequests;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Static wrappers over NetworkRequests.postMultipartRawRequest. Each parser reads response.result only when
 * response.code is 100 and stores the model in response.object. The callback runs for every code,
 * so callers must check code before reading object.
 */
public class CartApi {

    /**
     * Places an order for the given cart entries, sending the cart id string under cart_json. On
     * code 100, the reply's orderSN, needPrice and orderID become the order number, pay amount and
     * order id of a ConfirmOrderSuccessInfo. Missing keys read as empty strings because optString
     * is used.
     */
    public static Call<String> addOrder(String userId, String addressId, String cartIDStr, BiConsumer<Call<String>, HHSoftBaseResponse<ConfirmOrderSuccessInfo>> callback, BiConsumer<Call<String>, Throwable> failureCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("cart_json", cartIDStr);
        map.put("user_address_id", addressId);
        return NetworkRequests.postMultipartRawRequest("shopcartorderadd", map, (call, response) -> {
            if (100 == response.code) {
                ConfirmOrderSuccessInfo info = new ConfirmOrderSuccessInfo();
                // A result that is not a JSON object makes this constructor throw JSONException
                // out of the lambda, before callback is reached.
                JSONObject obj = new JSONObject(response.result);
                info.setOrderSn(obj.optString("orderSN"));
                info.setPayAmount(obj.optString("needPrice"));
                info.setOrderID(obj.optString("orderID"));
                response.object = info;
            }
            callback.accept(call, response);
        }, failureCallback);
    }

    /**
     * Sends num under the key number for one cart entry. The caller's callback goes to
     * NetworkRequests unchanged, so no model is built here.
     */
    public static Call<String> editBuyNum(String userID, String cartID, String num, BiConsumer<Call<String>, HHSoftBaseResponse> callback, BiConsumer<Call<String>, Throwable> failureCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userID);
        map.put("cart_id", cartID);
        map.put("number", num);
        return NetworkRequests.postMultipartRawRequest("shopcarteditbuynum", map, callback, failureCallback);
    }

    /**
     * Removes the cart entries named in cartIDStr, sent as cart_id_str, the same key confirmOrder
     * uses. As with editBuyNum, the callback gets the response without a parsed model.
     */
    public static Call<String> deleteCartGoods(String userID, String cartIDStr, BiConsumer<Call<String>, HHSoftBaseResponse> callback, BiConsumer<Call<String>, Throwable> failureCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userID);
        map.put("cart_id_str", cartIDStr);
        return NetworkRequests.postMultipartRawRequest("shopcartdelete", map, callback, failureCallback);
    }

    /**
     * Fetches one freight amount per goods for the chosen address. Unlike the other parsers, this
     * one sets response.object for every code: it is an empty list when code is not 100, so the
     * callback always gets a list. Each array element becomes one ConfirmOrderGoodsFreightInfo in
     * array order; for example, [{goodsID:"7",freight:"5.00"}] gives one entry with goods id 7 and
     * freight 5.00.
     */
    public static Call<String> loadFreight(String userID, String addressID, String goodsIDStr, BiConsumer<Call<String>, HHSoftBaseResponse<List<ConfirmOrderGoodsFreightInfo>>> callback, BiConsumer<Call<String>, Throwable> failureCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userID);
        map.put("user_address_id", addressID);
        map.put("goods_id_str", goodsIDStr);
        return NetworkRequests.postMultipartRawRequest("freightModel", map, (call, response) -> {
            List<ConfirmOrderGoodsFreightInfo> lsListModel = new ArrayList<>();
            if (100 == response.code) {
                JSONArray array = new JSONArray(response.result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    ConfirmOrderGoodsFreightInfo information = new ConfirmOrderGoodsFreightInfo();
                    information.setGoodsID(obj.optString("goodsID"));
                    information.setFreight(obj.optString("freight"));
                    lsListModel.add(information);
                }
            }
            response.object = lsListModel;
            callback.accept(call, response);
        }, failureCallback);
    }

    /**
     * Loads the cart and flattens it. Every goods entry of every shop in lsShopCart becomes one
     * CartGoods carrying its shop's joinID, joinName and logoImg. Entries of one shop therefore
     * stay adjacent, which is what CartMerchantAdapter relies on to group rows by shop id. Invalid
     * entries from lsInvalidShopCart go to a second list. The outer CartGoods only holds these two
     * lists.
     */
    public static Call<String> loadCart(String userId, BiConsumer<Call<String>, HHSoftBaseResponse<CartGoods>> callback, BiConsumer<Call<String>, Throwable> failureCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        return NetworkRequests.postMultipartRawRequest("shopcartlist", map, (call, response) -> {
            if (100 == response.code) {
                CartGoods goods = new CartGoods();
                JSONObject obj = new JSONObject(response.result);
                JSONArray lsShopCart = obj.optJSONArray("lsShopCart");
                // When lsShopCart is absent or empty, setGroupItems is not called, so the holder
                // keeps whatever default CartGoods gives its group items.
                if (null != lsShopCart && lsShopCart.length() > 0) {
                    List<CartGoods> groupItems = new ArrayList<>();
                    for (int index = 0; index < lsShopCart.length(); index++) {
                        JSONObject shopCartItemObj = lsShopCart.optJSONObject(index);
                        JSONArray lsGoods = shopCartItemObj.optJSONArray("lsGoods");
                        // Example: shop A with two goods and shop B with one give groupItems [A1,
                        // A2, B1]. A1 and A2 both carry A's joinID, so the adapter shows a single
                        // header above them.
                        for (int i = 0; i < lsGoods.length(); i++) {
                            CartGoods cartGoods1 = new CartGoods();
                            cartGoods1.setShopId(shopCartItemObj.optString("joinID"));
                            cartGoods1.setShopName(shopCartItemObj.optString("joinName"));
                            cartGoods1.setShopLogo(shopCartItemObj.optString("logoImg"));
                            // cartID, the id the cart endpoints take, is stored through
                            // setDemandId, while goodsID is kept separately.
                            cartGoods1.setDemandId(lsGoods.optJSONObject(i).optString("cartID"));
                            cartGoods1.setGoodsId(lsGoods.optJSONObject(i).optString("goodsID"));
                            cartGoods1.setGoodsName(lsGoods.optJSONObject(i).optString("goodsName"));
                            cartGoods1.setImageUrl(lsGoods.optJSONObject(i).optString("goodsImg"));
                            cartGoods1.setPrice(lsGoods.optJSONObject(i).optString("goodsPrice"));
                            cartGoods1.setBuyNum(lsGoods.optJSONObject(i).optString("buyNum"));
                            cartGoods1.setSpec(lsGoods.optJSONObject(i).optString("specificationName"));
                            groupItems.add(cartGoods1);
                        }
                    }
                    goods.setGroupItems(groupItems);
                }
                // Invalid entries form one flat array that is not grouped by shop. They get no
                // shop id, name, logo or spec.
                JSONArray lsInvalidShopCart = obj.optJSONArray("lsInvalidShopCart");
                if (null != lsInvalidShopCart && lsInvalidShopCart.length() > 0) {
                    List<CartGoods> children = new ArrayList<>();
                    for (int index = 0; index < lsInvalidShopCart.length(); index++) {
                        JSONObject object = lsInvalidShopCart.optJSONObject(index);
                        CartGoods cartGoods1 = new CartGoods();
                        cartGoods1.setDemandId(object.optString("cartID"));
                        cartGoods1.setGoodsId(object.optString("goodsID"));
                        cartGoods1.setGoodsName(object.optString("goodsName"));
                        cartGoods1.setImageUrl(object.optString("goodsImg"));
                        cartGoods1.setPrice(object.optString("goodsPrice"));
                        cartGoods1.setBuyNum(object.optString("buyNum"));
                        children.add(cartGoods1);
                    }
                    goods.setChildren(children);
                }
                response.object = goods;
            }
            callback.accept(call, response);
        }, failureCallback);
    }

    /**
     * Loads the confirm-order summary for the chosen cart entries: the user's point balance, an
     * address, and merchant groups with their goods, nested exactly as in lsMerchant.
     */
    public static Call<String> confirmOrder(String userID, String cartIDStr, BiConsumer<Call<String>, HHSoftBaseResponse<ConfirmOrderCustomInfo>> callback, BiConsumer<Call<String>, Throwable> failureCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userID);
        map.put("cart_id_str", cartIDStr);
        return NetworkRequests.postMultipartRawRequest("shopcartconfirmorder", map, (call, response) -> {
            if (100 == response.code) {
                ConfirmOrderCustomInfo info = new ConfirmOrderCustomInfo();
                JSONObject object = new JSONObject(response.result);
                info.setUserPoint(object.optString("userPoint"));
                // The distribution type is fixed to "1" here rather than read from the reply.
                info.setDistributionType("1");
                ConfirmOrderCustomAddressInfo addressInfo = new ConfirmOrderCustomAddressInfo();
                JSONObject userAddressModel = object.optJSONObject("userAddressModel");
                // The address is copied only when userAddressModel exists and its userAddressID is
                // not JSON null. Otherwise an empty ConfirmOrderCustomAddressInfo is still
                // attached, so the info always carries an address object, possibly with unset
                // fields.
                if (null != userAddressModel && !userAddressModel.isNull("userAddressID")) {
                    addressInfo.setUserAddressID(userAddressModel.optString("userAddressID"));
                    addressInfo.setConsignee(userAddressModel.optString("consignee"));
                    addressInfo.setTelPhone(userAddressModel.optString("telPhone"));
                    addressInfo.setAddressDetail(userAddressModel.optString("addressDetail"));
                }
                info.setAddressInfo(addressInfo);
                List<ConfirmOrderCustomMerchantInfo> merchantInfos = new ArrayList<>();
                JSONArray lsMerchant = object.optJSONArray("lsMerchant");
                for (int i = 0; i < lsMerchant.length(); i++) {
                    JSONObject shop = lsMerchant.optJSONObject(i);
                    ConfirmOrderCustomMerchantInfo merchantInfo = new ConfirmOrderCustomMerchantInfo();
                    merchantInfo.setJoinID(shop.optString("joinID"));
                    merchantInfo.setJoinName(shop.optString("joinName"));
                    merchantInfo.setLogoImg(shop.optString("logoImg"));
                    // Reply keys are renamed: orderTotalPrice becomes the goods total,
                    // orderPointPrice becomes deductionAmount, and orderPoint becomes
                    // deductionPoint.
                    merchantInfo.setGoodsTotalPrice(shop.optString("orderTotalPrice"));
                    merchantInfo.setDeductionAmount(shop.optString("orderPointPrice"));
                    merchantInfo.setDeductionPoint(shop.optString("orderPoint"));
                    List<ConfirmOrderCustomMerchantGoodsInfo> goodsInfos = new ArrayList<>();
                    JSONArray lsGoods = shop.optJSONArray("lsGoods");
                    for (int j = 0; j < lsGoods.length(); j++) {
                        JSONObject goodsObj = lsGoods.optJSONObject(j);
                        ConfirmOrderCustomMerchantGoodsInfo goodsInfo = new ConfirmOrderCustomMerchantGoodsInfo();
                        goodsInfo.setCartID(goodsObj.optString("cartID"));
                        goodsInfo.setGoodsID(goodsObj.optString("goodsID"));
                        goodsInfo.setGoodsName(goodsObj.optString("goodsName"));
                        goodsInfo.setGoodsImg(goodsObj.optString("goodsImg"));
                        goodsInfo.setBuyNum(goodsObj.optString("buyNum"));
                        goodsInfo.setSpecificationName(goodsObj.optString("specificationName"));
                        // goodsPrice is stored as the specification price. isCharge, logisticsFee
                        // and freight are copied as raw strings without interpretation.
                        goodsInfo.setSpecificationPrice(goodsObj.optString("goodsPrice"));
                        goodsInfo.setIsCharge(goodsObj.optString("isCharge"));
                        goodsInfo.setLogisticsFee(goodsObj.optString("logisticsFee"));
                        goodsInfo.setFreight(goodsObj.optString("freight"));
                        goodsInfos.add(goodsInfo);
                    }
                    merchantInfo.setMerchantGoodsInfos(goodsInfos);
                    merchantInfos.add(merchantInfo);
                }
                info.setMerchantInfos(merchantInfos);
                response.object = info;
            }
            callback.accept(call, response);
        }, failureCallback);
    }

}
