/*
 * Shows a gift panel for a live room. It fetches the user's coin balance and the gift list, shows
 * them in a grid anchored to the bottom of a parent view, and sends the chosen gift. show and
 * showWithCallback fetch first, then build the view with initView, wire the grid with bindGifts,
 * and display the panel. Choosing a gift dismisses the panel and calls sendGift. The constructor's
 * listener receives the gift on success, or null on failure. Too few coins, whether found locally
 * or reported as server code 103, opens a recharge prompt.
 */
package app.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.LimitMaxHeightGridView;
import com.zenvirix.hhsoftsdkkit.proxy.ResultCallback;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.user.UserRechargeActivity;
import com.gardarel.diaodiaole.model.RewardGiftInfo;
import com.gardarel.diaodiaole.model.viewmodel.LiveGiftInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.dialog.Dialogs;
import app.live.adapter.GiftAdapter;
import app.net.api.LiveApi;

import java.util.List;

import retrofit2.Call;

/**
 * 礼物面板
 */
public class GiftPopup extends PopupWindow {
    private Context context;
    private ImageView closeButton;
    private LimitMaxHeightGridView giftGrid;
    private TextView coinText;
    private TextView sendButton;

    /**
     * Receives the sent gift on success, or null on any other failure. It is not called when the
     * server answers 103.
     */
    private ResultCallback listener;
    /**
     * True from the start of a gift-list request until its response or failure. It blocks a second
     * fetch while one is pending.
     */
    private boolean sending = false;

    /**
     * No view is built here. initView runs only after the gift list loads, and bindGifts depends
     * on the views it creates.
     */
    public GiftPopup(Context context, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    private void bindGifts(String userFishCoin, List<RewardGiftInfo> gifts, ResultCallback callback) {
        // The balance string is shown as-is and parsed only when prices are compared.
        coinText.setText(userFishCoin);

        GiftAdapter adapter = new GiftAdapter(context, gifts);
        giftGrid.setAdapter(adapter);
        giftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Tap state held by this listener. The first tap on a cell only selects it, and a
            // second tap on the same cell within 1000 ms sends it. Tapping cell 3 at 0 ms selects
            // it. Tapping cell 3 again at 600 ms sends it. Tapping cell 3 at 1500 ms just
            // reselects it and restarts the window. The starting values make sure the very first
            // tap only selects.
            int lastPosition = Integer.MAX_VALUE;
            int nowPosition = 0;
            long lastTime = -1000000;
            long nowTime = 1;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                nowTime = System.currentTimeMillis();
                nowPosition = position;
                if (nowPosition != lastPosition || nowTime - lastTime >= 1000) {
                    lastPosition = nowPosition;
                    lastTime = nowTime;
                    adapter.setSelectedPosition(position);
                } else {
                    // Here the selected position equals position, because the earlier tap on this
                    // same cell selected it.
                    RewardGiftInfo gift = gifts.get(adapter.getSelectedPosition());
                    int coin = NumberUtils.toInt(userFishCoin, 0);
                    // A gift that costs more than the balance opens the recharge prompt instead of
                    // being sent.
                    if (NumberUtils.toInt(gift.getFishCoin(), 0) > coin) {
                        showRechargeDialog(context.getString(R.string.gift_coin_not_enough_tips));
                        return;
                    }

                    if (null != callback)
                        callback.onResult(gift);
                }
            }

        });

        sendButton.setOnClickListener(v -> {
            // A selected position of -1 means no gift has been picked yet.
            if (-1 == adapter.getSelectedPosition()) {
                MessageUtils.getInstance().showToast(context, R.string.gift_empty_tips);
                return;
            }

            RewardGiftInfo gift = gifts.get(adapter.getSelectedPosition());
            int coin = NumberUtils.toInt(userFishCoin, 0);
            if (NumberUtils.toInt(gift.getFishCoin(), 0) > coin) {
                showRechargeDialog(context.getString(R.string.gift_coin_not_enough_tips));
                return;
            }

            if (null != callback)
                callback.onResult(gift);
        });
    }

    private void initView() {
        View view = View.inflate(context, R.layout.window_gift, null);
        closeButton = view.findViewById(R.id.iv_gift_close);
        giftGrid = view.findViewById(R.id.gv_gift);
        coinText = view.findViewById(R.id.tv_gift_coin);
        sendButton = view.findViewById(R.id.tv_gift_send);

        closeButton.setOnClickListener(v -> dismiss());

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        // The panel neither takes focus nor reacts to outside touches. It closes through the close
        // button, a chosen gift, or the recharge prompt.
        setFocusable(false);
        setOutsideTouchable(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void sendGift(Context context, String userId, String roomId, RewardGiftInfo gift, String liveId) {
        MessageUtils.getInstance().showProgressDialog(context, R.string.waiting, false);
        LiveApi.addRewardRecord(userId, roomId, gift.getRewardGiftID(), liveId, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            int code = response.code;
            // Code 100 reports the gift to the listener. Code 103 leads to the recharge prompt,
            // and any other code reports null.
            if (100 == code) {
                MessageUtils.getInstance().showToast(context, response.msg);
                if (null != listener)
                    listener.onResult(gift);
            } else if (103 == code) {
                showRechargeDialog(response.msg);
            } else {
                MessageUtils.getInstance().showToast(context, response.msg);
                if (null != listener)
                    listener.onResult(null);
            }
        }, (call, t) -> {
            ErrorHandler.handleError(context, call, t);
            if (null != listener)
                listener.onResult(null);
        });
    }

    private void showRechargeDialog(String message) {
        // The positive button opens the recharge screen and also closes the gift panel. Any other
        // choice only closes the dialog.
        Dialogs.showConfirmDialog(context, message, (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE != which)
                return;
            Intent intent = new Intent(context, UserRechargeActivity.class);
            context.startActivity(intent);
            dismiss();
        });
    }

    public void show(Context context, View parent, String roomId, String liveId) {
        if (sending)
            return;
        sending = true;
        MessageUtils.getInstance().showProgressDialog(context, R.string.waiting, false);

        String userId = UserSession.getUserId(context);
        // Each successful response rebuilds the view and rebinds the grid before the panel is
        // shown.
        LiveApi.getRewardGiftList(userId, (call, response) -> {
            sending = false;
            MessageUtils.getInstance().dismissProgressDialog();
            int code = response.code;
            if (100 == code) {
                LiveGiftInfo data = (LiveGiftInfo) response.object;

                initView();
                bindGifts(data.getUserFishCoin(), data.getRewardGiftList(), gift -> {
                    // The panel is dismissed before sending, so only the progress dialog stays
                    // visible while the gift is sent.
                    dismiss();
                    sendGift(context, userId, roomId, (RewardGiftInfo) gift, liveId);
                });

                showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            } else {
                MessageUtils.getInstance().showToast(context, response.msg);
            }
        }, (call, t) -> {
            sending = false;
            ErrorHandler.handleError(context, call, t);
        });
    }

    /**
     * Works like show, but also hands the pending Call to the listener passed here. That parameter
     * shadows the field, so the results of sendGift still go to the constructor's listener.
     */
    public void showWithCallback(Context context, View parent, String roomId, String liveId, ResultCallback listener) {
        if (sending)
            return;
        sending = true;
        MessageUtils.getInstance().showProgressDialog(context, R.string.waiting, false);

        String userId = UserSession.getUserId(context);
        Call<String> call = LiveApi.getRewardGiftList(userId, (call1, response) -> {
            sending = false;
            MessageUtils.getInstance().dismissProgressDialog();
            int code = response.code;
            if (100 == code) {
                LiveGiftInfo data = (LiveGiftInfo) response.object;

                initView();
                bindGifts(data.getUserFishCoin(), data.getRewardGiftList(), gift -> {
                    dismiss();
                    sendGift(context, userId, roomId, (RewardGiftInfo) gift, liveId);
                });

                showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            } else {
                MessageUtils.getInstance().showToast(context, response.msg);
            }
        }, (call1, t) -> {
            sending = false;
            ErrorHandler.handleError(context, call1, t);
        });

        // Runs right after the request is started, before any response arrives.
        if (null != listener)
            listener.onResult(call);
    }
}
