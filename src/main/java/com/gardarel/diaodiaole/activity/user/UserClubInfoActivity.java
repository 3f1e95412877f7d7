/*
 * Shows the member list of the club passed as the "model" intent extra, 16 entries per page. Each
 * page is fetched with the club's join id, and after the first non-empty page arrives, a header
 * with the club's logo, name and description is added above the list once.
 */
package com.gardarel.diaodiaole.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ClubApplyJoinInfo;
import com.gardarel.diaodiaole.model.ClubInfo;

import app.user.adapter.ClubMemberAdapter;
import app.net.api.MerchantApi;
import app.base.ui.activity.BaseListActivity;

import java.util.List;

/**
 * 会员列表
 */
public class UserClubInfoActivity extends BaseListActivity<ClubApplyJoinInfo> {
    private ClubInfo club;
    /**
     * Holds the header once it has been added, so later pages and reloads do not add a second
     * copy.
     */
    private View headerView;

    /**
     * 添加俱乐部头部
     */
    private void addClubHeader() {
        // The header needs page 1 with at least one member; an empty club gets no header.
        if (headerView == null && 1 == getPageIndex() && getPageDataList() != null && getPageDataList().size() > 0) {
            headerView = View.inflate(getPageContext(), R.layout.include_club_member_top, null);
            ImageView logoImg = (ImageView) getViewByID(headerView, R.id.iv_club_logo);
            TextView nameText = (TextView) getViewByID(headerView, R.id.tv_club_name);
            TextView typeText = (TextView) getViewByID(headerView, R.id.tv_club_desc);

            ImageUtils.loadImage(getPageContext(), R.drawable.default_img_round, club.getLogoImg(), logoImg);
            nameText.setText(club.getJoinName());
            typeText.setText(club.getClubDesc());
            getTopViewManager().getTopLayout().addView(headerView);
        }
    }

    @Override
    protected void getListData(final LoadDataCallback callBack) {
        // The page index is sent as a string. A network failure passes null to the callback, so
        // the base list can show its failed state.
        addRequestCallToMap("clubMember", MerchantApi.getClubApplyJoinList(getPageIndex() + "",
                club.getJoinID(), "2", (call, result) -> {
                    callBack.onDataLoaded(result.object);
                    // Runs after onDataLoaded so that the page data list already holds the new
                    // results when addClubHeader checks it.
                    addClubHeader();
                }, (call, t) -> callBack.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<ClubApplyJoinInfo> list) {
        return new ClubMemberAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_club_info);
        getTopViewManager().getLineView().setVisibility(View.GONE);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        // The club is read before the loading state is set, because getListData and the header
        // dereference it.
        club = (ClubInfo) getIntent().getSerializableExtra("model");
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }
}
