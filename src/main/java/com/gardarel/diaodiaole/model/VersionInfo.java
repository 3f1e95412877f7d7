/*
 * Carries one app release record as string fields with plain getters and setters and no logic of
 * its own.
 */
package com.gardarel.diaodiaole.model;

/**
 * 版本号信息
 */
public class VersionInfo {
	/** 下载地址 */
	private String downLoadUrl;
	/** 发布版本号 */
	private String editionNum;
	/** 发布版本名称 */
	private String editionName;
	/** 是否强制更新 1是0否 */
	private String isMustUpdate;
	/** 更新内容 */
	private String updateContent;
	/** 发布版本id */
	private String versionID;
	/** 发布版本添加时间 */
	private String updateTime;
	/** android/ios/safari_ios */
	private String category;


	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	/**
	 * The release number is kept as text, and this class never compares versions; any ordering is
	 * up to the caller.
	 */
	public String getEditionNum() {
		return editionNum;
	}

	public void setEditionNum(String editionNum) {
		this.editionNum = editionNum;
	}

	public String getEditionName() {
		return editionName;
	}

	public void setEditionName(String editionName) {
		this.editionName = editionName;
	}

	/**
	 * Returns the raw text; nothing here turns it into a boolean, so callers compare it against
	 * "1" themselves.
	 */
	public String getIsMustUpdate() {
		return isMustUpdate;
	}

	public void setIsMustUpdate(String isMustUpdate) {
		this.isMustUpdate = isMustUpdate;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public String getVersionID() {
		return versionID;
	}

	public void setVersionID(String versionID) {
		this.versionID = versionID;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Returns the value as stored; no check limits it to the platform values listed on the field.
	 */
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
