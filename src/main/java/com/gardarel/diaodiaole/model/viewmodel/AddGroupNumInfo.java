/*
 * Carries two group-joining counts, addGroupNum and userAddGroupNum, as strings; ChatIndexInfo
 * holds fields with the same two names.
 */
package com.gardarel.diaodiaole.model.viewmodel;

public class AddGroupNumInfo {
    private String addGroupNum;
    private String userAddGroupNum;

    public String getAddGroupNum() {
        return addGroupNum;
    }

    public String getUserAddGroupNum() {
        return userAddGroupNum;
    }

    public void setAddGroupNum(String addGroupNum) {
        this.addGroupNum = addGroupNum;
    }

    public void setUserAddGroupNum(String userAddGroupNum) {
        this.userAddGroupNum = userAddGroupNum;
    }
}
