/*
 * Records one verification code issued to a phone number, with its purpose, send time and whether
 * it has been used, all as strings behind plain accessors.
 */
package com.gardarel.diaodiaole.model;

public class MemberSendCode {
    private String addTime;//时间
    private String isUse;//是否使用 1是
    private String userTel;//手机号码
    private String verifyCode;//验证码
    /**
     * The type codes "1", "2" and "3" are text; nothing here rejects other values, and isUse is
     * likewise only a string flag.
     */
    private String verifyCodeType;//验证码类型 1用户注册 2忘记密码 3用户删除

    public String getAddTime() {
        return addTime;
    }

    public String getIsUse() {
        return isUse;
    }

    public String getUserTel() {
        return userTel;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getVerifyCodeType() {
        return verifyCodeType;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setVerifyCodeType(String verifyCodeType) {
        this.verifyCodeType = verifyCodeType;
    }
}
