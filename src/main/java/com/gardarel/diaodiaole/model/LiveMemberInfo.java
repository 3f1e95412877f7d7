/*
 * Holds one viewer entry for a live room's ranking list: identity, avatar, coin total, rank and
 * follow state, each stored as a string with a getter and setter and no conversion.
 */
package com.gardarel.diaodiaole.model;

public class LiveMemberInfo {

    private String fishCoin;
    private String headImg;//头像
    /**
     * Compare isFollow with equals against "1" or "0"; unlike LiveRecordInfo, this class derives
     * no default, so an unset value stays null.
     */
    private String isFollow;//是否关注 1已关注 0未关注
    private String nickName;//昵称
    private String rowNum;//排名
    private String userID;//用户id

    public String getFishCoin() {
        return fishCoin;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRowNum() {
        return rowNum;
    }

    public String getUserID() {
        return userID;
    }

    public void setFishCoin(String fishCoin) {
        this.fishCoin = fishCoin;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
