/*
 * Forms the root of the order-confirmation data: one address, a delivery type, per-merchant groups
 * that each hold goods, and order-wide totals. Every class in this tree implements Serializable,
 * so the whole order can be serialized together. The totals are stored as given and are never
 * recomputed from the merchant list.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderCustomInfo implements Serializable {
    /**
     * Can stay null until an address is set. Nothing here requires it.
     */
    private ConfirmOrderCustomAddressInfo addressInfo;
    private String distributionType;
    /**
     * Each entry groups one merchant's goods in ConfirmOrderCustomMerchantInfo.merchantGoodsInfos.
     * The setter stores the caller's list reference as is.
     */
    private List<ConfirmOrderCustomMerchantInfo> merchantInfos;
    /**
     * Replacing merchantInfos does not update totalNum or totalPrice; the caller must keep them
     * consistent.
     */
    private String totalNum;
    private String totalPrice;
    private String userPoint;

    public ConfirmOrderCustomAddressInfo getAddressInfo() {
        return this.addressInfo;
    }

    public String getDistributionType() {
        return this.distributionType;
    }

    public List<ConfirmOrderCustomMerchantInfo> getMerchantInfos() {
        return this.merchantInfos;
    }

    public String getTotalNum() {
        return this.totalNum;
    }

    public String getTotalPrice() {
        return this.totalPrice;
    }

    public String getUserPoint() {
        return this.userPoint;
    }

    public void setAddressInfo(ConfirmOrderCustomAddressInfo confirmOrderCustomAddressInfo) {
        this.addressInfo = confirmOrderCustomAddressInfo;
    }

    public void setDistributionType(String distributionType) {
        this.distributionType = distributionType;
    }

    public void setMerchantInfos(List<ConfirmOrderCustomMerchantInfo> merchantInfos) {
        this.merchantInfos = merchantInfos;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUserPoint(String userPoint) {
        this.userPoint = userPoint;
    }
}
