/*
 * Holds the friend list for inviting members into a group. getTempMemberList builds a copy of that
 * list with one placeholder entry added at the end.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：邀请进群成员实体
 */
public class InviteGroupMemberInfo {
    /**
     * Starts as an empty list, so a new instance has a non-null list before any setter call.
     */
    private List<FriendInfo> memberList = new ArrayList<>();//好友列表
    private List<FriendInfo> tempMemberList ;// 成员临时列表，末尾追加一个占位项

    public List<FriendInfo> getMemberList() {
        return memberList;
    }

    /**
     * Refills the same reused list on every call: all friends in order, then one entry whose user
     * ID is "-1". For example, 3 friends give 4 entries and no friends give 1.
     */
    public List<FriendInfo> getTempMemberList() {
        if(tempMemberList == null){
            tempMemberList = new ArrayList<>();
        }else{
            tempMemberList.clear();
        }

        tempMemberList.addAll(memberList);
        FriendInfo tempItem = new FriendInfo();
        tempItem.setUserID("-1");
        tempMemberList.add(tempItem);

        return tempMemberList;
    }

    public void setMemberList(List<FriendInfo> memberList) {
        this.memberList = memberList;
    }

    public void setTempMemberList(List<FriendInfo> tempMemberList) {
        this.tempMemberList = tempMemberList;
    }
}
