/*
 * Plain holder for one slot of the lucky-draw wheel: an int prize type and a display name, read
 * and written through getters and setters.
 */
package com.gardarel.diaodiaole.model.viewmodel;

/**
 * 抽奖转盘的一格：奖品类型和显示名称
 */
public class LuckyTypeInfo {
    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
