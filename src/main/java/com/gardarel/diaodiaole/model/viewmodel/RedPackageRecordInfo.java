/*
 * Holds a red packet record together with the details of who sent or received it, as String fields
 * plus a nested list of further records of the same type. The recordList field lets one object act
 * as a summary with child records, and each child can carry its own list, so a tree of any depth
 * is possible. Every value is set and returned unchanged, and fields that were never set read as
 * null.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.util.List;

public class RedPackageRecordInfo {
    /**
     * The record ID is declared first with its accessors right after it; the remaining fields
     * follow below.
     */
    private String redPacketRecordID;

    public String getRedPacketRecordID() {
        return redPacketRecordID;
    }

    public void setRedPacketRecordID(String redPacketRecordID) {
        this.redPacketRecordID = redPacketRecordID;
    }

    /**
     * Each of the following fields is an independent String; amounts and counts such as
     * totalAmount, receiveAmount, redCount and leftRedCount are never derived from one another
     * here.
     */
    private String redType;
    private String totalAmount;
    private String receiveAmount;
    private String userID;
    private String nickName;
    private String headImg;
    private String receiveTime;
    /**
     * redCount and leftRedCount are not kept in step: storing "5" and then "2" keeps both values
     * exactly as given, whatever has been received.
     */
    private String redCount;
    private String leftRedCount;
    private String redMsg;
    private String sex;
    private String finallyReceiveTime;
    private String redState;
    private String sourceType;
    private String returnAmount;
    //1.领取失败 2.领取中 3.领取成功
    private String redReceiveState;
    /**
     * This field name starts with a capital letter, and its accessors are getIsOut and setIsOut;
     * any tool that maps fields by name sees the capitalised name.
     */
    private String IsOut;
    private String giveRedUserID;
    private String redReceiveRecordID;
    /**
     * Separate from redMsg above; setting one of the two leaves the other untouched.
     */
    private String redMessage;
    private String useTime;

    public String getRedType() {
        return redType;
    }

    public void setRedType(String redType) {
        this.redType = redType;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(String receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getRedCount() {
        return redCount;
    }

    public void setRedCount(String redCount) {
        this.redCount = redCount;
    }

    public String getLeftRedCount() {
        return leftRedCount;
    }

    public void setLeftRedCount(String leftRedCount) {
        this.leftRedCount = leftRedCount;
    }

    public String getRedMsg() {
        return redMsg;
    }

    public void setRedMsg(String redMsg) {
        this.redMsg = redMsg;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFinallyReceiveTime() {
        return finallyReceiveTime;
    }

    public void setFinallyReceiveTime(String finallyReceiveTime) {
        this.finallyReceiveTime = finallyReceiveTime;
    }

    public String getRedState() {
        return redState;
    }

    public void setRedState(String redState) {
        this.redState = redState;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(String returnAmount) {
        this.returnAmount = returnAmount;
    }

    /**
     * The state is a string, so the caller compares it with equals against "1", "2" or "3" and
     * must expect null or other text.
     */
    public String getRedReceiveState() {
        return redReceiveState;
    }

    public void setRedReceiveState(String redReceiveState) {
        this.redReceiveState = redReceiveState;
    }

    public String getIsOut() {
        return IsOut;
    }

    /**
     * Assigns without this because the parameter isOut differs in case from the field IsOut, and
     * Java names are case-sensitive, so the field is not shadowed.
     */
    public void setIsOut(String isOut) {
        IsOut = isOut;
    }

    public String getGiveRedUserID() {
        return giveRedUserID;
    }

    public void setGiveRedUserID(String giveRedUserID) {
        this.giveRedUserID = giveRedUserID;
    }

    public String getRedReceiveRecordID() {
        return redReceiveRecordID;
    }

    public void setRedReceiveRecordID(String redReceiveRecordID) {
        this.redReceiveRecordID = redReceiveRecordID;
    }

    public String getRedMessage() {
        return redMessage;
    }

    public void setRedMessage(String redMessage) {
        this.redMessage = redMessage;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    /**
     * Returns the stored child list reference itself; each element is another RedPackageRecordInfo
     * whose own getRecordList may be null or a further list.
     */
    public List<RedPackageRecordInfo> getRecordList() {
        return recordList;
    }

    /**
     * Stores the caller's list as is, so later edits to that list are visible here; passing a list
     * that contains this object would make a cycle.
     */
    public void setRecordList(List<RedPackageRecordInfo> recordList) {
        this.recordList = recordList;
    }

    /**
     * Declared last; it starts as null, so the child records end wherever no list has been set.
     */
    private List<RedPackageRecordInfo> recordList;
}
