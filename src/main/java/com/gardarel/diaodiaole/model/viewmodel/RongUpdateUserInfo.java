/*
 * Holds the image, key ID and nickname used to update a user's chat profile, as three String
 * fields with plain getters and setters and no checks.
 */
package com.gardarel.diaodiaole.model.viewmodel;

/**
 * <p/>
 * 更新融云信息
 */
public class RongUpdateUserInfo
{
    private String headImg;

    public String getHeadImg()
    {
        return headImg;
    }

    public String getKeyID()
    {
        return keyID;
    }

    public String getNickName()
    {
        return nickName;
    }

    public void setHeadImg(String headImg)
    {
        this.headImg = headImg;
    }

    public void setKeyID(String keyID)
    {
        this.keyID = keyID;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    /**
     * The keyID and nickName fields are declared after the accessors, which Java allows without
     * any change in behaviour.
     */
    private String keyID;

    private String nickName;
}
