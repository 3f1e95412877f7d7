/*
 * Holds a merchant's identifier, name, logo image and total sale count as strings, each with a
 * getter and setter and no other logic.
 */
package com.gardarel.diaodiaole.model;

/**
 * ================================================
 * 类描述：商家对象
 * ================================================
 */
public class UserJoinInfo {
    private String joinID;
    private String joinName;
    private String logoImg;
    /**
     * The sale total is text, so sorting or summing merchants by it needs numeric parsing.
     * Compared as strings, "100" sorts before "20".
     */
    private String sumSaleNum;
    public String getJoinID() {
        return joinID;
    }

    public String getJoinName() {
        return joinName;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public String getSumSaleNum() {
        return sumSaleNum;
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

    public void setSumSaleNum(String sumSaleNum) {
        this.sumSaleNum = sumSaleNum;
    }
}
