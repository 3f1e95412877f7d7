/*
 * Shows video search results for the "searchContent" extra, which also becomes the title. One
 * result-list fragment, built from the signed-in user's id and the keywords, goes into the base
 * container.
 */
package com.gardarel.diaodiaole.activity.video;

import android.os.Bundle;
import android.view.View;

import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.fragment.video.SearchVideoListFragment;

import app.base.ui.activity.BaseActivity;

/**
 * 视频搜索结果：SearchActivity（type 5）传入的 "searchContent" 的视频列表
 */
public class VideoSearchResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String keywords = getIntent().getStringExtra("searchContent");
        getTopViewManager().getTitleTextView().setText(keywords);
        // The container gets a generated id, which is saved in onSaveInstanceState and reused
        // after recreation, so the restored fragment finds the same container.
        int containerId = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_CONTAINER_ID, View.NO_ID) : View.NO_ID;
        getContainerView().setId(containerId != View.NO_ID ? containerId : View.generateViewId());
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(getContainerView().getId(), SearchVideoListFragment.newInstance(UserSession.getUserId(getPageContext()), keywords))
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, getContainerView().getId());
    }

    private static final String STATE_CONTAINER_ID = "containerId";
}
