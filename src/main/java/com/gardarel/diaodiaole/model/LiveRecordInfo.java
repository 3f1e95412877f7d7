/*
 * Describes one live-stream session or recording, with its host, location, sales figures, playback
 * URLs and chat messages, so it can be handed around as a single Serializable object. Almost every
 * field is a string, including counts, coordinates and state flags, and most accessors only read
 * and write them. The exception is getIsFollow, which fills an empty follow flag from relationType
 * when it is read and keeps that result. isPraised starts as "0", while every other field starts
 * as null.
 */
package com.gardarel.diaodiaole.model;

import android.text.TextUtils;

import com.tencent.qcloud.xiaozhibo.common.msg.TCChatEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-transient field, including each element of msgList, so
 * serializing an instance succeeds only when those chat entries are serializable too.
 */
public class LiveRecordInfo implements Serializable {

    private String accountID;//房间帐号
    private String cityID;
    private String cityName;
    private String districtID;
    private String districtName;
    /**
     * A null or empty endTime marks a session still live; that is recorded separately from
     * liveState, and nothing here keeps the two in agreement.
     */
    private String endTime;//结束时间,为空说明直播中，不为空说明已经下播了;
    private String fishCoin;//渔庄币
    private String forceEndReason;//强制下播原因
    private String goodsCount;//推荐商品数
    private String headImg;//头像
    /**
     * When left unset, this is derived in getIsFollow from relationType; a non-empty value set
     * through setIsFollow takes precedence over relationType.
     */
    private String isFollow;//1已关注,单独处理
    /**
     * Defaults to "0" so an object never told about a praise reads as not praised instead of null;
     * setIsPraised(null) still clears it.
     */
    private String isPraised = "0";//当前用户是否点赞 1已点赞
    /**
     * Held as text, so the user-stream marker has to be matched as the string "-1".
     */
    private String joinID;//商户标识,-1表示用户直播
    private String joinName;//卖家名称
    private String liveClassID;//直播分类id
    private String liveCount;//直播总数
    private String liveCoverImg;//直播封面
    /**
     * Latitude and longitude are strings; a caller needing a position must parse them and must
     * handle null when they were never set.
     */
    private String liveLat;//直播纬度
    private String liveLng;//直播经度
    private String liveName;//直播主题
    private String liveRecordID;//直播id
    private String liveSaleNum;//直播销售数
    /**
     * liveState and liveType are two-valued codes kept as strings; compare them with equals
     * against "0" or "1", since == would compare references.
     */
    private String liveState;//0 直播中 1下播中
    private String liveType;//1手机直播 0手机录播
    private String liveUrl;//直播拉流地址
    private String logoImg;//logo图片
    private String lookingCount;//观看人数
    /**
     * Chat history travels with the record; the list is held by reference, so messages added
     * through the getter's result change this object's list.
     */
    private ArrayList<TCChatEntity> msgList;//聊天信息
    private String nickName;//昵称
    private String openTime;
    private String pkUrl;//PK拉流地址
    private String praiseNum;//赞数
    private String provinceID;
    private String provinceName;
    private String recommendGoodsID;//推荐商品id
    /**
     * Only relationType values "1" and "4" count as following when getIsFollow has to derive the
     * flag.
     */
    private String relationType;//关注关系
    private String rewardAmount;//打赏金额
    private String roomNum;//房间号
    private String saleNum;//销量
    private String sex;//0 男 1女
    private String startTime;//开始时间
    private String userID;//用户id
    private String videoCount;//直播录播数

    public String getAccountID() {
        return accountID;
    }

    public String getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictID() {
        return districtID;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFishCoin() {
        return fishCoin;
    }

    public String getForceEndReason() {
        return forceEndReason;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getHeadImg() {
        return headImg;
    }

    /**
     * Returns the stored flag when it is non-empty; otherwise it maps relationType to "1" or "0",
     * stores that and returns it. Example: with isFollow null and relationType "4" the result is
     * "1", and a later setRelationType("2") leaves it at "1" because the cached value is no longer
     * empty.
     */
    public String getIsFollow() {
        // TextUtils.isEmpty treats both null and "" as empty, so a flag cleared to either is
        // recomputed on the next read.
        if (TextUtils.isEmpty(isFollow)) {
            // Calling equals on the constant keeps a null relationType from throwing; it simply
            // falls to the "0" branch.
            if ("1".equals(relationType) || "4".equals(relationType)) {
                // Writing the field here gives the getter a side effect: the first read fixes the
                // flag until setIsFollow changes it.
                isFollow = "1";
            } else {
                isFollow = "0";
            }
        }
        return isFollow;
    }

    public String getIsPraised() {
        return isPraised;
    }

    public String getJoinID() {
        return joinID;
    }

    public String getJoinName() {
        return joinName;
    }

    public String getLiveClassID() {
        return liveClassID;
    }

    public String getLiveCount() {
        return liveCount;
    }

    public String getLiveCoverImg() {
        return liveCoverImg;
    }

    public String getLiveLat() {
        return liveLat;
    }

    public String getLiveLng() {
        return liveLng;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getLiveRecordID() {
        return liveRecordID;
    }

    public String getLiveSaleNum() {
        return liveSaleNum;
    }

    public String getLiveState() {
        return liveState;
    }

    public String getLiveType() {
        return liveType;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public String getLookingCount() {
        return lookingCount;
    }

    public ArrayList<TCChatEntity> getMsgList() {
        return msgList;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getPkUrl() {
        return pkUrl;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRecommendGoodsID() {
        return recommendGoodsID;
    }

    public String getRelationType() {
        return relationType;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getSex() {
        return sex;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUserID() {
        return userID;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistrictID(String districtID) {
        this.districtID = districtID;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFishCoin(String fishCoin) {
        this.fishCoin = fishCoin;
    }

    public void setForceEndReason(String forceEndReason) {
        this.forceEndReason = forceEndReason;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    /**
     * Setting null or "" turns derivation from relationType back on for the next getIsFollow call.
     */
    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsPraised(String isPraised) {
        this.isPraised = isPraised;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public void setJoinName(String joinName) {
        this.joinName = joinName;
    }

    public void setLiveClassID(String liveClassID) {
        this.liveClassID = liveClassID;
    }

    public void setLiveCount(String liveCount) {
        this.liveCount = liveCount;
    }

    public void setLiveCoverImg(String liveCoverImg) {
        this.liveCoverImg = liveCoverImg;
    }

    public void setLiveLat(String liveLat) {
        this.liveLat = liveLat;
    }

    public void setLiveLng(String liveLng) {
        this.liveLng = liveLng;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public void setLiveRecordID(String liveRecordID) {
        this.liveRecordID = liveRecordID;
    }

    public void setLiveSaleNum(String liveSaleNum) {
        this.liveSaleNum = liveSaleNum;
    }

    public void setLiveState(String liveState) {
        this.liveState = liveState;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public void setLookingCount(String lookingCount) {
        this.lookingCount = lookingCount;
    }

    /**
     * Stores the caller's list itself; passing null leaves getMsgList returning null.
     */
    public void setMsgList(ArrayList<TCChatEntity> msgList) {
        this.msgList = msgList;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setPkUrl(String pkUrl) {
        this.pkUrl = pkUrl;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRecommendGoodsID(String recommendGoodsID) {
        this.recommendGoodsID = recommendGoodsID;
    }

    /**
     * Changing this after getIsFollow has run does not update isFollow, which is already cached.
     */
    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }
}
