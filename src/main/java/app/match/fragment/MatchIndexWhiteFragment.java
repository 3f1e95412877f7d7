/*
 * Shows a paged list of events on a white background, with an advert banner added as the list's
 * header view. initView creates the header, and so the banner field, before any request returns.
 * Each successful response rebuilds the banner from the adverts it carries and passes the events
 * to the base list, falling back to a single no-data row on page 1 when adverts exist but events
 * do not. A row tap opens the event detail screen, or login when the session user ID is "0".
 */
package app.match.fragment;

import android.content.Intent;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.pager.holder.BannerHolderCreator;
import com.zenvirix.customview.pager.holder.BannerViewHolder;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.AdvertInfo;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;
import com.gardarel.diaodiaole.model.viewmodel.EventIndexListInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.utils.banner.AdvertBannerClickListener;
import com.gardarel.diaodiaole.utils.banner.SourceImageBannerLoader;
import com.gardarel.diaodiaole2.activity.match.MatchDetailNewActivity;

import app.base.ui.fragment.BaseListFragment;
import app.net.api.EventActivityApi;
import f.h.a.b.match.EventActivitiesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类描述：赛事列表 fragment</p>
 */
public class MatchIndexWhiteFragment extends BaseListFragment<EventActivitiesInfo> {

    /**
     * Taken from the arguments in initView; sent with every request and forwarded to the detail
     * screen.
     */
    private String mark;

    /**
     * Adverts from the most recent successful response; may be null.
     */
    private List<AdvertInfo> adverts;
    /**
     * Assigned in addBannerHeader; setupBanner would fail on it before initView.
     */
    private BannerView banner;

    /**
     * Lays out the banner, clips it to rounded corners and replaces its pages. It is called after
     * every successful page, not only the first.
     */
    private void setupBanner(List<AdvertInfo> lsAdvert) {

        int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
        int imageMargin = DensityUtils.dip2px(getPageContext(), 30.0f);
        // Width is the screen width minus 30dp in pixels, and height is (width / 5) * 2 in integer
        // arithmetic. For example, a 720px screen where 30dp is 60px gives 660 by 264.
        int imageWidth = screenWidth - imageMargin;
        LinearLayout.LayoutParams linearParams =
                new LinearLayout.LayoutParams(imageWidth, (imageWidth / 5) * 2);
        banner.setLayoutParams(linearParams);
        // Rounded rectangle of radius 10 pixels sized to the view when the outline is requested;
        // clipping to the outline applies it to the drawn content.
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 10.0f);
            }
        });
        banner.setClipToOutline(true);
        // A new list, so the caller's list is never modified; null counts as empty.
        List<AdvertInfo> bannerList = lsAdvert != null ? new ArrayList<>(lsAdvert) : new ArrayList<>();

        //无广告时显示占位图
        if (bannerList.size() == 0) {
            // One placeholder with ID "-1" and an empty image and link is added, so bannerList is
            // never empty past this point.
            AdvertInfo advert = new AdvertInfo();
            advert.setAdvertID("-1");
            advert.setBigImg("");
            advert.setLinkUrl("");
            bannerList.add(advert);
        }
        banner.setIndicatorVisible(true);
        banner.setIndicatorAlign(BannerView.IndicatorAlign.RIGHT);
        banner.setIndicatorsBg(1);
        banner.setIndicatorRes(R.drawable.shape_bg_white_circle_90,
                R.drawable.shape_bg_green_circle_90);
        // The same list, placeholder included, goes to both the click listener and setPages.
        banner.setBannerPageClickListener(new AdvertBannerClickListener(getPageContext(), bannerList));
        banner.setPages(bannerList,
                new BannerHolderCreator() {
                    @Override
                    public BannerViewHolder createViewHolder() {
                        return new SourceImageBannerLoader();
                    }
                });

        // Only two or more pages start auto-scrolling; one page keeps it paused.
        if (bannerList.size() > 1) {
            banner.start();
        } else {
            banner.pause();
        }

    }


    @Override
    protected BaseAdapter createAdapter(List<EventActivitiesInfo> dataList) {
        EventActivitiesAdapter eventActivitiesAdapter = new EventActivitiesAdapter(getPageContext(), dataList);
        return eventActivitiesAdapter;
    }

    @Override
    protected void onItemClick(int position) {
        // A session user ID of "0" sends the user to login and returns without opening the detail
        // screen.
        if ("0".equals(UserSession.getUserId(getContext()))) {
            Intent intent = new Intent(getPageContext(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(getPageContext(), MatchDetailNewActivity.class);
        // The detail screen receives the row's activities ID under "activityID" and this
        // fragment's mark.
        intent.putExtra("activityID", getPageDataList().get(position).getActivitiesID());
        intent.putExtra("mark", mark);
        startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        getTopViewManager().getTopLayout().removeAllViews();
        // The header must exist before the first response calls setupBanner.
        addBannerHeader();
        mark = getArguments().getString("mark");
        // Uses white here, where the other event list uses the main base color.
        getPageListView().setBackgroundColor(getContext().getResources().getColor(R.color.white));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        // In the no-data state a tap only sets the display to LOADING and does not request data
        // itself.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        });
    }

    private void addBannerHeader() {
        // Inflated without a parent and attached as a list header row.
        View headerView = View.inflate(getPageContext(), R.layout.match_fragmrnt_index_advert, null);
        banner = headerView.findViewById(R.id.banner_match_advert);
        getPageListView().addHeaderView(headerView);
    }

    @Override
    protected int getPageSize() {
        // Page size of 16, sent with each request.
        return 16;
    }

    @Override
    protected void requestData(final LoadDataCallback pageInfo) {
        // These arguments are read again on every request; mark comes from the field set in
        // initView.
        String classID = getArguments().getString("classID");
        String sourceType = getArguments().getString("sourceType");
        String joinID = getArguments().getString("joinID");
        addRequestCallToMap("getMatchList",
                EventActivityApi.getEventActivityList(getPageIndex(),
                        getPageSize(),
                        mark,
                        classID,
                        "",
                        sourceType,
                        joinID,
                        (task, response) -> {
                            if (100 == response.code) {
                                // Adverts are taken before the events are checked, so the banner
                                // updates even on pages without events.
                                adverts = ((EventIndexListInfo) response.object).getLsAdvert();
                                setupBanner(adverts);
                                EventIndexListInfo list = (EventIndexListInfo) response.object;
                                // Example: page 1 with zero events and one advert gives a single
                                // row with isNoData "1". Page 3 with zero events gives null
                                // whatever the adverts.
                                if (list.getLsEventActivities() != null
                                        && list.getLsEventActivities().size() > 0) {
                                    pageInfo.onDataLoaded(list.getLsEventActivities());
                                } else if (adverts != null && adverts.size() > 0
                                        && getPageIndex() == 1) {
                                    //无赛事但有广告时添加无数据项
                                    List<EventActivitiesInfo> mList = new ArrayList<>();
                                    EventActivitiesInfo index = new EventActivitiesInfo();
                                    index.setIsNoData("1");
                                    mList.add(index);
                                    pageInfo.onDataLoaded(mList);
                                } else {
                                    pageInfo.onDataLoaded(null);
                                }
                            } else {
                                // Any other code, or a network error, passes null and does not
                                // touch the banner.
                                pageInfo.onDataLoaded(null);
                            }
                        },
                        (task, error) -> pageInfo.onDataLoaded(null)));
    }
}
