/*
 * Mutable holder for one launch page image entry, with three image sizes, a visibility flag and a
 * sort weight, all kept as Strings with getters and setters.
 */
package com.gardarel.diaodiaole.model;

/**
 * 启动页返回的信息
 */
public class BootPageInfo {

	private String bootPageID; // 启动页面ID
	private String sourceImg; // 原图
	private String thumbImg; // 缩略图
	private String bigImg; // 大图
	private String isShow; // 是否显示
	private String orderWeight; // 排序权重

	public String getBigImg() {
		return bigImg;
	}

	public String getBootPageID() {
		return bootPageID;
	}

	public String getIsShow() {
		return isShow;
	}

	/**
	 * Returns text, so sorting by this value without parsing compares characters and puts "10"
	 * before "9".
	 */
	public String getOrderWeight() {
		return orderWeight;
	}

	public String getSourceImg() {
		return sourceImg;
	}

	public String getThumbImg() {
		return thumbImg;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public void setBootPageID(String bootPageID) {
		this.bootPageID = bootPageID;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public void setOrderWeight(String orderWeight) {
		this.orderWeight = orderWeight;
	}

	public void setSourceImg(String sourceImg) {
		this.sourceImg = sourceImg;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}

}
