/*
 * Holds one report as text fields in two groups. One group records what was filed (type, class,
 * keyID, content, userID, addTime) and the other how it was handled (deal state, result, user and
 * time). The handling fields stay null until set, and nothing here keeps them consistent with
 * dealState.
 */
package com.gardarel.diaodiaole.model;

/**
 * 举报
 */
public class ReportInfo {
    private String reportID;
    private String reportType;
    private String keyID;
    private String reportClass;
    /**
     * The accessors are getRepotyContent and setRepotyContent, so any mapping by property name
     * must use repotyContent exactly.
     */
    private String repotyContent;
    private String userID;
    private String addTime;
    private String dealState;
    private String dealResult;
    /**
     * dealUserID is separate from userID: one belongs to the handling group, the other to the
     * filing group, and either can be null.
     */
    private String dealUserID;
    private String dealTime;

    public String getAddTime() {
        return addTime;
    }

    public String getDealResult() {
        return dealResult;
    }

    public String getDealState() {
        return dealState;
    }

    public String getDealTime() {
        return dealTime;
    }

    public String getDealUserID() {
        return dealUserID;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getReportClass() {
        return reportClass;
    }

    public String getReportID() {
        return reportID;
    }

    public String getReportType() {
        return reportType;
    }

    public String getRepotyContent() {
        return repotyContent;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setDealResult(String dealResult) {
        this.dealResult = dealResult;
    }

    public void setDealState(String dealState) {
        this.dealState = dealState;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public void setDealUserID(String dealUserID) {
        this.dealUserID = dealUserID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setReportClass(String reportClass) {
        this.reportClass = reportClass;
    }

    public void setReportID(String reportID) {
        this.reportID = reportID;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setRepotyContent(String repotyContent) {
        this.repotyContent = repotyContent;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
