package com.gardarel.diaodiaole.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.DataLoadCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ClubInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.user.adapter.ClubAdapter;
import frame.app.core.network.UserDataManager;
import frame.base.ui.activity.BaseListActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 俱乐部列表
 */
public class UserClubListActivity extends BaseListActivity<ClubInfo> {
    @Override
    protected void loadData(final DataLoadCallback callBack) {
        // A network failure passes null to the callback. The base list then handles it as a failed
        // load.
        addRequestCallToMap("userClubList", UserDataManager.getUserClubList(UserSession.getUserId(getPageContext()),
                getPageIndex(), (call, result) -> callBack.onDataLoaded(result.object), (call, t) -> callBack.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<ClubInfo> list) {
        return new ClubAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), UserClubInfoActivity.class);
        // UserClubInfoActivity reads this back with getSerializableExtra("model") and casts it to
        // ClubInfo.
        intent.putExtra("model", (Serializable) getPageListData().get(position));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadTopViewManager().titleTextView().setText(R.string.user_center_club);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        // 16 clubs per page.
        return 16;
    }
}
