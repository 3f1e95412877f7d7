/*
 * Pairs a help category identifier with its display name, both strings with plain getters and
 * setters and no checks.
 */
package com.gardarel.diaodiaole.model;

/**
 * ================================================
 * 类描述：使用帮助分类对象
 * ================================================
 */
public class UseHelperClass {
    /**
     * UseHelperInfo declares fields with these same two names, so both classes carry this
     * identifier and name as strings.
     */
    private String helperClassID;
    private String helperClassName;

    public String getHelperClassID() {
        return helperClassID;
    }

    public String getHelperClassName() {
        return helperClassName;
    }

    public void setHelperClassID(String helperClassID) {
        this.helperClassID = helperClassID;
    }

    public void setHelperClassName(String helperClassName) {
        this.helperClassName = helperClassName;
    }
}
