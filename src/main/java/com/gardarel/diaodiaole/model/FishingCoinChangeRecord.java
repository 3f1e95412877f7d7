/*
 * Holds one change to a user's fish-coin balance: the amount, whether it counts as income, the
 * change type with its title and description, and the balance after the change. All fields are
 * strings that are stored and returned without any checking or arithmetic.
 */
package com.gardarel.diaodiaole.model;

public class FishingCoinChangeRecord
{
	// id
	private String keyID;
	// 记录id
	private String recordID;
	// 用户id
	private String userID;
	// 变更类型描述
	private String changeTitle;
	// 变更描述
	private String changeDesc;
	// 变更数量
	private String changeAmount;
	// 变更时用户剩余总渔币数
	private String userFishCoins;
	// 变更是否为收入
	private String isIncome;
	// 变更类型
	private String changeType;

	// 日期时间
	private String addTime;

	public String getAddTime()
	{
		return addTime;
	}

	/**
	 * The amount is returned as text, and its sign is not interpreted here, so the direction of a
	 * change has to be read from getIsIncome.
	 */
	public String getChangeAmount()
	{
		return changeAmount;
	}

	public String getChangeDesc()
	{
		return changeDesc;
	}

	public String getChangeTitle()
	{
		return changeTitle;
	}

	public String getChangeType()
	{
		return changeType;
	}

	/**
	 * The income flag is a String, not a boolean, so callers have to compare it as text to tell
	 * income from spending.
	 */
	public String getIsIncome()
	{
		return isIncome;
	}

	public String getKeyID()
	{
		return keyID;
	}

	public String getRecordID()
	{
		return recordID;
	}

	/**
	 * Returns the user's remaining coin total as recorded with this change, a stored value that is
	 * never recomputed from the amount.
	 */
	public String getUserFishCoins()
	{
		return userFishCoins;
	}

	public String getUserID()
	{
		return userID;
	}

	public void setAddTime(String addTime)
	{
		this.addTime = addTime;
	}

	public void setChangeAmount(String changeAmount)
	{
		this.changeAmount = changeAmount;
	}

	public void setChangeDesc(String changeDesc)
	{
		this.changeDesc = changeDesc;
	}

	public void setChangeTitle(String changeTitle)
	{
		this.changeTitle = changeTitle;
	}

	public void setChangeType(String changeType)
	{
		this.changeType = changeType;
	}

	public void setIsIncome(String isIncome)
	{
		this.isIncome = isIncome;
	}

	public void setKeyID(String keyID)
	{
		this.keyID = keyID;
	}

	public void setRecordID(String recordID)
	{
		this.recordID = recordID;
	}

	public void setUserFishCoins(String userFishCoins)
	{
		this.userFishCoins = userFishCoins;
	}

	public void setUserID(String userID)
	{
		this.userID = userID;
	}

}
