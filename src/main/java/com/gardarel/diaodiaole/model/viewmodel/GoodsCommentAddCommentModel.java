/*
 * Carries a product review while it is being written: the product and order-item IDs, the text, a
 * star score and photos. Photos are held twice, as local file paths in imgList and as upload
 * records in userUploadImgInfos. Nothing here converts one form into the other or keeps the two
 * lists the same length, so whoever fills the object must keep them in step.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.UserUploadImgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewModel 商品评价模块的传递类
 */
public class GoodsCommentAddCommentModel {
    /** 评论的商品ID **/
    private String goodId;
    /** 订单-商品ID **/
    private String orderGoodId;
    /** 评论内容 **/
    private String content;
    /** 评论分数，1~5星 **/
    private String score;
    /** 照片数据 本地路径 **/
    private ArrayList<String> imgList;
    /** 照片数据 **/
    private List<UserUploadImgInfo> userUploadImgInfos;

    public String getContent() {
        return content;
    }

    public String getGoodId() {
        return goodId;
    }

    /**
     * The return type is ArrayList rather than List, and the same instance that was set is
     * returned.
     */
    public ArrayList<String> getImgList() {
        return imgList;
    }

    public String getOrderGoodId() {
        return orderGoodId;
    }

    /**
     * The score is a String. The field comment gives a range of 1 to 5 stars, which nothing here
     * enforces, so "0" or "6" would be stored as given.
     */
    public String getScore() {
        return score;
    }

    public List<UserUploadImgInfo> getUserUploadImgInfos() {
        return userUploadImgInfos;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }

    public void setOrderGoodId(String orderGoodId) {
        this.orderGoodId = orderGoodId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setUserUploadImgInfos(List<UserUploadImgInfo> userUploadImgInfos) {
        this.userUploadImgInfos = userUploadImgInfos;
    }
}
