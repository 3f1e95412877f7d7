/*
 * Holds the identifiers, money amounts, stock counts and display text of one fish card for its
 * detail view. Every value is kept as a String exactly as set, including the face value, price,
 * balance and counts. Any arithmetic or comparison must parse the value first and cope with null
 * or non-numeric text. The class implements Serializable, so it can be passed whole wherever Java
 * serialization is used.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.io.Serializable;

/**
 * 鱼卡详情
 */
public class FishCardInfo implements Serializable {
	/** 会员卡ID **/
	private String memberCardID;
	/** 用户会员卡ID **/
	private String userMemberCardID;
	/** 钓场卡名称 **/
	private String gradeName;
	/** 钓场卡面值 **/
	private String faceValue;
	/** 钓场卡价格 **/
	private String buyPrice;
	/** 钓场卡余额 **/
	private String balance;
	/** 剩余份数 **/
	private String residueNum;
	/** 已售份数 **/
	private String saleNum;
	/** 鱼卡背景图 **/
	private String backgroundGallery;
	/** 详细描述 **/
	private String cardMemo;

	public String getBackgroundGallery() {
		return backgroundGallery;
	}

	/**
	 * Balance is returned as the raw String; nothing here derives it from faceValue or buyPrice.
	 */
	public String getBalance() {
		return balance;
	}

	public String getBuyPrice() {
		return buyPrice;
	}

	public String getCardMemo() {
		return cardMemo;
	}

	public String getFaceValue() {
		return faceValue;
	}

	public String getGradeName() {
		return gradeName;
	}

	/**
	 * The card has two IDs, memberCardID for the card and userMemberCardID for a user's holding of
	 * it, per the field comments; either may be null.
	 */
	public String getMemberCardID() {
		return memberCardID;
	}

	/**
	 * The remaining and sold counts are set separately, and nothing here keeps them consistent
	 * with each other.
	 */
	public String getResidueNum() {
		return residueNum;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public String getUserMemberCardID() {
		return userMemberCardID;
	}

	public void setBackgroundGallery(String backgroundGallery) {
		this.backgroundGallery = backgroundGallery;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setBuyPrice(String buyPrice) {
		this.buyPrice = buyPrice;
	}

	public void setCardMemo(String cardMemo) {
		this.cardMemo = cardMemo;
	}

	public void setFaceValue(String faceValue) {
		this.faceValue = faceValue;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setMemberCardID(String memberCardID) {
		this.memberCardID = memberCardID;
	}

	public void setResidueNum(String residueNum) {
		this.residueNum = residueNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public void setUserMemberCardID(String userMemberCardID) {
		this.userMemberCardID = userMemberCardID;
	}

}
