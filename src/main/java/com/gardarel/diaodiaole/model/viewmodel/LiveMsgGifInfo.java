/*
 * One gift banner in a live room: the sender, the gift and the count, plus a page position and a
 * banner timer. getMapKey groups banners by sender and gift. startTimer begins a one-shot
 * countdown that hands this object to a callback when it ends.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import android.os.CountDownTimer;

/**
 * 直播间礼物消息：送礼用户、礼物和数量。同一用户送的同一礼物共用一个 mapKey，
 * 每条礼物横幅由自己的计时器在显示时间到后移除。
 */
public class LiveMsgGifInfo {
    /** 横幅显示时长 */
    private static final long SHOW_TIME = 3000;

    /** 礼物所在的直播页位置 */
    public int pos;
    /** 横幅计时器，页面销毁时取消 */
    public CountDownTimer timer;

    private String userID;
    private String userName;
    private String userAvatar;
    private String giftID;
    private String giftName;
    private String giftImg;
    private String giftGIFT;
    private int giftNum;

    /**
     * 计时结束的回调，参数为本礼物信息
     */
    public interface TimeOutCallback {
        void onTimeOut(Object giftInfo);
    }

    /**
     * Joins the sender and gift ids with an underscore; for example, user 12 and gift 5 give
     * "12_5". A null id appears as "null" in the key.
     */
    public String getMapKey() {
        return userID + "_" + giftID;
    }

    /**
     * 开始计时，时间到后回调 callback 移除横幅
     */
    public void startTimer(TimeOutCallback callback) {
        // The interval equals the total time, so onTick is left empty and the 3000 ms wait ends in
        // one onFinish. Calling startTimer again replaces the timer field without cancelling the
        // earlier countdown.
        timer = new CountDownTimer(SHOW_TIME, SHOW_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Passes this banner so the callback knows which one to remove.
                callback.onTimeOut(LiveMsgGifInfo.this);
            }
        };
        timer.start();
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getGiftID() {
        return giftID;
    }

    public void setGiftID(String giftID) {
        this.giftID = giftID;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getGiftGIFT() {
        return giftGIFT;
    }

    public void setGiftGIFT(String giftGIFT) {
        this.giftGIFT = giftGIFT;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }
}
