/*
 * Holds one request to join a club: who applied, which club, the operator, the audit state and the
 * time, plus two booleans for edit and selection. Unlike the other model classes here, it does not
 * implement Serializable, so it cannot be written with Java object serialization.
 */
package com.gardarel.diaodiaole.model;

public class ClubApplyJoinInfo {

    private String userID;//-------------------------- 用户ID　　
    private String headImg;//-------------------------- 用户头像　　
    private String nickName;//-------------------------- 用户昵称　　
    private String memberType;//-------------------------- 会员类型
    private String clubID;//-------------------------- 俱乐部ID　　
    private String opeaUserID;//-------------------------- 操作人ID　　
    private String auditState;//-------------------------- 审核状态
    private String addTime;//-------------------------- 添加时间　　
    private String applyJoinID;//-------------------------- 主键ID　　

    /**
     * Primitive booleans that start false, unlike the String fields, which start null. Because the
     * accessors are isEdit/setEdit and isSelected/setSelected, JavaBeans tools see properties
     * named edit and selected, not isEdit or isSelected.
     */
    private boolean isEdit;
    private boolean isSelected;

    public String getAddTime() {
        return addTime;
    }

    public String getApplyJoinID() {
        return applyJoinID;
    }

    public String getAuditState() {
        return auditState;
    }

    public String getClubID() {
        return clubID;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpeaUserID() {
        return opeaUserID;
    }

    public String getUserID() {
        return userID;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setApplyJoinID(String applyJoinID) {
        this.applyJoinID = applyJoinID;
    }

    /**
     * Stores the audit state text as given; the class does not restrict it to any set of values.
     */
    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public void setClubID(String clubID) {
        this.clubID = clubID;
    }

    /**
     * The parameter is named edit, so the bare assignment reaches the isEdit field; setSelected
     * follows the same pattern.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpeaUserID(String opeaUserID) {
        this.opeaUserID = opeaUserID;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
