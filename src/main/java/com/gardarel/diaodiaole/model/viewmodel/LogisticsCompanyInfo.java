/*
 * Pairs a carrier's display name with its ID, both stored as plain strings.
 */
package com.gardarel.diaodiaole.model.viewmodel;

/**
 * 功能：标准物流公司实体类
 */

public class LogisticsCompanyInfo {
    private String logisticsCompany;
    private String logisticsCompanyID;

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public String getLogisticsCompanyID() {
        return logisticsCompanyID;
    }

    public void setLogisticsCompany(String logisticsCompany) {
        this.logisticsCompany = logisticsCompany;
    }

    public void setLogisticsCompanyID(String logisticsCompanyID) {
        this.logisticsCompanyID = logisticsCompanyID;
    }
}
