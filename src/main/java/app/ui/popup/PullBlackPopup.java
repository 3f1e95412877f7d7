/*
 * Wraps a small wrap-content popup with one blacklist row. Tapping the row calls the supplied
 * ResultCallback with null and leaves the window open, so the caller decides when to dismiss it.
 * setPullBlackStatus switches the row's label between add and cancel wording based on a status
 * code.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.ResultCallback;
import com.gardarel.diaodiaole.R;

/**
 * 加入黑名单弹窗
 */

public class PullBlackPopup extends PopupWindow {
    /**
     * Kept as a field so setPullBlackStatus can relabel the row after construction.
     */
    private TextView pullBlackText;//加入黑名单文字

    public PullBlackPopup(Context context, final ResultCallback listener) {
        super(context);
        //引入布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mPopupView = inflater.inflate(R.layout.user_window_friend_info_oper, null);
        LinearLayout pullBlackView = mPopupView.findViewById(R.id.ll_pull_black);
        pullBlackText = mPopupView.findViewById(R.id.tv_pull_black);
        //加入黑名单监听
        pullBlackView.setOnClickListener(v -> {
            // A null callback is allowed; the tap then does nothing.
            if (listener != null) {
                listener.onResult(null);
            }
        });
        //PopupWindow更多操作界面
        this.setContentView(mPopupView);
        //设置窗口宽度
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置窗口高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);//设置窗口可点击
        this.setOutsideTouchable(false);//设置窗口不可触摸外部边界
        //设置窗口动画
        this.setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        //设置背景
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
        this.setBackgroundDrawable(dw);
    }

    /**
     * 设置拉黑按钮的内容
     */
    public void setPullBlackStatus(String status) {
        // Only status "3" shows the cancel label; null, empty or any other value shows the add
        // label.
        if ("3".equals(status)) {
            pullBlackText.setText(R.string.user_pull_black_cancel);
        } else {
            pullBlackText.setText(R.string.user_pull_black);
        }
    }
}
