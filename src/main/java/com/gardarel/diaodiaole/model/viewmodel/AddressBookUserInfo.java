/*
 * Holds one address-book contact's profile strings and exposes them to an index list view through
 * IndexItem. The IndexItem methods map onto stored fields: getID to userID, getIndex to shorthand,
 * getIndexHead to headImg and getIndexName to nickName. Items are ordered by shorthand. The class
 * implements Serializable, so a contact can be passed around whole.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.zenvirix.view.indexlistview.IndexItem;

import java.io.Serializable;

/**
 * Every field is a String. Only the getters and setters below read or write them.
 */
public class AddressBookUserInfo implements Serializable, IndexItem {
    private String headImg;
    private String loginName;
    private String nickName;
    private String realName;
    private String relationType;
    private String sex;
    private String shorthand;
    private String userID;

    public String getHeadImg() {
        return this.headImg;
    }

    /**
     * Returns the same value as getUserID.
     */
    public String getID() {
        return this.userID;
    }

    /**
     * The index key comes from shorthand rather than from any name field, so grouping and sorting
     * follow shorthand.
     */
    public String getIndex() {
        return this.shorthand;
    }

    /**
     * Returns the same value as getHeadImg.
     */
    public String getIndexHead() {
        return this.headImg;
    }

    /**
     * The list shows nickName, not realName or loginName.
     */
    public String getIndexName() {
        return this.nickName;
    }

    public String getLoginName() {
        return this.loginName;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getRealName() {
        return this.realName;
    }

    public String getRelationType() {
        return this.relationType;
    }

    public String getSex() {
        return this.sex;
    }

    public String getShorthand() {
        return this.shorthand;
    }

    public String getUserID() {
        return this.userID;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShorthand(String shorthand) {
        this.shorthand = shorthand;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Compares this item's shorthand with the other item's getIndex(), so both sides use their
     * index key. For example, shorthand "A" against "B" gives a negative result, and "A" sorts
     * first. This item's shorthand must be non-null, or the call throws.
     */
    public int compareTo(IndexItem other) {
        return this.shorthand.compareTo(other.getIndex());
    }
}
