/*
 * Hosts the streamer room's rank and member lists as two pages switched by a RadioGroup. initView
 * inflates the layout, sets the pager to 60% of the screen height and links each checked radio
 * button to the page with the same child index. setupTabs fills the pager with LiveRankFragment
 * and LiveMemberFragment for one live record; it uses the pager built in initView, so it must run
 * after initView.
 */
package com.gardarel.diaodiaole.fragment.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.view.NoScrollViewPager;

import app.adapter.SimpleFragmentAdapter;
import app.base.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 直播者房间——榜单/成员列表容器
 */
public class LiveRoomRankAndMemberFragment extends BaseFragment {
    private RadioGroup tabGroup;
    private NoScrollViewPager viewPager;

    @Override
    protected void initView() {
        getTopViewManager().getTopLayout().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.live_fragment_room_member, null);
        tabGroup = (RadioGroup) view.findViewById(R.id.rg_live_room_member);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.vp_live_room_member);
        getContainerView().addView(view);
        int height = ScreenUtils.getScreenHeight(getPageContext());
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Integer division comes first. For a height of 1925, 1925 / 10 is 192, and 192 * 6 gives
        // 1152.
        params.height = height / 10 * 6;
        // The checked button's index in the group is used as the page index, so the buttons' order
        // must match the fragments' order: rank first, then members.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> viewPager.setCurrentItem(tabGroup.indexOfChild
                (tabGroup.findViewById(checkedId))));
    }

    public void setupTabs(String liveRecordID) {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(LiveRankFragment.newInstance(liveRecordID));
        fragments.add(LiveMemberFragment.newInstance(liveRecordID));
        SimpleFragmentAdapter fragmentAdapter = new SimpleFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // Both pages stay in memory, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
    }
}
