/*
 * Hosts two fragments in a ViewPager and keeps them in step with a RadioGroup of tabs. Checking a
 * tab moves the pager to the page at that tab's child index. Swiping to a page checks the matching
 * tab and bolds only its label. The RadioGroup's children must all be RadioButtons, in the same
 * order as the pages.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.diaodiaole.R;

import app.adapter.SimpleFragmentAdapter;
import app.base.ui.activity.BaseActivity;
import app.chat.social.ChatAddFriendFragment;
import app.chat.social.ChatAddGroupSearchFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友/群: the add-friend tab (search, address book, nearby) and the group search tab.
 */
public class ChatAddFriendAndGroupActivity extends BaseActivity {
    private RadioGroup tabGroup;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.chat_add_friend_and_group);
        View contentView = View.inflate(getPageContext(), R.layout.activity_chat_add_friend_and_group, null);
        getContainerView().addView(contentView);
        tabGroup = getViewByID(contentView, R.id.rg_chat_add_friend_and_group);
        viewPager = getViewByID(contentView, R.id.vp_chat_add_friend_and_group);

        // Page order matches tab order: friends first, groups second.
        List<Fragment> pages = new ArrayList<>();
        pages.add(new ChatAddFriendFragment());
        pages.add(new ChatAddGroupSearchFragment());
        viewPager.setAdapter(new SimpleFragmentAdapter(getSupportFragmentManager(), pages));
        // A limit equal to the page count keeps both pages attached, so switching tabs does not
        // rebuild either fragment.
        viewPager.setOffscreenPageLimit(pages.size());
        tabGroup.setOnCheckedChangeListener((group, checkedId) ->
                viewPager.setCurrentItem(tabGroup.indexOfChild(tabGroup.findViewById(checkedId))));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabGroup.check(tabGroup.getChildAt(position).getId());
                for (int i = 0; i < tabGroup.getChildCount(); i++) {
                    ((RadioButton) tabGroup.getChildAt(i)).setTypeface(position == i ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                }
            }
        });
        // Checking the first tab selects page 0, which is already current, so onPageSelected does
        // not run and the first label is bolded by hand.
        tabGroup.check(tabGroup.getChildAt(0).getId());
        ((RadioButton) tabGroup.getChildAt(0)).setTypeface(Typeface.DEFAULT_BOLD);
    }
}
