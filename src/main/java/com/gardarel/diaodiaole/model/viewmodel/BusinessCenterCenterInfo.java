/*
 * Describes one entry in a business-center grid: an integer icon resource, a display name and a
 * number string. The constructor sets all three, and the setters can replace any of them
 * afterwards.
 */
package com.gardarel.diaodiaole.model.viewmodel;

public class BusinessCenterCenterInfo {
    private String iconName;
    private String iconNumber;
    private int resIcon;

    /**
     * This is the only constructor, so every instance starts with all three values set from its
     * arguments.
     */
    public BusinessCenterCenterInfo(int resIcon, String iconName, String iconNumber) {
        this.resIcon = resIcon;
        this.iconName = iconName;
        this.iconNumber = iconNumber;
    }

    public String getIconName() {
        return this.iconName;
    }

    public String getIconNumber() {
        return this.iconNumber;
    }

    public int getResIcon() {
        return this.resIcon;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setIconNumber(String iconNumber) {
        this.iconNumber = iconNumber;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }
}
