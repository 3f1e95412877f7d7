/*
 * Holds the user details returned when a payment QR code is scanned, as six String fields with
 * plain accessors. The flag fields carry "1" or "0" as text, and no boolean view of them is
 * offered here.
 */
package com.gardarel.diaodiaole.model.viewmodel;

/**
 * <p/>
 * 扫描二维码付款查询用户信息 JB.UserInf.getPayUserInfo
 */
public class PayScanUserInfo
{
    private String headImg;//用户头像

    /**
     * Compare with "1".equals(...) rather than parsing; a null flag, meaning never set, is then
     * treated as not "1" without an exception.
     */
    private String isFarm;//是否是乡村用户，1是，0不是

    private String isFish;//是否是渔具用户，1是，0不是

    private String isPayPwd;//是否有交易密码

    private String nickName;//用户昵称

    private String userFees;//增益用户费用

    public String getHeadImg()
    {
        return headImg;
    }

    public String getIsFarm()
    {
        return isFarm;
    }

    public String getIsFish()
    {
        return isFish;
    }

    /**
     * Returns the raw string, with no fixed set of values in this class, so the caller decides
     * what counts as having a password.
     */
    public String getIsPayPwd()
    {
        return isPayPwd;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getUserFees()
    {
        return userFees;
    }

    public void setHeadImg(String headImg)
    {
        this.headImg = headImg;
    }

    public void setIsFarm(String isFarm)
    {
        this.isFarm = isFarm;
    }

    public void setIsFish(String isFish)
    {
        this.isFish = isFish;
    }

    public void setIsPayPwd(String isPayPwd)
    {
        this.isPayPwd = isPayPwd;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    /**
     * The fee stays text; no parsing or rounding is done when it is set or read.
     */
    public void setUserFees(String userFees)
    {
        this.userFees = userFees;
    }
}
