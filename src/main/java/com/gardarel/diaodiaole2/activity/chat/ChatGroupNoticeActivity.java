/*
 * Shows group notifications as two fragment pages under a two-button radio tab bar, and fills the
 * tab labels with counts fetched from the server. setupPager keeps the tabs and pages in step both
 * ways: checking a tab moves the pager, and selecting a page checks its tab and makes only that
 * tab's text bold. onPageLoad requests the counts for the signed-in user and maps code 100, code
 * 101 and any other result to the success, no-data and failed load states.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.AddGroupNumInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.net.api.ApiRequests;
import app.chat.social.ChatGroupApplyJoinFragment;
import app.chat.social.ChatGroupInviteFragment;
import app.adapter.SimpleFragmentAdapter;
import app.base.ui.activity.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊通知
 */
public class ChatGroupNoticeActivity extends BaseActivity2 {

    private RadioGroup tabGroup;
    private RadioButton applyButton;
    private RadioButton appliedButton;
    private ViewPager viewPager;

    private void setupPager() {
        // The order in this list is the page order, and it must match the order of the tab group's
        // children.
        List<Fragment> pages = new ArrayList<>();
        ChatGroupApplyJoinFragment chatGroupApplyJoinFragment = new ChatGroupApplyJoinFragment();
        ChatGroupInviteFragment inviteFragment = new ChatGroupInviteFragment();

        pages.add(chatGroupApplyJoinFragment);
        pages.add(inviteFragment);

        viewPager.setAdapter(new SimpleFragmentAdapter(getSupportFragmentManager(), pages));
        // The offscreen limit equals the page count, so both pages stay alive while the other one
        // is shown.
        viewPager.setOffscreenPageLimit(pages.size());
        // The first tab is checked before the listener below is attached, so this check does not
        // move the pager by itself.
        tabGroup.check(tabGroup.getChildAt(0).getId());
        viewPager.setCurrentItem(0);

        // Maps the checked button's ID to its child index and uses that as the page index.
        tabGroup.setOnCheckedChangeListener((group, checkedId) ->
                viewPager.setCurrentItem(tabGroup.indexOfChild(tabGroup.findViewById(checkedId))));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking the tab here also fires the checked-change listener, which asks for the
                // page that is already current.
                tabGroup.check(tabGroup.getChildAt(position).getId());

                // The cast requires every child of the tab group to be a RadioButton.
                for (int i = 0; i < tabGroup.getChildCount(); i++) {
                    if (position == i) {
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showCounts(AddGroupNumInfo addGroupNumInfo) {
        // Each label is a format string filled with one count: the first tab gets getAddGroupNum
        // and the second gets getUserAddGroupNum.
        applyButton.setText(String.format(getString(R.string.chat_group_notice_apply_join), addGroupNumInfo.getAddGroupNum()));
        appliedButton.setText(String.format(getString(R.string.chat_group_notice_applyed), addGroupNumInfo.getUserAddGroupNum()));
    }

    private void initView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_chat_group_notice, null);
        getContainerView().addView(contentView);

        tabGroup = (RadioGroup) contentView.findViewById(R.id.rg_chat_group_notice);
        viewPager = (ViewPager) contentView.findViewById(R.id.vp_chat_group_notice);
        applyButton = (RadioButton) contentView.findViewById(R.id.rb_chat_group_notice_1);
        appliedButton = (RadioButton) contentView.findViewById(R.id.rb_chat_group_notice_2);
    }

    @Override
    protected void onPageLoad() {
        // Only the signed-in user's ID is sent, so the counts are per user, not per group.
        addRequestCallToMap("requestCall", ApiRequests.getGroupNewsUnreadCount(
                UserSession.getUserId(getPageContext()),
                (call, response) -> {
                    // Code 100 fills the labels before the success state is shown. Code 101 and
                    // all other codes leave the labels unchanged.
                    switch (response.code) {
                        case 100:
                            showCounts((AddGroupNumInfo) response.object);
                            getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                            break;

                        case 101:
                            getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                            break;

                        default:
                            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                            break;
                    }
                }, (call, t) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getTopViewManager().getTitleTextView().setText(R.string.chat_group_notice);
        // 设置titleText加粗
        getTopViewManager().getTitleTextView().setTypeface(Typeface.DEFAULT_BOLD);

        initView();
        setupPager();

        // The screen starts in the loading state; only onPageLoad's response moves it to success,
        // no data or failed.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
