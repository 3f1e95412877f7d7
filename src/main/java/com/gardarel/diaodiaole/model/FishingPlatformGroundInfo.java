/*
 * Represents one ground price entry, for either a time session (start, end, price) or a duration
 * (type "4", hour count, price), along with a selection flag for the UI. Several constructors and
 * factories fill in defaults or copy fields. Three emptiness checks test whether an entry has
 * enough data: isAdditionalEmpty chooses its rule by additionalType, while isSessionEmpty and
 * isDurationEmpty each apply one fixed rule. Numbers stay strings and are parsed through
 * NumberUtils only when checked.
 */
package com.gardarel.diaodiaole.model;

import android.text.TextUtils;

import app.base.utils.NumberUtils;

import java.io.Serializable;

/**
 * 钓场场地
 */
public class FishingPlatformGroundInfo implements Serializable
{
	// 附加类型
	private String additionalType;
	// 分组价格ID
	private String groupPriceID;
	// 渔币价格
	private String coinCount;
	// 钓场ID
	private String fishingPlatformID;
	// 价格ID
	private String priceID;
	// 开始时间
	private String startTime;
	// 结束时间
	private String endTime;
	// 价格
	private String price;
	// 小时数
	private String hourNumber;
	// 是否选中
	private boolean isCheck = false;
	// 分组类型
	private String groupType;
	// 附加ID
	private String fishingAdditionalID;

	

	public FishingPlatformGroundInfo()
	{
		super();
	}

	/**
	 * Session entry: the group and additional types both take the passed type, and the group-price
	 * ID, hour count and add-on ID are set to "0".
	 */
	public FishingPlatformGroundInfo(String startTime, String endTime, String price, String additionalType)
	{
		super();
		this.startTime = startTime;
		this.endTime = endTime;
		this.price = price;
		groupPriceID = "0";
		hourNumber = "0";
		this.groupType = additionalType;
		this.additionalType = additionalType;
		this.fishingAdditionalID = "0";
	}

	/**
	 * Duration entry: both types are fixed to "4" and the times are set to empty strings, so
	 * isAdditionalEmpty follows its hour-count rule.
	 */
	public FishingPlatformGroundInfo(String hourNumber, String price)
	{
		super();
		this.startTime = "";
		this.endTime = "";
		this.groupPriceID = "0";
		this.hourNumber = hourNumber;
		this.price = price;
		this.groupType = "4";
		this.additionalType = "4";
		this.fishingAdditionalID = "0";
	}

	/**
	 * Copies the same six fields as refreshData. The additional type, add-on ID, price ID,
	 * platform ID, coin count and selection flag keep their defaults (null, or false for the
	 * flag).
	 */
	public FishingPlatformGroundInfo(FishingPlatformGroundInfo info)
	{
		super();
		this.startTime = info.getStartTime();
		this.endTime = info.getEndTime();
		this.price = info.getPrice();
		this.groupPriceID = info.getGroupPriceID();
		this.hourNumber = info.getHourNumber();
		this.groupType = info.getGroupType();
	}

	/**
	 * Builds a blank-priced add-on from a ground entry, taking additionalType from the source's
	 * groupType. For example, a session source gives a copy with an empty price, which
	 * isAdditionalEmpty reports as true. A type-"4" source with hourNumber "0" gives false.
	 */
	public static FishingPlatformGroundInfo objectAdditionalInfo(FishingPlatformGroundInfo fishingPlatformGroundInfo)
	{
		FishingPlatformGroundInfo info = new FishingPlatformGroundInfo();
		info.setStartTime(fishingPlatformGroundInfo.getStartTime());
		info.setEndTime(fishingPlatformGroundInfo.getEndTime());
		info.setPrice("");
		info.setHourNumber(fishingPlatformGroundInfo.getHourNumber());
		info.setAdditionalType(fishingPlatformGroundInfo.getGroupType());
		info.setFishingAdditionalID("0");
		return info;

	}

	/**
	 * Copies the price, additionalType and add-on ID as they are. groupType is left null and the
	 * flag is left false.
	 */
	public static FishingPlatformGroundInfo objectAdditionalInfoFromServer(FishingPlatformGroundInfo fishingPlatformGroundInfo)
	{
		FishingPlatformGroundInfo info = new FishingPlatformGroundInfo();
		info.setStartTime(fishingPlatformGroundInfo.getStartTime());
		info.setEndTime(fishingPlatformGroundInfo.getEndTime());
		info.setPrice(fishingPlatformGroundInfo.getPrice());
		info.setHourNumber(fishingPlatformGroundInfo.getHourNumber());
		info.setAdditionalType(fishingPlatformGroundInfo.getAdditionalType());
		info.setFishingAdditionalID(fishingPlatformGroundInfo.getFishingAdditionalID());
		return info;

	}

	public String getAdditionalType()
	{
		return additionalType;
	}

	public String getCoinCount()
	{
		return coinCount;
	}

	public String getEndTime()
	{
		return endTime;
	}

	public String getFishingAdditionalID()
	{
		return fishingAdditionalID;
	}

	public String getFishingPlatformID()
	{
		return fishingPlatformID;
	}

	public String getGroupPriceID()
	{
		return groupPriceID;
	}

	public String getGroupType()
	{
		return groupType;
	}

	public String getHourNumber()
	{
		return hourNumber;
	}

	public String getPrice()
	{
		return price;
	}

	public String getPriceID()
	{
		return priceID;
	}

	public String getStartTime()
	{
		return startTime;
	}

	/**
	 * For type "4", hourNumber "3" with price "" returns true, but hourNumber "0" returns false
	 * whatever the price. Any other type is empty when the start time, end time or price is blank,
	 * or when the price parses to 0.
	 */
	public boolean isAdditionalEmpty()
	{
		// 类型4按时长计价，其余按场次计价
		if ("4".equals(additionalType))
		{
			if (NumberUtils.toInt(hourNumber, 0) > 0 && (TextUtils.isEmpty(price) || NumberUtils.parseFloat(price, 0) == 0))
			{
				return true;
			}
		}
		else if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime) || TextUtils.isEmpty(price)
				|| NumberUtils.parseFloat(price, 0) == 0)
		{
			return true;
		}
		return false;
	}

	public boolean isCheck()
	{
		return isCheck;
	}

	/**
	 * Unlike the type-"4" branch of isAdditionalEmpty, a blank or non-positive hour count counts
	 * as empty here.
	 */
	public boolean isDurationEmpty()
	{
		if (TextUtils.isEmpty(hourNumber) || NumberUtils.toInt(hourNumber, 0) <= 0 || TextUtils.isEmpty(price)
				|| NumberUtils.parseFloat(price, 0) == 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Applies the same test as the non-"4" branch of isAdditionalEmpty, whatever the entry's type.
	 */
	public boolean isSessionEmpty()
	{
		if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime) || TextUtils.isEmpty(price)
				|| NumberUtils.parseFloat(price, 0) == 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * 填充更新数据
	 *
	 * @param info 数据来源
	 */
	public void refreshData(FishingPlatformGroundInfo info)
	{
		// Overwrites only these six fields, so additionalType, the add-on ID and the selection
		// flag survive a refresh.
		this.startTime = info.getStartTime();
		this.endTime = info.getEndTime();
		this.price = info.getPrice();
		this.groupPriceID = info.getGroupPriceID();
		this.hourNumber = info.getHourNumber();
		this.groupType = info.getGroupType();
	}

	public void setAdditionalType(String additionalType)
	{
		this.additionalType = additionalType;
	}

	/**
	 * The selection flag is set only here and at its false initializer. No copy path carries it
	 * over.
	 */
	public void setCheck(boolean isCheck)
	{
		this.isCheck = isCheck;
	}

	public void setCoinCount(String coinCount)
	{
		this.coinCount = coinCount;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	public void setFishingAdditionalID(String fishingAdditionalID)
	{
		this.fishingAdditionalID = fishingAdditionalID;
	}

	public void setFishingPlatformID(String fishingPlatformID)
	{
		this.fishingPlatformID = fishingPlatformID;
	}

	public void setGroupPriceID(String groupPriceID)
	{
		this.groupPriceID = groupPriceID;
	}

	public void setGroupType(String groupType)
	{
		this.groupType = groupType;
	}

	public void setHourNumber(String hourNumber)
	{
		this.hourNumber = hourNumber;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public void setPriceID(String priceID)
	{
		this.priceID = priceID;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

}
