/*
 * Shows one goods item fetched by the goodsId extra and lets the user pick a specification, add to
 * cart, buy, collect, share, follow a live anchor or open a live room; when opened for editing,
 * the bottom bar instead offers shelf toggling and the merchant edit screen. onCreate inflates the
 * layout, finds the views and reads the intent flags, then onPageLoad requests the detail; on
 * success the result is stored in goodsInfo and fillGoodsInfo builds the page, inflating one of
 * four bottom-bar ViewStubs chosen by goods type and the edit flag. Every tap goes through
 * onClick, which opens a shared specification popup; its confirmation returns in onPublishConfirm
 * and is routed to the cart or order request. For time-limited goods a count-down manager drives
 * the hour, minute and second fields and is cancelled in onDestroy. A shelf change or a successful
 * edit result puts the page back into the LOADING state.
 */
package com.gardarel.diaodiaole.activity.mall;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.pager.holder.BannerHolderCreator;
import com.zenvirix.customview.pager.holder.BannerViewHolder;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.ItemEventListener;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantAddGoodsActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantInfoActivity;
import com.gardarel.diaodiaole.model.AdvertInfo;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.gardarel.diaodiaole.model.UserJoinInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.utils.banner.AdvertLinkClickListener;
import com.gardarel.diaodiaole.utils.banner.BigImageBannerLoader;
import com.gardarel.diaodiaole.view.ObservableScrollView;

import app.mall.adapter.GoodsCommentAdapter;
import app.mall.adapter.LiveRecordAdapter;
import app.net.api.ApiRequests2;
import app.net.api.JsonUtils;
import app.net.api.LiveApi;
import app.net.api.MerchantApi;
import app.net.api.ShopApi;
import app.ui.listener.PublishListener;
import app.popup.GoodsSpecificationPopup;
import app.popup.SharePopup;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import sdk.common.utils.countdown.CountDownManager;
import sdk.common.utils.countdown.callback.CountDownCallback;
import app.dialog.Dialogs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own click listener, as the PublishListener that receives the specification popup's
 * confirmation, as the scroll listener that fades the top bar, and as the ItemEventListener for
 * the follow buttons in the live list.
 */
public class GoodsInfoActivity extends BaseActivity2 implements View.OnClickListener, PublishListener,
        ObservableScrollView.ScrollViewListener, ItemEventListener {
    /** 轮播图 */
    private BannerView bannerView;
    /** 价格布局 */
    private RelativeLayout priceLayout;
    /** 会员价 */
    private TextView memberPriceText;
    /** 市场价 */
    private TextView marketPriceText;
    /** 预售商品 发货时间 */
    private TextView sendTimeText;
    /** 秒杀商品 倒计时 */
    private FrameLayout countDownLayout;
    /** 秒杀商品 倒计时 */
    private LinearLayout countDownContainer;
    /** 秒杀商品 倒计时 小时数 */
    private TextView countDownHoursText;
    /** 秒杀商品 倒计时 分钟数 */
    private TextView countDownMinutesText;
    /** 秒杀商品 倒计时 秒数 */
    private TextView countDownSecondsText;
    /** 秒杀商品 未开始 */
    private TextView countDownNotStartText;
    /** 商品名称 */
    private TextView goodsNameText;
    /** 积分抵用 */
    private TextView pointDeductionText;
    /** 已售多少 */
    private TextView saleNumText;
    /** 库存多少 */
    private TextView stockNumText;
    /** 每人限购 */
    private TextView limitPurchaseText;
    /** 七天无理由退换货 */
    private TextView noReasonRefundText;
    /** 7天内买家承担运费 */
    private TextView chargeText;

    /** 评论列表 */
    private LinearLayout commentLayout;
    /** 评论列表 更多评论 */
    private FrameLayout moreCommentLayout;
    /** 评论列表 列表 */
    private HHAtMostListView commentListView;

    /** 商家信息 */
    private RelativeLayout merchantLayout;
    /** 商家信息 商家logo */
    private ImageView merchantLogo;
    /** 商家信息 商家名称 */
    private TextView merchantNameText;
    /** 商家信息 总销量 */
    private TextView merchantSumSaleText;


    /** 标准商品布局 */
    private ViewStub normalGoodsStub;
    /** 标准商品布局 收藏 */
    private LinearLayout normalCollectLayout;
    /** 标准商品布局 收藏 */
    private TextView normalCollectText;
    /** 标准商品布局 分享 */
    private LinearLayout normalShareLayout;
    /** 标准商品布局 立即购买 */
    private TextView normalBuyText;
    /** 标准商品布局 加入购物车 */
    private TextView normalCartText;

    /** 秒杀商品布局 */
    private ViewStub seckillStub;
    /** 秒杀商品布局 分享 */
    private LinearLayout seckillShareLayout;
    /** 秒杀商品布局 立即购买 */
    private TextView seckillBuyText;

    /** 预售商品布局 */
    private ViewStub subscribeStub;
    /** 预售商品布局 收藏 */
    private LinearLayout subscribeCollectLayout;
    /** 预售商品布局 收藏 */
    private TextView subscribeCollectText;
    /** 预售商品布局 分享 */
    private LinearLayout subscribeShareLayout;
    /** 预售商品布局 立即购买 */
    private TextView subscribeBuyText;

    /** 编辑商品布局 */
    private ViewStub editStub;
    /** 编辑商品布局 上下架 */
    private LinearLayout shelfLayout;
    /** 编辑商品布局 编辑 */
    private LinearLayout editLayout;
    /** 上下架 */
    private TextView shelfText;

    /** 商品介绍 */
    private TextView introText;
    /** 商品图片 */
    private LinearLayout imageContainer;
    /** 选取商品规格 */
    private TextView specificationsText;
    /** 滚动视图 */
    private ObservableScrollView scrollView;
    /** 返回 */
    private ImageView backImage;
    /** 返回 */
    private ImageView topBackImage;
    /** 顶部导航栏 */
    private RelativeLayout topBarLayout;
    /** 返回到顶部 */
    private ImageView backToTopImage;
    /** 选择商品规格弹窗 */
    private GoodsSpecificationPopup specDialog;
    /** 分享弹窗 */
    private SharePopup shareDialog;
    /** 商品信息 */
    private GoodsInfo goodsInfo;
    /** 来源类型 */
    private String sourceType;
    /** 是否正在收藏或取消收藏 */
    private boolean collectPending;
    /** 是否是编辑进入 */
    private boolean isEditMode;
    /** 秒杀倒计时 */
    private CountDownManager countDownTimer;

    /** 商品直播 */
    private HHAtMostListView liveListView;
    /**
     * Kept as a field so followLiveAnchor can redraw the rows after a follow succeeds; it is only
     * assigned when the goods has at least one live record, and the list is hidden otherwise.
     */
    private LiveRecordAdapter liveAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base activity's own top bar is cleared because this layout brings its own back
        // buttons and the fading topBarLayout, which onScrollChanged2 controls.
        getTopViewManager().getTopLayout().removeAllViews();
        // The page layout must be in the container before initView runs, since every findViewById
        // lookup there searches this inflated tree.
        getContainerView().addView(View.inflate(getPageContext(), R.layout.mall_activity_goods_info, null));
        // Views are looked up before bindClickListeners, which attaches listeners to the fields
        // initView fills; the reverse order would attach them to null fields.
        initView();
        // isEditMode has to be known before the detail arrives, because fillGoodsInfo picks the
        // edit bottom bar or the buy bars from it.
        readIntentExtras();
        bindClickListeners();
        // The page starts in the LOADING state; the detail itself is requested in onPageLoad.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Requests the goods detail for the goodsId extra along with the logged-in user's id,
     * registers the call under the key "goodsModel" in the base class's request map, and turns the
     * reply into a load state.
     */
    @Override
    protected void onPageLoad() {
        String goodsId = getIntent().getStringExtra("goodsId");
        addRequestCallToMap("goodsModel", ShopApi.getGoodsDetail(UserSession.getUserId(getPageContext()), goodsId,
                (call, response) -> {
                    int code2 = response.code;
                    // Code 100 is the only success: the object becomes goodsInfo, which the click
                    // handlers and requests below all read, and the page is filled before it is
                    // switched to SUCCESS.
                    if (100 == code2) {
                        goodsInfo = (GoodsInfo) response.object;
                        fillGoodsInfo();
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (-1 == code2 ||
                            100001 == code2) {
                        // Codes -1 and 100001, like a transport error, show the failed state; any
                        // other code shows the no-data state instead.
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    }
                },
                (call, error) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * 填充商品信息
     */
    private void fillGoodsInfo() {
        // 轮播图
        int width = ScreenUtils.getScreenWidth(getPageContext());
        // Banner height is four fifths of the screen width, so a 1080 px screen gives 1080 * 4 / 5
        // = 864 px, matching the 5:4 placeholder drawable used by the page holders below.
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(width, width * 4 / 5);
        bannerView.setLayoutParams(bannerParams);
        List<AdvertInfo> advertList = new ArrayList<>();
        // A missing or empty carousel list is replaced by one blank AdvertInfo, so the banner
        // still has a single page that shows the default image.
        if (goodsInfo.getLsWheelplanting() != null && goodsInfo.getLsWheelplanting().size() != 0) {
            advertList = goodsInfo.getLsWheelplanting();
        } else {
            advertList.add(new AdvertInfo());
        }
        // The click listener receives the goods' own carousel list, not advertList, so the blank
        // placeholder item is never handed to it.
        bannerView.setBannerPageClickListener(new AdvertLinkClickListener(getPageContext(), goodsInfo.getLsWheelplanting()));
        bannerView.setIndicatorVisible(true);
        bannerView.setIndicatorAlign(BannerView.IndicatorAlign.RIGHT);
        // Each banner page is built by a BigImageBannerLoader that falls back to the 5:4 default
        // image.
        bannerView.setPages(advertList, new BannerHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BigImageBannerLoader(R.drawable.default_img_5_4);
            }
        });

        // 商品名称
        goodsNameText.setText(goodsInfo.getGoodsName());

        // 会员价
        String tempPrice = String.format(getPageContext().getString(R.string.sc_format_price), goodsInfo.getMemberPrice());
        SpannableString spannablePrice = new SpannableString(tempPrice);
        // Only the first character of the formatted member price is set to 14 sp; the rest keeps
        // the TextView's own size.
        spannablePrice.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 14)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        memberPriceText.setText(spannablePrice);
        // 市场价
        tempPrice = String.format(getPageContext().getString(R.string.sc_format_price), goodsInfo.getMarketPrice());
        marketPriceText.setText(tempPrice);
        // Strike-through marks the market price as the crossed-out reference price;
        // ANTI_ALIAS_FLAG is passed as well because setFlags replaces the whole flag set rather
        // than adding to it.
        marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


        // Goods type picks the visible fields and the bottom bar; type "1" hides the send time,
        // purchase limit and count-down, and makes the specification row clickable straight away.
        if ("1".equals(goodsInfo.getGoodsType())) {// 标准商品
            specificationsText.setOnClickListener(this);
            sendTimeText.setVisibility(View.GONE);
            limitPurchaseText.setVisibility(View.GONE);
            countDownLayout.setVisibility(View.GONE);
            // In edit mode types "1", "2" and "3" all use the shared edit bar, so none of their
            // own collect, share or buy views are looked up or wired.
            if (isEditMode) {// 编辑商品
                initEditLayout();
            } else {// 普通商品
                // Bottom-bar views exist only once their stub is inflated, so they are looked up
                // right after inflate() returns.
                normalGoodsStub.inflate();
                normalCollectLayout = (LinearLayout) findViewById(R.id.ll_mvsgibng_collect);
                normalCollectText = (TextView) findViewById(R.id.tv_mvsgibng_collect);
                normalShareLayout = (LinearLayout) findViewById(R.id.ll_mvsgibng_share);
                normalBuyText = (TextView) findViewById(R.id.tv_mvsgibng_buy_at_once);
                normalCartText = (TextView) findViewById(R.id.tv_mvsgibng_add_shopping_cart);
                // The add-to-cart button shows only when distribution type is "1"; its listener is
                // attached either way, but a GONE view receives no taps.
                if ("1".equals(goodsInfo.getDistributionType())) {
                    normalCartText.setVisibility(View.VISIBLE);
                } else {
                    normalCartText.setVisibility(View.GONE);
                }

                //收藏状态
                if ("1".equals(goodsInfo.getIsCollection())) {
                    normalCollectText.setText(R.string.mall_collect_already);
                    normalCollectText.setCompoundDrawablesWithIntrinsicBounds
                            (0, R.drawable.mall_collect_checked, 0, 0);
                } else {
                    normalCollectText.setText(R.string.mall_collect);
                    normalCollectText.setCompoundDrawablesWithIntrinsicBounds
                            (0, R.drawable.mall_collect_unchecked, 0, 0);
                }

                normalCollectLayout.setOnClickListener(this);
                normalShareLayout.setOnClickListener(this);
                normalCartText.setOnClickListener(this);
                normalBuyText.setOnClickListener(this);

            }
        } else if ("2".equals(goodsInfo.getGoodsType())) {// 秒杀商品
            // Type "2" goods have only share and buy in their bar, with no collect button, so
            // toggleGoodsCollect has nothing to repaint for them.
            if (isEditMode) {// 编辑商品
                initEditLayout();
            } else {
                seckillStub.inflate();
                seckillShareLayout = (LinearLayout) findViewById(R.id.ll_mvsgibsg_share);
                seckillBuyText = (TextView) findViewById(R.id.tv_mvsgibsg_buy_at_once);
                seckillShareLayout.setOnClickListener(this);
                // The buy button gets a listener only while the remaining time parses to more than
                // 0; an unparseable value counts as 0 and leaves the button without a click
                // handler.
                if (NumberUtils.parseLong(goodsInfo.getRemainTime(), 0) > 0) {
                    seckillBuyText.setOnClickListener(this);
                }
            }
            sendTimeText.setVisibility(View.GONE);
            limitPurchaseText.setVisibility(View.GONE);
            // The count-down block appears only while time remains; with zero or unparseable
            // remaining time it is hidden and the specification row gets no listener for this
            // type.
            if (NumberUtils.parseLong(goodsInfo.getRemainTime(), 0) > 0) {// 秒杀剩余时间大于0
                countDownLayout.setVisibility(View.VISIBLE);
                // A start time later than now shows the not-started text instead of the timer; the
                // specification row stays unclickable, and this is the only place the timer is
                // started.
                Date date = DateUtils.parseDate(goodsInfo.getSeckStartTime(), "yyyy-MM-dd HH:mm:ss");
                if (date.after(new Date())) {
                    countDownContainer.setVisibility(View.GONE);
                    countDownNotStartText.setVisibility(View.VISIBLE);
                } else {
                    countDownContainer.setVisibility(View.VISIBLE);
                    countDownNotStartText.setVisibility(View.GONE);
                    // Only a sale that has already started makes the specification row clickable
                    // for this type, then starts the ticking timer.
                    specificationsText.setOnClickListener(this);
                    startSeckillCountDown();
                }
            } else {
                countDownLayout.setVisibility(View.GONE);
            }
        } else if ("3".equals(goodsInfo.getGoodsType())) {// 预售商品
            // Type "3" shows the send time and the per-person limit, hides the count-down, and
            // makes the specification row clickable.
            specificationsText.setOnClickListener(this);
            sendTimeText.setVisibility(View.VISIBLE);
            limitPurchaseText.setVisibility(View.VISIBLE);
            countDownLayout.setVisibility(View.GONE);
            // Send time is inserted into its format string as the server sent it, with no date
            // parsing.
            sendTimeText.setText(String
                    .format(getString(R.string.mall_format_subscribe_goods_send_time), goodsInfo.getSendTime()));
            if (isEditMode) {// 编辑商品
                initEditLayout();
            } else {
                // Same stub-then-lookup order as the standard bar; the pre-sale bar has collect,
                // share and buy but no cart button.
                subscribeStub.inflate();

                subscribeCollectLayout = (LinearLayout) findViewById(R.id.ll_mvsgib_subscribe_goods_collect);
                subscribeCollectText = (TextView) findViewById(R.id.tv_mvsgib_subscribe_goods_collect);
                subscribeShareLayout = (LinearLayout) findViewById(R.id.ll_mvsgib_subscribe_goods_share);
                subscribeBuyText = (TextView) findViewById(R.id.tv_mvsgib_subscribe_goods_buy_at_once);

                //收藏状态
                if ("1".equals(goodsInfo.getIsCollection())) {
                    subscribeCollectText.setText(R.string.mall_collect_already);
                    subscribeCollectText.setCompoundDrawablesWithIntrinsicBounds
                            (0, R.drawable.mall_collect_checked, 0, 0);
                } else {
                    subscribeCollectText.setText(R.string.mall_collect);
                    subscribeCollectText.setCompoundDrawablesWithIntrinsicBounds
                            (0, R.drawable.mall_collect_unchecked, 0, 0);
                }

                subscribeShareLayout.setOnClickListener(this);
                subscribeCollectLayout.setOnClickListener(this);
                subscribeBuyText.setOnClickListener(this);
            }
        }
        // 是否七天无理由退换货
        noReasonRefundText.setVisibility("1".equals(goodsInfo.getIsSupportRefund()) ? View.VISIBLE : View.GONE);
        //7天内买家承担运费
        chargeText.setVisibility("1".equals(goodsInfo.getIsCharge()) ? View.VISIBLE : View.GONE);
        // The points block shows only when the deduction parses to more than 0; an unparseable
        // value counts as 0 and hides it.
        if (NumberUtils.parseDouble(goodsInfo.getPointDeduction(), 0) > 0) {// 有积分抵用信息
            pointDeductionText.setVisibility(View.VISIBLE);
            // The text is built as the fixed label, two spaces, then the formatted amount, which
            // is bold and orange over its full length.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String tempDes = getString(R.string.mall_max_point_deuction);
            builder.append(tempDes);
            builder.append("  ");
            String pointDeduction = goodsInfo.getPointDeduction();
            tempDes = String.format(getString(R.string.sc_format_price), pointDeduction);
            SpannableString spanStr = new SpannableString(tempDes);
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            // SPAN_EXCLUSIVE_INCLUSIVE lets each span cover text later inserted at its end.
            spanStr.setSpan(span, 0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FEA93B"));
            spanStr.setSpan(colorSpan, 0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Splitting on a literal dot separates the fraction digits, so "12.50" gives ["12",
            // "50"].
            String[] s = pointDeduction.split("\\.");
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 10));
            // The first character of the formatted amount is shrunk to 10 sp, as with the member
            // price.
            spanStr.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // With exactly one dot, the last s[1].length() characters are shrunk as well; for
            // "12.50" that is the final two characters, assuming the format string ends with the
            // amount. No dot, or more than one, leaves only the first character small.
            if (s.length == 2) {
                sizeSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 10));
                spanStr.setSpan(sizeSpan, spanStr.length() - s[1].length(), spanStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            builder.append(spanStr);
            pointDeductionText.setText(builder);
        } else {
            pointDeductionText.setVisibility(View.GONE);
        }

        // 销量
        String saleNumString;
        // Sale count is inserted as the raw server string.
        saleNumString = String.format(getPageContext().getString(R.string.mall_format_sale_num), goodsInfo.getSaleNum());
        saleNumText.setText(saleNumString);

        // 库存
        String stockNumString = String.format(getPageContext().getString(R.string.mall_format_stock_num), goodsInfo.getGoodsStock());
        // Stock count is inserted as the raw server string.
        stockNumText.setText(stockNumString);

        // 每人限购
        String limitPurchaseString = String.format(getPageContext()
                .getString(R.string.mall_format_limit_purchase_num), goodsInfo.getLimitPurchaseNum());
        // Always filled, though only the type "3" branch makes it visible; types "1" and "2" hide
        // it.
        limitPurchaseText.setText(limitPurchaseString);


        //商家信息
        UserJoinInfo info = goodsInfo.getUserJoinModel();

        // 填充商家头像
        ImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head_circle,
                info.getLogoImg(), merchantLogo);
        // Merchant details come from the nested join model; merchantLayout's tap opens
        // MerchantInfoActivity with this same model's join id.
        merchantNameText.setText(info.getJoinName());
        //总销量
        merchantSumSaleText.setText(String.format(getString(R.string.mall_format_sum_sale_num), info.getSumSaleNum()));

        //商品评论
        if (goodsInfo.getLsGoodsComment() != null && goodsInfo.getLsGoodsComment().size() > 0) {
            // The comment section is hidden entirely when there are no comments, which also hides
            // its more-comments row.
            commentLayout.setVisibility(View.VISIBLE);
            commentListView.setAdapter(new GoodsCommentAdapter(getPageContext(), goodsInfo.getLsGoodsComment()));
        } else {
            commentLayout.setVisibility(View.GONE);
        }


        //商品直播
        if (goodsInfo.getLsLiverecord() != null && goodsInfo.getLsLiverecord().size() > 0) {
            liveListView.setVisibility(View.VISIBLE);
            // This activity is passed to the adapter as its item-event listener, so a
            // follow-button tap inside a row arrives in onItemClick2.
            liveAdapter = new LiveRecordAdapter(getPageContext(), goodsInfo.getLsLiverecord(), this);
            liveListView.setAdapter(liveAdapter);
            liveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position indexes the same list the adapter shows, so the tapped
                    // row's live record id is sent to enterLiveRoom.
                    enterLiveRoom(goodsInfo.getLsLiverecord().get(position).getLiveRecordID());
                }
            });
        } else {
            liveListView.setVisibility(View.GONE);
        }


        // 商品介绍
        introText.setText(goodsInfo.getGoodsDetail());
        // 商品详情图片
        imageContainer.removeAllViews();
        // The container was just cleared, so filling the page again after a reload does not append
        // a second copy of the detail images.
        for (int i = 0; i < goodsInfo.getLsDetailMap().size(); i++) {
            ImageView img = new ImageView(getPageContext());

            // 图片地址末尾形如 _宽x高.后缀，按屏幕宽度等比计算高度
            String text = goodsInfo.getLsDetailMap().get(i).getBigImg();
            // Takes the text between the last underscore and the last dot: "a/b_750x1000.jpg"
            // yields "750x1000". No underscore makes j 0, and a dot before the underscore makes r
            // less than j; both yield an empty string.
            int r = text.lastIndexOf(".");
            int j = text.lastIndexOf("_") + 1;
            text = (j > 0 && r >= j) ? text.substring(j, r) : "";
            // Splitting on "x" must give exactly two parts to be used; an empty string splits into
            // one part, so both sizes become 0 and the square fallback applies.
            String[] strings = text.split("x");
            int w = ScreenUtils.getScreenWidth(getPageContext());
            int h = 0;
            int sizeW = strings.length == 2 ? NumberUtils.toInt(strings[0], 0) : 0;
            int sizeH = strings.length == 2 ? NumberUtils.toInt(strings[1], 0) : 0;
            if (sizeW > 0 && sizeH > 0) {
                // Height keeps the image's aspect ratio at full screen width. For a URL ending
                // "_750x1000.jpg" on a 1080 px screen, h = 1000 * 1080 / 750 = 1440. An
                // unparseable or non-positive width or height uses the square fallback.
                h = sizeH * w / sizeW;
            } else {
                // Fallback height equals the screen width, so an image without usable size
                // information gets a square slot.
                h = ScreenUtils.getScreenWidth(getPageContext());
            }


            // Every image fills the screen width, so only its height varies.
            img.setLayoutParams(new LinearLayout.LayoutParams(w, h));
            String url = goodsInfo.getLsDetailMap().get(i).getBigImg();
            // After loading, each image's view id is set to its index i, and the click handler
            // passes that id to the image browser as the starting position within the whole detail
            // list.
            ImageUtils.loadImage(getPageContext(), R.drawable.default_img, url, img);

            //把图片添加到容器中
            imageContainer.addView(img);


            //给子View组件设置id
            img.setId(i);
            //图片点击事件
            img.setOnClickListener(v -> {
                //点击图片预览
                MediaUtils.openImageBrowser(getPageContext(), v.getId(), (ArrayList) goodsInfo.getLsDetailMap());
            });

        }
    }


    /**
     * 编辑商品布局初始化
     */
    private void initEditLayout() {
        // A ViewStub can be inflated only once, since inflating removes it from its parent; the
        // null check lets this method run again after a reload and only refresh the shelf label.
        if (shelfLayout == null) {
            editStub.inflate();
            shelfLayout = (LinearLayout) findViewById(R.id.ll_mvsgibeg_upper_and_lower_shelves);
            editLayout = (LinearLayout) findViewById(R.id.ll_mvsgibeg_edit);
            shelfText = (TextView) findViewById(R.id.tv_mvsgibeg_upper_and_lower_shelves);
            shelfLayout.setOnClickListener(this);
            editLayout.setOnClickListener(this);
        }
        // isShelf "0" shows the put-on-shelves action, and any other value shows the take-off
        // action; toggleShelfStatus uses the same split to choose the status it sends.
        if ("0".equals(goodsInfo.getIsShelf())) {// 上架
            shelfText.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.put_on_shelves, 0, 0, 0);
            shelfText.setText(R.string.put_on_shelves);
        } else {// 下架
            shelfText.setCompoundDrawablesWithIntrinsicBounds
                    (R.drawable.off_shelf, 0, 0, 0);
            shelfText.setText(R.string.off_shelf);
        }
    }


    /**
     * Wires the views that are always in the layout; bottom-bar views get their listeners in
     * fillGoodsInfo once their stub is inflated.
     */
    private void bindClickListeners() {
        moreCommentLayout.setOnClickListener(this);
        merchantLayout.setOnClickListener(this);
        scrollView.setScrollViewListener(this);
        topBackImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        backToTopImage.setOnClickListener(this);
    }

    private void readIntentExtras() {
        // isEdit defaults to false, and sourceType is read only outside edit mode, so the field
        // stays null when editing.
        isEditMode = getIntent().getBooleanExtra("isEdit", false);
        if (!isEditMode) {
            sourceType = getIntent().getStringExtra("sourceType");
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The four ViewStubs found below are inflated later, by fillGoodsInfo and initEditLayout,
        // once the goods type is known.
        bannerView = (BannerView) findViewById(R.id.banner_mgi_goods_img);
        priceLayout = (RelativeLayout) findViewById(R.id.rl_mgi_price);
        memberPriceText = (TextView) findViewById(R.id.tv_mgi_member_price);
        marketPriceText = (TextView) findViewById(R.id.tv_mgi_market_price);
        sendTimeText = (TextView) findViewById(R.id.tv_mgi_subscribe_goods_send_time);
        countDownLayout = (FrameLayout) findViewById(R.id.fl_mgi_seckill_goods_count_down);
        countDownContainer = (LinearLayout) findViewById(R.id.ll_mgi_seckill_goods_count_down);
        countDownHoursText = (TextView) findViewById(R.id.tv_mgi_seckill_goods_count_down_hours);
        countDownMinutesText = (TextView) findViewById(R.id.tv_mgi_seckill_goods_count_down_minutes);
        countDownSecondsText = (TextView) findViewById(R.id.tv_mgi_seckill_goods_count_down_seconds);
        countDownNotStartText = (TextView) findViewById(R.id.tv_mgi_seckill_goods_count_down_not_start);
        goodsNameText = (TextView) findViewById(R.id.tv_mgi_goods_name);
        pointDeductionText = (TextView) findViewById(R.id.tv_mgi_point_deduction);
        saleNumText = (TextView) findViewById(R.id.tv_mgi_sale_num);
        stockNumText = (TextView) findViewById(R.id.tv_mgi_stock_num);
        limitPurchaseText = (TextView) findViewById(R.id.tv_mgi_limit_purchase_num);
        noReasonRefundText = (TextView) findViewById(R.id.tv_mgi_seven_day_no_reason_refund);
        chargeText = (TextView) findViewById(R.id.tv_mgi_seven_every_one_need_charge);
        commentLayout = (LinearLayout) findViewById(R.id.ll_mgi_goods_comment);
        moreCommentLayout = (FrameLayout) findViewById(R.id.fl_mgi_goods_more_comment);
        commentListView = (HHAtMostListView) findViewById(R.id.lv_mgi_goods_comment);
        merchantLayout = (RelativeLayout) findViewById(R.id.rl_mgi_merchant);
        merchantLogo = (ImageView) findViewById(R.id.iv_mgi_merchant_logo);
        merchantNameText = (TextView) findViewById(R.id.tv_mgi_merchant_name);
        merchantSumSaleText = (TextView) findViewById(R.id.tv_mgi_merchant_sum_sale_num);
        seckillStub = (ViewStub) findViewById(R.id.vs_mgi_seckill_goods);
        normalGoodsStub = (ViewStub) findViewById(R.id.vs_mgi_normal_goods);
        subscribeStub = (ViewStub) findViewById(R.id.vs_mgi_subscribe_goods);
        editStub = (ViewStub) findViewById(R.id.vs_mgi_edit_goods);
        introText = (TextView) findViewById(R.id.tv_mgi_goods_introduction);
        imageContainer = (LinearLayout) findViewById(R.id.ll_mgi_goods_image);
        specificationsText = (TextView) findViewById(R.id.tv_goods_detail_specifications);
        scrollView = (ObservableScrollView) findViewById(R.id.scroll_sfmp);
        backImage = (ImageView) findViewById(R.id.iv_goods_detail_back);
        topBackImage = (ImageView) findViewById(R.id.img_sfmp_back);
        topBarLayout = (RelativeLayout) findViewById(R.id.rl_sfmp_top);
        backToTopImage = (ImageView) findViewById(R.id.iv_goods_detail_back_top);
        liveListView = (HHAtMostListView) findViewById(R.id.lv_goods_detail_live);
    }

    /**
     * 商品详情点击事件
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        // This local sourceType hides the field and only chooses the mode the specification popup
        // opens in; the intent's sourceType field is what the cart and order requests send.
        String sourceType = "3";
        switch (v.getId()) {
            case R.id.fl_mgi_goods_more_comment://更多评论
                intent = new Intent(getPageContext(), GoodsCommentListActivity.class);
                intent.putExtra("goodsID", goodsInfo.getGoodsID());

                startActivity(intent);
                break;
            case R.id.tv_goods_detail_specifications:// 选取规格
                // Opening the specification popup needs a logged-in user; otherwise the login
                // screen opens and nothing else happens.
                if (UserSession.isLoggedIn(getPageContext())) {
                    // Mode comes from goods type: "2" maps to "2" and "3" to "3"; any other type
                    // maps to "2" when distribution type is "2", else to "0".
                    if ("2".equals(goodsInfo.getGoodsType())) {
                        sourceType = "2";
                    } else if ("3".equals(goodsInfo.getGoodsType())) {
                        sourceType = "3";
                    } else {
                        if ("2".equals(goodsInfo.getDistributionType())) {
                            sourceType = "2";
                        } else {
                            sourceType = "0";
                        }
                    }
                    // The popup is created once and shared by the specification, cart and buy
                    // actions; its listener is this activity, so every confirmation arrives in
                    // onPublishConfirm.
                    if (specDialog == null) {
                        specDialog = new GoodsSpecificationPopup(getPageContext());
                        specDialog.setListener(this);
                    }
                    specDialog.showGoods(goodsInfo, sourceType);
                    specDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_mgi_merchant:// 商家信息
                intent = new Intent(getPageContext(), MerchantInfoActivity.class);
                // Merchant screen is keyed by the join id of the goods' merchant.
                intent.putExtra("joinID", goodsInfo.getUserJoinModel().getJoinID());
                startActivity(intent);
                break;
            // Both the floating back button and the top-bar back button close the screen.
            case R.id.iv_goods_detail_back:
            case R.id.img_sfmp_back:// 返回
                finish();
                break;
            case R.id.iv_goods_detail_back_top:// 返回到顶部
                // Scrolling back to the top also brings the top bar back to transparent through
                // onScrollChanged2.
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.ll_mvsgibsg_share:// 分享
            case R.id.ll_mvsgibng_share:// 分享
            case R.id.ll_mvsgib_subscribe_goods_share:// 分享
                // The share popup is built on the first tap and then reused, so its title, text,
                // link and image reflect goodsInfo at that first tap; the first carousel image
                // becomes the share picture when one exists.
                if (shareDialog == null) {
                    HHSoftShareInfo shareInfo = new HHSoftShareInfo();
                    shareInfo.setActivity(GoodsInfoActivity.this);
                    shareInfo.setLocalImagePath(MediaUtils.newCropImagePath());
                    shareInfo.setShareDesc(goodsInfo.getShareContent());
                    shareInfo.setShareTitle(goodsInfo.getShareTitle());
                    shareInfo.setLinkUrl(goodsInfo.getShareUrl());
                    if (goodsInfo.getLsWheelplanting() != null && goodsInfo.getLsWheelplanting().size() > 0) {
                        shareInfo.setImageUrl(goodsInfo.getLsWheelplanting().get(0).getBigImg());
                    }
                    shareDialog = new SharePopup(getPageContext(), shareInfo, 0);
                }
                // A popup already on screen is not shown a second time.
                if (!shareDialog.isShowing()) {
                    shareDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.ll_mvsgibng_collect:// 收藏
            case R.id.ll_mvsgib_subscribe_goods_collect:// 收藏
                // Collecting requires login; the request itself and its duplicate-tap guard are in
                // toggleGoodsCollect.
                if (UserSession.isLoggedIn(getPageContext())) {
                    toggleGoodsCollect();
                } else {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_mvsgibng_add_shopping_cart:// 加入购物车
                if (UserSession.isLoggedIn(getPageContext())) {
                    if (specDialog == null) {
                        specDialog = new GoodsSpecificationPopup(getPageContext());
                        specDialog.setListener(this);
                    }
                    // The cart button always opens the popup in mode "1"; onPublishConfirm sends a
                    // confirmed type "1" to addToCart.
                    specDialog.showGoods(goodsInfo, "1");
                    specDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_mvsgibng_buy_at_once:// 立即购买（普通商品）
            case R.id.tv_mvsgib_subscribe_goods_buy_at_once:// 立即购买（预售商品）
            case R.id.tv_mvsgibsg_buy_at_once:// 立即购买（秒杀商品）
                if (UserSession.isLoggedIn(getPageContext())) {
                    if (specDialog == null) {
                        specDialog = new GoodsSpecificationPopup(getPageContext());
                        specDialog.setListener(this);
                    }
                    // The pre-sale buy button opens the popup in mode "3", while the standard and
                    // time-limited buy buttons use mode "2"; onPublishConfirm sends a confirmed
                    // type "2" to buyGoodsNow.
                    if (v.getId() == R.id.tv_mvsgib_subscribe_goods_buy_at_once) {
                        sourceType = "3";
                    } else {
                        sourceType = "2";
                    }
                    specDialog.showGoods(goodsInfo, sourceType);
                    specDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_mvsgibeg_edit:// 编辑商品
                // Opens the merchant edit screen with type "2" plus the goods id, goods type and
                // join id.
                intent = new Intent(getPageContext(), MerchantAddGoodsActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("goodsID", goodsInfo.getGoodsID());
                intent.putExtra("goodsType", goodsInfo.getGoodsType());
                intent.putExtra("joinID", goodsInfo.getUserJoinModel().getJoinID());
                // Request code 0 is what onActivityResult checks before reloading after a
                // successful edit.
                startActivityForResult(intent, 0);
                break;
            case R.id.ll_mvsgibeg_upper_and_lower_shelves:
                // Shelf toggling asks for confirmation first; see toggleShelfStatus.
                toggleShelfStatus();
                break;
        }
    }

    /**
     * 切换上下架状态
     */
    private void toggleShelfStatus() {
        String shelfStatus;
        String message;
        // The status sent is the opposite of the current one: "0" sends "1" with the put-on
        // message, anything else sends "0" with the take-off message.
        if ("0".equals(goodsInfo.getIsShelf())) {
            shelfStatus = "1";
            message = getString(R.string.sure_put_on_shelf);
        } else {
            shelfStatus = "0";
            message = getString(R.string.sure_off_shelf);
        }
        // Only the positive button sends the request; any other action closes the dialog with no
        // change.
        Dialogs.showConfirmDialog(getPageContext(), message, (dialog, action) -> {
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
                // goodsInfo is not updated here; on code 100 the page goes back to LOADING instead
                // of patching the shelf label locally.
                addRequestCallToMap("goodsOnOffShelf", MerchantApi.setGoodsShelf(goodsInfo.getGoodsID(), shelfStatus,
                        (call, response) -> {
                            // The server message is shown as a toast whether or not the change
                            // succeeded.
                            MessageUtils.getInstance().dismissProgressDialog();
                            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                            if (100 == response.code) {
                                getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                            }
                        },
                        (call, error) -> ErrorHandler.handleError(getPageContext(), call)));
            }
        });
    }


    @Override
    public void onPublishConfirm(String sType, String sSpecificationsId, String buyNumber) {
        // The popup is closed before acting on the confirmation.
        if (specDialog.isShowing()) {
            specDialog.dismiss();
        }
        // Type "1" adds to the cart and type "2" buys now; any other type only closes the popup.
        if ("1".equals(sType)) {
            addToCart(buyNumber, sSpecificationsId);
        } else if ("2".equals(sType)) {
            buyGoodsNow(buyNumber, sSpecificationsId);
        }
    }

    /**
     * 将商品添加到购物车
     *
     */
    private void addToCart(String buyNumber, String specId) {
        // Goods id comes from the loaded detail, while sourceUserID and keyID are read from the
        // intent that opened this screen; getStringExtra gives null for an extra the caller did
        // not set, and sourceType is null in edit mode.
        String goodsId = goodsInfo.getGoodsID();
        String sourceId = getIntent().getStringExtra("sourceUserID");
        String keyID = getIntent().getStringExtra("keyID");
        String userId = UserSession.getUserId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        ShopApi.addToShopCart(userId,
                goodsId, specId, buyNumber, sourceType, sourceId, keyID,
                (call, response) -> {
                    // The toast shows the server message for success and failure alike; no cart
                    // state is kept on this screen.
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                },
                (call, error) -> ErrorHandler.handleError(getPageContext(), call, error));
    }

    /**
     * 立即购买商品
     *
     */
    private void buyGoodsNow(String buyNumber, String specId) {
        String goodsId = goodsInfo.getGoodsID();
        String userId = UserSession.getUserId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // Confirms the order on the server first, so the next screen gets a ready order model
        // rather than raw ids.
        ShopApi.confirmOrder(userId, goodsId, specId,
                buyNumber, (call, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    // On code 100 the order model goes to ConfirmOrderActivity as a Serializable,
                    // along with the intent's sourceType, keyID and sourceUserID and jumpSource
                    // "0"; any other code only shows the server message.
                    if (100 == response.code) {
                        // The popup was normally dismissed in onPublishConfirm already; the
                        // isShowing check keeps this from dismissing it a second time.
                        if (specDialog.isShowing()) {
                            specDialog.dismiss();
                        }
                        Intent intent = new Intent(getPageContext(), ConfirmOrderActivity.class);
                        intent.putExtra("model", (Serializable) response.object);
                        intent.putExtra("sourceType", sourceType);
                        intent.putExtra("keyID", getIntent().getStringExtra("keyID"));
                        intent.putExtra("sourceUserID", getIntent().getStringExtra("sourceUserID"));
                        intent.putExtra("jumpSource", "0");
                        startActivity(intent);
                    } else {
                        MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                },
                (call, error) -> ErrorHandler.handleError(getPageContext(), call));
    }

    @Override
    public void onItemChildClick(int groupPosition, int childPosition, View view) {

    }

    @Override
    public void onItemClick2(int position, View view) {
        // Only the follow-anchor button in a live row is handled; taps on other child views are
        // ignored.
        if (view.getId() == R.id.tv_goods_detail_live_follow_anchor) {
            //是否登录
            if (UserSession.isLoggedIn(getPageContext())) {
                //不能关注自己
                if (UserSession.getUserId(getPageContext())
                        .equals(goodsInfo.getLsLiverecord().get(position).getUserID())) {
                    // A user cannot follow their own stream, checked by comparing the logged-in id
                    // with the record's user id.
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.can_not_follow_yourself);
                } else {
                    //关注主播
                    followLiveAnchor(position);
                }
            } else {
                //跳转登录页面
                Intent intent = new Intent(getPageContext(), LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Sends a follow request from the logged-in user to the anchor of the record at this position,
     * under the key "videoFollow".
     */
    private void followLiveAnchor(int position) {
        String userId = UserSession.getUserId(getPageContext());
        LiveRecordInfo item = goodsInfo.getLsLiverecord().get(position);
        String followUserId = item.getUserID();
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("videoFollow", ApiRequests2.setUserInUse(userId, followUserId,
                (call, response) -> {
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    MessageUtils.getInstance().dismissProgressDialog();
                    // On code 100 only this record's isFollow flag is set to "1" and the list
                    // redrawn; the rest of the page is not reloaded.
                    if (response.code == 100) {
                        goodsInfo.getLsLiverecord().get(position).setIsFollow("1");
                        liveAdapter.notifyDataSetChanged();
                    }
                },
                (call, error) -> ErrorHandler.handleError(getPageContext(), call, error)));
    }

    /**
     * Fetches the full live record first, because the player screen receives the model object and
     * not just the id.
     */
    private void enterLiveRoom(String liveRecordId) {
        String userId = UserSession.getUserId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        LiveApi.getLiveRecordModel(userId, liveRecordId, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            int code = response.code;
            if (100 == code) {
                LiveRecordInfo model = (LiveRecordInfo) response.object;
                Intent intent = new Intent(getPageContext(), TCLiveAudiencePlayActivity.class);
                // The player gets mark -1 and the fetched model; a non-100 code only shows the
                // server message.
                intent.putExtra("mark", -1);
                intent.putExtra("model", model);
                startActivity(intent);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, error) -> ErrorHandler.handleError(getPageContext(), call, error));

    }


    @Override
    public void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        // At the very top the bar is fully transparent; from 0 up to 96 dp its white background
        // fades in, and past 96 dp it is opaque.
        if (y <= 0) {
            topBarLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
        } else if (y <= DensityUtils.dip2px(getPageContext(), 96)) {
            // Alpha grows in proportion to scroll: halfway, 48 dp of 96 dp, gives 0.5 * 255 =
            // 127.5, cast to 127.
            float alpha = (float) y / DensityUtils.dip2px(getPageContext(), 96) * 255;
            topBarLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            // The floating back button's background fades the opposite way, so at 127 bar alpha it
            // sits at 255 - 127 = 128.
            backImage.getBackground().setAlpha(255 - (int) alpha);
        } else {
            topBarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
        }
        // Up to 30 dp the top bar is hidden and the floating back button used; beyond that they
        // swap, so only one back button is visible at a time.
        if (y <= DensityUtils.dip2px(getPageContext(), 30)) {
            topBarLayout.setVisibility(View.GONE);
            backImage.setVisibility(View.VISIBLE);
        } else {
            topBarLayout.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.GONE);
        }
        // The back-to-top button appears only once the page has scrolled at least 200 dp.
        if (y >= DensityUtils.dip2px(getPageContext(), 200)) {
            backToTopImage.setVisibility(View.VISIBLE);
        } else {
            backToTopImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the edit screen, with RESULT_OK puts the page back into LOADING;
        // other results are ignored.
        if (resultCode == RESULT_OK && requestCode == 0) {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    private void toggleGoodsCollect() {
        // collectPending blocks a second request while one is in flight; both the success and the
        // error callbacks clear it.
        if (collectPending) {
            return;
        }
        collectPending = true;
        String goodsId = goodsInfo.getGoodsID();
        addRequestCallToMap("addGoodsCollectInfo", ShopApi.addGoodsCollect(
                UserSession.getUserId(getPageContext()), goodsId,
                (call, response) -> {
                    collectPending = false;
                    if (100 == response.code) {
                        // The new state is taken from the server's isCollect value instead of
                        // flipping the local flag, so the label matches what the server stored.
                        String isCollect = JsonUtils.getJsonString(response.result, "isCollect");
                        goodsInfo.setIsCollection(isCollect);
                        if ("1".equals(goodsInfo.getIsCollection())) {// 已收藏
                            if ("1".equals(goodsInfo.getGoodsType())) {// 标准商品
                                normalCollectText.setText(R.string.mall_collect_already);
                                normalCollectText.setCompoundDrawablesWithIntrinsicBounds
                                        (0, R.drawable.mall_collect_checked, 0, 0);
                            } else if ("3".equals(goodsInfo.getGoodsType())) {// 预售商品
                                subscribeCollectText.setText(R.string.mall_collect_already);
                                subscribeCollectText.setCompoundDrawablesWithIntrinsicBounds
                                        (0, R.drawable.mall_collect_checked, 0, 0);
                            }
                        } else {// 未收藏
                            if ("1".equals(goodsInfo.getGoodsType())) {// 标准商品
                                normalCollectText.setText(R.string.mall_collect);
                                normalCollectText.setCompoundDrawablesWithIntrinsicBounds
                                        (0, R.drawable.mall_collect_unchecked, 0, 0);
                            } else if ("3".equals(goodsInfo.getGoodsType())) {// 预售商品
                                subscribeCollectText.setText(R.string.mall_collect);
                                subscribeCollectText.setCompoundDrawablesWithIntrinsicBounds
                                        (0, R.drawable.mall_collect_unchecked, 0, 0);
                            }
                        }
                        // RESULT_OK tells the screen that opened this one that the collect state
                        // changed.
                        setResult(RESULT_OK);
                    }
                },
                (call, error) -> {
                    // The flag is cleared on failure too, otherwise the collect button would stay
                    // blocked for the rest of the screen's life.
                    collectPending = false;
                    ErrorHandler.handleError(getPageContext(), call, error);
                }));
    }


    /**
     * 秒杀倒计时
     */
    private void startSeckillCountDown() {
        // CountDownManager.getInstance() gives this screen its own manager.
        // onDestroy cancels it and clears the field.
        countDownTimer = CountDownManager.getInstance();
        // The timer starts only if getInstance returned a manager.
        if (countDownTimer != null) {
            // End point is the goods' current elapsed real time value plus the remaining seconds
            // in milliseconds, so a remaining time of "90" ends 90 000 ms after it; ticks come
            // every 1000 ms and target countDownLayout.
            countDownTimer.start(countDownLayout, goodsInfo.getCurrentElapsedRealTime() + NumberUtils.parseLong(goodsInfo.getRemainTime(), 0) * 1000,
                    1000, new CountDownCallback() {

                        @Override
                        public void onTick(View v, long millisUntilFinished) {
                            // A tick at or below zero hides the block, the same as onFinish.
                            if (millisUntilFinished <= 0) {
                                countDownLayout.setVisibility(View.GONE);
                            } else {
                                countDownLayout.setVisibility(View.VISIBLE);
                                // Milliseconds are split into two-digit hours, minutes and
                                // seconds: 3 725 000 ms is 3725 s, giving 3725 / 3600 = 1 hour,
                                // 3725 % 3600 / 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as
                                // 01, 02 and 05.
                                long secondTime = millisUntilFinished / 1000;
                                long hourTime = secondTime / 3600;
                                if (hourTime < 10) {
                                    countDownHoursText.setText("0" + hourTime);
                                } else {
                                    countDownHoursText.setText(hourTime + "");
                                }
                                long minuteTime = secondTime % 3600 / 60;
                                if (minuteTime < 10) {
                                    countDownMinutesText.setText("0" + minuteTime);
                                } else {
                                    countDownMinutesText.setText(minuteTime + "");
                                }
                                long sTime = secondTime % 60;
                                if (sTime < 10) {
                                    countDownSecondsText.setText("0" + sTime);
                                } else {
                                    countDownSecondsText.setText(sTime + "");
                                }
                            }
                        }

                        @Override
                        public void onFinish(View v) {
                            // When the count-down ends the block is hidden; the buy listener set
                            // in fillGoodsInfo stays attached.
                            countDownLayout.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the count-down so it stops updating this activity's views once it is destroyed,
        // and clears the field.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
