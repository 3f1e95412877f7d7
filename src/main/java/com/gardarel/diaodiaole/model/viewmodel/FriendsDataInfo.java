/*
 * Describes one user in the friends list on the activity home screen. It holds the user's profile,
 * follow relationship, video and play totals, live status and visit count, with the user's videos
 * nested as a list. Every flag and count is a String holding the codes given in the field
 * comments, such as "0"/"1" or "1"/"2", so callers compare text rather than numbers. It has no
 * selection or index behaviour and does not implement Serializable; it is a plain holder that is
 * filled and read through accessors.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.UserVideoInfo;

import java.util.List;

/**
 * 动态首页关注我的好友列表
 */
public class FriendsDataInfo {
	// 用户ID
	private String userID;
	// 用户昵称
	private String nickName;
	// 用户头像
	private String headImg;
	// 用户性别：0女；1男
	private String sex;
	// 用户头衔名称
	private String titleName;
	// 账号ID
	private String accountID;
	// 视频总数
	private String videoSum;
	// 播放总次数
	private String playTimesSum;
	// 关注数
	private String followCount;
	// 被关注数
	private String followedCount;
	// 操作类型:1关注;2取消关注
	private String joinType;
	// 关注记录ID
	private String joinID;
	// 关注关系类型:1单向关注;2双向关注
	private String relationType;
	// 是否关注当前登陆用户：0否；1是
	private String isFollow;
	// 视频列表
	private List<UserVideoInfo> lsUserVideo;
	// 是否直播 0否 1是
	private String isLive;
	// 直播记录ID
	private String liveRecordID;
	// 访客记录
	private String visitCount;
	// 主播标识：0否；1是
	private String isAnchor;

	public String getAccountID() {
		return accountID;
	}

	public String getFollowCount() {
		return followCount;
	}

	/**
	 * followCount and followedCount are different values: the first is how many users this user
	 * follows, and the second is how many follow this user.
	 */
	public String getFollowedCount() {
		return followedCount;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getIsAnchor() {
		return isAnchor;
	}

	/**
	 * isFollow says whether this user follows the logged-in user ("1" yes, "0" no). relationType
	 * separately tells a one-way follow ("1") from a mutual one ("2").
	 */
	public String getIsFollow() {
		return isFollow;
	}

	/**
	 * isLive uses "0" and "1". liveRecordID is a separate field, and nothing here ties whether it
	 * is present to the value of isLive.
	 */
	public String getIsLive() {
		return isLive;
	}

	public String getJoinID() {
		return joinID;
	}

	/**
	 * joinType records a follow action, "1" for follow and "2" for unfollow, and joinID identifies
	 * the follow record. Together they describe an operation, not the standing relation.
	 */
	public String getJoinType() {
		return joinType;
	}

	public String getLiveRecordID() {
		return liveRecordID;
	}

	/**
	 * Returns the nested video list by reference; it is null until setLsUserVideo runs.
	 */
	public List<UserVideoInfo> getLsUserVideo() {
		return lsUserVideo;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPlayTimesSum() {
		return playTimesSum;
	}

	public String getRelationType() {
		return relationType;
	}

	public String getSex() {
		return sex;
	}

	public String getTitleName() {
		return titleName;
	}

	public String getUserID() {
		return userID;
	}

	public String getVideoSum() {
		return videoSum;
	}

	/**
	 * The visit count is kept as a String like the other totals and must be parsed before any
	 * arithmetic.
	 */
	public String getVisitCount() {
		return visitCount;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public void setFollowCount(String followCount) {
		this.followCount = followCount;
	}

	public void setFollowedCount(String followedCount) {
		this.followedCount = followedCount;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setIsAnchor(String isAnchor) {
		this.isAnchor = isAnchor;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	public void setIsLive(String isLive) {
		this.isLive = isLive;
	}

	public void setJoinID(String joinID) {
		this.joinID = joinID;
	}

	public void setJoinType(String joinType) {
		this.joinType = joinType;
	}

	public void setLiveRecordID(String liveRecordID) {
		this.liveRecordID = liveRecordID;
	}

	public void setLsUserVideo(List<UserVideoInfo> lsUserVideo) {
		this.lsUserVideo = lsUserVideo;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPlayTimesSum(String playTimesSum) {
		this.playTimesSum = playTimesSum;
	}

	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setVideoSum(String videoSum) {
		this.videoSum = videoSum;
	}

	public void setVisitCount(String visitCount) {
		this.visitCount = visitCount;
	}

	
}
