/*
 * Carries a user's coupon list together with three counts, each held as a String, through plain
 * getters and setters. It implements Serializable, so the UserCouponInfo items in lsCoupon must
 * also be serializable for Java serialization to succeed.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.UserCouponInfo;

import java.io.Serializable;
import java.util.List;

public class UserCouponAllInfo implements Serializable {

    /**
     * The counts are text, so callers must parse them, and nothing keeps them in step with the
     * size of lsCoupon.
     */
    private String beoverdueCount;
    private String notUsedCount;
    private String usedCount;
    private List<UserCouponInfo> lsCoupon;

    public String getBeoverdueCount() {
        return beoverdueCount;
    }

    public List<UserCouponInfo> getLsCoupon() {
        return lsCoupon;
    }

    public String getNotUsedCount() {
        return notUsedCount;
    }

    public String getUsedCount() {
        return usedCount;
    }

    public void setBeoverdueCount(String beoverdueCount) {
        this.beoverdueCount = beoverdueCount;
    }

    public void setLsCoupon(List<UserCouponInfo> lsCoupon) {
        this.lsCoupon = lsCoupon;
    }

    public void setNotUsedCount(String notUsedCount) {
        this.notUsedCount = notUsedCount;
    }

    public void setUsedCount(String usedCount) {
        this.usedCount = usedCount;
    }
}
