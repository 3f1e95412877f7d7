/*
 * Bundles one UserInfo, a topList of UserInfo entries and an int showType; plain getters and
 * setters store and return values as given.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.UserInfo;

import java.util.List;

public class UserRankInfo {

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * showType is a primitive int, so it reads 0 until set, while the other fields read null.
     */
    private int showType;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    private UserInfo userInfo;
    private List<UserInfo> topList;

    public List<UserInfo> getTopList() {
        return topList;
    }

    public void setTopList(List<UserInfo> topList) {
        this.topList = topList;
    }
}
