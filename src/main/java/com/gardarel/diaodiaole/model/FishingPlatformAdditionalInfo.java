/*
 * Represents one add-on of a fishing platform, with a name, a price and an ID, plus a list of
 * FishingPlatformGroundInfo entries that starts out empty rather than null. Two checks scan that
 * list through each entry's isAdditionalEmpty, to spot any unfilled entry or to test whether one
 * group type has no filled entry.
 */
package com.gardarel.diaodiaole.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 钓场附加
 */
public class FishingPlatformAdditionalInfo implements Serializable
{
	// 附加名称
	private String additionalName;
	// 价格
	private String price;
	// 附加ID
	private String fishingAdditionalID;
	// 附加集合
	private List<FishingPlatformGroundInfo> lsAdditonal = new ArrayList<>();

	public FishingPlatformAdditionalInfo()
	{
		super();
	}

	public String getAdditionalName()
	{
		return additionalName;
	}

	public String getFishingAdditionalID()
	{
		return fishingAdditionalID;
	}

	/**
	 * Returns the same list as getLsAdditonal, so setGroundInfoList and setLsAdditonal write to
	 * the same field.
	 */
	public List<FishingPlatformGroundInfo> getGroundInfoList()
	{
		return lsAdditonal;
	}

	public List<FishingPlatformGroundInfo> getLsAdditonal()
	{
		return lsAdditonal;
	}

	public String getPrice()
	{
		return price;
	}

	/**
	 * Returns true as soon as any entry reports isAdditionalEmpty. A null or empty list gives
	 * false.
	 */
	public boolean isAdditionalEmpty()
	{
		if (lsAdditonal != null && lsAdditonal.size() > 0)
		{
			for (FishingPlatformGroundInfo fishingPlatformGroundInfo : lsAdditonal)
			{
				if (fishingPlatformGroundInfo.isAdditionalEmpty())
				{
					return true;
				}
			}
			
		}
		return false;
	}

	/**
	 * Returns true unless some entry whose additionalType equals groupType is filled in, so a type
	 * with no entries also counts as empty. A non-empty list with a null groupType throws
	 * NullPointerException.
	 */
	public boolean isSessionAdditionalEmpty(String groupType)
	{
		if (lsAdditonal != null && lsAdditonal.size() > 0)
		{
			for (FishingPlatformGroundInfo fishingPlatformGroundInfo : lsAdditonal)
			{
				if (groupType.equals(fishingPlatformGroundInfo.getAdditionalType()))
				{
					if (!fishingPlatformGroundInfo.isAdditionalEmpty())
					{
						return false;
					}
				}
			}
			
		}
		return true;
	}

	public void setAdditionalName(String additionalName)
	{
		this.additionalName = additionalName;
	}

	public void setFishingAdditionalID(String fishingAdditionalID)
	{
		this.fishingAdditionalID = fishingAdditionalID;
	}

	public void setGroundInfoList(List<FishingPlatformGroundInfo> lsAdditonal)
	{
		this.lsAdditonal = lsAdditonal;
	}

	public void setLsAdditonal(List<FishingPlatformGroundInfo> lsAdditonal)
	{
		this.lsAdditonal = lsAdditonal;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	/**
	 * Copies only the name and the list reference, so both objects share one list, and the price
	 * and ID stay null.
	 */
	public FishingPlatformAdditionalInfo(FishingPlatformAdditionalInfo info)
	{
		super();
		additionalName = info.getAdditionalName();
		lsAdditonal = info.getLsAdditonal();

	}
}
