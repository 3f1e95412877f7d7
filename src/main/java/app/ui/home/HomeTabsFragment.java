/*
 * Hosts three HomeChildFragment tabs in a ViewPager, with marks "0", "1" and "2" in tab order, and
 * keeps a RadioGroup in step with the pager in both directions. The header provides search and
 * QR-scan buttons. When the fragment is hidden, all videos are released.
 */
package app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.zenvirix.modules.zxing.activity.CaptureActivity;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.SearchActivity;

import app.adapter.SimpleFragmentAdapter;
import app.base.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页标签页
 *
 */
public class HomeTabsFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private TextView tv_main_index_search;
    private TextView tv_main_index_scan;
    private RadioGroup rg_main_index;
    private ViewPager vp_main_index;

    /**
     * 初始化页面
     *
     * @param view 主页面view
     */
    private void initView(View view) {
        tv_main_index_search = (TextView) view.findViewById(R.id.tv_main_index_search);
        tv_main_index_scan = (TextView) view.findViewById(R.id.tv_main_index_scan);
        rg_main_index = (RadioGroup) view.findViewById(R.id.rg_main_index);
        vp_main_index = (ViewPager) view.findViewById(R.id.vp_main_index);
    }

    /**
     * 为控件设置监听
     */
    private void bindListeners() {
        tv_main_index_search.setOnClickListener(this);
        tv_main_index_scan.setOnClickListener(this);
        vp_main_index.addOnPageChangeListener(this);
        rg_main_index.setOnCheckedChangeListener(this);
    }

    /**
     * 初始化ViewPager
     */
    private void setupPages() {
        // Each tab's mark equals its page index, so page 2 is the tab whose requests carry
        // location values.
        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("mark", i + "");
            Fragment fragment = new HomeChildFragment();
            fragment.setArguments(bundle);
            list.add(fragment);
        }
        vp_main_index.setAdapter(new SimpleFragmentAdapter(getChildFragmentManager(), list));
        vp_main_index.setCurrentItem(0);
        // A limit equal to the page count keeps all three tabs alive, so switching tabs does not
        // recreate them or reload their feeds.
        vp_main_index.setOffscreenPageLimit(list.size());
    }

    /**
     * Pages are set up before any listener is attached, so the initial setCurrentItem(0) does not
     * call back into onPageSelected.
     */
    @Override
    protected void initView() {
        getTopViewManager().getTopLayout().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.main_index_fragment_main_index, null);
        getContainerView().addView(view);
        initView(view);
        setupPages();
        bindListeners();
    }

    /**
     * The page-change listener is removed while the page moves, so onPageSelected cannot re-check
     * the radio group and loop back here. The checked button's child index is used as the page
     * index, so the buttons must be direct children in page order.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        vp_main_index.clearOnPageChangeListeners();
        vp_main_index.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
        vp_main_index.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_main_index_scan:
                startActivity(new Intent(getPageContext(), CaptureActivity.class));
                break;
            case R.id.tv_main_index_search:
                intent = new Intent(getPageContext(), SearchActivity.class);
                // Home search sends type "1"; the fish home page sends type "18" to the same
                // screen.
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Stops every playing video when the whole tab host is hidden, since the child tabs only
     * manage playback on scroll and visibility hints.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * fragment页码指向
     *
     * @param arg0 页码
     */
    @Override
    public void onPageSelected(int arg0) {
        // Mirrors onCheckedChanged: the radio listener is detached while the button is checked so
        // it does not set the pager page again. getChildAt assumes one radio child per page.
        rg_main_index.setOnCheckedChangeListener(null);
        rg_main_index.check(rg_main_index.getChildAt(arg0).getId());
        rg_main_index.setOnCheckedChangeListener(this);
    }

    /**
     * Page 1 is the mark "1" feed; the page change also checks the matching radio button through
     * onPageSelected.
     */
    public void switchToSecondTab() {
        vp_main_index.setCurrentItem(1);
    }
}
