/*
 * Holds one guess-count setting: an ID plus the chosen, maximum and minimum number of guesses. All
 * four are stored as text, with no parsing or range check between them.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.io.Serializable;

/**
 * 功能: 玩法接龙猜数设置类
 */
public class GuessCountSettingInfo implements Serializable {
    private String countSettingID;// 玩法设置ID
    private String guessCount;// 猜测次数
    private String maxGuessCount;// 最大次数
    private String minGuessCount;// 最小次数

    public String getCountSettingID() {
        return countSettingID;
    }

    public String getGuessCount() {
        return guessCount;
    }

    public String getMaxGuessCount() {
        return maxGuessCount;
    }

    public String getMinGuessCount() {
        return minGuessCount;
    }

    public void setCountSettingID(String countSettingID) {
        this.countSettingID = countSettingID;
    }

    public void setGuessCount(String guessCount) {
        this.guessCount = guessCount;
    }

    public void setMaxGuessCount(String maxGuessCount) {
        this.maxGuessCount = maxGuessCount;
    }

    public void setMinGuessCount(String minGuessCount) {
        this.minGuessCount = minGuessCount;
    }
}
