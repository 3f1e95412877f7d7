/*
 * Carries one comment on a short video as plain string fields with getters and setters and no
 * logic. Besides the comment itself, it holds the author's details and, for replies, the parent
 * comment's id and text.
 */
package com.gardarel.diaodiaole.model;

/**
 * @desc    短视频的评论
 */
public class VideoCommentInfo {
	/** 小视频评论表ID */
	private String videoCommendID;
	/** 媒体id */
	private String postID;
	/** 小视频id */
	private String videoID;
	/** 回复人id */
	private String userID;
	/** 回复内容 */
	private String commendContent;
	/** 添加时间 */
	private String addTime;
	/** 回复者头像 */
	private String headImg;
	/** 回复人昵称 */
	private String nickName;
	/** 父级评论id */
	private String pCommendID;
	/** 评论的点赞总数 */
	private String videoPraiseCount;
	/** 是否点赞 */
	private String isPrise;
	/** 评论的视频标题 */
	private String videoTitle;
	/** 父类评论内容 */
	private String pCommendContent;


	public String getVideoCommendID() {
		return videoCommendID;
	}

	public void setVideoCommendID(String videoCommendID) {
		this.videoCommendID = videoCommendID;
	}

	public String getPostID() {
		return postID;
	}

	public void setPostID(String postID) {
		this.postID = postID;
	}

	public String getVideoID() {
		return videoID;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getCommendContent() {
		return commendContent;
	}

	public void setCommendContent(String commendContent) {
		this.commendContent = commendContent;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Accessor names decide JavaBean property names. This pair yields PCommendID, while
	 * getpCommendContent below yields pCommendContent. Renaming either pair changes the names that
	 * introspection-based mappers read and write.
	 */
	public String getPCommendID() {
		return pCommendID;
	}

	public void setPCommendID(String PCommendID) {
		this.pCommendID = PCommendID;
	}

	/**
	 * The like total is kept as text; nothing here parses it or increments it.
	 */
	public String getVideoPraiseCount() {
		return videoPraiseCount;
	}

	public void setVideoPraiseCount(String videoPraiseCount) {
		this.videoPraiseCount = videoPraiseCount;
	}

	/**
	 * Returns the raw flag text; unlike UserVideoInfo, this class offers no boolean view of it.
	 */
	public String getIsPrise() {
		return isPrise;
	}

	public void setIsPrise(String isPrise) {
		this.isPrise = isPrise;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	/**
	 * The parent's text is set separately from its id, so nothing in this class keeps the two
	 * matched.
	 */
	public String getpCommendContent() {
		return pCommendContent;
	}

	public void setpCommendContent(String pCommendContent) {
		this.pCommendContent = pCommendContent;
	}
}
