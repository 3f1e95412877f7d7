package com.zenvirix.hhsoftsdkkit.third.wechat;

/**
 * The WeChat account a login returned.
 */
public class HHSoftWeChatUserInfo {
    private String openid;
    private String nickname;

    public HHSoftWeChatUserInfo(String openid, String nickname) {
        this.openid = openid;
        this.nickname = nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }
}
