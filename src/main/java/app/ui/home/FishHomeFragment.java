/*
 * Builds a fishing home page from a single server response. initView inflates a search header and
 * a scrolling content layout, wires the listeners and shows the loading state. onPageLoad, also
 * run by pull-to-refresh, fetches the home data keyed by two session values and stores it in
 * fishingIndex. bindIndexData then fills six sections (a notice marquee, hot grounds, one
 * activity, one match, recommended brands and nearby grounds), hiding any section whose list is
 * null or empty. Section header rows and item taps open list or detail screens, passing string
 * extras.
 */
package app.ui.home;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import com.zenvirix.imp.ItemEventListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.pulltorefresh.ObservableScrollView;
import com.zenvirix.customview.pulltorefresh.PullToRefreshBase;
import com.zenvirix.customview.pulltorefresh.PullToRefreshScrollView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.SearchActivity;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;
import com.gardarel.diaodiaole.model.viewmodel.FishingIndexInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.fish.FishBrandDetailActivity;
import com.gardarel.diaodiaole2.activity.fish.FishBrandListActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundDetailsActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundListActivity;
import com.gardarel.diaodiaole2.activity.fish.FishNoticeListActivity;
import com.gardarel.diaodiaole2.activity.match.MatchActiveListActivity;
import com.gardarel.diaodiaole2.activity.match.MatchDetailNewActivity;
import com.gardarel.diaodiaole2.activity.match.MatchListActivity;
import com.xj.marqueeview.MarqueeView;

import app.base.ui.fragment.BasePageFragment;
import app.net.api.FishingApi;
import app.fish.adapter.EventActivityAdapter;
import app.fish.adapter.HotFishOrderAdapter;
import app.fish.adapter.MarqueeNoticeAdapter;
import app.fish.adapter.MerchantBrandAdapter;
import app.fish.adapter.NearFishAdapter;

import java.util.ArrayList;
import java.util.List;

public class FishHomeFragment extends BasePageFragment implements View.OnClickListener, MarqueeView.IFlipListener {

    private TextView tv_main_fish_search;
    private ImageView iv_main_fish_close;
    private LinearLayout ll_main_fish_notice;
    private MarqueeView mv_multi_text;
    private LinearLayout ll_fish_hot_fish_all;
    private HHAtMostGridView hmg_fish_hot_fish;
    private LinearLayout ll_main_fish_doing_activity;
    private HHAtMostListView hml_main_fish_doing_activity;
    private LinearLayout ll_main_fish_doing_match;
    private HHAtMostListView hml_main_fish_doing_match;
    private LinearLayout ll_main_fish_doing_brand;
    private HHAtMostGridView hmg_main_fish_doing_brand;
    private LinearLayout ll_main_fish_near_fish;
    private HHAtMostListView hml_main_fish_near_fish;
    /**
     * Latest successful home response, replaced only on a code-100 reply. The item-click listeners
     * for hot grounds, matches, brands and nearby grounds read from it at tap time rather than
     * from a captured list.
     */
    private FishingIndexInfo fishingIndex;
    /**
     * Pull-to-refresh wrapper around the whole content; its refresh callback re-runs onPageLoad.
     */
    private PullToRefreshScrollView sv_main_fish_index;

    /**
     * The view fields are assigned inside createTopView and createContentView, so bindListeners
     * must run after both or it would dereference nulls. The page stays in the LOADING state until
     * an onPageLoad callback changes it.
     */
    @Override
    protected void initView() {
        // Clears any existing children of the top layout so the fish search header is the only
        // thing in it.
        getTopViewManager().getTopLayout().removeAllViews();
        getTopViewManager().getTopLayout().addView(createTopView());
        getContainerView().addView(createContentView());
        bindListeners();
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Inflates the header without a parent and caches its search text and close icon, which
     * onClick tells apart by id.
     */
    private View createTopView() {
        View view = View.inflate(getPageContext(), R.layout.include_main_fish_top, null);
        tv_main_fish_search = (TextView) view.findViewById(R.id.tv_main_fish_search);
        iv_main_fish_close = (ImageView) view.findViewById(R.id.iv_main_fish_close);
        return view;
    }

    /**
     * Caches each section's header row (a LinearLayout) alongside its grid or list. The header
     * rows double as tap targets that open the full lists in onClick.
     */
    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.fragment_fish_main_page, null);
        sv_main_fish_index = (PullToRefreshScrollView) view.findViewById(R.id.sv_main_fish_index);
        ll_main_fish_notice = (LinearLayout) view.findViewById(R.id.ll_main_fish_notice);
        mv_multi_text = (MarqueeView) view.findViewById(R.id.mv_multi_text);

        ll_fish_hot_fish_all = (LinearLayout) view.findViewById(R.id.ll_fish_hot_fish_all);
        hmg_fish_hot_fish = (HHAtMostGridView) view.findViewById(R.id.hmg_fish_hot_fish);
        ll_main_fish_doing_activity = (LinearLayout) view.findViewById(R.id.ll_main_fish_doing_activity);
        hml_main_fish_doing_activity = (HHAtMostListView) view.findViewById(R.id.hml_main_fish_doing_activity);
        ll_main_fish_doing_match = (LinearLayout) view.findViewById(R.id.ll_main_fish_doing_match);
        hml_main_fish_doing_match = (HHAtMostListView) view.findViewById(R.id.hml_main_fish_doing_match);
        ll_main_fish_doing_brand = (LinearLayout) view.findViewById(R.id.ll_main_fish_doing_brand);
        hmg_main_fish_doing_brand = (HHAtMostGridView) view.findViewById(R.id.hmg_main_fish_doing_brand);
        ll_main_fish_near_fish = (LinearLayout) view.findViewById(R.id.ll_main_fish_near_fish);
        hml_main_fish_near_fish = (HHAtMostListView) view.findViewById(R.id.hml_main_fish_near_fish);
        return view;
    }

    /**
     * Every tap registered with this goes to onClick, which dispatches on the view id. The marquee
     * and the notice bar are registered too, but the switch has no case for them. Notice items
     * instead open the notice list through the marquee adapter's own listener.
     */
    private void bindListeners() {
        iv_main_fish_close.setOnClickListener(this);
        tv_main_fish_search.setOnClickListener(this);
        ll_fish_hot_fish_all.setOnClickListener(this);
        ll_main_fish_near_fish.setOnClickListener(this);
        ll_main_fish_doing_activity.setOnClickListener(this);
        ll_main_fish_doing_match.setOnClickListener(this);
        ll_main_fish_doing_brand.setOnClickListener(this);
        mv_multi_text.setOnClickListener(this);
        ll_main_fish_notice.setOnClickListener(this);
        // Gives onFilpSelect the chance to restart flipping on older Android versions.
        mv_multi_text.setIFlipListener(this);
        // The pull gesture reloads the whole page instead of appending to it.
        sv_main_fish_index.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                onPageLoad();
            }
        });
    }

    /**
     * Both callbacks first stop the refresh animation, then set the load state. Code 100 stores
     * the data, binds it and shows SUCCESS; 101 shows NODATA; any other code or a request error
     * shows FAILED. On every reply except 100, fishingIndex keeps its previous value.
     */
    @Override
    protected void onPageLoad() {
        FishingApi.getFishingHome(UserSession.getLiveRoomId(getPageContext()), UserSession.getLiveRoomKey(getPageContext()), (call, info) -> {
            // Runs before the code is inspected, so a failed or empty reload never leaves the pull
            // spinner running.
            if (sv_main_fish_index != null) {
                sv_main_fish_index.onRefreshComplete();
            }
            int code = info.code;
            if (code == 100) {
                // When the code is 100, the payload is assumed to be a FishingIndexInfo; any other
                // type would throw ClassCastException here.
                fishingIndex = (FishingIndexInfo) info.object;
                // The sections are filled before switching to SUCCESS, so the content is already
                // populated when it appears.
                bindIndexData();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (code == 101) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, ex) -> {
            if (sv_main_fish_index != null) {
                sv_main_fish_index.onRefreshComplete();
            }
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        });
    }

    /**
     * Every section follows the same pattern. A non-null, non-empty list shows the header and body
     * and installs a fresh adapter and click listener; otherwise both are set to GONE. Because it
     * runs on each successful load, a refresh replaces every adapter and listener.
     */
    private void bindIndexData() {
        if (fishingIndex.getLsNotice() != null && fishingIndex.getLsNotice().size() > 0) {
            ll_main_fish_notice.setVisibility(View.VISIBLE);

            // A tap on any notice opens the full notice list whatever its position; child clicks
            // are ignored.
            MarqueeNoticeAdapter noticeAdapter = new MarqueeNoticeAdapter(getPageContext(), fishingIndex.getLsNotice(), new ItemEventListener() {
                @Override
                public void onItemClick2(int position, View view) {
                    Intent intent = new Intent(getPageContext(), FishNoticeListActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onItemChildClick(int position, int v, View view) {

                }
            });
            mv_multi_text.setAdapter(noticeAdapter);
        } else {
            ll_main_fish_notice.setVisibility(View.GONE);
        }
        // The hot-grounds header row, shown together with the grid, opens FishGroundListActivity
        // with mark "2" via onClick.
        if (fishingIndex.getLsHotFishing() != null && fishingIndex.getLsHotFishing().size() > 0) {
            ll_fish_hot_fish_all.setVisibility(View.VISIBLE);
            hmg_fish_hot_fish.setVisibility(View.VISIBLE);
            HotFishOrderAdapter hotFishOrderAdapter = new HotFishOrderAdapter(getPageContext(), fishingIndex.getLsHotFishing());
            hmg_fish_hot_fish.setAdapter(hotFishOrderAdapter);
            hmg_fish_hot_fish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getPageContext(), FishGroundDetailsActivity.class);
                    // The position maps into the same list the adapter was given, so the tapped
                    // cell and the joinID match.
                    intent.putExtra("joinID", fishingIndex.getLsHotFishing().get(position).getJoinID());
                    startActivity(intent);
                }
            });
        } else {
            ll_fish_hot_fish_all.setVisibility(View.GONE);
            hmg_fish_hot_fish.setVisibility(View.GONE);
        }
        if (fishingIndex.getLsActivity() != null && fishingIndex.getLsActivity().size() > 0) {
            ll_main_fish_doing_activity.setVisibility(View.VISIBLE);
            hml_main_fish_doing_activity.setVisibility(View.VISIBLE);
            // Only the first activity is shown. Copying subList(0, 1) into a new list gives the
            // adapter exactly one row; with 5 activities the list still shows 1. The size > 0
            // check above keeps subList(0, 1) from throwing.
            List<EventActivitiesInfo> activities = new ArrayList<>();
            activities.addAll(fishingIndex.getLsActivity().subList(0, 1));
            final EventActivityAdapter eventActivityAdapter = new EventActivityAdapter(getPageContext(), activities
            );
            hml_main_fish_doing_activity.setAdapter(eventActivityAdapter);
            hml_main_fish_doing_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getPageContext(), MatchDetailNewActivity.class);
                    // Reads from the one-element local copy, so the position can only be 0.
                    intent.putExtra("activityID", activities.get(position).getActivitiesID());
                    // mark "1" here and "0" for matches below tell the shared
                    // MatchDetailNewActivity which kind of entry it received.
                    intent.putExtra("mark", "1");
                    startActivity(intent);
                }
            });
        } else {
            ll_main_fish_doing_activity.setVisibility(View.GONE);
            hml_main_fish_doing_activity.setVisibility(View.GONE);
        }
        if (fishingIndex.getLsEvent() != null && fishingIndex.getLsEvent().size() > 0) {
            ll_main_fish_doing_match.setVisibility(View.VISIBLE);
            hml_main_fish_doing_match.setVisibility(View.VISIBLE);
            List<EventActivitiesInfo> lsEvent = new ArrayList<>();
            // Matches are trimmed to the first entry in the same way as activities.
            lsEvent.addAll(fishingIndex.getLsEvent().subList(0, 1));
            EventActivityAdapter eventActivityAdapter = new EventActivityAdapter(getPageContext(), lsEvent);
            hml_main_fish_doing_match.setAdapter(eventActivityAdapter);
            hml_main_fish_doing_match.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getPageContext(), MatchDetailNewActivity.class);
                    // Looks up the full event list, not lsEvent. Since the only possible position
                    // is 0, both give the same first element.
                    intent.putExtra("activityID", fishingIndex.getLsEvent().get(position).getActivitiesID());
                    intent.putExtra("mark", "0");
                    startActivity(intent);
                }
            });
        } else {
            ll_main_fish_doing_match.setVisibility(View.GONE);
            hml_main_fish_doing_match.setVisibility(View.GONE);
        }
        // Recommended farms open the brand detail screen under the key "join_id", unlike the
        // "joinID" key the ground detail screen gets.
        if (fishingIndex.getLsRecommendFarm() != null && fishingIndex.getLsRecommendFarm().size() > 0) {
            ll_main_fish_doing_brand.setVisibility(View.VISIBLE);
            hmg_main_fish_doing_brand.setVisibility(View.VISIBLE);
            MerchantBrandAdapter brandAdapter = new MerchantBrandAdapter(getPageContext(), fishingIndex.getLsRecommendFarm());
            hmg_main_fish_doing_brand.setAdapter(brandAdapter);
            hmg_main_fish_doing_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getPageContext(), FishBrandDetailActivity.class);
                    intent.putExtra("join_id", fishingIndex.getLsRecommendFarm().get(position).getJoinID());
                    startActivity(intent);
                }
            });
        } else {
            ll_main_fish_doing_brand.setVisibility(View.GONE);
            hmg_main_fish_doing_brand.setVisibility(View.GONE);
        }
        // Nearby grounds open the same detail screen as hot grounds, with the same "joinID" extra.
        if (fishingIndex.getLsNearByFishing() != null && fishingIndex.getLsNearByFishing().size() > 0) {
            ll_main_fish_near_fish.setVisibility(View.VISIBLE);
            hml_main_fish_near_fish.setVisibility(View.VISIBLE);
            NearFishAdapter nearFishAdapter = new NearFishAdapter(getPageContext(), fishingIndex.getLsNearByFishing());
            hml_main_fish_near_fish.setAdapter(nearFishAdapter);
            hml_main_fish_near_fish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getPageContext(), FishGroundDetailsActivity.class);
                    intent.putExtra("joinID", fishingIndex.getLsNearByFishing().get(position).getJoinID());
                    startActivity(intent);
                }
            });
        } else {
            ll_main_fish_near_fish.setVisibility(View.GONE);
            hml_main_fish_near_fish.setVisibility(View.GONE);
        }
    }

    /**
     * Header rows lead to full lists, with string extras selecting the variant. The close icon
     * hides the notice bar; bindIndexData makes the bar visible again on the next load that has
     * notices.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_main_fish_close:
                ll_main_fish_notice.setVisibility(View.GONE);
                iv_main_fish_close.setVisibility(View.GONE);
                break;
            case R.id.tv_main_fish_search:
                intent = new Intent(getPageContext(), SearchActivity.class);
                // The search screen receives type "18" here, while the tabs page sends type "1" to
                // the same activity.
                intent.putExtra("type", "18");
                intent.putExtra("mark", "1");
                startActivity(intent);
                break;
            case R.id.ll_fish_hot_fish_all:
                intent = new Intent(getPageContext(), FishGroundListActivity.class);
                // The hot and nearby headers share FishGroundListActivity and differ only by mark:
                // "2" here, "4" below.
                intent.putExtra("mark", "2");
                startActivity(intent);
                break;
            case R.id.ll_main_fish_near_fish:
                intent = new Intent(getPageContext(), FishGroundListActivity.class);
                intent.putExtra("mark", "4");
                startActivity(intent);
                break;
            case R.id.ll_main_fish_doing_activity:
                intent = new Intent(getPageContext(), MatchActiveListActivity.class);
                // Activities and matches both send joinID "0"; sourceType "2" marks activities and
                // "1" marks matches.
                intent.putExtra("joinID", "0");
                intent.putExtra("sourceType", "2");
                startActivity(intent);
                break;
            case R.id.ll_main_fish_doing_match:
                intent = new Intent(getPageContext(), MatchListActivity.class);
                intent.putExtra("joinID", "0");
                intent.putExtra("sourceType", "1");
                startActivity(intent);
                break;
            case R.id.ll_main_fish_doing_brand:
                startActivity(new Intent(getPageContext(), FishBrandListActivity.class));
                break;
        }
    }

    /**
     * Required by MarqueeView.IFlipListener; nothing happens when a flip starts.
     */
    @Override
    public void onFilpStart(int position, View mView) {

    }

    /**
     * On API levels 26 and above this does nothing. Below 26, flipping is restarted each time the
     * first notice (position 0) is selected.
     */
    @Override
    public void onFilpSelect(int position, View mView) {
        if (Build.VERSION.SDK_INT < 26) {
            // 26以下apn需要调用这个方法
            if (position == 0) {
                mv_multi_text.startFlip();
            }
        }
    }
}
