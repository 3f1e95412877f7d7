/*
 * Holds one fish-catch log entry: a fish name, a weight in jin, and a return price and return
 * weight. All values are plain strings with no parsing or checks.
 */
package com.gardarel.diaodiaole.model;

public class FishSpeciesInfo
{
	// 记录ID
	private String logID;
	//鱼的名称
	private String fingerLingName;
	//鱼的斤数
	private String jinNumber; 
	//归鱼价格
	private String returnFishPrice;
	//归鱼的斤数
	private String returnFishJinNumber; 
	public String getFingerLingName()
	{
		return fingerLingName;
	}
	/**
	 * The weight comes back as stored text, so it can be null and is not read as a number.
	 */
	public String getJinNumber()
	{
		return jinNumber;
	}
	public String getLogID()
	{
		return logID;
	}
	public String getReturnFishJinNumber()
	{
		return returnFishJinNumber;
	}
	public String getReturnFishPrice()
	{
		return returnFishPrice;
	}
	public void setFingerLingName(String fingerLingName)
	{
		this.fingerLingName = fingerLingName;
	}
	public void setJinNumber(String jinNumber)
	{
		this.jinNumber = jinNumber;
	}
	public void setLogID(String logID)
	{
		this.logID = logID;
	}
	public void setReturnFishJinNumber(String returnFishJinNumber)
	{
		this.returnFishJinNumber = returnFishJinNumber;
	}
	public void setReturnFishPrice(String returnFishPrice)
	{
		this.returnFishPrice = returnFishPrice;
	}
	
}
