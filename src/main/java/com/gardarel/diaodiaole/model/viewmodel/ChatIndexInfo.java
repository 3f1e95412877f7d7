/*
 * Collects the data for a chat index screen: unread and new counts, a news title, the latest
 * system message with its time, and a list of users. Every count is stored as a String, so callers
 * must parse it before doing any arithmetic. No value here is computed; each field holds exactly
 * what its setter was last given.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.UserInfo;

import java.util.List;

public class ChatIndexInfo {
    /**
     * Both this field and userAddGroupNum share their names with AddGroupNumInfo's two fields, so
     * values can be copied across directly.
     */
    private String addGroupNum;
    /**
     * commentNum, msgNum, newNum and systemNum are all counts stored as text. An unset count is
     * null, not "0".
     */
    private String commentNum;
    private String msgNum;
    private String newNum;
    private String newsTitle;
    private String showTime;
    /**
     * The system entry is held in three separate strings: its content, its count and its time.
     */
    private String systemContent;
    private String systemNum;
    private String systemTime;
    private String userAddGroupNum;
    /**
     * The setter stores the caller's list reference, and the getter returns that same list, so
     * later changes to it are visible through this object.
     */
    private List<UserInfo> userList;

    public String getAddGroupNum() {
        return this.addGroupNum;
    }

    public String getCommentNum() {
        return this.commentNum;
    }

    public String getMsgNum() {
        return this.msgNum;
    }

    public String getNewNum() {
        return this.newNum;
    }

    public String getNewsTitle() {
        return this.newsTitle;
    }

    public String getShowTime() {
        return this.showTime;
    }

    public String getSystemContent() {
        return this.systemContent;
    }

    public String getSystemNum() {
        return this.systemNum;
    }

    public String getSystemTime() {
        return this.systemTime;
    }

    public String getUserAddGroupNum() {
        return this.userAddGroupNum;
    }

    public List<UserInfo> getUserList() {
        return this.userList;
    }

    public void setAddGroupNum(String addGroupNum) {
        this.addGroupNum = addGroupNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setMsgNum(String msgNum) {
        this.msgNum = msgNum;
    }

    public void setNewNum(String newNum) {
        this.newNum = newNum;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setSystemContent(String systemContent) {
        this.systemContent = systemContent;
    }

    public void setSystemNum(String systemNum) {
        this.systemNum = systemNum;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public void setUserAddGroupNum(String userAddGroupNum) {
        this.userAddGroupNum = userAddGroupNum;
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }
}
