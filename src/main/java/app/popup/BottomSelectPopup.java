/*
 * Shows a full-size popup, inflated from popup_bottom_select, offering three goods options and a
 * cancel entry. The three option views share one click listener supplied by the caller, which
 * receives the clicked view and can tell them apart by its id. Cancel, or any release on the
 * background, dismisses the popup. showAsDropDown shortens the height on Android 7 and later
 * before showing the popup below the anchor.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;

public class BottomSelectPopup extends PopupWindow {

    private TextView normalGoodsView;
    private TextView secKillGoodsView;
    private TextView subscribeGoodsView;
    private TextView cancelView;

    public BottomSelectPopup(Context context, View.OnClickListener listener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(
                R.layout.popup_bottom_select, null);

        normalGoodsView = popupView.findViewById(R.id.tv_add_normal_goods);
        secKillGoodsView = popupView.findViewById(R.id.tv_add_seck_goods);
        subscribeGoodsView = popupView.findViewById(R.id.tv_add_subscribe_goods);
        cancelView = popupView.findViewById(R.id.tv_add_goods_cancel);

        // 设置外部可点击
        this.setOutsideTouchable(true);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);// 设置弹出窗体可获取焦点
        // 设置窗体背景透明
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.defaultBlackTranslucent)));
        // This later call replaces the translucent color set just above, so the BitmapDrawable is
        // the background in effect.
        this.setBackgroundDrawable(new BitmapDrawable());

        //触摸取消事件
        popupView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch that reaches the root, and a release
                // dismisses. The clickable option views handle their own taps first, so only
                // background taps arrive here.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });
        normalGoodsView.setOnClickListener(listener);
        secKillGoodsView.setOnClickListener(listener);
        subscribeGoodsView.setOnClickListener(listener);
        cancelView.setOnClickListener(v -> {
            dismiss();
        });
    }


    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 屏幕高度减去顶部 98dp 与状态栏高度
            setHeight(ScreenUtils.getScreenHeight(anchor.getContext()) - DensityUtils.dip2px(anchor.getContext(), 98.0F) - ScreenUtils.getStatusBarHeight(anchor.getContext()));
        }
        super.showAsDropDown(anchor);
    }


}
