/*
 * Lists the users signed up for the activity whose ID arrives in the activityID extra, 16 per
 * page, through the base list hooks for paging, loading and adapter creation. Tapping an entry
 * opens that user's profile page, passing their user ID as friendsID.
 */
package com.gardarel.diaodiaole.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.SignUpInfo;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.ui.activity.BaseListActivity;
import f.h.a.b.match.SignUpAdapter;
import app.net.api.EventActivityApi;

import java.util.ArrayList;
import java.util.List;

public class MatchSignUpListActivity extends BaseListActivity<SignUpInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(getString(R.string.match_sign_up_list));
        getTopViewManager().getLineView().setVisibility(View.GONE);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        // Tapping the no-data view puts the page back into the LOADING state.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void getListData(LoadDataCallback callBack) {
        addRequestCallToMap("getMatchSignUpList", EventActivityApi.getSignUpUserList(getIntent().getStringExtra("activityID"), getPageIndex(), getPageSize(), (call, response) -> {
            int code = response.code;
            // Code 100 passes the server list, and 101 passes an empty list so "nothing signed up"
            // is kept apart from failure. Other codes and request failures pass null.
            if (100 == code) {
                List<SignUpInfo> signUpList = (List<SignUpInfo>) response.object;
                callBack.onDataLoaded(signUpList);
            } else if (101 == code) {
                List<SignUpInfo> signUpList = new ArrayList<>();
                callBack.onDataLoaded(signUpList);
            } else {
                callBack.onDataLoaded(null);
            }
        }, (call, throwable) -> {
            callBack.onDataLoaded(null);
        }));
    }

    @Override
    protected BaseAdapter createAdapter(List<SignUpInfo> list) {
        return new SignUpAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
        // The position indexes the base class's page data list, and each item is cast to
        // SignUpInfo to get the user ID.
        intent.putExtra("friendsID", ((SignUpInfo) getPageDataList().get(position)).getUserID());
        startActivity(intent);
    }

}
