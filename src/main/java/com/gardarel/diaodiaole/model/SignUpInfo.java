/*
 * Describes one sign-up entry, holding display data (headImg, nickName, loginName, accountID) next
 * to userID, signID and addTime. It is Serializable and holds only Strings, so default Java
 * serialization covers every field. Getters and setters pass values through with no checks.
 */
package com.gardarel.diaodiaole.model;

import java.io.Serializable;

public class SignUpInfo implements Serializable {
    private String signID;
    private String headImg;
    private String nickName;
    private String loginName;
    private String accountID;
    /**
     * isEventChampin is a text flag, not a boolean, so callers compare its string value. It is
     * null until set.
     */
    private String isEventChampin;
    private String userID;
    private String addTime;

    public String getAccountID() {
        return accountID;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsEventChampin() {
        return isEventChampin;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignID() {
        return signID;
    }

    public String getUserID() {
        return userID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsEventChampin(String isEventChampin) {
        this.isEventChampin = isEventChampin;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSignID(String signID) {
        this.signID = signID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
