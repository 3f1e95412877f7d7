/*
 * Lists the sign-ups for the "activityID" extra, 16 per page, so the user can pick a champion; the
 * tapped SignUpInfo is returned to the caller with the "joinID" extra. getListData passes the
 * server's list on for code 100, an empty list for 101, and null for any other code or a failure.
 */
package com.gardarel.diaodiaole2.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.SignUpInfo;

import app.base.ui.activity.BaseListActivity;
import app.net.api.EventActivityApi;
import app.activity.adapter.ChampionAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作用：设置冠军
 */
public class MatchSettingChampionActivity extends BaseListActivity<SignUpInfo> {

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void getListData(final LoadDataCallback callback) {
        // 1.获取报名用户列表
        String activityID = getIntent().getStringExtra("activityID");
        // Page index and size are turned into strings by concatenating them with ""; the "2" and
        // "" arguments go to the API unchanged.
        addRequestCallToMap("getMatchSignUpList", EventActivityApi.getSignUpInfoList("" + getPageIndex(), "" + getPageSize(), "2",
                activityID, "", (call, response) -> {
                    int code = response.code;
                    if (code == 100) {
                        callback.onDataLoaded(response.object);
                    } else if (code == 101) {
                        callback.onDataLoaded(new ArrayList<SignUpInfo>());
                    } else {
                        callback.onDataLoaded(null);
                    }
                }, (call, t) -> callback.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List list) {
        return new ChampionAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClick(int position) {
        // 返回选中的报名用户
        Intent intent = new Intent(getPageContext(), MatchDrawPrizeActivity.class);
        // The cast requires SignUpInfo to implement Serializable; otherwise this line throws
        // ClassCastException.
        intent.putExtra("signUpUserInfo", (Serializable) getPageDataList().get(position));
        intent.putExtra("joinID", getIntent().getStringExtra("joinID"));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1.标题设置
        getTopViewManager().getTitleTextView().setText(R.string.setting_champion);
        getTopViewManager().getTitleTextView().setTextSize(18);
        TextPaint tp = getTopViewManager().getTitleTextView().getPaint();
        tp.setFakeBoldText(true);
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        // Tapping the no-data view only switches the view back to the loading state.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));

    }

}
