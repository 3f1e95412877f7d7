/*
 * Holds what a successful order returns: an order ID, a separate order serial string and the
 * amount to pay. All three are strings.
 */
package com.gardarel.diaodiaole.model.viewmodel;

public class ConfirmOrderSuccessInfo {
    private String orderID;
    private String orderSn;
    private String payAmount;

    public String getOrderID() {
        return this.orderID;
    }

    public String getOrderSn() {
        return this.orderSn;
    }

    public String getPayAmount() {
        return this.payAmount;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }
}
