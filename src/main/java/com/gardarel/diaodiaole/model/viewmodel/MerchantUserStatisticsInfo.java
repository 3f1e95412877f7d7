/*
 * Holds one user's entry in a merchant's user statistics as six String fields, each with a plain
 * getter and setter. Amounts stay text, and nothing here links the recent amount to the order
 * amount.
 */
package com.gardarel.diaodiaole.model.viewmodel;

/**
 * 商家用户统计Model
 *
 */
public class MerchantUserStatisticsInfo
{
    //头像
    private String headImg;

    //最近交易金额
    private String latelyAmount;

    //用户登录名
    private String loginName;

    //EB呢称
    private String nickName;

    //订单金额
    private String orderAmount;


    public String getHeadImg()
    {
        return headImg;
    }

    /**
     * Returns the stored text as is, so any arithmetic with orderAmount is left to the caller
     * after parsing both.
     */
    public String getLatelyAmount()
    {
        return latelyAmount;
    }

    public String getLoginName()
    {
        return loginName;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getOrderAmount()
    {
        return orderAmount;
    }

    /**
     * The userID field is declared at the end of the class, which Java allows; the getter works
     * the same as if it were declared first.
     */
    public String getUserID()
    {
        return userID;
    }


    public void setHeadImg(String headImg)
    {
        this.headImg = headImg;
    }

    public void setLatelyAmount(String latelyAmount)
    {
        this.latelyAmount = latelyAmount;
    }

    public void setLoginName(String loginName)
    {
        this.loginName = loginName;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public void setOrderAmount(String orderAmount)
    {
        this.orderAmount = orderAmount;
    }

    /**
     * The last of six setters, each of which only assigns its field; none validates or trims.
     */
    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    //用户ID
    private String userID;
}
