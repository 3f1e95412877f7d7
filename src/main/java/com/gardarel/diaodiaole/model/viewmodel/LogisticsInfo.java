/*
 * Holds one tracking event, a station text and a time text, both kept as plain strings.
 */
package com.gardarel.diaodiaole.model.viewmodel;

/**
 * 功能：标准物流信息
 */
public class LogisticsInfo {
    private String acceptStation;
    private String acceptTime;

    public String getAcceptStation() {
        return acceptStation;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptStation(String acceptStation) {
        this.acceptStation = acceptStation;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }
}
