/*
 * Shows one fish price entry fetched by the specification price id read from the intent. onCreate
 * inflates the detail layout and starts in LOADING. onPageLoad requests fishPriceInfo and, on code
 * 100, stores priceInfo and binds the banner, name, description, demand badge and price rows. The
 * stored priceInfo is then shared by the click handlers, which pass it to the specifications page
 * or dial its phone number. Scrolling fades the top bar from transparent to opaque over 375dp and
 * shows it only past 48dp, and an enabled BooleanHolder event triggers another load.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.pulltorefresh.ObservableScrollView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GalleryInfo;
import com.gardarel.diaodiaole.model.viewmodel.TodayFishPriceInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.utils.banner.GalleryVideoClickListener;
import com.gardarel.diaodiaole.utils.banner.ThumbnailBannerLoader;
import com.gardarel.diaodiaole2.adapter.user.FishPriceDetailsAdapter;

import app.base.ui.activity.BaseActivity2;
import app.model.holder.BooleanHolder;
import app.net.api.ApiRequests2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户中心-鱼价详情
 */

public class UserCenterTodayFishPriceDetailsActivity extends BaseActivity2 implements View.OnClickListener, ObservableScrollView.ScrollViewListener {

    private ObservableScrollView scrollView;
    private BannerView banner;
    private ImageView playImage;
    private TextView pageNumText;
    private ImageView backImage;
    private TextView needText;
    private TextView needNumText;
    private TextView nameText;
    private TextView contentText;
    private HHAtMostListView priceList;
    private TextView addText;
    private TextView buyText;
    private ImageView telImage;

    /**
     * Read once from the "specificationPriceID" extra in onCreate and sent with every load.
     */
    private String specificationPriceId;
    /**
     * Null until the first successful load. The tel, add and buy handlers read it.
     */
    private TodayFishPriceInfo priceInfo;

    private void setupBanner(List<GalleryInfo> gallery) {
        // The banner is sized to the screen width on both sides, so a 1080px-wide screen gives a
        // 1080x1080 banner.
        int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;// 保持正方形
        List<GalleryInfo> list;
        if (gallery == null) {
            list = new ArrayList<>();
        } else {
            list = gallery;
        }
        // An empty or missing gallery gets one placeholder with empty image strings, so the banner
        // always has at least one page and the counter reads "1/1".
        if (list.size() == 0) {
            GalleryInfo info = new GalleryInfo();
            info.setThumbImg("");
            info.setBigImg("");
            info.setSourceImg("");
            list.add(info);
        }
        pageNumText.setText("1/" + list.size());
        // The play icon follows whether the current page carries a video URL. This sets it for the
        // first page, and onPageSelected updates it on every page change.
        if (!TextUtils.isEmpty(list.get(0).getVideoUrl())) {
            playImage.setVisibility(View.VISIBLE);
        }else{
            playImage.setVisibility(View.GONE);
        }
        List<GalleryInfo> b = list;
        banner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                if(!TextUtils.isEmpty(list.get(position).getVideoUrl())){
                    playImage.setVisibility(View.VISIBLE);
                }else{
                    playImage.setVisibility(View.GONE);
                }
                // Positions are zero-based, so selecting index 2 of five pages shows "3/5".
                pageNumText.setText((position + 1)+"/"+b.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });

        banner.setIndicatorVisible(false);
        banner.setIndicatorAlign(BannerView.IndicatorAlign.CENTER);

        banner.setBannerPageClickListener(new GalleryVideoClickListener(getPageContext(), list));
        banner.setPages(list, ThumbnailBannerLoader::new);
        // Auto-scrolling runs only when there is more than one page; a single page stays paused.
        if (list.size() > 1) {
            banner.start();
        } else {
            banner.pause();
        }
    }

    /**
     * 显示鱼价详情信息
     */
    private void bindPriceInfo() {
        setupBanner(priceInfo.getLsGallery());
        nameText.setText(priceInfo.getFingerLingName());
        if(TextUtils.isEmpty(priceInfo.getFingerLingDesc())) {
            contentText.setVisibility(View.GONE);
        }else{
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(priceInfo.getFingerLingDesc());
        }
        // Same badge rule as the price list: only "0" hides it, and values over 99 are capped, so
        // "120" shows "99+".
        if ("0".equals(priceInfo.getDemandNum())) {
            needNumText.setVisibility(View.GONE);
        } else {
            needNumText.setVisibility(View.VISIBLE);
            if (Integer.parseInt(priceInfo.getDemandNum()) > 99) {
                needNumText.setText("99+");
            } else {
                needNumText.setText(priceInfo.getDemandNum());
            }
        }
        // The price rows adapter is set only when the list has entries; otherwise the list view
        // keeps whatever adapter it already had.
        if(priceInfo.getLsPrice()!=null&&priceInfo.getLsPrice().size()!=0) {
            FishPriceDetailsAdapter adapter = new FishPriceDetailsAdapter(getPageContext(), priceInfo.getLsPrice());
            priceList.setAdapter(adapter);
        }
    }
    /**
     * 设置点击事件
     */
    private void bindClickListeners() {
        backImage.setOnClickListener(this);
        needText.setOnClickListener(this);
        addText.setOnClickListener(this);
        buyText.setOnClickListener(this);
        playImage.setOnClickListener(this);
        telImage.setOnClickListener(this);
        // The scroll listener drives the top bar fade in onScrollChanged.
        scrollView.setScrollViewListener(this);
    }

    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_center_today_fish_price_details, null);
        RelativeLayout topLayout = getViewByID(view, R.id.rl_today_details_top);
        scrollView = getViewByID(view, R.id.sv_today_details_scrollview);
        banner = getViewByID(view, R.id.bv_today_details_banner);
        playImage = getViewByID(view, R.id.iv_today_details_play);
        pageNumText = getViewByID(view, R.id.tv_today_details_num);
        backImage = getViewByID(view, R.id.iv_today_details_back);
        needText = getViewByID(view, R.id.tv_today_details_need);
        needNumText = getViewByID(view, R.id.tv_today_details_need_num);
        nameText = getViewByID(view, R.id.tv_today_details_name);
        contentText = getViewByID(view, R.id.tv_today_details_content);
        priceList = getViewByID(view, R.id.ll_today_details_list);
        addText = getViewByID(view, R.id.tv_today_details_add);
        buyText = getViewByID(view, R.id.tv_today_details_buy);
        telImage = getViewByID(view, R.id.iv_today_details_tel);
        // With a translucent status bar, the custom top layout is pushed down by the status bar
        // height so it does not sit underneath it.
        if (isTranslucentStatus()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
            params.topMargin = ScreenUtils.getStatusBarHeight(getPageContext());
        }
        return view;
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    protected void onPageLoad() {
        // Code 100 clears the base top bar's children, then binds the data and switches to
        // SUCCESS. Code 101 shows NODATA, and any other code or a request failure shows FAILED.
        addRequestCallToMap("fishPriceInfo", ApiRequests2.fishPriceInfo(specificationPriceId, UserSession.getUserId(getPageContext()), (call, response) -> {
            int code = response.code;
            if (100 == code) {
                priceInfo = (TodayFishPriceInfo)response.object;
                getTopViewManager().getTopLayout().removeAllViews();
                bindPriceInfo();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == code) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_today_details_back:
                finish();
                break;
            case R.id.tv_today_details_need:
                Intent intent = new Intent(getPageContext(), UserCenterTodayFishPriceDemandListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_today_details_add:
            // Add and buy share one path: both open the specifications page with the whole loaded
            // priceInfo as an extra.
            case R.id.tv_today_details_buy:
                Intent intent1 = new Intent(getPageContext(), UserCenterTodayFishPriceDetailsSpecificationsActivity.class);
                intent1.putExtra("todayFishPriceInfo", priceInfo);
                startActivity(intent1);
                break;
            case R.id.iv_today_details_tel:
                // The dial action opens the dialer with the number filled in; it does not place
                // the call itself.
                Intent phoneIntent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + priceInfo.getPlamTel()));
                // 启动
                startActivity(phoneIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must be read before the first load, since onPageLoad sends it.
        specificationPriceId = getIntent().getStringExtra("specificationPriceID");
        getContainerView().addView(createContentView());
        bindClickListeners();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Tapping the empty state only moves the load state back to LOADING.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BooleanHolder holder) {
        // Any enabled BooleanHolder reloads the details, which rebinds all views from the new
        // response.
        if (holder != null && holder.getEnabled()) {
            onPageLoad();
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int left, int top, int oldLeft, int oldTop) {
        // Only the RGB channels of this color are used; the scroll distance decides just the
        // alpha.
        int colorOrigin = ContextCompat.getColor(getPageContext(), R.color.white);
        ContextCompat.getColor(getPageContext(), R.color.text_black);

        int redOrigin = (colorOrigin & 0xff0000) >> 16;
        int greenOrigin = (colorOrigin & 0x00ff00) >> 8;
        int blueOrigin = (colorOrigin & 0x0000ff);

        int redCurrent;
        int greenCurrent;
        int blueCurrent;

        if (top <= 0) {// 如果滚动的距离小于或者等于0，头部背景颜色透明
            getTopViewManager().getTopLayout().setBackgroundColor(Color.argb(0, redOrigin, greenOrigin, blueOrigin));
        } else if (top <= DensityUtils.dip2px(getPageContext(), 375)) {// 滚动距离不超过375dp时按比例渐变
            // Alpha grows linearly with scroll distance. At density 2, 375dp is 750px, so top =
            // 300 gives a scale of 0.4 and an alpha of 102, reaching 255 at 750px.
            float scale = (float) top / DensityUtils.dip2px(getPageContext(), 375);// 算出滚动距离与375dp的比例

            int alpha = (int) (255 * scale);// 得到透明度
            redCurrent = redOrigin;
            greenCurrent = greenOrigin;
            blueCurrent = blueOrigin;
            getTopViewManager().getTopLayout().setBackgroundColor(Color.argb(alpha, redCurrent, greenCurrent, blueCurrent));
        } else {// 滚动距离超过375dp，标题栏背景不透明
            redCurrent = redOrigin;
            greenCurrent = greenOrigin;
            blueCurrent = blueOrigin;

            getTopViewManager().getTopLayout().setBackgroundColor(Color.argb(255, redCurrent, greenCurrent, blueCurrent));
        }

        // 滚动距离不小于48dp时显示标题栏，否则隐藏
        if (top >= DensityUtils.dip2px(getPageContext(), 48)) {
            // Reached once the scroll is at least 48dp (96px at density 2), and the details title
            // is set here. Below that point the bar stays GONE, so the fade over those first
            // pixels is not seen.
            getTopViewManager().getTopLayout().setVisibility(View.VISIBLE);
            getTopViewManager().getTitleTextView().setText(R.string.user_center_today_fish_price_details);
        } else {
            getTopViewManager().getTopLayout().setVisibility(View.GONE);
        }
    }
}
