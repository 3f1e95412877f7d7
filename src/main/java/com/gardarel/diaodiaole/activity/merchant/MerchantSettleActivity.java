/*
 * Drives a settle-in screen that loads the current user's join applications. It shows two
 * MerchantSettleFragment pages, for join types "3" and "1", each given the matching application
 * record. The radio group and the pager follow each other both ways, and the checked button gets
 * larger text. openJoinPage launches the application form for a join type with request code 10,
 * and a RESULT_OK from that form puts the screen back into LOADING. A later successful load
 * updates the existing fragments instead of building new ones.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.fragment.merchant.MerchantSettleFragment;
import com.gardarel.diaodiaole.model.viewmodel.MerchantWantJoinInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.net.api.MerchantApi;
import app.adapter.FragmentTabAdapter;
import app.base.ui.activity.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class MerchantSettleActivity extends BaseActivity2 {
    private TextView backView;
    private RadioGroup settleGroup;
    private ViewPager viewPager;

    /**
     * Replaced by each successful response; findJoinInfo walks it, so it must be set before any
     * lookup.
     */
    private List<MerchantWantJoinInfo> joinInfoList;
    /**
     * Null until the first successful load; afterwards its presence tells initFragmentInfor that
     * the pager already has its adapter.
     */
    private List<Fragment> fragmentList;

    /**
     * The first call builds both fragments and sets the adapter. Later calls only hand the
     * refreshed records to the fragments already in the pager.
     */
    private void initFragmentInfor() {
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
            Fragment fragment1 = new MerchantSettleFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("type", "3");
            // The record is null when the user has no application of that type, and the fragment
            // receives it as it is.
            bundle1.putSerializable("model", findJoinInfo("3"));
            fragment1.setArguments(bundle1);
            fragmentList.add(fragment1);
            Fragment fragment2 = new MerchantSettleFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("type", "1");
            bundle2.putSerializable("model", findJoinInfo("1"));
            fragment2.setArguments(bundle2);
            fragmentList.add(fragment2);
            viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), getPageContext(), fragmentList));
            viewPager.setOffscreenPageLimit(fragmentList.size());
            // bindListeners ran in onCreate, so this check already fires onCheckedChanged, which
            // enlarges the first button's text.
            settleGroup.check(settleGroup.getChildAt(0).getId());
            viewPager.setCurrentItem(0);
        } else {
            if (fragmentList.get(0) instanceof MerchantSettleFragment) {
                MerchantSettleFragment fragment = (MerchantSettleFragment) fragmentList
                        .get(0);
                fragment.setJoinInfo(findJoinInfo("3"));
            }
            if (fragmentList.get(1) instanceof MerchantSettleFragment) {
                MerchantSettleFragment fragment = (MerchantSettleFragment) fragmentList
                        .get(1);
                fragment.setJoinInfo(findJoinInfo("1"));
            }
        }
    }

    /**
     * Returns the first record whose join type equals joinType, or null when none matches; e.g. a
     * list holding types "1" and "2" yields null for "3".
     */
    private MerchantWantJoinInfo findJoinInfo(String joinType) {
        for (MerchantWantJoinInfo info:
                joinInfoList) {
            if (joinType.equals(info.getJoinType())) {
                return info;
            }
        }
        return null;
    }

    private void bindListeners() {
        backView.setOnClickListener((view) -> finish());
        settleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is turned into a child index, which also serves as the page
                // index. This holds only while the buttons are the group's only children and sit
                // in page order.
                int id = settleGroup.indexOfChild(settleGroup
                        .findViewById(checkedId));
                viewPager.setCurrentItem(id);
                // The chosen button gets 19sp text and every other button 17sp.
                for (int i = 0; i < settleGroup.getChildCount(); i++) {
                    if (id == i) {
                        RadioButton button = (RadioButton) settleGroup
                                .getChildAt(id);
                        button.setTextSize(19);
                    } else {
                        RadioButton button = (RadioButton) settleGroup
                                .getChildAt(i);
                        button.setTextSize(17);
                    }
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Checking the button for a swiped-to page fires onCheckedChanged, whose
                // setCurrentItem targets the page already shown, so the two listeners settle
                // instead of bouncing.
                settleGroup.check(settleGroup.getChildAt(arg0).getId());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.merchant_activity_settle_in, null);
        backView = view.findViewById(R.id.tv_settle_back);
        settleGroup = view.findViewById(R.id.rg_settle);
        viewPager = view.findViewById(R.id.vp_settle);
        getContainerView().addView(view);
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("settleInfo", MerchantApi.getUserJoinList(UserSession.getUserId(getPageContext()), (call, response) -> {
            int responseCode = response.code;
            if (100 == responseCode) {
                // Code 100 stores the list and builds or refreshes the pages before showing
                // content; 101 shows the no-data state; any other code or a request failure shows
                // the failed state.
                joinInfoList = (List<MerchantWantJoinInfo>)response.object;
                initFragmentInfor();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == responseCode) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, exception) -> {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    /**
     * Type "1" opens the farm form, "2" the club form and any other value the fishing form. When a
     * record exists, its join ID and audit state go along as "joinID" and "type"; without one the
     * form opens with neither extra.
     */
    public void openJoinPage(String joinType) {
        MerchantWantJoinInfo joinInfo = findJoinInfo(joinType);
        if ("1".equals(joinType)) {
            Intent intent = new Intent(getPageContext(), MerchantJoinFarmActivity.class);
            // type设置成审核状态  把申请的joinID传过去
            if (joinInfo != null) {
                intent.putExtra("joinID", joinInfo.getJoinID());
                intent.putExtra("type", joinInfo.getAuditState());
            }
            startActivityForResult(intent, 10);
        } else if ("2".equals(joinType)) {
            Intent intent = new Intent(getPageContext(), MerchantJoinClubActivity.class);
            if (joinInfo != null) {
                intent.putExtra("type", joinInfo.getAuditState());
                intent.putExtra("joinID", joinInfo.getJoinID());
            }
            startActivityForResult(intent, 10);
        } else {
            Intent intent = new Intent(getPageContext(), MerchantJoinFishingActivity.class);
            // type设置成审核状态  把申请的joinID传过去
            if (joinInfo != null) {
                intent.putExtra("type", joinInfo.getAuditState());
                intent.putExtra("joinID", joinInfo.getJoinID());
            }
            startActivityForResult(intent, 10);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from a form started by openJoinPage, which uses request 10, gets here;
        // a cancelled form leaves the screen as it is.
        if (RESULT_OK == resultCode && requestCode == 10) {
            // 重新请求一次
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The standard title bar is hidden; the inflated layout carries its own back view, which
        // finishes the activity.
        getTopViewManager().getTopLayout().setVisibility(View.GONE);
        initView();
        bindListeners();
        // The listeners are bound before this, so the first response already finds them in place.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
