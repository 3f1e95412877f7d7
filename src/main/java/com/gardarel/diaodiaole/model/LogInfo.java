/*
 * Holds one operation-log entry: who performed an action, by id, login name and display name, when
 * it was added, and a summary with full content. All seven fields are strings set and read through
 * plain accessors, with no formatting or validation.
 */
package com.gardarel.diaodiaole.model;

public class LogInfo {

    private String logAbstract;//摘要
    /**
     * The add time is kept as text, so ordering entries by it depends on the string's format
     * rather than on a parsed date.
     */
    private String logAddTime;//添加时间
    private String logContent;//操作内容
    private String logID;//日志id
    private String operatorID;//操作人id
    private String operatorLoginName;//操作人登录名
    private String operatorName;//操作人

    public String getLogAbstract() {
        return logAbstract;
    }

    public String getLogAddTime() {
        return logAddTime;
    }

    public String getLogContent() {
        return logContent;
    }

    public String getLogID() {
        return logID;
    }

    public String getOperatorID() {
        return operatorID;
    }

    public String getOperatorLoginName() {
        return operatorLoginName;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setLogAbstract(String logAbstract) {
        this.logAbstract = logAbstract;
    }

    public void setLogAddTime(String logAddTime) {
        this.logAddTime = logAddTime;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public void setLogID(String logID) {
        this.logID = logID;
    }

    public void setOperatorID(String operatorID) {
        this.operatorID = operatorID;
    }

    public void setOperatorLoginName(String operatorLoginName) {
        this.operatorLoginName = operatorLoginName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
}
