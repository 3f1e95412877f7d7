/*
 * Holds one user feedback entry as plain string fields with a getter and setter for each. Nothing
 * is checked or converted, so the time, type and phone number stay in whatever text form the
 * caller sets.
 */
package com.gardarel.diaodiaole.model;

/**
 * Only the implicit no-argument constructor exists, so every field is null until its setter runs.
 */
public class FeedBackInfo
{
	// 用户ID
	private String userID;
	// 反馈ID
	private String feedBackID;
	// 反馈内容
	private String feedBackContent;
	// 添加时间
	private String addTime;
	// 反馈类型
	private String feedBackType;
	// 手机号
	private String telPhone;

	public String getAddTime()
	{
		return addTime;
	}

	public String getFeedBackContent()
	{
		return feedBackContent;
	}

	public String getFeedBackID()
	{
		return feedBackID;
	}

	public String getFeedBackType()
	{
		return feedBackType;
	}

	public String getTelPhone()
	{
		return telPhone;
	}

	public String getUserID()
	{
		return userID;
	}

	public void setAddTime(String addTime)
	{
		this.addTime = addTime;
	}

	public void setFeedBackContent(String feedBackContent)
	{
		this.feedBackContent = feedBackContent;
	}

	public void setFeedBackID(String feedBackID)
	{
		this.feedBackID = feedBackID;
	}

	public void setFeedBackType(String feedBackType)
	{
		this.feedBackType = feedBackType;
	}

	public void setTelPhone(String telPhone)
	{
		this.telPhone = telPhone;
	}

	public void setUserID(String userID)
	{
		this.userID = userID;
	}

}
