/*
 * Carries one news category as an id, a name and an ordering weight, the same shape as
 * LiveClassInfo, with every value held as a string.
 */
package com.gardarel.diaodiaole.model;

public class NewsClassInfo {

    private String newsClassID;
    private String newsClassName;
    /**
     * Sorting by weight needs parsing, since string comparison orders "10" before "9".
     */
    private String orderWeight;//权重

    public String getNewsClassID() {
        return newsClassID;
    }

    public String getNewsClassName() {
        return newsClassName;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public void setNewsClassID(String newsClassID) {
        this.newsClassID = newsClassID;
    }

    public void setNewsClassName(String newsClassName) {
        this.newsClassName = newsClassName;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }
}
