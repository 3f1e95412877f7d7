/*
 * Shows search results for one keyword on four fragment pages, under a row of four tabs placed in
 * the top bar next to a search box. onCreate reads the keyword and user id from the intent and
 * session. initView then builds the search bar, the pager and the tabs, and initTabs builds the
 * fragments, so the keyword must be set before any of them run. A keyboard search saves history on
 * a worker thread and sends the new keyword to all four fragments. updateTabCounts rewrites the
 * tab labels with result counts, and video playback is released on pause and given first claim on
 * back.
 */
package com.gardarel.diaodiaole.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.jzvd.Jzvd;

import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.fragment.GoodsSearchFragment;
import com.gardarel.diaodiaole.fragment.LiveRecordListFragment;
import com.gardarel.diaodiaole.fragment.ThemeSearchFragment;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.view.NoScrollViewPager;
import com.gardarel.diaodiaole2.fragment.video.SearchVideoListFragment;

import app.database.SearchHistoryDao;
import app.adapter.SimpleFragmentAdapter;
import app.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class IndexSearchResultActivity extends BaseActivity {

    /**
     * Each tab field is the TextView inside one inflated tab item; as set in initTabs, liveTab
     * sits at pager position 1 and videoTab at position 2.
     */
    private TextView themeTab;
    private TextView videoTab;
    private TextView liveTab;
    private TextView lifeTab;

    /**
     * Current keyword, kept non-null (empty when blank) because initSearchBar calls length() on
     * it; it is replaced on each keyboard search.
     */
    private String searchKeyword = "";

    private EditText searchEditText;
    private LinearLayout tabContainer;
    private NoScrollViewPager viewPager;

    /**
     * Created in initFragments and needed before any keyboard search, since the editor listener
     * calls each of the four directly; liveFragment is the SearchVideoListFragment and
     * videoFragment the LiveRecordListFragment.
     */
    private ThemeSearchFragment themeFragment;
    private LiveRecordListFragment videoFragment;
    private SearchVideoListFragment liveFragment;
    private GoodsSearchFragment lifeFragment;

    /**
     * Read once in onCreate and used only when saving search history.
     */
    private String userId;

    private void initTabs() {
        // Each tab gets a quarter of the screen width by integer division, e.g. a 1080 px screen
        // gives 270 px per tab.
        int widthItem = ScreenUtils.getScreenWidth(getPageContext()) / 4;
        View tabView1 = View.inflate(getPageContext(), R.layout.item_main_index_top, null);
        themeTab = getViewByID(tabView1, R.id.tv_tab);
        themeTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
        themeTab.setText(getString(R.string.index_theme_num, "0"));
        themeTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray_deep));
        themeTab.setTextSize(16);
        themeTab.getLayoutParams().width = widthItem;
        // A click moves the pager and restyles the tabs; the first tab's listener is on its
        // TextView, while the other three are on the whole inflated item.
        themeTab.setOnClickListener(v -> {
            viewPager.setCurrentItem(0);
            updateTabSelection(0);
        });

        View tabView2 = View.inflate(getPageContext(), R.layout.item_main_index_top, null);
        liveTab = getViewByID(tabView2, R.id.tv_tab);
        liveTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
        liveTab.setText(getString(R.string.index_video_num, "0"));
        liveTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray_deep));
        liveTab.setTextSize(16);
        liveTab.getLayoutParams().width = widthItem;
        tabView2.setOnClickListener(v -> {
            viewPager.setCurrentItem(1);
            updateTabSelection(1);
        });

        View tabView3 = View.inflate(getPageContext(), R.layout.item_main_index_top, null);
        videoTab = getViewByID(tabView3, R.id.tv_tab);
        // This tab starts green, but the updateTabSelection(0) call below restyles all four tabs,
        // so the first tab ends up selected.
        videoTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_green);
        videoTab.setText(getString(R.string.index_live_num, "0"));
        videoTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_green));
        videoTab.setTextSize(16);
        videoTab.getLayoutParams().width = widthItem;
        tabView3.setOnClickListener(v -> {
            viewPager.setCurrentItem(2);
            updateTabSelection(2);
        });
        View tabView4 = View.inflate(getPageContext(), R.layout.item_main_index_top, null);
        lifeTab = getViewByID(tabView4, R.id.tv_tab);
        lifeTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
        lifeTab.setText(getString(R.string.index_life_num, "0"));
        lifeTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray_deep));
        lifeTab.setTextSize(16);
        lifeTab.getLayoutParams().width = widthItem;
        tabView4.setOnClickListener(v -> {
            viewPager.setCurrentItem(3);
            updateTabSelection(3);
        });
        // Tabs are added in order, so the tab at child index i matches pager position i used in
        // the click listeners.
        tabContainer.addView(tabView1);
        tabContainer.addView(tabView2);
        tabContainer.addView(tabView3);
        tabContainer.addView(tabView4);

        updateTabSelection(0);
        // Builds the pager adapter, which needs viewPager already assigned by initView.
        initFragments();


    }
    private void initView() {
        // The default top bar content is replaced by the search bar, which also holds
        // tabContainer, so this must run before initTabs fills that container.
        getTopViewManager().getTopLayout().removeAllViews();
        getTopViewManager().getTopLayout().addView(initSearchBar());

        View v = View.inflate(getPageContext(), R.layout.activity_base_noscrollviewpager, null);
        viewPager = getViewByID(v, R.id.viewpager);
        getContainerView().addView(v);
        initTabs();

    }


    private void initFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        themeFragment = ThemeSearchFragment.newInstance(searchKeyword);
        fragmentList.add(themeFragment);
        // Pager order is theme, SearchVideoListFragment, LiveRecordListFragment, goods, matching
        // tab positions 0 to 3.
        liveFragment = SearchVideoListFragment.newInstance(UserSession.getUserId(getPageContext()), searchKeyword);
        fragmentList.add(liveFragment);
        videoFragment = LiveRecordListFragment.newInstance(searchKeyword);
        fragmentList.add(videoFragment);
        lifeFragment = GoodsSearchFragment.newInstance(searchKeyword);
        fragmentList.add(lifeFragment);
        viewPager.setAdapter(new SimpleFragmentAdapter(getSupportFragmentManager(), fragmentList));
        viewPager.setCurrentItem(0);
        // A limit equal to the page count (4) keeps all four pages attached, so the pager never
        // destroys one for being off screen.
        viewPager.setOffscreenPageLimit(fragmentList.size());

    }

    private View initSearchBar() {
        View topView = View.inflate(getPageContext(), R.layout.top_search_result_index, null);
        searchEditText = getViewByID(topView, R.id.et_search_key_word);
        tabContainer = getViewByID(topView, R.id.ll_search_result_tab);

        ImageView cleanImg = getViewByID(topView, R.id.iv_search_key_word_clean);
        TextView closeBtn = getViewByID(topView, R.id.tv_search_key_word_close);
        // The clear icon only empties the field; results stay as they are until the next search
        // action.
        cleanImg.setOnClickListener(view -> searchEditText.setText(""));
        searchEditText.setText(searchKeyword);
        // Puts the cursor after the prefilled keyword.
        searchEditText.setSelection(searchKeyword.length());
        closeBtn.setOnClickListener(view -> finish());
        // Only the keyboard search action is handled; returning true consumes it, and false leaves
        // other actions to their default handling.
        searchEditText.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKeyword = searchEditText.getText().toString().trim();
                // A blank or whitespace-only entry becomes empty and is still sent to the
                // fragments, but it is not saved to history.
                if (TextUtils.isEmpty(searchKeyword)) {
                    searchKeyword = "";
                } else {
                    if (!TextUtils.isEmpty(searchKeyword)) {
                        // The history type comes from the intent's type extra and is null when the
                        // caller set none.
                        String type = getIntent().getStringExtra("type");
                        // Copied into a local so the thread saves this search's text even if
                        // searchKeyword changes before the thread runs.
                        String keyword = searchKeyword;
                        // The database write runs on a new plain thread, off the UI thread, and
                        // nothing here reports whether it worked.
                        new Thread(() -> SearchHistoryDao.getInstance(getPageContext())
                                .saveSearchHistory(userId, keyword, type)).start();
                    }
                }
                // All four fragments get the same keyword; liveFragment takes it through
                // searchByKeywords rather than search.
                themeFragment.search(searchKeyword);
                videoFragment.search(searchKeyword);
                liveFragment.searchByKeywords(searchKeyword);
                lifeFragment.search(searchKeyword);
                return true;
            }
            return false;
        });
        return topView;
    }


    /**
     * Restyles all four tabs: the selected one gets the green underline and black bold text, and
     * the others get the plain underline and deep gray normal text. Index 0 selects themeTab, 1
     * liveTab and 2 videoTab, and any other value, including one out of range, selects lifeTab.
     */
    private void updateTabSelection(int index) {
        // 更新主题
        if (0 == index) {
            themeTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_green);
            themeTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
            themeTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            liveTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
            liveTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray_deep));
            liveTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            videoTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
            videoTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray_deep));
            videoTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            lifeTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
            lifeTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray_deep));
            lifeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // 更新直播
        } else if (1 == index) {
            themeTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
            themeTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray_deep));
            themeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            liveTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_green);
            liveTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
            liveTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            videoTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
            videoTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray_deep));
            videoTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            lifeTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
            lifeTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray_deep));
            lifeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // 更新视频
        } else if (2 == index) {
            themeTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
            themeTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray_deep));
            themeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            videoTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_green);
            videoTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
            videoTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            liveTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
            liveTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray_deep));
            liveTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            lifeTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
            lifeTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray_deep));
            lifeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            themeTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
            themeTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray_deep));
            themeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            //更新生活
            lifeTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_green);
            lifeTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
            lifeTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            videoTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
            videoTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray_deep));
            videoTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            liveTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
            liveTab.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray_deep));
            liveTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Counts arrive as text. liveNum fills liveTab using the index_video_num string and videoNum
     * fills videoTab using index_live_num, matching the labels set in initTabs.
     */
    public void updateTabCounts(String themeNum, String liveNum, String videoNum, String lifeNum) {
        themeTab.setText(getString(R.string.index_theme_num, themeNum));
        videoTab.setText(getString(R.string.index_live_num, videoNum));
        liveTab.setText(getString(R.string.index_video_num, liveNum));
        lifeTab.setText(getString(R.string.index_life_num, lifeNum));
    }

    @Override
    public void onBackPressed() {
        // If the video player takes the back press, for example to leave fullscreen, the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyword comes from the searchContent extra; null or empty becomes empty before
        // initView, which reads its length.
        searchKeyword = getIntent().getStringExtra("searchContent");
        userId = UserSession.getUserId(getPageContext());
        if (TextUtils.isEmpty(searchKeyword)) {
            searchKeyword = "";
        }
        initView();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all videos whenever the page leaves the foreground.
        Jzvd.releaseAllVideos();
    }
}
