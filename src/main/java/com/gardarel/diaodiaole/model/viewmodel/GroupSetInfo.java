/*
 * Holds the settings and member data of one group, plus a few per-user fields. All scalar values
 * are kept as strings. getTempSetMemberList builds a display list from memberList on each call: it
 * copies up to 30 members, then adds two placeholder entries when memberType is "1" or "2". The
 * result goes into one list instance that the object keeps and reuses. The class is Serializable,
 * so it can be passed whole as one object.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：圈子设置类
 */

public class GroupSetInfo implements Serializable {
    private String auditState;//加群是否需要审核 0需要1不需要
    private String drawNum;// 中奖取货码
    private String groupDesc;// 圈子简介
    private String groupFee;//群价格，为空表示不收费
    private String groupHostID;//圈主用户ID
    private String groupID;//圈子ID
    private String groupImg;//圈子头像
    private String groupName;//圈子名称
    private String groupNotice;//圈子公告
    private String groupQRCode;//圈子二维码链接，邀请好友加入圈子使用
    private String groupSN;// 圈子编号
    private String groupType;//圈子类型（1俱乐部2鱼塘3钓场）
    private String headImg;//用户头像（用户圈子页面）
    private String hostMemberCount;
    /**
     * Holds entries of this same class, so one instance can carry nested group or member records.
     */
    private List<GroupSetInfo> hostMemberList;// 圈子主页成员
    private String isCharge;//是否进群收费0不用1收费
    private String isOpenDrawNum;// 是否开抽取货码 0不开1开
    private String isOpenLotteryDraw;//是否开放抽奖 0不开1开
    private String joinID;// 加群条款ID
    private String memberCount;//圈子更多页面人数
    private String memberID;//群成员ID
    private List<FriendInfo> memberList;// 圈子主页更多一行，用于编辑成员时没有取数据
    private String memberType;// 成员类别 0普通成员1管理员2群主
    private String nickName;//钓群昵称（用于圈子列表）
    private List<FriendInfo> tempSetMemberList ;// 主页成员设置临时列表
    private String userID;//用户

    /**
     * Rebuilds the list on every call rather than caching it, so it always reflects the current
     * memberList and memberType. Callers that hold an earlier result will see it change, because
     * the same list instance is cleared and refilled.
     */
    public List<FriendInfo> getTempSetMemberList() {
        // The list is created lazily on the first call; later calls empty the existing instance
        // instead of allocating a new one.
        if(tempSetMemberList == null){
            tempSetMemberList = new ArrayList<>();
        }else{
            tempSetMemberList.clear();
        }
        // A null or empty memberList adds nothing here, and the method goes straight on to the
        // role check.
        if(memberList != null && memberList.size() > 0){
            // Copies at most the first 30 members; subList is only a view, but addAll copies its
            // elements into the temporary list. For example, 45 members give 30 entries, and 12
            // members give all 12.
            tempSetMemberList.addAll(memberList.subList(0, Math.min(memberList.size(), 30)));
        }
        // Only the two memberType values "1" and "2" get the extra entries. For example, 45
        // members with memberType "2" give 30 + 2 = 32 entries, while memberType "0" or null gives
        // 30.
        if("1".equals(memberType) || "2".equals(memberType)){
            FriendInfo tempItem = new FriendInfo();
            // The placeholders carry only a member ID of "-1" or "-2" and are always added in that
            // order at the end, after the real members.
            tempItem.setMemberID("-1");
            tempSetMemberList.add(tempItem);

            tempItem = new FriendInfo();
            tempItem.setMemberID("-2");
            tempSetMemberList.add(tempItem);
        }

        return tempSetMemberList;
    }

    public String getAuditState() {
        return auditState;
    }

    public String getDrawNum() {
        return drawNum;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public String getGroupFee() {
        return groupFee;
    }

    public String getGroupHostID() {
        return groupHostID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNotice() {
        return groupNotice;
    }

    public String getGroupQRCode() {
        return groupQRCode;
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

    public String getHostMemberCount() {
        return hostMemberCount;
    }

    public List<GroupSetInfo> getHostMemberList() {
        return hostMemberList;
    }

    public String getIsCharge() {
        return isCharge;
    }

    public String getIsOpenDrawNum() {
        return isOpenDrawNum;
    }

    public String getIsOpenLotteryDraw() {
        return isOpenLotteryDraw;
    }

    public String getJoinID() {
        return joinID;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public String getMemberID() {
        return memberID;
    }

    public List<FriendInfo> getMemberList() {
        return memberList;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserID() {
        return userID;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public void setDrawNum(String drawNum) {
        this.drawNum = drawNum;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setGroupFee(String groupFee) {
        this.groupFee = groupFee;
    }

    public void setGroupHostID(String groupHostID) {
        this.groupHostID = groupHostID;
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

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }

    public void setGroupQRCode(String groupQRCode) {
        this.groupQRCode = groupQRCode;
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

    public void setHostMemberCount(String hostMemberCount) {
        this.hostMemberCount = hostMemberCount;
    }

    public void setHostMemberList(List<GroupSetInfo> hostMemberList) {
        this.hostMemberList = hostMemberList;
    }

    public void setIsCharge(String isCharge) {
        this.isCharge = isCharge;
    }

    public void setIsOpenDrawNum(String isOpenDrawNum) {
        this.isOpenDrawNum = isOpenDrawNum;
    }

    public void setIsOpenLotteryDraw(String isOpenLotteryDraw) {
        this.isOpenLotteryDraw = isOpenLotteryDraw;
    }

    public void setJoinID(String joinID) {
        this.joinID = joinID;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public void setMemberList(List<FriendInfo> memberList) {
        this.memberList = memberList;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * A list set here is still cleared and refilled by the next call to getTempSetMemberList, so
     * its previous contents do not survive that call.
     */
    public void setTempSetMemberList(List<FriendInfo> tempSetMemberList) {
        this.tempSetMemberList = tempSetMemberList;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
