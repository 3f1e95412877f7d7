/*
 * Mutable holder for one anchor certification record, covering the identity document images, the
 * audit state with its rejection reason, and the live status. Every value is a String with a
 * getter and setter, and no field depends on another. For example, isLive and liveRecordID can
 * disagree.
 */
package com.gardarel.diaodiaole.model;

public class AnchorCertificationInfo {

	/**
	 * 添加时间
	 */
	private String addTime;
	/**
	 * 审核状态
	 */
	private String auditState;
	/**
	 * 认证姓名
	 */
	private String authName;
	/**
	 * 认证手机号
	 */
	private String authTel;
	/**
	 * 认证记录id
	 */
	private String recordID;
	/**
	 * 是否直播
	 */
	private String isLive;
	/**
	 * 直播id：正在直播的直播id
	 */
	private String liveRecordID;
	/**
	 * 驳回理由
	 */
	private String noPassReason;
	/**
	 * 身份证正面照
	 */
	private String idCardFond;
	/**
	 * 身份证背面照
	 */
	private String idCardBack;
	/**
	 * 身份证号
	 */
	private String idCard;
	/**
	 * 用户ID
	 */
	private String userID;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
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

	public String getAuthName() {
		return authName;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	public String getAuthTel() {
		return authTel;
	}

	public void setAuthTel(String authTel) {
		this.authTel = authTel;
	}

	public String getRecordID() {
		return recordID;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public String getIsLive() {
		return isLive;
	}

	public void setIsLive(String isLive) {
		this.isLive = isLive;
	}

	public String getLiveRecordID() {
		return liveRecordID;
	}

	/**
	 * Stored independently of isLive, so clearing the live flag leaves the previous ID in place
	 * unless this setter is also called.
	 */
	public void setLiveRecordID(String liveRecordID) {
		this.liveRecordID = liveRecordID;
	}

	public String getNoPassReason() {
		return noPassReason;
	}

	public void setNoPassReason(String noPassReason) {
		this.noPassReason = noPassReason;
	}

	/**
	 * Bean-style tools that read getters see this property as IDCardFond, because a name whose
	 * first two letters are upper case is not decapitalized, while tools that read fields see
	 * idCardFond.
	 */
	public String getIDCardFond() {
		return idCardFond;
	}

	/**
	 * Needs no this prefix because the parameter name differs from the field name in case.
	 */
	public void setIDCardFond(String iDCardFond) {
		idCardFond = iDCardFond;
	}

	public String getIDCardBack() {
		return idCardBack;
	}

	public void setIDCardBack(String iDCardBack) {
		idCardBack = iDCardBack;
	}

	/**
	 * Unlike the two image accessors, this pair uses the normal idCard casing, so its
	 * getter-derived and field-derived names match.
	 */
	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
}
