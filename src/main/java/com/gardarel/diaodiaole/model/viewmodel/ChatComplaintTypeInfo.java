/*
 * Pairs a complaint or report type's ID with its display name, both kept as strings.
 */
package com.gardarel.diaodiaole.model.viewmodel;

public class ChatComplaintTypeInfo {
    private String reportTypeID;
    private String reportTypeName;

    public String getReportTypeID() {
        return this.reportTypeID;
    }

    public String getReportTypeName() {
        return this.reportTypeName;
    }

    public void setReportTypeID(String reportTypeID) {
        this.reportTypeID = reportTypeID;
    }

    public void setReportTypeName(String reportTypeName) {
        this.reportTypeName = reportTypeName;
    }
}
