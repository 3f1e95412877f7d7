/*
 * Data holder for one advert that also implements IImageBrower and Serializable, so an instance
 * can be handed to code that consumes that interface and can be serialized. The three image
 * interface methods read the bigImg, thumbImg and sourceImg fields. Every other interface method
 * returns a fixed value whatever the fields hold: a null type, not a gif, a null video path and a
 * null size map. Code that uses those methods must therefore cope with null.
 */
package com.gardarel.diaodiaole.model;

import com.zenvirix.imp.IImageBrower;

import java.io.Serializable;
import java.util.Map;

public class AdvertInfo implements IImageBrower, Serializable {
	/**
	 * 广告ID
	 */
	private String advertID;
	/**
	 * 广告标题
	 */
	private String advertTitle;
	/**
	 * 广告内容
	 */
	private String advertContent;
	/**
	 * 发布时间
	 */
	private String publishTime;
	/**
	 * 是否显示
	 */
	private String isShow;
	/**
	 * 位置排序
	 */
	private String orderNum;
	/**
	 * 图片
	 */
	private String bigImg;
	/**
	 * 缩略图
	 */
	private String thumbImg;
	/**
	 * 原图
	 */
	private String sourceImg;
	/**
	 * 广告类型
	 */
	private String advertType;
	/**
	 * 城市ID
	 */
	private String cityID;
	/**
	 * 模块id
	 */
	private String moduleID;
	/**
	 * 主键id
	 */
	private String keyID;
	/**
	 * 跳转地址
	 */
	private String linkUrl;

	/**
	 * Reads the same field as getBigImg, so a call to setBigImg changes what both return.
	 */
	@Override
	public String bigImage() {
		return bigImg;
	}

	public String getAdvertContent() {
		return advertContent;
	}

	public String getAdvertID() {
		return advertID;
	}

	public String getAdvertTitle() {
		return advertTitle;
	}

	public String getAdvertType() {
		return advertType;
	}

	public String getBigImg() {
		return bigImg;
	}

	public String getCityID() {
		return cityID;
	}

	public String getIsShow() {
		return isShow;
	}

	public String getKeyID() {
		return keyID;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getModuleID() {
		return moduleID;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getSourceImg() {
		return sourceImg;
	}

	public String getThumbImg() {
		return thumbImg;
	}

	public void setAdvertContent(String advertContent) {
		this.advertContent = advertContent;
	}

	public void setAdvertID(String advertID) {
		this.advertID = advertID;
	}

	public void setAdvertTitle(String advertTitle) {
		this.advertTitle = advertTitle;
	}

	public void setAdvertType(String advertType) {
		this.advertType = advertType;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public void setKeyID(String keyID) {
		this.keyID = keyID;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setSourceImg(String sourceImg) {
		this.sourceImg = sourceImg;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}

	/**
	 * Shares sourceImg with getSourceImg, so the two accessors always agree.
	 */
	@Override
	public String sourceImage() {
		return sourceImg;
	}

	@Override
	public String thumbImage() {
		return thumbImg;
	}

	/**
	 * Always null, because no field records an image type.
	 */
	@Override
	public String imageType() {
		return null;
	}

	/**
	 * Always false, even when bigImg points at an animated file.
	 */
	@Override
	public boolean isGif() {
		return false;
	}

	/**
	 * Always null, so code that needs a video must check for null before using the path.
	 */
	@Override
	public String videoPath() {
		return null;
	}

	/**
	 * Returns null rather than an empty map, so iterating the result or calling get on it without
	 * a null check throws NullPointerException.
	 */
	@Override
	public Map<String, Integer> widthAndHeight() {
		return null;
	}

}
