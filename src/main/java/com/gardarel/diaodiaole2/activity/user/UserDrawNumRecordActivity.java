/*
 * Shows one activity's draw-number records on a two-tab screen, with a RadioGroup of tabs kept in
 * step with a ViewPager that holds two fragments. Each fragment gets the same activity id and a
 * mark of "1" or "2". onCreate reads the id from the intent, builds the views, wires the pager and
 * then sets the load state to LOADING. onPageLoad makes a single drawNumRecord request with mark
 * "1" to put counts into both tab labels. The search icon passes the id, the current tab's mark
 * and a type code to SearchActivity.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.SearchActivity;
import com.gardarel.diaodiaole.model.UserInfo;

import app.adapter.SimpleFragmentAdapter;
import app.base.ui.activity.BaseActivity2;
import app.net.api.ApiRequests2;
import app.user.fragment.ActivityUserListFragment;
import app.user.fragment.ActivityUserRankFragment;

import java.util.ArrayList;
import java.util.List;

public class UserDrawNumRecordActivity extends BaseActivity2 {
    private RadioButton edButton;
    private RadioButton notEdButton;
    private ImageView searchView;
    private ImageView backView;
    private RadioGroup tabGroup;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Activity id from the "activitiesID" extra, or null if that extra is absent; it is passed
     * unchanged to both fragments, the search screen and the count request.
     */
    private String activitiesId;

    /**
     * Builds both pages and links tabs and pager in both directions. Page 0 is the list fragment
     * with mark "1" and page 1 the rank fragment with mark "2", matching the order of the
     * RadioGroup children. It needs tabGroup and viewPager from initView, so onCreate calls it
     * second.
     */
    private void setupViewPager() {
        Fragment edFragment = new ActivityUserListFragment();
        Bundle edBundle = new Bundle();
        edBundle.putString("activitiesID", activitiesId);
        edBundle.putString("mark", "1");
        edFragment.setArguments(edBundle);
        Fragment notEdFragment = new ActivityUserRankFragment();
        Bundle notEdBundle = new Bundle();
        notEdBundle.putString("activitiesID", activitiesId);
        notEdBundle.putString("mark", "2");
        notEdFragment.setArguments(notEdBundle);
        fragments = new ArrayList<>();
        fragments.add(edFragment);
        fragments.add(notEdFragment);
        SimpleFragmentAdapter simpleFragmentAdapter = new SimpleFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(simpleFragmentAdapter);
        // 设置缓存（预加载）
        viewPager.setOffscreenPageLimit(fragments.size());
        // The first tab is checked before the checked-change listener is attached, so this initial
        // selection does not go through that listener.
        tabGroup.check(tabGroup.getChildAt(0).getId());
        viewPager.setCurrentItem(0);
        // Turns the checked id back into a child index and uses it as the page, so tab order in
        // the layout must match fragment order: checking the second tab selects page 1.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> viewPager.setCurrentItem(tabGroup.indexOfChild(tabGroup.findViewById(checkedId))));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking the tab here keeps the RadioGroup in step when the user swipes instead
                // of tapping.
                tabGroup.check(tabGroup.getChildAt(position).getId());
                // Bolds the selected tab at size 19 and sets every other tab to normal at size 17;
                // each child of the group is cast to RadioButton.
                for (int i = 0; i < tabGroup.getChildCount(); i++) {
                    if (position == i) {
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD); //粗体
                        ((RadioButton) tabGroup.getChildAt(i)).setTextSize(19); //字体大小
                    } else {
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT); //正常字体
                        ((RadioButton) tabGroup.getChildAt(i)).setTextSize(17); //字体大小
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initView() {
        // Inflates into the base container rather than calling setContentView; onCreate has
        // already cleared the base top bar.
        View view = View.inflate(getPageContext(), R.layout.activity_user_draw_num_record_list, null);
        getContainerView().addView(view);
        searchView = (ImageView) view.findViewById(R.id.iv_user_draw_num_record_search);
        backView = (ImageView) view.findViewById(R.id.iv_user_draw_num_record_back);
        tabGroup = (RadioGroup) view.findViewById(R.id.rg_user_draw_num_record_list);
        edButton = (RadioButton) view.findViewById(R.id.rb_user_draw_num_record_list_ed);
        notEdButton = (RadioButton) view.findViewById(R.id.rb_user_draw_num_record_list_not_ed);
        viewPager = (ViewPager) view.findViewById(R.id.vp_user_draw_num_record_list);
        backView.setOnClickListener(v -> finish());
        // The search request follows the checked tab: the first tab sends mark "1" with type "22",
        // otherwise mark "2" with type "23".
        searchView.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), SearchActivity.class);
            intent.putExtra("activitiesID", activitiesId);
            if (edButton.isChecked()) {
                intent.putExtra("mark", "1");
                intent.putExtra("type", "22");
            } else {
                intent.putExtra("mark", "2");
                intent.putExtra("type", "23");
            }
            startActivity(intent);
        });
    }


    @Override
    protected void onPageLoad() {
        // Requests with mark "1" and an empty search text only to read the two totals for the tab
        // labels.
        addRequestCallToMap("drawNumRecord", ApiRequests2.drawNumRecord(activitiesId, "1", "", (call, response) -> {
            // Code 100 fills the labels from signUpNum and noNum. Any other code or a network
            // error shows "0" in both. All three paths end in SUCCESS, so the page leaves the
            // loading view whatever the outcome.
            if (response.code == 100) {
                UserInfo object = (UserInfo) response.object;
                edButton.setText(String.format(getString(R.string.user_draw_num_ed), object.getSignUpNum()));
                notEdButton.setText(String.format(getString(R.string.user_draw_num_not_ed), object.getNoNum()));
            } else {
                edButton.setText(String.format(getString(R.string.user_draw_num_ed), "0"));
                notEdButton.setText(String.format(getString(R.string.user_draw_num_not_ed), "0"));
            }
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        }, (call, error) -> {
            edButton.setText(String.format(getString(R.string.user_draw_num_ed), "0"));
            notEdButton.setText(String.format(getString(R.string.user_draw_num_not_ed), "0"));
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTopLayout().removeAllViews();
        // Read before initView and setupViewPager, because both copy the id into intents and
        // fragment arguments.
        activitiesId = getIntent().getStringExtra("activitiesID");
        initView();
        setupViewPager();
        // LOADING is set last, after the buttons exist that the count callback writes into.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
