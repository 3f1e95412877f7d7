/*
 * Holds one coin package offer: a coin count, its price, an ID and a sort weight, all kept as
 * plain strings.
 */
package com.gardarel.diaodiaole.model;

public class FishingCoinPriceInfo
{
	// 渔币数量
	private String coinCount;
	// 价格
	private String price;
	// 金额ID
	private String priceID;
	// 排列顺序
	private String orderWeight;

	public String getCoinCount()
	{
		return coinCount;
	}

	/**
	 * The sort weight is text, so sorting on it directly compares characters and not numbers
	 * unless callers parse it first.
	 */
	public String getOrderWeight()
	{
		return orderWeight;
	}

	public String getPrice()
	{
		return price;
	}

	public String getPriceID()
	{
		return priceID;
	}

	public void setCoinCount(String coinCount)
	{
		this.coinCount = coinCount;
	}

	public void setOrderWeight(String orderWeight)
	{
		this.orderWeight = orderWeight;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public void setPriceID(String priceID)
	{
		this.priceID = priceID;
	}

}
