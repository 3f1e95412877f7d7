/*
 * Shows the details of one event activity. onPageLoad fetches the record for the "activityID"
 * extra, and initWebView loads its content URL into the embedded web view. Only when that page
 * reports full progress does bindActivityData fill in the name, time, address, avatars and bottom
 * sign-up bar, and mark the page as loaded. The sign-up button goes through onClick to signUp,
 * which either reloads the page for a free sign-up or opens the payment screen with request code
 * 11. A successful return from that screen closes this page. activityInfo is shared by all of
 * these and is set only when the fetch returns code 100.
 */
package com.gardarel.diaodiaole2.activity.match;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.view.X5WebView;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.match.MatchPayActivity;
import com.gardarel.diaodiaole.activity.match.MatchSignUpListActivity;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;
import com.gardarel.diaodiaole.model.OrderPayInfo;
import com.gardarel.diaodiaole.model.SignUpInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.MapUtils;
import app.base.utils.NumberUtils;
import app.dialog.Dialogs;
import app.net.api.EventActivityApi;
import app.match.qrcode.MatchActiveQrcodeWindow;

import java.math.BigDecimal;
import java.util.List;

import retrofit2.Call;

/**
 * 赛事活动详情页
 */
public class MatchActiveDetailActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView activityNameView;
    private TextView activityTimeView;
    private TextView addressView;
    private X5WebView introduceWebView;
    private LinearLayout signUpLayout;
    private FrameLayout signUpHeadLayout;
    private TextView signUpCountView;

    // 赛事底部布局
    private LinearLayout bottomLayout;
    /**
     * Bottom bar views stay null until bindActivityData first inflates the bottom layout, so any
     * code touching them must run after the first bind.
     */
    private LinearLayout signUpBottomLayout;
    private TextView priceView;
    private TextView signUpView;
    // 已报名
    private TextView signUpEdView;

    /**
     * Hidden when inflated and shown only once bound data says the user has already signed up
     * (isSignUp other than "0").
     */
    private TextView readySignUpView;

    // 为 true 时底部布局尚未添加
    private boolean bottomViewAdded = true;

    /**
     * Taken from the "activityID" extra in onPageLoad and reused by the sign-up request and the
     * sign-up list screen.
     */
    private String activityId;
    /**
     * Read from the "mark" extra in onCreate and only forwarded to the payment screen.
     */
    private String mark;

    /**
     * Set only on a code-100 response; the click handlers and bindActivityData read it without a
     * null check, so they depend on a successful fetch having happened first.
     */
    private EventActivitiesInfo activityInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = createContentView();
        getContainerView().addView(contentView);
        Intent intent = getIntent();
        mark = intent.getStringExtra("mark");
        bindClickListeners();
        // The header bar is hidden on this page. The loading state lasts until the web content
        // finishes loading, not merely until the network call returns.
        getTopViewManager().getTopLayout().setVisibility(View.GONE);
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private View createContentView() {
        View v = View.inflate(getPageContext(), R.layout.activity_match_active_detail, null);
        activityNameView = getViewByID(v, R.id.tv_match_active_detail_activity_name);
        activityTimeView = getViewByID(v, R.id.tv_match_active_detail_activity_time);
        addressView = getViewByID(v, R.id.tv_match_active_detail_activity_address);
        introduceWebView = getViewByID(v, R.id.wv_match_active_detail_activity_introduce);
        signUpLayout = getViewByID(v, R.id.ll_match_active_detail_sign_up);
        signUpHeadLayout = getViewByID(v, R.id.ll_match_active_detail_sign_up_head);
        signUpCountView = getViewByID(v, R.id.tv_match_active_detail_sign_up_count);
        readySignUpView = getViewByID(v, R.id.tv_match_active_detail_ready_sign_up);
        readySignUpView.setVisibility(View.GONE);
        return v;
    }

    private void bindClickListeners() {
        addressView.setOnClickListener(this);
        signUpLayout.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        Intent intent = getIntent();
        // 赛事活动id
        activityId = intent.getStringExtra("activityID");
        // 当前登录用户id
        String userId = UserSession.getUserId(getPageContext());
        // Code 100 does not bind data right away: it hands over to initWebView, whose progress
        // callback finishes the load. Code 101 shows the no-data state, and any other code or a
        // transport failure shows the failed state.
        Call acti = EventActivityApi.getEventActivityModel(activityId, userId, ((call, info) -> {
            int code = info.code;
            if (100 == code) {
                activityInfo = (EventActivitiesInfo) info.object;
                initWebView();
            } else if (code == 101) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }), ((call, throwable) -> {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
        // Registers the call with the base class under a fixed key; a reload after a free sign-up
        // registers a new call under the same key.
        addRequestCallToMap("getMatchDetail", acti);
    }

    /**
     * 展示活动信息
     */
    private void bindActivityData() {
        // bindActivityData can run more than once, because the web view may report 100 progress
        // repeatedly and a free sign-up calls onPageLoad again. The flag ensures the bottom bar is
        // inflated and attached to the base bottom layout only on the first run, while the texts
        // below are refreshed every time.
        if (bottomViewAdded) {
            bottomViewAdded = false;
            View bottomView = View.inflate(getPageContext(), R.layout.bottom_matct_active_detail, null);
            signUpBottomLayout = getViewByID(bottomView, R.id.ll_match_active_detail_sign_up_bottom);
            priceView = getViewByID(bottomView, R.id.tv_match_active_detail_price);
            signUpView = getViewByID(bottomView, R.id.tv_match_active_detail_sign_up);
            signUpEdView = getViewByID(bottomView, R.id.tv_match_active_detail_sign_up_ed);
            // The price label and the signed-up label both open a new QR code popup, centred over
            // the container and built from the activity's QR code value.
            priceView.setOnClickListener(view -> {
                MatchActiveQrcodeWindow mpw = new MatchActiveQrcodeWindow(getPageContext(), activityInfo.getQrCode());
                if (!mpw.isShowing()) {
                    mpw.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
                    mpw.isShowing();
                }
            });
            signUpEdView.setOnClickListener(view -> {
                MatchActiveQrcodeWindow mpw = new MatchActiveQrcodeWindow(getPageContext(), activityInfo.getQrCode());
                if (!mpw.isShowing()) {
                    mpw.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
                    mpw.isShowing();
                }
            });
            bottomLayout = getViewByID(bottomView, R.id.ll_match_active_detail_bottom);
            signUpView.setOnClickListener(this);
            getBottomLayout().addView(bottomView);
        }
        activityNameView.setText(activityInfo.getActivitiesName());
        activityTimeView.setText(String.format(getString(R.string.match_activity_time), activityInfo.getStartTime(), activityInfo.getEndTime()));
        addressView.setText(String.format(getString(R.string.match_activity_address), activityInfo.getActivityAddress()));
        List<SignUpInfo> lsSignUpUser = activityInfo.getLsSignUpUser();
        if (lsSignUpUser != null && lsSignUpUser.size() > 0) {
            signUpLayout.setVisibility(View.VISIBLE);
            // 展示参与用户头像
            signUpHeadLayout.removeAllViews();
            // 头像内边距
            int imageInterval = DensityUtils.dip2px(getPageContext(), 2.0F);
            int imageWidthAndHeight = DensityUtils.dip2px(getPageContext(), 35.0F);
            // Each avatar is 35dp square and is shifted by 35dp minus 8dp = 27dp times its index,
            // so neighbours overlap by 8dp; for example, the third avatar (child count 2) starts
            // at 54dp.
            int margin = imageWidthAndHeight - DensityUtils.dip2px(getPageContext(), 8.0F);
            for (SignUpInfo info : lsSignUpUser) {
                ImageView iv = new ImageView(getPageContext());
                iv.setPadding(imageInterval, imageInterval, imageInterval, imageInterval);
                iv.setBackgroundResource(R.drawable.shape_bg_main_90);
                ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, info.getHeadImg(), iv);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidthAndHeight, imageWidthAndHeight);
                params.setMarginStart(margin * signUpHeadLayout.getChildCount());
                signUpHeadLayout.addView(iv, params);
            }
            // The count shown comes from getSignUpCount, not from the size of the avatar list.
            signUpCountView.setText(String.format(getString(R.string.match_format_sign_up_count), activityInfo.getSignUpCount()));
        } else {
            signUpLayout.setVisibility(View.GONE);
        }
        // With isSignUp "0" the sign-up bar is shown and the signed-up label hidden; any other
        // value shows the signed-up label and the ready text instead.
        if ("0".equals(activityInfo.getIsSignUp())) {
            readySignUpView.setVisibility(View.GONE);
            signUpBottomLayout.setVisibility(View.VISIBLE);
            signUpEdView.setVisibility(View.GONE);
            // The fee string is parsed with a fallback of 0.0, so an unparseable fee counts as
            // free; only a value above zero gets the paid label.
            boolean isSUF = (new BigDecimal(NumberUtils.parseDouble(activityInfo.getSignUpFees(), 0.0)).compareTo(BigDecimal.ZERO) > 0);
            if (isSUF) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(getString(R.string.pay));
                int start2 = builder.length();
                builder.append(getString(R.string.rmb));
                int end2 = builder.length();
                // Only the currency symbol gets the 12sp span, so it renders at a different size
                // from the rest. A fee of "20" becomes the pay text, the small currency sign,
                // formatNumber's output for "20", and then the sign-up text.
                builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 12.0F)), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(NumberUtils.formatNumber(activityInfo.getSignUpFees()));
                builder.append(getString(R.string.setting_champion_sign_up));
                signUpView.setText(builder);
            } else {
                signUpView.setText(getString(R.string.match_once_sign_up));
            }
            // Activity state "3" hides the whole bottom bar, sign-up button included.
            if ("3".equals(activityInfo.getActivityState())) {
                bottomLayout.setVisibility(View.GONE);
            }
        } else {
            readySignUpView.setVisibility(View.VISIBLE);
            signUpBottomLayout.setVisibility(View.GONE);
            signUpEdView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        introduceWebView.setVisibility(View.VISIBLE);
        // JavaScript must be enabled for the text-colour script that is injected once loading
        // completes.
        introduceWebView.getSettings().setJavaScriptEnabled(true);
        introduceWebView.getSettings().setUseWideViewPort(false);
        introduceWebView.getSettings().setLoadWithOverviewMode(false);
        introduceWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        introduceWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Reaching 100 drives the rest of the page: it forces the body text colour through
                // a javascript: URL, binds the activity data and switches the page to the success
                // state.
                if (newProgress == 100) {
                    view.loadUrl("javascript:function modifyTextColor(){document.getElementsByTagName('body')[0].style.webkitTextFillColor='#323232'};modifyTextColor();");
                    bindActivityData();
                    MatchActiveDetailActivity.this.getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                }
                super.onProgressChanged(introduceWebView, newProgress);
            }
        });
        // 透明背景
        introduceWebView.setBackgroundColor(Color.TRANSPARENT);
        // The activity content field is loaded as a URL, not as inline HTML.
        introduceWebView.loadUrl(activityInfo.getActivityContent());
    }

    /**
     * payFlag "0" marks a free sign-up and any other value a paid one. The same request is sent
     * either way; the flag only decides what happens after a code-100 reply.
     */
    private void signUp(final String payFlag) {
        // 当前用户id
        String userId = UserSession.getUserId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting), false);
        Call mS = EventActivityApi.addEventActivitySignUp(activityId, userId, (call, response) -> {
            // The progress dialog opened above is closed on every response, before the code is
            // checked.
            MessageUtils.getInstance().dismissProgressDialog();

            if (100 == response.code) {
                // 不用支付，直接提示并重新加载页面
                if ("0".equals(payFlag)) {
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    // Reloading fetches the activity again so the bottom bar can switch to the
                    // signed-up state.
                    onPageLoad();
                } else {
                    // For a paid sign-up the reply object carries the order. Its sign-up serial
                    // goes to the payment screen along with the fee and mark, and request code 11
                    // ties the result back to onActivityResult.
                    OrderPayInfo orderPayInfo = (OrderPayInfo)response.object;
                    Intent intent = new Intent(getPageContext(), MatchPayActivity.class);
                    intent.putExtra("mark", mark);
                    intent.putExtra("sign_up_fees", activityInfo.getSignUpFees());
                    intent.putExtra("order_sn", orderPayInfo.getSignUpSN());
                    intent.putExtra("payMark", "3");
                    startActivityForResult(intent,11);
                }


            } else {
                // Any code other than 100 only shows the server message and leaves the page as it
                // is.
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, ((call, throwable) -> {
            ErrorHandler.handleError(getPageContext(), call, throwable);
        }));
        addRequestCallToMap("goToSignUp", mS);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the payment screen (request 11) closes this page; any other result
        // leaves it open without reloading.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11) {
                finish();
            }
        }


    }


    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.tv_match_active_detail_activity_address:
                // Opens navigation to the activity's coordinates and address, passing the bottom
                // layout as the view argument.
                MapUtils.openNavigation(getPageContext(), getBottomLayout(), activityInfo.getActivityLat(), activityInfo.getActivityLng(), activityInfo.getActivityAddress());
                break;
            case R.id.ll_match_active_detail_sign_up:
                Intent intent = new Intent(getPageContext(), MatchSignUpListActivity.class);
                intent.putExtra("activityID", activityId);
                intent.putExtra("count", activityInfo.getSignUpCount());
                startActivity(intent);
                break;
            case R.id.tv_match_active_detail_sign_up:
                // A fee that parses to exactly 0.0, including an unparseable one, asks for
                // confirmation before a free sign-up. Any other value signs up at once and then
                // continues to payment.
                if (0.0 == NumberUtils.parseDouble(activityInfo.getSignUpFees(), 0.0)) {
                    Dialogs.showConfirmDialog(getPageContext(), getString(R.string.match_is_go_sign_up), (dialog, action) -> {
                        if (action == HHSoftDialogActionEnum.POSITIVE) {
                            signUp("0");
                        }
                    });
                } else {
                    // 立即报名
                    signUp("1");
                }
                break;
            default:
                break;
        }
    }

}
