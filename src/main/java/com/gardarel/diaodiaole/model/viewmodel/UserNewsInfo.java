/*
 * Pairs a showTime string with a list of NewsInfo items; each field is set and read independently,
 * stored as given and null until set.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import com.gardarel.diaodiaole.model.NewsInfo;

import java.util.List;

public class UserNewsInfo {
    private String showTime;

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    private List<NewsInfo> newsList;

    public List<NewsInfo> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsInfo> newsList) {
        this.newsList = newsList;
    }
}
