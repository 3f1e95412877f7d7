/*
 * Mutable holder for one booking at a fishing platform, with times, price, hour count and the
 * platform and order IDs. All values are plain Strings. No total is computed from price and
 * hourNumber, and nothing checks that startTime comes before endTime. Callers set each field
 * themselves and must parse any number or time they need.
 */
package com.gardarel.diaodiaole.model;

public class AppointmentInfo {

	/** 预约时间 */
	private String appointmentTime;

	/** 预计到达时间 */
	private String expectedArrivalTime;

	/** 约钓平台id */
	private String fishingPlatformID;

	/** 钓鱼类型 */
	private String fishingType;
	/** 名称 */
	private String platformName;

	/** 小时数 */
	private String hourNumber;

	/** 约钓平台订单ID */
	private String platformOrderID;

	/** 单价 */
	private String price;

	/** 开始时间 */
	private String startTime;

	/**
	 * Stored as given; the class never links it to price.
	 */
	private String groupPriceID;

	/**
	 * Paired with startTime, but the order of the two times is not checked.
	 */
	private String endTime;

	public String getAppointmentTime() {
		return appointmentTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getExpectedArrivalTime() {
		return expectedArrivalTime;
	}

	public String getFishingPlatformID() {
		return fishingPlatformID;
	}

	public String getFishingType() {
		return fishingType;
	}

	public String getGroupPriceID() {
		return groupPriceID;
	}

	/**
	 * Text, so working out a cost such as 3 hours at price 20 means parsing both fields first, and
	 * non-numeric input fails there rather than here.
	 */
	public String getHourNumber() {
		return hourNumber;
	}

	public String getPlatformName() {
		return platformName;
	}

	public String getPlatformOrderID() {
		return platformOrderID;
	}

	public String getPrice() {
		return price;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setAppointmentTime(String appointmentTime) {
		this.appointmentTime = appointmentTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setExpectedArrivalTime(String expectedArrivalTime) {
		this.expectedArrivalTime = expectedArrivalTime;
	}

	public void setFishingPlatformID(String fishingPlatformID) {
		this.fishingPlatformID = fishingPlatformID;
	}

	public void setFishingType(String fishingType) {
		this.fishingType = fishingType;
	}

	public void setGroupPriceID(String groupPriceID) {
		this.groupPriceID = groupPriceID;
	}

	public void setHourNumber(String hourNumber) {
		this.hourNumber = hourNumber;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public void setPlatformOrderID(String platformOrderID) {
		this.platformOrderID = platformOrderID;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
}
