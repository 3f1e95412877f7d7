/*
 * Carries one withdrawal record as string fields with plain getters and setters. It records who
 * asked, to which account, how much, the fee, and the payment outcome with any failure reason and
 * proof image. The class has no logic, so every value is stored and returned exactly as set.
 */
package com.gardarel.diaodiaole.model;

/**
 * @desc   提现记录
 */
public class WithdrawalsInfo {
	/** 提现记录主键ID */
	private String withdrawalsID;
	/** 用户账户ID */
	private String userID;
	/** 提现账户 */
	private String withdrawalsAccount;
	/** 类型 1余额提现钓币提现 */
	private String type;
	/** 提现金额 */
	private String withdrawalsAmount;
	/** 手续费 */
	private String presentationFee;
	/** 付款状态 1=已付款：0=未付款 */
	private String dealState;
	/** 待处理:待审核:待付款:已通过:未通过 */
	private String dealStr;
	/** 未付款原因 */
	private String paymentFailreason;
	/** 付款图片 */
	private String paymentImg;
	/** 银行名称 */
	private String bankName;
	/** 开户人 */
	private String cardholder;
	/** 添加时间 */
	private String addTime;

	public String getWithdrawalsID() {
		return withdrawalsID;
	}

	public void setWithdrawalsID(String withdrawalsID) {
		this.withdrawalsID = withdrawalsID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getWithdrawalsAccount() {
		return withdrawalsAccount;
	}

	public void setWithdrawalsAccount(String withdrawalsAccount) {
		this.withdrawalsAccount = withdrawalsAccount;
	}

	/**
	 * Returns the raw text; the class does not check it against the types listed on the field.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Amount and fee are both strings; nothing here parses them or subtracts the fee, so any
	 * arithmetic belongs to the caller.
	 */
	public String getWithdrawalsAmount() {
		return withdrawalsAmount;
	}

	public void setWithdrawalsAmount(String withdrawalsAmount) {
		this.withdrawalsAmount = withdrawalsAmount;
	}

	public String getPresentationFee() {
		return presentationFee;
	}

	public void setPresentationFee(String presentationFee) {
		this.presentationFee = presentationFee;
	}

	/**
	 * dealState and dealStr are set independently; nothing in this class keeps the flag and the
	 * status text consistent.
	 */
	public String getDealState() {
		return dealState;
	}

	public void setDealState(String dealState) {
		this.dealState = dealState;
	}

	public String getDealStr() {
		return dealStr;
	}

	public void setDealStr(String dealStr) {
		this.dealStr = dealStr;
	}

	/**
	 * Starts as null, like every field here, until a setter is called.
	 */
	public String getPaymentFailreason() {
		return paymentFailreason;
	}

	public void setPaymentFailreason(String paymentFailreason) {
		this.paymentFailreason = paymentFailreason;
	}

	public String getPaymentImg() {
		return paymentImg;
	}

	public void setPaymentImg(String paymentImg) {
		this.paymentImg = paymentImg;
	}


	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardholder() {
		return cardholder;
	}

	public void setCardholder(String cardholder) {
		this.cardholder = cardholder;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
