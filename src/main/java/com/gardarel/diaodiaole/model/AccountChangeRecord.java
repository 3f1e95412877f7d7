/*
 * Plain mutable holder for one account change entry, in which every field is a String with its own
 * public getter and setter. Nothing here parses, validates or relates the values, so the before
 * balance, after balance and change amount are never checked against each other. Callers fill the
 * object through the setters and read it back through the getters, in any order.
 */
package com.gardarel.diaodiaole.model;

public class AccountChangeRecord {

	/**
	 * 记录ID
	 */
	private String recordID;
	/**
	 * 变更前账户余额
	 */
	private String accountPoints;
	/**
	 * 变更后账户余额
	 */
	private String accountChangePoints;
	/**
	 * 变更值
	 */
	private String changeAmount;
	/**
	 * 变更类型
	 */
	private String changeType;
	/**
	 * 是否收入
	 */
	private String isIncome;
	/**
	 * 备注
	 */
	private String memo;
	/**
	 * 关联对象id
	 */
	private String sourceUserID;
	/**
	 * 当前操作人现在的钱包余额
	 */
	private String userBalance;
	/**
	 * 用户ID
	 */
	private String userID;

	/**
	 * 描述
	 */
	private String changeDesc;

	/**
	 * Like changeDesc, this is free text stored as given, with no default and no link to
	 * changeType.
	 */
	private String changeTitle;

	/**
	 * Kept as text, and no date parsing or formatting happens in this class.
	 */
	private String addTime;

	private String orderID;

	private String logDesc;

	/**
	 * Returns the stored after-change balance; no arithmetic ties it to accountPoints plus
	 * changeAmount, so a record saying before 100, change 20 and after 90 is held without
	 * complaint.
	 */
	public String getAccountChangePoints() {
		return accountChangePoints;
	}

	public String getAccountPoints() {
		return accountPoints;
	}

	public String getAddTime() {
		return addTime;
	}

	/**
	 * The amount is a String, so a caller that sums amounts must parse each one, and null or
	 * non-numeric text fails there rather than here.
	 */
	public String getChangeAmount() {
		return changeAmount;
	}

	public String getChangeDesc() {
		return changeDesc;
	}

	public String getChangeTitle() {
		return changeTitle;
	}

	public String getChangeType() {
		return changeType;
	}

	public String getIsIncome() {
		return isIncome;
	}

	public String getLogDesc() {
		return logDesc;
	}

	public String getMemo() {
		return memo;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getRecordID() {
		return recordID;
	}

	public String getSourceUserID() {
		return sourceUserID;
	}

	public String getUserBalance() {
		return userBalance;
	}

	public String getUserID() {
		return userID;
	}

	public void setAccountChangePoints(String accountChangePoints) {
		this.accountChangePoints = accountChangePoints;
	}

	public void setAccountPoints(String accountPoints) {
		this.accountPoints = accountPoints;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setChangeAmount(String changeAmount) {
		this.changeAmount = changeAmount;
	}

	public void setChangeDesc(String changeDesc) {
		this.changeDesc = changeDesc;
	}

	public void setChangeTitle(String changeTitle) {
		this.changeTitle = changeTitle;
	}

	public void setChangeType(String changeType) {
		this.changeType = changeType;
	}

	/**
	 * Accepts any string with no boolean conversion, so every reader and writer must agree on the
	 * flag's text form.
	 */
	public void setIsIncome(String isIncome) {
		this.isIncome = isIncome;
	}

	public void setLogDesc(String logDesc) {
		this.logDesc = logDesc;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public void setSourceUserID(String sourceUserID) {
		this.sourceUserID = sourceUserID;
	}

	public void setUserBalance(String userBalance) {
		this.userBalance = userBalance;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

}
