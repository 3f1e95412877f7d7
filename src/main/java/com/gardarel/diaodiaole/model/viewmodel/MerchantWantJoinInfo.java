/*
 * Holds one join application from a merchant, with its type, merchant number, link, audit state
 * and user, as five String fields. It implements Serializable with no explicit serialVersionUID,
 * so Java derives that ID from the class structure, and adding or removing a field changes it and
 * can stop earlier serialized forms from being read back.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.io.Serializable;

/**
 * <p/>
 * 商家我要加入
 */
public class MerchantWantJoinInfo implements Serializable
{
    /**
     * 申请类型，0商家，1加盟（代言人）,2渔具,3养殖' ,4帆船,5物流,6VIP'
     */
    private String joinType;

    //商家编号，新增时不需要传
    private String joinID;

    //代言人资料（url）。代言人时，必须在商家后台设置一或多个代言人的“代言人姓名，手机号，代言区域，微信号”。设置完毕后商家点击保存，调用添加加盟申请接口。返回状态为待审核
    private String joinUrl;

    //审请状态，0待审核，1已通过，2不通过
    private String auditState;

    //用户ID
    private String userID;

    public String getAuditState()
    {
        return auditState;
    }

    public String getJoinID()
    {
        return joinID;
    }

    public String getJoinType()
    {
        return joinType;
    }

    public String getJoinUrl()
    {
        return joinUrl;
    }

    public String getUserID()
    {
        return userID;
    }

    public void setAuditState(String auditState)
    {
        this.auditState = auditState;
    }

    /**
     * Accepts null as well as any text; the class itself never requires or checks a merchant
     * number.
     */
    public void setJoinID(String joinID)
    {
        this.joinID = joinID;
    }

    /**
     * The type codes are kept as strings, so a caller matches them with equals against values such
     * as "0" or "1".
     */
    public void setJoinType(String joinType)
    {
        this.joinType = joinType;
    }

    public void setJoinUrl(String joinUrl)
    {
        this.joinUrl = joinUrl;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }
}
