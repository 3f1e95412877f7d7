/*
 * Runs a lucky-draw wheel page: it loads draw data for the intent's joinID, turns the prize list
 * into matching name and type lists plus a type-to-bitmap map for LuckyPanView, and scrolls recent
 * winning records in a marquee. Pressing start posts a draw record for the first prize's order ID,
 * and the returned prize type picks the value passed to the wheel's spin. When the wheel reports
 * its result, the page clears isRotating and reloads; because isFirstLoad is false by then, the
 * reload shows a dialog built from the newest data. isRotating is set in showPrize and cleared in
 * onResult, and onClick refuses a new draw while it is set.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.StatusBarUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.LotteryResultInfo;
import com.gardarel.diaodiaole.model.viewmodel.LuckyTypeInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.adapter.user.LotteryRecordMarqueeAdapter;
import com.gardarel.diaodiaole2.view.LuckyPanView;
import com.xj.marqueeview.MarqueeView;

import app.net.api.ApiRequests2;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.dialog.Dialogs;

import java.util.ArrayList;
import java.util.List;

public class UserLuckyPanActivity extends BaseActivity2 implements View.OnClickListener {
    private TextView titleBar;
    private ImageView backButton;
    private TextView myPrizeView;
    private FrameLayout recordContainer;
    private MarqueeView marqueeView;
    private LuckyPanView luckyPanView;
    private ImageView startButton;
    /**
     * Keyed by prize type 1 to 5 and rebuilt on every setupLuckyPan call; types 1 and 5 both
     * decode the start_checked drawable.
     */
    private SparseArray<Bitmap> prizeBitmaps;
    /**
     * Set only by a code-100 response in onPageLoad; startLottery, setupLuckyPan and the my-prize
     * click all read its prize list.
     */
    private LotteryResultInfo lotteryResult;
    /**
     * Outcome of the latest draw; onPageLoad reads its prize type after the reload that follows a
     * finished spin, to choose between the win dialog and the thank-you dialog.
     */
    private LotteryResultInfo lastResult;
    // 是否是进入页面后第一次加载数据，不是重新抽奖获取数据
    private boolean isFirstLoad = true;
    private boolean isRotating;

    // 抽奖
    private void startLottery() {
        String uid = UserSession.getUserId(getPageContext());
        // Only the first prize's order ID is sent, and nothing is requested when the prize list is
        // null or empty.
        if (lotteryResult.getLsLuckyDrawPrize() != null && lotteryResult.getLsLuckyDrawPrize().size() > 0) {
            MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
            ApiRequests2.addLuckyDrawRecord(uid, lotteryResult.getLsLuckyDrawPrize().get(0).getLuckyDrawOrderID(), (call, response) -> {
                MessageUtils.getInstance().dismissProgressDialog();
                // Code 100 means the draw was recorded; prize type must be a numeric string, or
                // Integer.parseInt throws NumberFormatException.
                if (response.code == 100) {
                    lastResult = (LotteryResultInfo) response.object;
                    showPrize(Integer.parseInt(lastResult.getPrizeType()));
                } else {
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (call, e)->ErrorHandler.handleError(getPageContext(), call));
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        myPrizeView.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    /**
     * Starts the wheel only while the spinning flag is clear, then sets it. onResult clears it
     * again, and onClick refuses draws while it is set.
     */
    private void showPrize(int type) {
        if (!isRotating) {
            // Passes the prize type minus one, so type 3 becomes 2.
            luckyPanView.startRotate(type - 1);
        }
        // 标记转盘正在转动，防止重复抽奖
        isRotating = true;
    }

    // 组装抽奖数据
    @SuppressLint("NewApi")
    private void setupLuckyPan() {
        // The marquee appears only when winning records exist; INVISIBLE rather than GONE keeps
        // the space it takes in the layout.
        if (lotteryResult.getLsWinningRecord() != null && lotteryResult.getLsWinningRecord().size() > 0) {
            recordContainer.setVisibility(View.VISIBLE);
            marqueeView.setAdapter(new LotteryRecordMarqueeAdapter(getPageContext(), lotteryResult.getLsWinningRecord()));
        } else {
            recordContainer.setVisibility(View.INVISIBLE);
        }

        // A fresh map on each call, so types missing from the new data leave no bitmap behind.
        prizeBitmaps = new SparseArray<>();
        List<LuckyTypeInfo> strings = new ArrayList<LuckyTypeInfo>();
        // The null check is part of the loop condition, so a null prize list gives empty lists and
        // an empty map.
        for (int i = 0; lotteryResult.getLsLuckyDrawPrize() != null && i < lotteryResult.getLsLuckyDrawPrize().size(); i++) {
            LuckyTypeInfo info = new LuckyTypeInfo();
            // Type "1" takes the prize name; "2" and "3" set a name only in their sub-cases below;
            // "4" joins the red packet amount and a suffix; any other value, null included,
            // becomes type 5 with the thank-you text.
            if ("1".equals(lotteryResult.getLsLuckyDrawPrize().get(i).getPrizeType())) {
                info.setType(1);
                info.setName(lotteryResult.getLsLuckyDrawPrize().get(i).getPrizeName());
                strings.add(info);
                prizeBitmaps.put(1, BitmapFactory.decodeResource(getPageContext().getResources(), R.drawable.start_checked));
            } else if ("2".equals(lotteryResult.getLsLuckyDrawPrize().get(i).getPrizeType())) {
                // The VIP label is set only for a non-empty member card ID other than "0";
                // otherwise the entry keeps no name.
                if (!"0".equals(lotteryResult.getLsLuckyDrawPrize().get(i).getMemberCardID()) && !TextUtils.isEmpty(lotteryResult.getLsLuckyDrawPrize().get(i).getMemberCardID())) {
                    info.setName(getString(R.string.user_lucky_draw_vip));
                }
                info.setType(2);
                strings.add(info);
                prizeBitmaps.put(2, BitmapFactory.decodeResource(getPageContext().getResources(), R.drawable.lucky_vip));
            } else if ("3".equals(lotteryResult.getLsLuckyDrawPrize().get(i).getPrizeType())) {
                // A fish coin value that NumberUtils.toInt turns into 0 or less leaves the name
                // unset; "50" gives "50" plus the fish coin suffix.
                if (NumberUtils.toInt(lotteryResult.getLsLuckyDrawPrize().get(i).getFishCoins(), 0) > 0) {
                    info.setName(lotteryResult.getLsLuckyDrawPrize().get(i).getFishCoins() + getString(R.string.user_lucky_draw_fish_coin));
                }
                info.setType(3);
                strings.add(info);
                prizeBitmaps.put(3, BitmapFactory.decodeResource(getPageContext().getResources(), R.drawable.lucky_coin));
            } else if ("4".equals(lotteryResult.getLsLuckyDrawPrize().get(i).getPrizeType())) {
                info.setName(lotteryResult.getLsLuckyDrawPrize().get(i).getRedPacketAmount() + getString(R.string.user_lucky_draw_red));
                info.setType(4);
                strings.add(info);
                prizeBitmaps.put(4, BitmapFactory.decodeResource(getPageContext().getResources(), R.drawable.lucky_red_packet));
            } else {
                info.setName(getString(R.string.user_lucky_draw_thanks));
                info.setType(5);
                strings.add(info);
                prizeBitmaps.put(5, BitmapFactory.decodeResource(getPageContext().getResources(), R.drawable.start_checked));
            }
        }

        // Names and type strings are filled in the same order, so index i of both lists describes
        // the same prize entry.
        ArrayList<String> strings1 = new ArrayList<String>();
        ArrayList<String> strings2 = new ArrayList<String>();
        for (LuckyTypeInfo info : strings) {
            strings1.add(info.getName());
            strings2.add(info.getType() + "");
        }
        luckyPanView.setmStrings(strings1);
        luckyPanView.setmPrizeType(strings2);
        luckyPanView.setMyBitmap(prizeBitmaps);
        // Requests a new layout and a redraw so the view picks up the lists and bitmaps just set.
        luckyPanView.requestLayout();
        luckyPanView.invalidate();
    }

    /**
     * Reached from the wheel's onResult, so each finished spin reloads the page data.
     */
    private void refreshAfterDraw() {
        // 刷新数据
        onPageLoad();
    }

    private void initView() {
        View rootView = View.inflate(getPageContext(), R.layout.activity_user_lucky_pan, null);
        getContainerView().addView(rootView);

        titleBar = (TextView) rootView.findViewById(R.id.tv_user_lucky_pan_bar);
        // The bar is sized to the status bar height and shown only under a translucent status bar.
        titleBar.getLayoutParams().height = ScreenUtils.getStatusBarHeight(getPageContext());
        titleBar.setVisibility(isTranslucentStatus() ? View.VISIBLE : View.GONE);
        StatusBarUtils.setStatusBarColor(this, R.color.transparent, true);


        backButton = (ImageView) rootView.findViewById(R.id.iv_user_lucky_pan_back);
        myPrizeView = (TextView) rootView.findViewById(R.id.tv_user_lucky_pan_to_my_prize);
        recordContainer = (FrameLayout) rootView.findViewById(R.id.fl_user_lucky_pan_record);
        marqueeView = (MarqueeView) rootView.findViewById(R.id.mv_multi_text_lucky_pan);
        luckyPanView = (LuckyPanView) rootView.findViewById(R.id.lpv_user_luck_pan);
        startButton = (ImageView) rootView.findViewById(R.id.iv_user_luck_pan_start_btn);

        // The result string is ignored; clearing isRotating before the reload lets the next draw
        // start.
        luckyPanView.setListener(new LuckyPanView.OnRotateListener() {

            @Override
            public void onResult(String result) {
                isRotating = false;
                refreshAfterDraw();
            }
        });
    }

    @Override
    protected void onPageLoad() {
        // The same joinID extra is reused on every reload.
        String joinId = getIntent().getStringExtra("joinID");
        ApiRequests2.drawLuckyResult(joinId, (call, response) -> {
            switch (response.code) {
                case 100:
                    lotteryResult = (LotteryResultInfo) response.object;
                    // On success the top layout is emptied; on code 101 or other codes it is kept
                    // and padded below the status bar instead.
                    getTopViewManager().getTopLayout().removeAllViews();
                    setupLuckyPan();
                    // The first successful load only builds the wheel; later ones come from
                    // refreshAfterDraw and end in a dialog.
                    if (isFirstLoad) {
                        isFirstLoad = false;
                    } else {
                        // Prize type "5" gives the thank-you dialog; any other type builds the
                        // message from the first winning record and shows a dialog only when
                        // records exist, with an empty message if its winning type is not 1 to 4.
                        if (!"5".equals(lastResult.getPrizeType())) {
                            String msg = "";
                            if (lotteryResult.getLsWinningRecord() != null && lotteryResult.getLsWinningRecord().size() > 0) {
                                if ("1".equals(lotteryResult.getLsWinningRecord().get(0).getWinningType())) {
                                    msg = getPageContext().getString(R.string.get_gift) + lotteryResult.getLsWinningRecord().get(0).getPrize();
                                } else if ("2".equals(lotteryResult.getLsWinningRecord().get(0).getWinningType())) {
                                    msg = getPageContext().getString(R.string.get_gift) + getPageContext().getString(R.string.get_gift_vip);
                                } else if ("3".equals(lotteryResult.getLsWinningRecord().get(0).getWinningType())) {
                                    // The format string is the two resources joined, with the fish
                                    // coin count filled into it.
                                    msg = String.format(getPageContext().getString(R.string.get_gift) + getPageContext().getString(R.string.get_gift_fish_coin_num), lotteryResult.getLsWinningRecord().get(0).getFishCoinsNum());
                                } else if ("4".equals(lotteryResult.getLsWinningRecord().get(0).getWinningType())) {
                                    msg = getPageContext().getString(R.string.get_gift) + lotteryResult.getLsWinningRecord().get(0).getRedPacketAmount() + getPageContext().getString(R.string.unit_yuan) + getPageContext().getString(R.string.get_gift_red);
                                }
                                Dialogs.showSureDialog(getPageContext(), msg, (dialog, action) -> {
                                    dialog.dismiss();
                                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        } else {
                            Dialogs.showSureDialog(getPageContext(), getPageContext().getString(R.string.user_lucky_draw_thanks), (dialog, action) -> {
                                dialog.dismiss();
                                if (HHSoftDialogActionEnum.POSITIVE == action) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    break;
                // Code 101 shows the no-data view; the NODATA click listener set in onCreate
                // switches back to LOADING.
                case 101:
                    getTopViewManager().getTopLayout().setPadding(0, ScreenUtils.getStatusBarHeight(getPageContext()), 0, 0);
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    break;
                default:
                    getTopViewManager().getTopLayout().setPadding(0, ScreenUtils.getStatusBarHeight(getPageContext()), 0, 0);
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    break;
            }
        }, (call, e)->getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_lucky_pan_back:
                finish();
                break;
            case R.id.tv_user_lucky_pan_to_my_prize:
                // Opens the prize page for the first prize's order ID with mark "2", and does
                // nothing when no prizes exist.
                if (lotteryResult.getLsLuckyDrawPrize() != null && lotteryResult.getLsLuckyDrawPrize().size() > 0) {
                    Intent intent = new Intent(getPageContext(), UserNamePrizeActivity.class);
                    intent.putExtra("orderID", lotteryResult.getLsLuckyDrawPrize().get(0).getLuckyDrawOrderID());
                    intent.putExtra("mark", "2");
                    startActivity(intent);
                }
                break;
            case R.id.iv_user_luck_pan_start_btn:
                // A press during a spin only shows a toast, so no second draw record is posted.
                if (isRotating) {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.not_repeat_click);
                    return;
                }
                startLottery();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before bindListeners attaches to them; LOADING is set last, after
        // both.
        initView();
        bindListeners();
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view->getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
    }
}
