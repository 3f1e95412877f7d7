/*
 * Lists the current user's clubs page by page. Tapping a row passes the club, serialized under
 * "model", to UserClubInfoActivity, which reads it back from that key.
 */
package com.gardarel.diaodiaole.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ClubInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.user.adapter.ClubAdapter;
import app.net.api.ApiRequests2;
import app.base.ui.activity.BaseListActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 俱乐部列表
 */
public class UserClubListActivity extends BaseListActivity<ClubInfo> {
    @Override
    protected void getListData(final LoadDataCallback callBack) {
        // The result object is passed straight to the list callback, while a network failure
        // passes null.
        addRequestCallToMap("userClubList", ApiRequests2.userClubApplyJoinList(UserSession.getUserId(getPageContext()),
                getPageIndex(), (call, result) -> callBack.onDataLoaded(result.object), (call, t) -> callBack.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<ClubInfo> list) {
        return new ClubAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), UserClubInfoActivity.class);
        // The cast requires ClubInfo to be Serializable, and the "model" key must match the one
        // UserClubInfoActivity reads.
        intent.putExtra("model", (Serializable) getPageDataList().get(position));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_center_club);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        // Paging works in steps of 16 entries, the same size as the member list.
        return 16;
    }
}
