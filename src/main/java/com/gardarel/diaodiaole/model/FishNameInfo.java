/*
 * Holds one record whose fields cover fish fingerlings, titles, light counts, prizes, winnings and
 * delivery addresses, all as plain strings with a getter and setter each. The same class also
 * serves as the element type of its own three lists: titles, fingerlings and winning addresses.
 * That lets one object hold a whole set of rows, while each list element uses only the fields that
 * its row needs. Nothing is checked, defaulted or converted. Every field, the lists included,
 * starts as null until its setter runs.
 */
package com.gardarel.diaodiaole.model;

import java.util.List;

/**
 * No constructor is declared, so a new instance has every string and every list set to null, and
 * callers must guard against that before reading.
 */
public class FishNameInfo
{
	// id
	private String keyID;
	// 用户ID
	private String userID;
	// 昵称
	private String nickName;
	// 鱼苗ID
	private String fingerLingID;
	// 鱼苗名称
	private String fingerLingName;
	// 鱼价设置ID
	private String fishPriceSetID;
	// 记录ID
	private String recordID;
	// 鱼苗图片
	private String fingerLingImg;
	// 未点亮的鱼苗图片
	private String noFingerLingImg;
	// 添加时间
	private String addTime;
	// 称号名称
	private String titleName;
	// 点亮数
	private String lightNum;
	// 没点亮的图标
	private String noLitIcon;
	// 点亮的图标
	private String litIcon;
	// 头像
	private String headImg;
	// 称号ID
	private String titleID;
	// 红包金额
	private String redPacketAmount;
	// 奖品
	private String prize;
	// 鱼价
	private String fishPrice;
	// 详细地址
	private String addressDetail;
	// 收货人
	private String consignee;
	// 手机号码
	private String telPhone;
	// 中奖类型
	private String winningType;
	// 中奖ID
	private String winningRecordID;
	// 会员卡ID
	private String memberCardID;
	// 参与ID
	private String joinID;
	// 地址ID
	private String addressID;
	// 称号集合
	private List<FishNameInfo> lsStandardFishTitle;
	// 鱼苗集合
	private List<FishNameInfo> lsFingerLing;
	// 中奖地址集合
	private List<FishNameInfo> lsWinningAddress;
	// 鱼币数量
	private String fishCoinsNum;
	// 是否点亮
	private String isLight;
	// 登录名
	private String loginName;
	// 最少点亮鱼数
	private String minLightFishNum;
	// 等级名称
	private String gradeName;
	// 中奖状态
	private String winningState;

	public String getAddTime()
	{
		return addTime;
	}

	public String getAddressDetail()
	{
		return addressDetail;
	}

	public String getAddressID()
	{
		return addressID;
	}

	public String getConsignee()
	{
		return consignee;
	}

	public String getFingerLingID()
	{
		return fingerLingID;
	}

	public String getFingerLingImg()
	{
		return fingerLingImg;
	}

	public String getFingerLingName()
	{
		return fingerLingName;
	}

	/**
	 * The coin count is kept as text, so any sum or comparison has to parse it first, and an unset
	 * value comes back as null rather than zero.
	 */
	public String getFishCoinsNum()
	{
		return fishCoinsNum;
	}

	public String getFishPrice()
	{
		return fishPrice;
	}

	public String getFishPriceSetID()
	{
		return fishPriceSetID;
	}

	public String getGradeName()
	{
		return gradeName;
	}

	public String getHeadImg()
	{
		return headImg;
	}

	/**
	 * The lit flag is a String rather than a boolean, so callers have to compare it as text, and
	 * null means the flag was never set.
	 */
	public String getIsLight()
	{
		return isLight;
	}

	public String getJoinID()
	{
		return joinID;
	}

	public String getKeyID()
	{
		return keyID;
	}

	/**
	 * The lit count is returned as the raw stored text with no parsing, so it can be null or hold
	 * any characters the setter was given.
	 */
	public String getLightNum()
	{
		return lightNum;
	}

	public String getLitIcon()
	{
		return litIcon;
	}

	public String getLoginName()
	{
		return loginName;
	}

	/**
	 * Returns the stored list reference itself, so changes made through it show up in this object,
	 * and it is null unless setLsFingerLing has been called.
	 */
	public List<FishNameInfo> getLsFingerLing()
	{
		return lsFingerLing;
	}

	/**
	 * Returns the stored title list directly, and it is null until setLsStandardFishTitle assigns
	 * one.
	 */
	public List<FishNameInfo> getLsStandardFishTitle()
	{
		return lsStandardFishTitle;
	}

	/**
	 * Returns the stored winning-address list directly, and it is null until setLsWinningAddress
	 * assigns one.
	 */
	public List<FishNameInfo> getLsWinningAddress()
	{
		return lsWinningAddress;
	}

	public String getMemberCardID()
	{
		return memberCardID;
	}

	/**
	 * The minimum lit-fish number is stored as text like the lit count, so comparing the two means
	 * parsing both.
	 */
	public String getMinLightFishNum()
	{
		return minLightFishNum;
	}

	public String getNickName()
	{
		return nickName;
	}

	public String getNoFingerLingImg()
	{
		return noFingerLingImg;
	}

	public String getNoLitIcon()
	{
		return noLitIcon;
	}

	public String getPrize()
	{
		return prize;
	}

	public String getRecordID()
	{
		return recordID;
	}

	public String getRedPacketAmount()
	{
		return redPacketAmount;
	}

	public String getTelPhone()
	{
		return telPhone;
	}

	public String getTitleID()
	{
		return titleID;
	}

	public String getTitleName()
	{
		return titleName;
	}

	public String getUserID()
	{
		return userID;
	}

	public String getWinningRecordID()
	{
		return winningRecordID;
	}

	public String getWinningState()
	{
		return winningState;
	}

	public String getWinningType()
	{
		return winningType;
	}

	public void setAddTime(String addTime)
	{
		this.addTime = addTime;
	}

	public void setAddressDetail(String addressDetail)
	{
		this.addressDetail = addressDetail;
	}

	public void setAddressID(String addressID)
	{
		this.addressID = addressID;
	}

	public void setConsignee(String consignee)
	{
		this.consignee = consignee;
	}

	public void setFingerLingID(String fingerLingID)
	{
		this.fingerLingID = fingerLingID;
	}

	public void setFingerLingImg(String fingerLingImg)
	{
		this.fingerLingImg = fingerLingImg;
	}

	public void setFingerLingName(String fingerLingName)
	{
		this.fingerLingName = fingerLingName;
	}

	public void setFishCoinsNum(String fishCoinsNum)
	{
		this.fishCoinsNum = fishCoinsNum;
	}

	public void setFishPrice(String fishPrice)
	{
		this.fishPrice = fishPrice;
	}

	public void setFishPriceSetID(String fishPriceSetID)
	{
		this.fishPriceSetID = fishPriceSetID;
	}

	public void setGradeName(String gradeName)
	{
		this.gradeName = gradeName;
	}

	public void setHeadImg(String headImg)
	{
		this.headImg = headImg;
	}

	public void setIsLight(String isLight)
	{
		this.isLight = isLight;
	}

	public void setJoinID(String joinID)
	{
		this.joinID = joinID;
	}

	public void setKeyID(String keyID)
	{
		this.keyID = keyID;
	}

	public void setLightNum(String lightNum)
	{
		this.lightNum = lightNum;
	}

	public void setLitIcon(String litIcon)
	{
		this.litIcon = litIcon;
	}

	public void setLoginName(String loginName)
	{
		this.loginName = loginName;
	}

	/**
	 * Keeps the given list reference rather than building a new list, so the caller and this
	 * object share one list.
	 */
	public void setLsFingerLing(List<FishNameInfo> lsFingerLing)
	{
		this.lsFingerLing = lsFingerLing;
	}

	/**
	 * Keeps the caller's list by reference, so later edits to that list change what
	 * getLsStandardFishTitle returns.
	 */
	public void setLsStandardFishTitle(List<FishNameInfo> lsStandardFishTitle)
	{
		this.lsStandardFishTitle = lsStandardFishTitle;
	}

	/**
	 * Stores the caller's list as is, and passing null clears the address list.
	 */
	public void setLsWinningAddress(List<FishNameInfo> lsWinningAddress)
	{
		this.lsWinningAddress = lsWinningAddress;
	}

	public void setMemberCardID(String memberCardID)
	{
		this.memberCardID = memberCardID;
	}

	public void setMinLightFishNum(String minLightFishNum)
	{
		this.minLightFishNum = minLightFishNum;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public void setNoFingerLingImg(String noFingerLingImg)
	{
		this.noFingerLingImg = noFingerLingImg;
	}

	public void setNoLitIcon(String noLitIcon)
	{
		this.noLitIcon = noLitIcon;
	}

	public void setPrize(String prize)
	{
		this.prize = prize;
	}

	public void setRecordID(String recordID)
	{
		this.recordID = recordID;
	}

	public void setRedPacketAmount(String redPacketAmount)
	{
		this.redPacketAmount = redPacketAmount;
	}

	public void setTelPhone(String telPhone)
	{
		this.telPhone = telPhone;
	}

	public void setTitleID(String titleID)
	{
		this.titleID = titleID;
	}

	public void setTitleName(String titleName)
	{
		this.titleName = titleName;
	}

	public void setUserID(String userID)
	{
		this.userID = userID;
	}

	public void setWinningRecordID(String winningRecordID)
	{
		this.winningRecordID = winningRecordID;
	}

	public void setWinningState(String winningState)
	{
		this.winningState = winningState;
	}

	public void setWinningType(String winningType)
	{
		this.winningType = winningType;
	}

}
