/*
 * Holds one join option: its ID and name, a logo, payment and fee amounts, a recharge order number
 * and three flags. Every value is a plain string, and the class has no logic beyond getters and
 * setters.
 */
package com.gardarel.diaodiaole.model.viewmodel;

public class JoinInfo {
    /**
     * These three flags are kept as raw text; nothing in the class reads or checks them.
     */
    private String isFarm;
    private String isFish;
    private String isPayPwd;
    private String joinID;// 入驻ID
    private String joinName;// 入驻名名称
    private String logoImg;// logo图标
    /**
     * The amount and the fee are stored as text, and nothing here links them to each other or to
     * rechargeSN.
     */
    private String payAmount;// 支付金额
    private String rechargeSN;// 充值单号
    private String userFees;// 关联用户费用

    public String getIsFarm() {
        return isFarm;
    }

    public String getIsFish() {
        return isFish;
    }

    public String getIsPayPwd() {
        return isPayPwd;
    }

    public String getJoinID() {
        return joinID;
    }

    public String getJoinName() {
        return joinName;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getRechargeSN() {
        return rechargeSN;
    }

    public String getUserFees() {
        return userFees;
    }

    public void setIsFarm(String isFarm) {
        this.isFarm = isFarm;
    }

    public void setIsFish(String isFish) {
        this.isFish = isFish;
    }

    public void setIsPayPwd(String isPayPwd) {
        this.isPayPwd = isPayPwd;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public void setJoinName(String joinName) {
        this.joinName = joinName;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setRechargeSN(String rechargeSN) {
        this.rechargeSN = rechargeSN;
    }

    public void setUserFees(String userFees) {
        this.userFees = userFees;
    }
}
