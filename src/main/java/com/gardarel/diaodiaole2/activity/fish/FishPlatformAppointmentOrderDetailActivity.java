/*
 * Shows the details of one fishing-platform appointment order and the actions the viewer may take
 * on it. On creation it builds the content views, binds click handlers and shows the loading
 * state. onPageLoad either asks for a single location fix, which then calls loadOrderInfo, or
 * calls loadOrderInfo directly. The loaded order is stored in orderInfo, which updateOrderView,
 * updateCatchInfo, showWeatherInfo and every click handler read. Returns from the comment,
 * add-catch and app-settings screens come back through onActivityResult, which either reloads the
 * page or retries the location request.
 */
package com.gardarel.diaodiaole2.activity.fish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.modules.rong.RongCloudManager;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.match.MatchPayActivity;
import com.gardarel.diaodiaole.model.FishSpeciesInfo;
import com.gardarel.diaodiaole.model.FishingPlatformOrderInfo;
import com.gardarel.diaodiaole.model.GoodsCommentGallery;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.merchant.MerchantFishGroundCommentActivity;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

import app.net.api.FishingApi;
import app.net.api.LiveApi;
import app.config.Permissions;
import app.fish.adapter.FishSpeciesAdapter;
import app.fish.popup.WeatherDetailsWindow;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
import static android.text.Spanned.SPAN_EXCLUSIVE_INCLUSIVE;

/**
 * Every click handler dereferences orderInfo, so the views they sit on only do something useful
 * after a successful load has assigned it.
 */
public class FishPlatformAppointmentOrderDetailActivity extends BaseActivity2 {
    /**
     * 订单ID
     */
    private String platformOrderId;
    /**
     * 进入的类型
     */
    private String entryType;
    /**
     * 用户信息view
     */
    private LinearLayout userInfoLayout;
    /**
     * Header, name and phone of the ordering user; they are filled only when the page is not the
     * anchor view.
     */
    private ImageView userHeadImage;
    private TextView userNameText, userPhoneText;
    /**
     * Tapping this row opens the order's QR code in the image browser.
     */
    private LinearLayout liveQrLayout;
    private ImageView liveQrImage;
    /* 预约状态文字 */
    private TextView stateText;
    /* 预约时间文字 */
    private TextView appointmentTimeText;
    /* 订单编号 */
    private TextView snText;
    /* 钓场名字 */
    private TextView platformNameText;
    /* 支付金额 */
    private TextView priceText;
    /* 钓场时间 */
    private TextView timeText;
    /* 附加条件 */
    private TextView additionalText;
    /* 支付类型 */
    private TextView payTypeText;
    /**
     * Catch section, shown only when the order has catch records; it holds the species list, the
     * computed return total and an optional giant-fish line.
     */
    private LinearLayout catchLayout;
    private HHAtMostListView catchListView;
    private TextView catchTotalText;
    private LinearLayout giantLayout;
    private TextView giantText;
    /* 钓场 view */
    private LinearLayout basanLayout;
    private ImageView basanImage;
    private TextView basanNameText, distanceText, addressText;
    /* 直播间 view */
    private LinearLayout liveLayout;
    /**
     * liveDoingIcon plays an animated GIF, while liveImage shows the live cover.
     */
    private ImageView liveImage, liveDoingIcon;
    /* 底部 view */
    private View bottomView;
    private TextView bottomContactText, bottomRightText;
    /**
     * Used for one-shot location requests only; each fix triggers a fresh order load.
     */
    private TencentLocationManager locationManager;
    /**
     * The string "0" marks "no fix yet"; loadOrderInfo swaps in stored session values while either
     * coordinate still equals it.
     */
    private String latitude = "0", longitude = "0";
    /**
     * Assigned only in the success branch of loadOrderInfo; null until the first successful
     * response.
     */
    private FishingPlatformOrderInfo orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The super call must run first, because the top view, the container and the load-view
        // managers used below come from the base activity.
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.fishing_appointment_detail);
        // "type" is the entry type; a value of "1" makes isAnchorView true, which switches the
        // bottom actions and hides the user-info block.
        platformOrderId = getIntent().getStringExtra("platform_order_id");
        entryType = getIntent().getStringExtra("type");
        locationManager = TencentLocationManager.getInstance(getPageContext());
        // createContentView assigns every view field, so it has to run before bindListeners, which
        // sets listeners on those fields.
        getContainerView().addView(createContentView());
        bindListeners();
        // The loading state stays until loadOrderInfo's callback switches it to SUCCESS or FAILED.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        if (hasLocationPermission()) {
            requestLocation();
        }
    }

    @Override
    protected void onPageLoad() {
        if (hasLocationPermission()) {
            requestLocation();
        } else {
            loadOrderInfo();
        }
    }

    private void bindListeners() {
        // Passes the order's live record ID; openLiveRoom resolves it on the server before any
        // player opens.
        liveLayout.setOnClickListener(v -> openLiveRoom(orderInfo.getLiveRecordID()));
        basanLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), FishGroundDetailsActivity.class);
            intent.putExtra("joinID", orderInfo.getJoinID());
            startActivity(intent);
        });
        // Wraps the single QR code URL as big, thumb and source image of one gallery entry, so the
        // browser opens at index 0 with one image.
        liveQrLayout.setOnClickListener(v -> {
            ArrayList<GoodsCommentGallery> list = new ArrayList<>();
            GoodsCommentGallery gg = new GoodsCommentGallery();
            gg.setBigImg(orderInfo.getQrCode());
            gg.setThumbImg(orderInfo.getQrCode());
            gg.setSourceImg(orderInfo.getQrCode());
            list.add(gg);
            MediaUtils.openImageBrowser(getPageContext(), 0, list);
        });

    }

    private View createContentView() {
        // The root is inflated without a parent; onCreate attaches it to the base container.
        View view = View.inflate(getPageContext(),
                R.layout.activity_fishing_appointment_detail, null);
        stateText = getViewByID(view, R.id.tv_appointment_detail_state);
        appointmentTimeText = getViewByID(view, R.id.tv_appointment_detail_appointment_time);
        snText = getViewByID(view, R.id.tv_appointment_detail_sn_num);
        platformNameText = getViewByID(view, R.id.tv_appointment_detail_fishing_platform_name);
        priceText = getViewByID(view, R.id.tv_appointment_detail_fishing_platform_price);
        timeText = getViewByID(view, R.id.tv_appointment_detail_fishing_platform_time);
        payTypeText = getViewByID(view, R.id.tv_appointment_detail_fishing_platform_pay_type);
        basanLayout = getViewByID(view, R.id.ll_appointment_detail_basan_info);
        basanImage = getViewByID(view, R.id.iv_appointment_detail_basan_img);
        basanNameText = getViewByID(view, R.id.iv_appointment_detail_basan_name);
        distanceText = getViewByID(view, R.id.tv_appointment_detail_basan_distance);
        addressText = getViewByID(view, R.id.tv_appointment_detail_basan_address);
        liveLayout = getViewByID(view, R.id.ll_appointment_detail_live);
        liveImage = getViewByID(view, R.id.iv_appointment_detail_live_img);
        liveDoingIcon = getViewByID(view, R.id.iv_live_doing);
        userInfoLayout = getViewByID(view, R.id.ll_appointment_detail_user_info);
        userHeadImage = getViewByID(view, R.id.iv_appointment_detail_user_head);
        userNameText = getViewByID(view, R.id.tv_appointment_detail_user_name);
        userPhoneText = getViewByID(view, R.id.tv_appointment_detail_user_phone);
        liveQrLayout = getViewByID(view, R.id.ll_appointment_detail_live_qr);
        liveQrImage = getViewByID(view, R.id.iv_appointment_detail_live_qr);
        additionalText = getViewByID(view, R.id.tv_appointment_detail_additional_conditions);
        catchLayout = getViewByID(view, R.id.ll_appointment_detail_catch);
        catchListView = getViewByID(view, R.id.view_appointment_detail_catch);
        catchTotalText = getViewByID(view, R.id.tv_appointment_detail_catch_total_amount);
        giantLayout = getViewByID(view, R.id.ll_appointment_detail_catch_giant);
        giantText = getViewByID(view, R.id.tv_appointment_detail_catch_giant);
        return view;
    }

    /**
     * Renders orderInfo into the views and rebuilds the bottom bar. The state-specific part runs
     * first, then the fields shared by all states: time, order number, price, session time,
     * extras, pay type, ground info and user info.
     */
    private void updateOrderView() {
        // The weather header is shown only for states "1" and "2"; other states leave whatever an
        // earlier call added.
        if ("1".equals(orderInfo.getPlatformOrderState()) || "2".equals(orderInfo.getPlatformOrderState())) {
            showWeatherInfo();
        }
        String platformOrderState = orderInfo.getPlatformOrderState();
        // Removes the bar from the previous render first, so that a refresh after a returned
        // result does not stack a second copy.
        if (bottomView != null) {
            if (getBottomLayout().indexOfChild(bottomView) != -1) {
                getBottomLayout().removeView(bottomView);
            }
            bottomView = null;
        }
        bottomView = View.inflate(getPageContext(), R.layout.bottom_appointment_detail, null);
        bottomContactText = getViewByID(bottomView, R.id.tv_bottom_contact_business);
        bottomRightText = getViewByID(bottomView, R.id.tv_bottom_right);
        getBottomLayout().addView(bottomView);
        // The QR image is always loaded, but its row is visible only in state "2" when the page is
        // the anchor view.
        ImageUtils.loadImage(getPageContext(), R.drawable.default_img,
                orderInfo.getQrCode(), liveQrImage);
        // State "1": the live row is hidden and an extra pay bar is added below the standard bar;
        // its button opens MatchPayActivity with the order's amount and order number.
        if ("1".equals(platformOrderState)) {
            liveLayout.setVisibility(View.GONE);
            stateText.setText(R.string.match_no_pay_appointment);
            View matchBottomView = View.inflate(getPageContext(), R.layout.bottom_matct_detail, null);
            TextView matchTotalPriceText = getViewByID(matchBottomView, R.id.tv_match_detail_price);
            TextView matchSignText = getViewByID(matchBottomView, R.id.tv_match_detail_sign_up);
            getBottomLayout().addView(matchBottomView);
            String format = getString(R.string.sc_format_price);
            String formatString = String.format(format, orderInfo.getPayAmount());
            SpannableString spannableString1 = new SpannableString(formatString);
            // Only the first character of the formatted price (span 0 to 1) is drawn at 10dp; the
            // rest keeps the TextView's own size.
            spannableString1.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 10)),
                    0, 1, SPAN_EXCLUSIVE_EXCLUSIVE);
            matchTotalPriceText.setText(spannableString1);
            matchSignText.setText(getString(R.string.fishing_go_to_pay));
            matchSignText.setOnClickListener(v -> {
                Intent intent = new Intent(getPageContext(), MatchPayActivity.class);
                intent.putExtra("mark", "2");
                intent.putExtra("payMark", "2");
                intent.putExtra("sign_up_fees", orderInfo.getPayAmount());
                intent.putExtra("order_sn", orderInfo.getPlatformOrderSN());
                startActivity(intent);
            });
        } else if ("2".equals(platformOrderState)) {
            stateText.setText(R.string.match_already_appointment);
            stateText.setTextColor(
                    ContextCompat.getColor(getPageContext(), R.color.main_green));
            if (isAnchorView()) {
                bottomRightText.setVisibility(View.GONE);
                liveQrLayout.setVisibility(View.VISIBLE);
                bottomContactText.setOnClickListener((v) -> openChat());
            } else {
                liveQrLayout.setVisibility(View.GONE);
                if (getBottomLayout().indexOfChild(bottomView) != -1) {
                    getBottomLayout().removeView(bottomView);
                }
            }
            // An isLive value of "0" hides the live row. Any other value, null included, loads the
            // cover, starts the GIF badge and shows the row.
            if ("0".equals(orderInfo.getIsLive())) {
                liveLayout.setVisibility(View.GONE);
            } else {
                ImageUtils.loadImage(getPageContext(), R.drawable.default_img_5_4,
                        orderInfo.getLiveImg(), liveImage);
                RequestBuilder<GifDrawable> builder = Glide.with(getPageContext()).asGif().centerInside();
                builder.load(R.drawable.live_doing).into(liveDoingIcon);
                liveLayout.setVisibility(View.VISIBLE);
            }
            updateCatchInfo();
        } else if ("3".equals(platformOrderState)) {
            stateText.setText(R.string.user_center_user_wait_evaluate);
            stateText.setTextColor(
                    ContextCompat.getColor(getPageContext(), R.color.text_black));
            appointmentTimeText.setVisibility(View.GONE);
            liveQrLayout.setVisibility(View.GONE);
            if (isAnchorView()) {
                bottomContactText.setOnClickListener(v -> openChat());
                bottomRightText.setOnClickListener(v -> openComment());
            } else {
                if (orderInfo.getLsFishOrderRecord() != null && orderInfo.getLsFishOrderRecord()
                        .size() > 0) {
                    if (bottomView != null) {
                        getBottomLayout().removeView(bottomView);
                    }
                } else {
                    bottomRightText.setVisibility(View.GONE);
                    bottomContactText.setText(R.string.fish_catch_add);
                    bottomContactText.setOnClickListener(v -> openAddCatch());
                }

            }
            updateCatchInfo();
        } else {
            stateText.setText(R.string.match_already_complete);
            stateText.setTextColor(
                    ContextCompat.getColor(getPageContext(), R.color.text_black));
            appointmentTimeText.setVisibility(View.GONE);
            liveQrLayout.setVisibility(View.GONE);
            liveLayout.setVisibility(View.GONE);
            if (bottomView != null) {
                getBottomLayout().removeView(bottomView);
            }
            updateCatchInfo();
        }
        // Every "-" becomes 月 and every " " becomes 日. For example, a value shaped like MM-dd
        // HH:mm becomes MM月dd日HH:mm. A null arrival time would throw here.
        String appointmentTime = orderInfo.getExpectedArrivalTime()
                .replace("-", "月")
                .replace(" ", "日");
        // The anchor view shows only the time; otherwise the contact name is put into the format
        // together with the time.
        if (isAnchorView()) {
            appointmentTimeText.setText(String.format(
                    getString(R.string.fishing_detail_appointment_time), appointmentTime));
        } else {
            appointmentTimeText.setText(String.format(
                    getString(R.string.fishing_detail_appointment_time_format),
                    orderInfo.getContactsName(), appointmentTime));
        }
        snText.setText(String.format(
                getString(R.string.fishing_detail_appointment_sn_num), orderInfo.getPlatformOrderSN()));
        platformNameText.setText(orderInfo.getPlatformName());
        // The same one-character 10dp span as the pay bar, applied here to the order's price row.
        String format = getString(R.string.sc_format_price);
        String formatString = String.format(format, orderInfo.getPayAmount());
        SpannableString spannableString1 = new SpannableString(formatString);
        spannableString1.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 10)),
                0, 1, SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setText(spannableString1);
        // A fishingType of "4" shows a duration in hours. "1" and "2" pick two session labels, and
        // any other value, null included, takes the night label; those three show start ~ end
        // times.
        if ("4".equals(orderInfo.getFishingType())) {
            timeText.setText(getString(R.string.fish_duration) + "：" + orderInfo.getHourNumber() + getString(R.string.fish_duration_unit));
        } else {
            String fishTime = "";
            if ("1".equals(orderInfo.getFishingType())) {
                fishTime = getString(R.string.fish_scene_am);
            } else if ("2".equals(orderInfo.getFishingType())) {
                fishTime = getString(R.string.fish_scene_pm);
            } else {
                fishTime = getString(R.string.fish_scene_night);
            }
            timeText.setText(fishTime + "：" + orderInfo.getStartTime() + " ~ " + orderInfo.getEndTime());
        }
        // The extra-conditions row appears only when additionalName is non-empty.
        if (!TextUtils.isEmpty(orderInfo.getAdditionalName())) {
            additionalText.setVisibility(View.VISIBLE);
            additionalText.setText(getString(R.string.fish_additional_conditions) + "：" + orderInfo
                    .getAdditionalName());
        } else {
            additionalText.setVisibility(View.GONE);
        }
        // Pay types "0" to "4" each choose a label. Any other value leaves payTypeText with its
        // previous or layout text.
        String payType = orderInfo.getPayType();
        if ("0".equals(payType)) {
            payTypeText.setText(R.string.match_no_pay_appointment);
        } else if ("1".equals(payType)) {
            payTypeText.setText(String.format(
                    getString(R.string.fishing_detail_pay_type),
                    getString(R.string.fishing_balance_pay)));
        } else if ("2".equals(payType)) {
            payTypeText.setText(String.format(
                    getString(R.string.fishing_detail_pay_type),
                    getString(R.string.zhifubao_pay)));
        } else if ("3".equals(payType)) {
            payTypeText.setText(String.format(
                    getString(R.string.fishing_detail_pay_type),
                    getString(R.string.weixin_pay)));
        } else if ("4".equals(payType)) {
            payTypeText.setText(String.format(
                    getString(R.string.fishing_detail_pay_type),
                    getString(R.string.member_card_pay)));
        }
        ImageUtils.loadImage(getPageContext(), R.drawable.default_img_5_4,
                orderInfo.getLogoImg(), basanImage);
        basanNameText.setText(orderInfo.getJoinName());
        // The distance string is appended as returned by the server; its unit comes from the
        // response, not from this code.
        distanceText.setText(getString(R.string.fishing_distance) + orderInfo.getDistance());
        addressText.setText(orderInfo.getAddressDetail());
        // Contact details of the ordering user are shown only when the page is not the anchor
        // view.
        if (isAnchorView()) {
            userInfoLayout.setVisibility(View.GONE);
        } else {
            userInfoLayout.setVisibility(View.VISIBLE);
            ImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head_circle,
                    orderInfo.getHeadImg(), userHeadImage);
            userNameText.setText(orderInfo.getContactsName());
            userPhoneText.setText(orderInfo.getContactsTel());
        }
    }

    /**
     * Fills the catch section from lsFishOrderRecord and hides it when the list is null or empty.
     */
    private void updateCatchInfo() {
        if (orderInfo.getLsFishOrderRecord() != null && orderInfo.getLsFishOrderRecord()
                .size() > 0) {
            catchLayout.setVisibility(View.VISIBLE);
            catchListView.setAdapter(new FishSpeciesAdapter(getPageContext(), orderInfo.getLsFishOrderRecord()));
            // The total is the sum of weight × price over all records. For example, records of 3 ×
            // 12 and 2 × 8.5 give 36 + 17 = 53, shown with two decimals as "53.00". A weight or
            // price that fails to parse counts as 0, so that record adds nothing.
            double catchTotal = 0.00;
            for (FishSpeciesInfo fishSpeciesInfo : orderInfo.getLsFishOrderRecord()) {
                catchTotal += NumberUtils.parseDouble(fishSpeciesInfo.getReturnFishJinNumber(), 0.00) * NumberUtils
                        .parseDouble(fishSpeciesInfo.getReturnFishPrice(), 0.00);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getString(R.string.fish_catch_return_total_amount) + " ");
            // Only the formatted amount after the label and space is coloured green, from
            // startColor to endColor.
            int startColor = builder.length();
            String stringTemp = String.format(
                    getString(R.string.fish_order_price_format), NumberUtils.formatDecimal(catchTotal, 2));
            builder.append(stringTemp);
            int endColor = builder.length();
            builder.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(
                            getPageContext(), R.color.main_green)),
                    startColor, endColor, SPAN_EXCLUSIVE_INCLUSIVE);
            catchTotalText.setText(builder);
            // The giant-fish line appears only when isHaveGiant is "1"; it joins the name, the
            // weight and the unit string.
            if ("1".equals(orderInfo.getIsHaveGiant())) {
                giantLayout.setVisibility(View.VISIBLE);
                giantText.setText(orderInfo.getFingerLingName() + " " + orderInfo.getGiantJinNumber() + getString(
                        R.string.user_center_today_fish_price_details_unit_num));
            } else {
                giantLayout.setVisibility(View.GONE);
            }
        } else {
            catchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The weather views are created lazily by showWeatherInfo; a null weatherIcon means the header
     * has not been built yet.
     */
    private ImageView weatherIcon;
    private TextView weatherTempText, weatherBriefText;

    private void showWeatherInfo() {
        // The header is inflated once and centred in the top bar in place of the hidden title;
        // later calls only refresh its values.
        if (weatherIcon == null) {
            View weatherView = View.inflate(getPageContext(), R.layout.fish_include_weather, null);
            weatherIcon = getViewByID(weatherView, R.id.iv_weather_icon);
            weatherTempText = getViewByID(weatherView, R.id.tv_weather_text_and_temperature);
            weatherBriefText = getViewByID(weatherView, R.id.tv_weather_text_brief);
            getTopViewManager().getTitleTextView().setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            getTopViewManager().getContentLayout().addView(weatherView, layoutParams);
            // The icon is a level-list drawable, so setImageLevel picks the picture. An
            // unparseable or missing weather code becomes level 0.
            weatherIcon.setImageResource(R.drawable.level_weather_icon);
        }
        weatherIcon.setImageLevel(NumberUtils.toInt(orderInfo.getWeatherCode(), 0));
        weatherTempText.setText(orderInfo.getWeatherText() + " "
                + orderInfo.getWeatherHigh() + "/" + orderInfo.getWeatherLow() + "℃");
        weatherBriefText.setText(orderInfo.getWeatherBrief());
        // Tapping the brief text opens a popup of weatherDetails, anchored below the top layout.
        weatherBriefText.setOnClickListener(v -> new WeatherDetailsWindow(
                getPageContext(), orderInfo.getWeatherDetails()).showAsDropDown(getTopViewManager().getTopLayout()));
    }

    private void loadOrderInfo() {
        // If either coordinate is still "0", both are replaced with the values from
        // UserSession.getLiveRoomId and getLiveRoomKey, the session values written by saveLiveInfo
        // in requestLocation.
        if ("0".equals(latitude) || "0".equals(longitude)) {
            latitude = UserSession.getLiveRoomId(getPageContext());
            longitude = UserSession.getLiveRoomKey(getPageContext());
        }
        addRequestCallToMap("appointmentModel", FishingApi.getFishingPlatformOrderInfo(
                platformOrderId, latitude, longitude, (call, response) -> {
                    // Only response code 100 sets orderInfo and renders. Any other code, and any
                    // transport failure, switch the page to FAILED and leave orderInfo unchanged.
                    if (100 == response.code) {
                        orderInfo = (FishingPlatformOrderInfo) response.object;
                        updateOrderView();
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, e) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * True only for the exact string "1"; a missing extra counts as the non-anchor view.
     */
    private boolean isAnchorView() {
        return "1".equals(entryType);
    }

    private void openAddCatch() {
        Intent addIntent = new Intent(getPageContext(), FishAddFishCatchActivity.class);
        addIntent.putExtra("joinID", orderInfo.getJoinID());
        addIntent.putExtra("platformOrderID", orderInfo.getPlatformOrderID());
        // Request code 1; a RESULT_OK return reloads the order in onActivityResult.
        startActivityForResult(addIntent, 1);
    }

    private void openChat() {
        // Opens a private chat with the ground's join user, passing that user's nickname and
        // avatar.
        RongCloudManager.startPrivateChat(getPageContext(), orderInfo.getJoinUserID()
                , orderInfo.getJoinNickName(), orderInfo.getJoinHeadImg());
    }

    private void openComment() {
        Intent intent = new Intent(getPageContext(), MerchantFishGroundCommentActivity.class);
        intent.putExtra("platformOrderID", orderInfo.getPlatformOrderID());
        // Request code 0; a RESULT_OK return reloads the order so the new state shows.
        startActivityForResult(intent, 0);
    }

    private void openLiveRoom(String liveRecordID) {
        String userId = UserSession.getUserId(getPageContext());
        // The progress dialog is dismissed in the success callback; the failure path hands off to
        // ErrorHandler.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        LiveApi.getLiveRecordModel(userId, liveRecordID, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            int code = response.code;
            // Code 100 opens the audience player with the returned record and a mark of -1. Code
            // 101 shows the live_anchor_no_open message, and other codes show the server's msg.
            if (100 == code) {
                LiveRecordInfo object = (LiveRecordInfo) response.object;
                Intent intent = new Intent(getPageContext(), TCLiveAudiencePlayActivity.class);
                intent.putExtra("mark", -1);
                intent.putExtra("model", object);
                startActivity(intent);
            } else if (101 == code) {
                MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.live_anchor_no_open));
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> ErrorHandler.handleError(getPageContext(), call, e));
    }

    private boolean hasLocationPermission() {
        return hasPermissions(Permissions.locationPerms);
    }

    private void requestLocation() {
        // Asks for one fix delivered on the main looper, so the listener may touch views and start
        // the next request directly.
        locationManager.requestSingleFreshLocation(
                null, new TencentLocationListener() {
                    @Override
                    public void onLocationChanged(TencentLocation location, int arg1, String arg2) {
                        // Coordinates are taken and saved to the session only when arg1 is 0.
                        // loadOrderInfo runs in every case, so a failed fix still loads the order
                        // using the stored or session values.
                        if (arg1 == 0) {
                            latitude = "" + location.getLatitude();
                            longitude = "" + location.getLongitude();
                            UserSession.saveLiveInfo(getPageContext(), latitude, longitude);
                        }
                        loadOrderInfo();
                    }

                    @Override
                    public void onStatusUpdate(String arg0, int arg1, String arg2) {
                    }
                }, Looper.getMainLooper());
    }

    @Override
    protected void onPermissionsDenied(List<String> list) {
        super.onPermissionsDenied(list);
        // The settings dialog uses request code 10, which onActivityResult matches to retry
        // location once the user returns.
        pub.devrel.easypermissions.AppSettingsDialog.Builder builder = new pub.devrel.easypermissions.AppSettingsDialog.Builder(this);
        builder.setTitle(R.string.please_open_location);
        builder.setRationale(getString(R.string.please_open_location));
        builder.setRequestCode(10);
        builder.build().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings dialog re-requests location only if permission is now
        // granted; the result code is not checked.
        if (10 == requestCode) {
            if (hasLocationPermission()) {
                requestLocation();
            }
        } else {
            // Codes 0 (comment) and 1 (add catch) refresh the order on RESULT_OK; any other code
            // or result is ignored.
            if (resultCode == RESULT_OK) {
                if (requestCode == 0 || 1 == requestCode) {
                    // 刷新订单
                    onPageLoad();
                }
            }
        }

    }
}
