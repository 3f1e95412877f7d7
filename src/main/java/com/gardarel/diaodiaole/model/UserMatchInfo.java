/*
 * Holds a contact name, head image and merchant identifier, name and type as plain strings, with
 * getters and setters and no behaviour.
 */
package com.gardarel.diaodiaole.model;

/**
 * Shares the joinID and joinName field names with UserJoinInfo but is a separate class, so values
 * set on one are not reflected in the other.
 */
public class UserMatchInfo {
    private String contactsName;
    private String headImg;
    private String joinID;
    private String joinName;
    private String joinType;

    public String getContactsName() {
        return contactsName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getJoinID() {
        return joinID;
    }

    public String getJoinName() {
        return joinName;
    }

    public String getJoinType() {
        return joinType;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public void setJoinName(String joinName) {
        this.joinName = joinName;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }
}
