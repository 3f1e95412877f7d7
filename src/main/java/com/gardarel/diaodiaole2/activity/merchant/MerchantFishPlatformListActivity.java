/*
 * Manages a merchant venue's fishing platforms, grouped by platform class. onPageLoad fetches the
 * class list, and initTabs builds one FishingPlatformFragment per class in a ViewPager linked to a
 * TabLayout. The top bar's more popup either opens MerchantFishPlatformAddActivity for a result,
 * which refreshes the current page, or deletes the current class's platforms after a confirm
 * dialog. A search icon opens SearchActivity scoped to the current class. platformClassList,
 * fragments and the ViewPager share positions, so the current item picks the class for add, search
 * and delete.
 */
package com.gardarel.diaodiaole2.activity.merchant;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.SearchActivity;
import com.gardarel.diaodiaole.model.FishingPlatformClassInfo;

import app.adapter.FragmentTabAdapter;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.dialog.Dialogs;
import app.net.api.FishingApi;
import merchant.FishingPlatformFragment;
import app.fish.popup.MerchantPlatformMoreWindow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 商户钓场台子管理<br>
 */

public class MerchantFishPlatformListActivity extends BaseActivity2  {

    /**
     * Venue id from the launching Intent; it is passed to every fragment, the add screen, the
     * search screen and the delete request.
     */
    private String joinId;

    /**
     * Set by a successful onPageLoad. Position i matches fragment i and tab i.
     */
    private List<FishingPlatformClassInfo> platformClassList;

    /**
     * 各台子分类的列表fragment
     */
    private List<Fragment> fragments;
    /**
     * 顶部tab
     */
    private TabLayout tabLayout;

    /**
     * 切换fragment
     */
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_center_business_fishing_manage);
        initTopBar();
        getContainerView().addView(initContentView());
        joinId = getIntent().getStringExtra("joinID");
        // Shows the loading view; the tabs are built later from onPageLoad's response.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initTopBar(){
        getTopViewManager().getMoreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.user_friend_top_more_icon, 0, 0, 0);
        // Tapping the no-data view puts the screen back into the loading state.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v->{
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        getTopViewManager().getMoreTextView().setOnClickListener(v->{
            MerchantPlatformMoreWindow morePopupWindow = new MerchantPlatformMoreWindow(getPageContext(), type -> {
                // The popup reports 0 for add; any other value is handled as delete.
                if ((int)type == 0){
                    //添加台子
                    if (platformClassList == null || platformClassList.isEmpty()) {
                        return;
                    }
                    Intent intent = new Intent(this,MerchantFishPlatformAddActivity.class);
                    intent.putExtra("joinID",joinId);
                    intent.putExtra("isEdit",false);
                    intent.putExtra("platformTimeType",platformClassList.get(viewPager.getCurrentItem()).getPlatformTimeType());
                    // Request code 0 is the value onActivityResult checks before refreshing the
                    // current list.
                    startActivityForResult(intent,0);
                }else{
                    //删除台子
                    showDeleteDialog();
                }
            });
            // Shown at the top-right of the content view, 70dp down.
            morePopupWindow.showAtLocation(getContainerView(), Gravity.TOP|Gravity.RIGHT,0, DensityUtils.dip2px(getPageContext(), 70));
        });
        // A search icon built in code is inserted at index 0 of the top bar's more layout, placing
        // it first there, with a 5dp right margin.
        TextView textView = new TextView(getPageContext());
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search_black, 0, 0, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,DensityUtils.dip2px(getPageContext(), 5),0);
        textView.setOnClickListener(v->{
            // Search also waits for the class list, because it needs the current page's class id.
            if (platformClassList == null || platformClassList.isEmpty()) {
                return;
            }
            Intent intent = new Intent(getPageContext(), SearchActivity.class);
            intent.putExtra("type", "12");
            intent.putExtra("joinID", joinId);
            intent.putExtra("fishingPlatformClassID", platformClassList.get(viewPager.getCurrentItem()).getFishingPlatformClassID());
            startActivity(intent);
        });
        textView.setLayoutParams(layoutParams);
        getTopViewManager().getMoreLayout().addView(textView,0);
        getTopViewManager().getMoreLayout().setGravity(Gravity.CENTER_VERTICAL);
        getTopViewManager().getLineView().setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            // Only a successful result from the add screen, started with code 0, triggers a
            // refresh, and only of the page that is showing.
            if (requestCode == 0){
                //刷新当前页面
                if (fragments.get(viewPager.getCurrentItem()) instanceof FishingPlatformFragment) {
                    FishingPlatformFragment fragment=(FishingPlatformFragment) fragments.get(viewPager.getCurrentItem());
                    fragment.refresh();
                }
            }
        }
    }

    private View initContentView(){
        View view = View.inflate(getPageContext(), R.layout.activity_all_fishing_platform,null);
        tabLayout = getViewByID(view,R.id.tl_all_fishing_platform);
        viewPager = getViewByID(view,R.id.vp_all_fishing_platform);
        return view;
    }

    private void initTabs(){
        fragments = new ArrayList<>();
        // Titles and fragments are filled in the same loop, so index i of each refers to the same
        // class.
        String[] titles = new String[platformClassList.size()];
        for (int i = 0; i < platformClassList.size(); i++) {
            fragments.add(FishingPlatformFragment.newInstance(joinId,
                    platformClassList.get(i).getFishingPlatformClassID()));
            titles[i] = platformClassList.get(i).getFishingPlatformClassName();
        }
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(),getPageContext(),fragments,titles);
        viewPager.setAdapter(adapter);
        // Every class page stays alive, so switching tabs keeps each list's loaded data.
        viewPager.setOffscreenPageLimit(platformClassList.size());
        viewPager.setCurrentItem(0);
        // setupWithViewPager creates one tab per adapter page; the loop then gives each tab a
        // custom view whose tab_text shows the title.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < platformClassList.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.fish_tab_index_appointment);
            // Only the first tab is styled black and bold up front, matching page 0 selected
            // above.
            if (i ==0){
                ((TextView)tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                ((TextView)tab.getCustomView().findViewById(R.id.tab_text)).setTypeface(Typeface.DEFAULT_BOLD);
            }
            ((TextView)tab.getCustomView().findViewById(R.id.tab_text)).setText(titles[i]);
        }

        // The selected tab turns black and bold and the tab being left turns gray and regular.
        // These listeners apply only to changes after the initial styling.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView)tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                ((TextView)tab.getCustomView().findViewById(R.id.tab_text)).setTypeface(Typeface.DEFAULT_BOLD);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView)tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                ((TextView)tab.getCustomView().findViewById(R.id.tab_text)).setTypeface(Typeface.DEFAULT);
            }
        });
    }

    /**
     * 获取所有的台子分类
     */
    @Override
    protected void onPageLoad() {
        Call call = FishingApi.getFishingPlatformClassList((httpCall, response) -> {
            if (100 == response.code) {
                // Replaces the class list, then rebuilds the tabs and fragments from it before the
                // content is shown.
                platformClassList = (List<FishingPlatformClassInfo>) response.object;
                initTabs();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                // A non-100 code and a network failure both show the failed state.
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (httpCall, throwable) -> {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        });
        addRequestCallToMap("allFishingPlatformClass", call);
    }

    /**
     * 删除台子
     */
    private void deletePlatform() {
        // Deletes the platforms of the current page's class for this venue; showDeleteDialog is
        // its only caller in the shown code.
        Call call = FishingApi.deleteFishingPlatformInfoByClass(joinId, platformClassList.get(viewPager.getCurrentItem()).getFishingPlatformClassID(),
                (httpCall, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        //刷新当前页面
                        if (fragments.get(viewPager.getCurrentItem()) instanceof FishingPlatformFragment) {
                            FishingPlatformFragment fragment=(FishingPlatformFragment) fragments.get(viewPager.getCurrentItem());
                            fragment.refresh();
                        }
                    }
                }, (httpCall, throwable) -> {
                    ErrorHandler.handleError(getPageContext(), httpCall);
                });
        addRequestCallToMap("fishPlatformDelete", call);
    }

    private void showDeleteDialog() {
        Dialogs.showConfirmDialog(getPageContext(), getString(R.string.fishing_platform_delete_quit),
                (dialog, which) -> {
                    dialog.dismiss();
                    // Only the positive button deletes; any other action just closes the dialog.
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        deletePlatform();
                    }
                });
    }

}
