/*
 * Holds one explanation entry as four String fields with plain getters and setters. Values are
 * stored and returned as given and stay null until set, and linkUrl gets no URL check.
 */
package com.gardarel.diaodiaole.model;

public class ExplainSetting {
    private String explainContent;
    private String explainID;
    private String explainTitle;
    private String linkUrl;

    public String getExplainContent() {
        return explainContent;
    }

    public void setExplainContent(String explainContent) {
        this.explainContent = explainContent;
    }

    public String getExplainID() {
        return explainID;
    }

    public void setExplainID(String explainID) {
        this.explainID = explainID;
    }

    public String getExplainTitle() {
        return explainTitle;
    }

    public void setExplainTitle(String explainTitle) {
        this.explainTitle = explainTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
