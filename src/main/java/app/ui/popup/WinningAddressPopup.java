/*
 * Shows a full-screen popup with the consignee, phone and address of the first entry in the info's
 * winning-address list. The close icon only dismisses the window. The confirm button dismisses it,
 * copies the three values joined by commas to the clipboard as plain text, and shows a copied
 * toast.
 */
package app.ui.popup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishNameInfo;

/**
 * 中奖记录获取奖品用户地址显示弹窗
 */

public class WinningAddressPopup extends PopupWindow {

    /**
     * 构造方法
     *
     * @param context
     */
    public WinningAddressPopup(final Context context, final FishNameInfo info) {
        super();
        View view = View.inflate(context, R.layout.popwindow_user_winning_record_address, null);

        ImageView prizeClose = view.findViewById(R.id.iv_user_prize_close);
        final TextView prizeName = view.findViewById(R.id.tv_user_prize_name);
        final TextView prizePhone = view.findViewById(R.id.tv_user_prize_phone);
        final TextView prizeAddress = view.findViewById(R.id.tv_user_prize_address);
        TextView prizeSure = view.findViewById(R.id.tv_user_prize_sure);
        setClippingEnabled(false);//设置冲上了状态栏
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        //设置背景
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
        setBackgroundDrawable(dw);
        setFocusable(true);
        setOutsideTouchable(false);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setClippingEnabled(false);//设置冲上了状态栏
        // info and its address list must be non-null with at least one entry, or construction
        // throws. Later entries are ignored.
        prizeName.setText(info.getLsWinningAddress().get(0).getConsignee());
        prizePhone.setText(info.getLsWinningAddress().get(0).getTelPhone());
        prizeAddress.setText(info.getLsWinningAddress().get(0).getAddressDetail());
        prizeClose.setOnClickListener(v -> dismiss());

        prizeSure.setOnClickListener(v -> {
            dismiss();
            // For example, consignee "A", phone "123" and address "Road 1" give "A,123,Road 1".
            // The values are read again from info at tap time, not from the text views.
            String clip = info.getLsWinningAddress().get(0).getConsignee() + "," + info.getLsWinningAddress().get(0).getTelPhone() + "," + info.getLsWinningAddress().get(0).getAddressDetail();
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // "Label" is only the clip's description label and is not part of the copied text.
            ClipData clipData = ClipData.newPlainText("Label", clip);
            cmb.setPrimaryClip(clipData);
            MessageUtils.getInstance().showToast(context, R.string.copy_yes);
        });
    }
}
