/*
 * Holds one short-video record as plain string fields with JavaBean getters and setters, and
 * exposes it through the ITCVideoInfo interface by mapping each interface method onto one of those
 * fields. For example, title() reads videoTitle, playUrl() reads videlUrl and viewerCount() reads
 * playTimes. Yes/no flags stay as strings, and the interface booleans read true only for the exact
 * text "1". Interface setters and JavaBean setters write the same fields, so a change made through
 * either view is seen by the other. playerStatus is the one field reachable only through the
 * interface.
 */
package com.gardarel.diaodiaole.model;

import com.zenvirix.modules.tencentxiaoshipin.imp.ITCVideoInfo;

import java.util.List;

/**
 * No constructor is declared, so every string field and both lists start as null, and playerStatus
 * starts as 0, until setters fill them.
 */
public class UserVideoInfo implements ITCVideoInfo {
	private String videoID;
	private String fishCoin;
	private String isShelf;
	private String videoHeight;
	private String videoWidth;
	private String commentCount;
	private String praiseNum;
	private String playTimes;
	private String accountID;
	private String saleNum;
	private String rewardAmount;
	private String shareTitle;
	private String shareContent;
	private String shareImg;
	private String shareUrl;
	private String joinType;
	private String shareUserID;
	private String shareUserName;
	private String joinID;
	private String videlUrl;
	private String isPraise;
	private String userID;
	private String isFollow;
	private String videoTitle;
	private String headImg;
	private String recommendGoodsID;
	private String cityName;
	private String videoImg;
	private String isOneself;
	private String videoSize;
	private String videoTimes;
	private String publishLat;
	private String publishAddress;
	private String publishIng;
	private String nickName;
	private String addTime;
	private String auditState;
	private String noPassReason;
	private String themeID;
	private String themeName;
	/**
	 * The two gallery lists are separate fields with no link between them. Their getters hand out
	 * the stored list itself, so a caller that edits it edits this object.
	 */
	private List<GalleryInfo> videoGallery;
	private List<GalleryInfo> lsVideoGallery;

	/**
	 * Only setPlayerStatus and playerStatus() touch this value; unlike every other field, it has
	 * no getX or setX pair.
	 */
	private int playerStatus;

	@Override
	public String videoID() {
		return videoID;
	}

	@Override
	public String userID() {
		return userID;
	}

	@Override
	public String title() {
		return videoTitle;
	}

	@Override
	public String playUrl() {
		return videlUrl;
	}

	@Override
	public String frontCover() {
		return videoImg;
	}

	/**
	 * Returns videoTimes unchanged; no unit conversion or formatting happens here.
	 */
	@Override
	public String duration() {
		return videoTimes;
	}

	@Override
	public String cityName() {
		return cityName;
	}

	@Override
	public String avatar() {
		return headImg;
	}

	@Override
	public String nickName() {
		return nickName;
	}

	@Override
	public String viewerCount() {
		return playTimes;
	}

	@Override
	public String likeCount() {
		return praiseNum;
	}

	@Override
	public String commentCount() {
		return commentCount;
	}

	@Override
	public String addTime() {
		return addTime;
	}

	/**
	 * Calling equals on the literal means a null isFollow returns false instead of throwing. Any
	 * text other than exactly "1", such as "0" or "true", also reads as false.
	 */
	@Override
	public boolean isFollow() {
		return "1".equals(isFollow);
	}

	@Override
	public boolean isClickLike() {
		return "1".equals(isPraise);
	}

	/**
	 * Same rule as isFollow(): true only when isShelf is exactly "1", so null and any other text
	 * give false.
	 */
	@Override
	public boolean hasShelf() {
		return "1".equals(isShelf);
	}

	@Override
	public String goodsID() {
		return recommendGoodsID;
	}

	@Override
	public int playerStatus() {
		return playerStatus;
	}


	/**
	 * Writes playTimes, the field behind viewerCount() and getPlayTimes(), so all three stay in
	 * step.
	 */
	@Override
	public void setViewerCount(String viewerCount) {
		this.playTimes = viewerCount;
	}

	/**
	 * Writes praiseNum, so likeCount() and getPraiseNum() both return the new value.
	 */
	@Override
	public void setLikeCount(String likeCount) {
		this.praiseNum = likeCount;
	}

	/**
	 * Stores the int as its decimal text, so 12 becomes "12". This overload and
	 * setCommentCount(String) both write commentCount, so the last call wins.
	 */
	@Override
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount + "";
	}

	/**
	 * Writes "1" or "0" so that isClickLike() reads back what was set: setLike(true) makes
	 * isClickLike() true and getIsPraise() return "1".
	 */
	@Override
	public void setLike(boolean like) {
		this.isPraise = like ? "1" : "0";
	}

	@Override
	public void setPlayerStatus(int playerStatus) {
		this.playerStatus = playerStatus;
	}



	public String getVideoID() {
		return videoID;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}

	public String getFishCoin() {
		return fishCoin;
	}

	public void setFishCoin(String fishCoin) {
		this.fishCoin = fishCoin;
	}

	public String getIsShelf() {
		return isShelf;
	}

	public void setIsShelf(String isShelf) {
		this.isShelf = isShelf;
	}

	public String getVideoHeight() {
		return videoHeight;
	}

	public void setVideoHeight(String videoHeight) {
		this.videoHeight = videoHeight;
	}

	public String getVideoWidth() {
		return videoWidth;
	}

	public void setVideoWidth(String videoWidth) {
		this.videoWidth = videoWidth;
	}

	public String getCommentCount() {
		return commentCount;
	}

	/**
	 * Stores the text as given, with no check that it is numeric; commentCount() and
	 * getCommentCount() then return it unchanged.
	 */
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getPlayTimes() {
		return playTimes;
	}

	public void setPlayTimes(String playTimes) {
		this.playTimes = playTimes;
	}

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public String getRewardAmount() {
		return rewardAmount;
	}

	public void setRewardAmount(String rewardAmount) {
		this.rewardAmount = rewardAmount;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareImg() {
		return shareImg;
	}

	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getJoinType() {
		return joinType;
	}

	public void setJoinType(String joinType) {
		this.joinType = joinType;
	}

	public String getShareUserID() {
		return shareUserID;
	}

	public void setShareUserID(String shareUserID) {
		this.shareUserID = shareUserID;
	}

	public String getShareUserName() {
		return shareUserName;
	}

	public void setShareUserName(String shareUserName) {
		this.shareUserName = shareUserName;
	}

	public String getJoinID() {
		return joinID;
	}

	public void setJoinID(String joinID) {
		this.joinID = joinID;
	}

	/**
	 * Reads the same field that playUrl() returns.
	 */
	public String getVidelUrl() {
		return videlUrl;
	}

	public void setVidelUrl(String videlUrl) {
		this.videlUrl = videlUrl;
	}

	public String getIsPraise() {
		return isPraise;
	}

	/**
	 * Any value other than "1", including null, makes isClickLike() false.
	 */
	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getIsFollow() {
		return isFollow;
	}

	/**
	 * Any value other than "1", including null, makes isFollow() false.
	 */
	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	/**
	 * This field also backs goodsID().
	 */
	public String getRecommendGoodsID() {
		return recommendGoodsID;
	}

	public void setRecommendGoodsID(String recommendGoodsID) {
		this.recommendGoodsID = recommendGoodsID;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * This field also backs frontCover().
	 */
	public String getVideoImg() {
		return videoImg;
	}

	public void setVideoImg(String videoImg) {
		this.videoImg = videoImg;
	}

	public String getIsOneself() {
		return isOneself;
	}

	public void setIsOneself(String isOneself) {
		this.isOneself = isOneself;
	}

	public String getVideoSize() {
		return videoSize;
	}

	public void setVideoSize(String videoSize) {
		this.videoSize = videoSize;
	}

	/**
	 * This field also backs duration().
	 */
	public String getVideoTimes() {
		return videoTimes;
	}

	public void setVideoTimes(String videoTimes) {
		this.videoTimes = videoTimes;
	}

	public String getPublishLat() {
		return publishLat;
	}

	public void setPublishLat(String publishLat) {
		this.publishLat = publishLat;
	}

	public String getPublishAddress() {
		return publishAddress;
	}

	public void setPublishAddress(String publishAddress) {
		this.publishAddress = publishAddress;
	}

	public String getPublishIng() {
		return publishIng;
	}

	public void setPublishIng(String publishIng) {
		this.publishIng = publishIng;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getAuditState() {
		return auditState;
	}

	public void setAuditState(String auditState) {
		this.auditState = auditState;
	}

	public String getNoPassReason() {
		return noPassReason;
	}

	public void setNoPassReason(String noPassReason) {
		this.noPassReason = noPassReason;
	}

	public String getThemeID() {
		return themeID;
	}

	public void setThemeID(String themeID) {
		this.themeID = themeID;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	/**
	 * Returns the stored list, which stays null if it was never set.
	 */
	public List<GalleryInfo> getVideoGallery() {
		return videoGallery;
	}

	public void setVideoGallery(List<GalleryInfo> videoGallery) {
		this.videoGallery = videoGallery;
	}

	public List<GalleryInfo> getLsVideoGallery() {
		return lsVideoGallery;
	}

	/**
	 * Keeps the passed reference rather than a copy, so later changes to that list show up through
	 * getLsVideoGallery().
	 */
	public void setLsVideoGallery(List<GalleryInfo> lsVideoGallery) {
		this.lsVideoGallery = lsVideoGallery;
	}
}
