/*
 * Represents one club member as an entry in an indexed contact list. Besides plain profile fields,
 * it implements IndexItem by mapping the list's ID, index key, head image and display name onto
 * userID, remarksSpell, headImg and remarks. compareTo orders entries by remarksSpell, so that
 * field must be filled for every entry before a list is sorted. isSelected is local selection
 * state that is not tied to any other field.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.zenvirix.view.indexlistview.IndexItem;

import java.io.Serializable;

/**
 * 俱乐部成员实体类
 */
public class FriendInfo implements Serializable, IndexItem {
	// 用户ID
	private String userID;
	// 头像
	private String headImg;
	// 昵称
	private String nickName;
	// 性别：0女；1男
	private String sex;
	// 备注
	private String remarks;
	// 备注首字母
	private String remarksSpell;
	// 年龄
	private String age;
	/**
	 * Defaults to false; it is read through isSelected and written through setSelected.
	 */
	private boolean isSelected;

	private String memberID;
	private String isFish;
	private String isFarm;
	private String memberType;
	private String relationID;

	public String getAge() {
		return age;
	}

	public String getHeadImg() {
		return headImg;
	}

	/**
	 * The list's ID is userID, not memberID or relationID.
	 */
	@Override
	public String getID() {
		return userID;
	}

	/**
	 * The index key is remarksSpell, the same value compareTo sorts by.
	 */
	@Override
	public String getIndex() {
		return remarksSpell;
	}

	@Override
	public String getIndexHead() {
		return headImg;
	}

	/**
	 * The display name is the remark, not nickName, so an entry with no remark returns null here.
	 */
	@Override
	public String getIndexName() {
		return remarks;
	}

	public String getIsFarm() {
		return isFarm;
	}

	public String getIsFish() {
		return isFish;
	}

	public String getMemberID() {
		return memberID;
	}

	public String getMemberType() {
		return memberType;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRelationID() {
		return relationID;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getRemarksSpell() {
		return remarksSpell;
	}

	public String getSex() {
		return sex;
	}

	public String getUserID() {
		return userID;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setIsFarm(String isFarm) {
		this.isFarm = isFarm;
	}

	public void setIsFish(String isFish) {
		this.isFish = isFish;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setRelationID(String relationID) {
		this.relationID = relationID;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setRemarksSpell(String remarksSpell) {
		this.remarksSpell = remarksSpell;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * Compares this remarksSpell with the other entry's getIndex using String.compareTo. The
	 * comparison is case-sensitive and works by UTF-16 code unit, so "B" sorts before "a". A null
	 * remarksSpell on this side throws NullPointerException, and so does a null index on the other
	 * side.
	 */
	@Override
	public int compareTo(IndexItem other) {
		return remarksSpell.compareTo(other.getIndex());
	}

}
