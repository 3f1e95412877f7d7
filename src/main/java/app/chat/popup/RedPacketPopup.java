/*
 * Shows a red packet dialog in one of two modes that share a single full-screen window. The
 * receive panel has the sender's avatar, name and message plus an open button, and the record
 * panel has the avatar, name and amount. Taps are not handled here but reported to the caller's
 * ActionCallback as fixed strings, and tapping the background dismisses. The caller picks the mode
 * with showReceive or showRecord; these only fill and toggle the panels and never show the window
 * themselves.
 */
package app.chat.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.ActionCallback;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.RedPackageRecordInfo;

/**
 * 红包弹框：
 */
public class RedPacketPopup extends PopupWindow {

    /**
     * Kept so that showReceive and showRecord can load avatars and format strings after
     * construction.
     */
    private Context context;
    //领取
    private LinearLayout llReceive;
    private ImageView ivReceiveHead;
    private TextView tvReceiveName;
    private TextView tvReceiveRemarks;
    //查看
    private LinearLayout llRecord;
    private ImageView ivRecordHead;
    private TextView tvRecordName;
    private TextView tvRecordMoney;




    public RedPacketPopup(Context context, ActionCallback listener) {
        this.context = context;
        View contentView = View.inflate(context, R.layout.window_chat_send_and_receive_red_package, null);
        //领取
        llReceive = contentView.findViewById(R.id.ll_receive);
        ivReceiveHead = contentView.findViewById(R.id.iv_receive_head);
        tvReceiveName = contentView.findViewById(R.id.tv_receive_name);
        tvReceiveRemarks = contentView.findViewById(R.id.tv_receive_remarks);
        ImageView ivReceiveOpen = contentView.findViewById(R.id.iv_receive_open);
        //查看
        llRecord = contentView.findViewById(R.id.ll_record);
        ivRecordHead = contentView.findViewById(R.id.iv_record_head);
        tvRecordName = contentView.findViewById(R.id.tv_record_name);
        tvRecordMoney = contentView.findViewById(R.id.tv_record_money);
        TextView tvRecord = contentView.findViewById(R.id.tv_record_record);

        setClippingEnabled(false);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        setFocusable(true);
        setOutsideTouchable( false);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setClippingEnabled(false);

        // The background tap dismisses, while the avatar images, the open button and the record
        // text each have their own listener, so taps on them report an action instead.
        contentView.setOnClickListener(v -> dismiss());
        ivReceiveHead.setOnClickListener(v -> {
            // Every callback is skipped when listener is null, so with a null listener the only
            // working interaction is dismissal.
            if (listener != null) {
                //查看个人头像跳转
                listener.onAction("userInfo");
            }
        });
        ivRecordHead.setOnClickListener(v -> {
            if (listener != null) {
                //查看个人头像跳转
                listener.onAction("seeUserInfo");
            }
        });
        ivReceiveOpen.setOnClickListener(v -> {
            if (listener != null) {
                //点击红包弹框中心打开红包回调处理
                listener.onAction("openRedPackage");
            }
        });
        tvRecord.setOnClickListener(v -> {
            if (listener != null) {
                //点击红包领取记录回调
                listener.onAction("redPackageRecord");
            }
        });
    }

    /**
     * 显示领取红包弹窗
     *
     * @param info 红包信息
     */
    public void showReceive(RedPackageRecordInfo info) {
        // Both panels' visibility is set on each call, which lets the same popup switch between
        // modes; info must not be null, since its getters are called directly.
        llReceive.setVisibility(View.VISIBLE);
        llRecord.setVisibility(View.GONE);
        ImageUtils.loadImage(context, R.drawable.default_head_circle, info.getHeadImg(), ivReceiveHead);
        // The sender's nick name is inserted into the red_package_send_name format string.
        tvReceiveName.setText(String.format(context.getString(R.string.red_package_send_name), info.getNickName()));
        tvReceiveRemarks.setText(info.getRedMsg());
    }

    /**
     * 显示查看红包弹窗
     *
     * @param redPackageRecordInfo 红包信息
     * @param money                红包金额
     */
    public void showRecord(RedPackageRecordInfo redPackageRecordInfo, String money) {
        llReceive.setVisibility(View.GONE);
        llRecord.setVisibility(View.VISIBLE);
        ImageUtils.loadImage(context, R.drawable.default_head_circle, redPackageRecordInfo.getHeadImg(), ivRecordHead);
        tvRecordName.setText(String.format(context.getString(R.string.red_package_send_name), redPackageRecordInfo.getNickName()));
        // The amount is shown as the rmb string followed directly by money with no formatting, so
        // "8.88" appears exactly as passed after the currency prefix.
        tvRecordMoney.setText(context.getString(R.string.rmb) + money);
    }
}
