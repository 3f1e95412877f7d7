/*
 * Describes a fishing site price group: a group type, a start and end time, a price and a timing
 * type. Each group can nest further groups of the same class in lsFishingGroup. All scalar fields
 * are plain strings, and the list starts as null.
 */
package com.gardarel.diaodiaole.model;

import java.util.List;

public class FishingPlatSiteTypeInfo
{
	// 分组价格ID
	private String groupPriceID;
	// 分组类型
	private String groupType;
	// 开始时间
	private String startTime;
	// 结束时间
	private String endTime;
	// 价格
	private String price;
	// 平台计时类型
	private String platformTimeType;
	// 分组集合
	private List<FishingPlatSiteTypeInfo> lsFishingGroup;

	public String getEndTime()
	{
		return endTime;
	}

	public String getGroupPriceID()
	{
		return groupPriceID;
	}

	public String getGroupType()
	{
		return groupType;
	}

	/**
	 * Returns the nested group list by reference, and it is null until setLsFishingGroup runs, so
	 * iterating it needs a null check.
	 */
	public List<FishingPlatSiteTypeInfo> getLsFishingGroup()
	{
		return lsFishingGroup;
	}

	public String getPlatformTimeType()
	{
		return platformTimeType;
	}

	public String getPrice()
	{
		return price;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	public void setGroupPriceID(String groupPriceID)
	{
		this.groupPriceID = groupPriceID;
	}

	public void setGroupType(String groupType)
	{
		this.groupType = groupType;
	}

	/**
	 * Stores the given list itself, not a copy, so the caller and this object share it.
	 */
	public void setLsFishingGroup(List<FishingPlatSiteTypeInfo> lsFishingGroup)
	{
		this.lsFishingGroup = lsFishingGroup;
	}

	public void setPlatformTimeType(String platformTimeType)
	{
		this.platformTimeType = platformTimeType;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

}
