/*
 * Shows the current user's earned titles and fingerling entries in two grids, both filled from one
 * userStandardFishTitleList request. onCreate sets the title and adds a "more" button that opens
 * the prize list in mode "3". It then adds the content and switches to LOADING. onPageLoad sends
 * the request for the session user. Code 100 fills both grids and sets SUCCESS; any other outcome
 * sets FAILED.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.base.WebViewHelperActivity;
import com.gardarel.diaodiaole.model.FishNameInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.adapter.user.FishNameListAdapter;
import com.gardarel.diaodiaole2.adapter.user.FishListAdapter;

import app.net.api.ApiRequests2;
import app.base.ui.activity.BaseActivity2;

/**
 * 我的名匠页面
 *
 */
public class UserNameActivity extends BaseActivity2 {
    private HHAtMostGridView nameGrid;
    private HHAtMostGridView fishGrid;

    /**
     * 显示名匠页数据
     *
     * @param nameInfo 名匠对象
     */
    private void showFishNames(FishNameInfo nameInfo) {
        // Each load builds new adapters for both grids from the single FishNameInfo, so a reload
        // replaces the old rows and does not append to them.
        FishNameListAdapter nameAdapter = new FishNameListAdapter(getPageContext(), nameInfo.getLsStandardFishTitle());
        nameGrid.setAdapter(nameAdapter);


        FishListAdapter fishAdapter = new FishListAdapter(getPageContext(), nameInfo.getLsFingerLing());
        fishGrid.setAdapter(fishAdapter);

    }

    /**
     * 创建内容布局
     *
     * @return 内容界面
     */
    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_center_my_name, null);
        TextView explainView = (TextView) getViewByID(view, R.id.tv_user_name_explain);
        nameGrid = (HHAtMostGridView) getViewByID(view, R.id.gv_user_name_name);
        fishGrid = (HHAtMostGridView) getViewByID(view, R.id.gv_user_name_fish);
        // The explanation page is opened with explainId "34" and a localized title.
        explainView.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
            intent.putExtra("explainId", "34");
            intent.putExtra("title", getPageContext().getString(R.string.user_center_name_my_name_explain));
            startActivity(intent);
        });
        return view;
    }

    /**
     * 获取名匠数据
     */
    @Override
    protected void onPageLoad() {
        addRequestCallToMap("userStandardFishTitleList", ApiRequests2.userStandardFishTitleList(UserSession.getUserId(getPageContext()), (call, response) -> {
            // Any code other than 100, and any network failure, ends in FAILED. This method never
            // sets NODATA.
            if (100 == response.code) {
                // The response object is cast straight to FishNameInfo, so a successful response
                // must carry that type.
                showFishNames((FishNameInfo) response.object);
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_center_name_my_name);
        getTopViewManager().getMoreTextView().setText(R.string.user_center_name_prize);
        getTopViewManager().getMoreTextView().setTextColor(getResources().getColor(R.color.text_black));
        getTopViewManager().getMoreTextView().setTextSize(14);
        getTopViewManager().getMoreTextView().setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), UserNamePrizeActivity.class);
            // Mark "3" makes UserNamePrizeActivity show the prize title and request that prize
            // category.
            intent.putExtra("mark", "3");
            startActivity(intent);
        });
        // The content must be in place before any response arrives, because showFishNames writes
        // into nameGrid and fishGrid.
        getContainerView().addView(createContentView());
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }


}
