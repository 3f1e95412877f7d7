/*
 * Carries one permission row as four text fields: an ID, a name, the menuID it is linked to and a
 * permission string. Each field has a plain getter and setter with no checks, starts null and
 * keeps whatever text is set.
 */
package com.gardarel.diaodiaole.model;

/**
 * 权限表
 */
public class PermissionInfo {

    private String permissionID;
    private String permissionName;
    private String menuID;
    private String permissionStr;

    public String getMenuID() {
        return menuID;
    }

    public String getPermissionID() {
        return permissionID;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public String getPermissionStr() {
        return permissionStr;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public void setPermissionID(String permissionID) {
        this.permissionID = permissionID;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    public void setPermissionStr(String permissionStr) {
        this.permissionStr = permissionStr;
    }
}
