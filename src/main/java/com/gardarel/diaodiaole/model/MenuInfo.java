/*
 * Describes one menu node, with its name, target URL, ordering key, navigation flag and parent id,
 * so a caller can assemble a tree by matching parentID to menuID. Fields are strings with plain
 * accessors.
 */
package com.gardarel.diaodiaole.model;

public class MenuInfo {

    private String isShowNav;//是否显示top菜单
    private String menuID;//菜单id
    private String menuName;//菜单名称
    private String menuUrl;//菜单地址
    /**
     * orderBy is a string, so sorting siblings numerically requires parsing; in lexical order "10"
     * comes before "2".
     */
    private String orderBy;//排序
    private String parentID;//父节点id

    public String getIsShowNav() {
        return isShowNav;
    }

    public String getMenuID() {
        return menuID;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getParentID() {
        return parentID;
    }

    public void setIsShowNav(String isShowNav) {
        this.isShowNav = isShowNav;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }
}
