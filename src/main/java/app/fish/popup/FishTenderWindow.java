/*
 * Popup for placing tenders on a fish listing. It shows the item's mark, fingerling name and
 * per-person price, and lets the user step a count up or down. The confirm button's label is kept
 * equal to price times count. The count lives only in the tenderNum text view, which both step
 * buttons read, parse and rewrite, and confirm hands that same text to the callback.
 */
package app.fish.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.ResultCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.BusinessCenterInfo;

import app.base.utils.NumberUtils;

/**
 * 功能:下标弹窗
 */
public class FishTenderWindow extends PopupWindow {
    /**
     * Assigned before any formatAmount call, because the constructor uses formatAmount for the
     * initial label and formatAmount reads this field for string resources.
     */
    private Context context;

    public FishTenderWindow(Context context, BusinessCenterInfo mBusinessCenterInfo, ResultCallback callback) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.fish_window_mark_fish_tender, null);
        ImageView tenderClose = contentView.findViewById(R.id.iv_tender_close);
        TextView tenderTitle = contentView.findViewById(R.id.tv_tender_name);
        ImageView tenderCut = contentView.findViewById(R.id.iv_tender_cut);
        ImageView tenderAdd = contentView.findViewById(R.id.iv_tender_add);
        TextView tenderNum = contentView.findViewById(R.id.tv_tender_num);
        TextView tenderSure = contentView.findViewById(R.id.tv_tender_sure);
        //设置下标名称和每个人的下标费用
        String fishName = String.format(context.getString(R.string.user_center_activity_fish_min_money_style),
                mBusinessCenterInfo.getMark(), mBusinessCenterInfo.getFingerLingName());
        // Appends a yuan sign and the per-person amount, passed through the unit format string,
        // after the mark-and-name text.
        fishName = fishName + " ¥" + String.format(context.getString(R.string.user_center_public_activity_details_unit),
                mBusinessCenterInfo.getEachAmount());
        tenderTitle.setText(fishName);
        // The initial label is priced for a count of 1, whatever text tenderNum starts with.
        tenderSure.setText(formatAmount(mBusinessCenterInfo.getEachAmount(),"1"));
        tenderCut.setOnClickListener(v -> {
            // Empty or unparseable count text reads as 0.
            int num = NumberUtils.toInt(tenderNum.getText().toString().trim(), 0);
            // The count never drops below 1 through this button. At 1, or at 0 from unparseable
            // text, the click is ignored.
            if (num < 2) {
                return;
            }
            num--;
            tenderNum.setText(String.valueOf(num));
            tenderSure.setText(formatAmount(mBusinessCenterInfo.getEachAmount(), num+""));
        });
        tenderAdd.setOnClickListener(v -> {
            int num = NumberUtils.toInt(tenderNum.getText().toString().trim(), 0);
            // No upper bound is applied to the count.
            num++;
            tenderNum.setText(String.valueOf(num));
            tenderSure.setText(formatAmount(mBusinessCenterInfo.getEachAmount(), num+""));
        });
        tenderClose.setOnClickListener(view -> dismiss());
        // Confirm does not close the window. It returns the count as a string, and the popup stays
        // open unless the callback dismisses it.
        tenderSure.setOnClickListener(view -> {
            if (callback != null) {
                callback.onResult(tenderNum.getText().toString().trim());
            }
        });
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置焦点
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        // The half-transparent backdrop dims the screen behind this full-screen window.
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(
                context, R.color.defaultHalfTransparent)));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Multiplies the per-person amount by the count, both parsed as doubles with 0.0 for bad
     * input, and prefixes the tender label and ¥. For example, amount "12.5" and num "3" give
     * 37.5, passed to formatDecimal with 2 decimals. A non-numeric amount yields 0.
     */
    private String formatAmount(String amount, String num) {
        double aDouble = NumberUtils.parseDouble(amount, 0.0);
        double numDouble = NumberUtils.parseDouble(num, 0.0);
        return context.getString(R.string.fish_tender) + " ¥" + NumberUtils.formatDecimal(aDouble * numDouble, 2);
    }
}
