package com.gardarel.diaodiaole.model;

import java.io.Serializable;

//钓场分类
public class FishingPlatformClassInfo implements Serializable
{
	// 分类名称
	private String fishingPlatformClassName;
	// 分类ID
	private String fishingPlatformClassID;
	// 计时类型
	private String platformTimeType;
	// 排序值
	private String orderWeight;

	/**
	 * All four fields are Strings, so the timing type and sort weight need parsing before any
	 * comparison.
	 */
	public String getFishingPlatformClassID()
	{
		return fishingPlatformClassID;
	}

	public String getFishingPlatformClassName()
	{
		return fishingPlatformClassName;
	}

	/**
	 * The sort value is text, so "10" sorts before "9" unless it is parsed first.
	 */
	public String getOrderWeight()
	{
		return orderWeight;
	}

	public String getPlatformTimeType()
	{
		return platformTimeType;
	}

	public void setFishingPlatformClassID(String fishingPlatformClassID)
	{
		this.fishingPlatformClassID = fishingPlatformClassID;
	}

	public void setFishingPlatformClassName(String fishingPlatformClassName)
	{
		this.fishingPlatformClassName = fishingPlatformClassName;
	}

	public void setOrderWeight(String orderWeight)
	{
		this.orderWeight = orderWeight;
	}

	public void setPlatformTimeType(String platformTimeType)
	{
		this.platformTimeType = platformTimeType;
	}

}
