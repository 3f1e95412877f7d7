/*
 * Adapts one product carousel image to IImageBrower so that code working with that interface can
 * read its source, thumbnail and large image URLs. Only bigImage, sourceImage and thumbImage
 * return stored fields. imageType, videoPath and widthAndHeight return null and isGif returns
 * false, whatever the fields hold.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.zenvirix.imp.IImageBrower;

import java.util.Map;

/**
 * 商品轮播图
 */
public class GoodsGalleryInfo implements IImageBrower {
	/** 源图 **/
	private String sourceImg;
	/** 缩略图 **/
	private String thumbImg;
	/** 大图 **/
	private String bigImg;
	/** 图片类型：1图片；2视频 **/
	private String imgType;

	@Override
	public String bigImage() {
		return bigImg;
	}

	public String getBigImg() {
		return bigImg;
	}

	public String getImgType() {
		return imgType;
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

	public void setImgType(String imgType) {
		this.imgType = imgType;
	}

	public void setSourceImg(String sourceImg) {
		this.sourceImg = sourceImg;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}

	@Override
	public String sourceImage() {
		return sourceImg;
	}

	@Override
	public String thumbImage() {
		return thumbImg;
	}

	/**
	 * Returns null, not imgType; the image or video code (1 or 2) is only available through
	 * getImgType.
	 */
	@Override
	public String imageType() {
		return null;
	}

	@Override
	public boolean isGif() {
		return false;
	}

	@Override
	public String videoPath() {
		return null;
	}

	@Override
	public Map<String, Integer> widthAndHeight() {
		return null;
	}
}
