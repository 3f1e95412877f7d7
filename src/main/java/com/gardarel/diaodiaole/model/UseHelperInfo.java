/*
 * Holds one help entry: its own identifier, title and content, plus the identifier and name of its
 * category. All are strings with getter and setter pairs. No method reads more than one field, so
 * keeping the two category fields consistent is up to whoever fills the object.
 */
package com.gardarel.diaodiaole.model;

/**
 * ================================================
 * 类描述：使用帮助对象
 * ================================================
 */
public class UseHelperInfo {
    /**
     * These category fields repeat what a UseHelperClass holds as separate copies, so changing a
     * UseHelperClass does not update values already stored here.
     */
    private String helperClassID;
    private String helperClassName;
    private String helperContent;
    private String helperID;
    private String helperTitle;

    public String getHelperClassID() {
        return helperClassID;
    }

    public String getHelperClassName() {
        return helperClassName;
    }

    public String getHelperContent() {
        return helperContent;
    }

    public String getHelperID() {
        return helperID;
    }

    public String getHelperTitle() {
        return helperTitle;
    }

    public void setHelperClassID(String helperClassID) {
        this.helperClassID = helperClassID;
    }

    public void setHelperClassName(String helperClassName) {
        this.helperClassName = helperClassName;
    }

    public void setHelperContent(String helperContent) {
        this.helperContent = helperContent;
    }

    public void setHelperID(String helperID) {
        this.helperID = helperID;
    }

    public void setHelperTitle(String helperTitle) {
        this.helperTitle = helperTitle;
    }
}
