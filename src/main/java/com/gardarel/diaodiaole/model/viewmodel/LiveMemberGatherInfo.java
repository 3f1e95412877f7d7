/*
 * Pairs the live-room member list with the online count, kept as a string and not derived from the
 * list size.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.LiveMemberInfo;

import java.util.List;

/**
 * 功能：直播间成员集合类
 */

public class LiveMemberGatherInfo {
    private List<LiveMemberInfo> liveMemberList; // 直播间成员列表
    private String  onlineNum;//在线人数

    public List<LiveMemberInfo> getLiveMemberList() {
        return liveMemberList;
    }

    public String getOnlineNum() {
        return onlineNum;
    }

    public void setLiveMemberList(List<LiveMemberInfo> liveMemberList) {
        this.liveMemberList = liveMemberList;
    }

    public void setOnlineNum(String onlineNum) {
        this.onlineNum = onlineNum;
    }
}
