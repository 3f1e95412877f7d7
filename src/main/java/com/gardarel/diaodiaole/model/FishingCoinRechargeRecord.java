/*
 * Holds one fish-coin recharge: the pay type and state, the amount paid, the coins bought, an
 * order number, and the time paid and time added. All fields are unchecked strings with a getter
 * and setter each.
 */
package com.gardarel.diaodiaole.model;

public class FishingCoinRechargeRecord
{
	// 充值类型
	private String payType;
	// 充值状态
	private String payState;
	// 明细ID
	private String recordID;
	// 支付金额
	private String payAmount;
	// 渔币数量
	private String fishCoin;
	// 用户ID
	private String userID;
	// 充值单号
	private String rechargeSN;
	// 支付时间
	private String payTime;
	// 充值时间
	private String addTime;
	// 金额ID
	private String priceID;

	public String getAddTime()
	{
		return addTime;
	}

	public String getFishCoin()
	{
		return fishCoin;
	}

	public String getPayAmount()
	{
		return payAmount;
	}

	public String getPayState()
	{
		return payState;
	}

	/**
	 * The pay time is kept apart from the add time, so a record can have an add time while the pay
	 * time is still null.
	 */
	public String getPayTime()
	{
		return payTime;
	}

	public String getPayType()
	{
		return payType;
	}

	/**
	 * The price ID is the same kind of key that FishingCoinPriceInfo holds, and it links a
	 * recharge to a coin package.
	 */
	public String getPriceID()
	{
		return priceID;
	}

	/**
	 * Returns the recharge order number exactly as it was set, with no formatting.
	 */
	public String getRechargeSN()
	{
		return rechargeSN;
	}

	public String getRecordID()
	{
		return recordID;
	}

	public String getUserID()
	{
		return userID;
	}

	public void setAddTime(String addTime)
	{
		this.addTime = addTime;
	}

	public void setFishCoin(String fishCoin)
	{
		this.fishCoin = fishCoin;
	}

	public void setPayAmount(String payAmount)
	{
		this.payAmount = payAmount;
	}

	public void setPayState(String payState)
	{
		this.payState = payState;
	}

	public void setPayTime(String payTime)
	{
		this.payTime = payTime;
	}

	public void setPayType(String payType)
	{
		this.payType = payType;
	}

	public void setPriceID(String priceID)
	{
		this.priceID = priceID;
	}

	public void setRechargeSN(String rechargeSN)
	{
		this.rechargeSN = rechargeSN;
	}

	public void setRecordID(String recordID)
	{
		this.recordID = recordID;
	}

	public void setUserID(String userID)
	{
		this.userID = userID;
	}

}
