package com.gardarel.diaodiaole.model.viewmodel;

import java.io.Serializable;

/**
 * 群资料
 */
public class GroupInfo implements Serializable {
	// 群id
	private String groupID;
	// 用户ID
	private String userID;
	// 头像
	private String headImg;
	// 昵称
	private String nickName;
	// 群名称
	private String groupName;
	// 成员数
	private String memberNum;
	// 群状态：1审核中；2已通过；3未通过
	private String auditState;
	// 入群费用：0 no，1 yes
	private String groupFee;
	// 年龄
	private String age;
	private String memberID;
	private String isFish;
	private String isFarm;
	private String memberType;
	// 用户性别
	private String sex;
	// 群编号
	private String groupSN;
	// 群头像
	private String groupImg;
	// 群类型名称
	private String groupType;
	// 是否选中 1未选中 2选中
	private String isChoose;
	// ddl群公告Id
	private String groupNewsID;
	// ddl群公告title
	private String groupNewsTitle;
	// ddl群公告content
	private String groupNewsContent;
	// adapter类型 0没网络默认 1 我管理的群 2 我加入的群 3加群的群申请列表 4群申请详情
	private int showType;
	// 申请时间
	private String applyTime;
	// 申请审核信息
	private String applyVerifyMsg;
	// 审核不通过原因
	private String noPassReason;

	
	public String getAge() {
		return age;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public String getApplyVerifyMsg() {
		return applyVerifyMsg;
	}

	/**
	 * The audit state is "1" under review, "2" approved or "3" rejected. noPassReason holds the
	 * rejection reason as a separate field, and nothing here clears it when the state changes.
	 */
	public String getAuditState() {
		return auditState;
	}

	/**
	 * Holds a 0/1 flag for whether joining costs a fee, per its field comment, not an amount.
	 */
	public String getGroupFee() {
		return groupFee;
	}

	/**
	 * groupID and groupSN, the group number, are separate fields, and neither is derived from the
	 * other.
	 */
	public String getGroupID() {
		return groupID;
	}

	public String getGroupImg() {
		return groupImg;
	}

	public String getGroupName() {
		return groupName;
	}

	/**
	 * The three groupNews fields together describe one group notice, but each is set on its own,
	 * so a record may carry only some of them.
	 */
	public String getGroupNewsContent() {
		return groupNewsContent;
	}

	public String getGroupNewsID() {
		return groupNewsID;
	}

	public String getGroupNewsTitle() {
		return groupNewsTitle;
	}

	public String getGroupSN() {
		return groupSN;
	}

	public String getGroupType() {
		return groupType;
	}

	public String getHeadImg() {
		return headImg;
	}

	/**
	 * Selection uses "1" for not selected and "2" for selected, unlike the 0/1 flags elsewhere, so
	 * a match on "1" means the group is not chosen.
	 */
	public String getIsChoose() {
		return isChoose;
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

	public String getMemberNum() {
		return memberNum;
	}

	public String getMemberType() {
		return memberType;
	}

	public String getNickName() {
		return nickName;
	}

	public String getNoPassReason() {
		return noPassReason;
	}

	public String getSex() {
		return sex;
	}

	/**
	 * An int field defaults to 0, so a record whose setShowType was never called reports 0, which
	 * is the no-network default case.
	 */
	public int getShowType() {
		return showType;
	}

	/**
	 * userID, nickName, headImg, age and sex describe a user attached to the record, while
	 * groupName and groupImg describe the group itself.
	 */
	public String getUserID() {
		return userID;
	}

	public void setAge(String age) {
		this.age = age;
	}

	/**
	 * The application time is stored as text exactly as set and is not parsed or checked here.
	 */
	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public void setApplyVerifyMsg(String applyVerifyMsg) {
		this.applyVerifyMsg = applyVerifyMsg;
	}

	public void setAuditState(String auditState) {
		this.auditState = auditState;
	}

	public void setGroupFee(String groupFee) {
		this.groupFee = groupFee;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public void setGroupImg(String groupImg) {
		this.groupImg = groupImg;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupNewsContent(String groupNewsContent) {
		this.groupNewsContent = groupNewsContent;
	}

	public void setGroupNewsID(String groupNewsID) {
		this.groupNewsID = groupNewsID;
	}

	public void setGroupNewsTitle(String groupNewsTitle) {
		this.groupNewsTitle = groupNewsTitle;
	}

	public void setGroupSN(String groupSN) {
		this.groupSN = groupSN;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setIsChoose(String isChoose) {
		this.isChoose = isChoose;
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

	public void setMemberNum(String memberNum) {
		this.memberNum = memberNum;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setNoPassReason(String noPassReason) {
		this.noPassReason = noPassReason;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
