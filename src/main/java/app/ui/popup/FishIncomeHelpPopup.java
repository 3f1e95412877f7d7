/*
 * Shows a full-screen help popup that closes when its content is tapped. showAsDropDown is
 * overridden so that on API 24 and later the height shrinks to fit below the status bar and two
 * dp-sized bars before the window drops under the anchor. Older versions keep the full-height
 * setting.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;

/**
 * 收益帮助弹窗
 */

public class FishIncomeHelpPopup extends PopupWindow {
    private Context context;

    /**
     * 构造方法
     *  @param context
     */
    public FishIncomeHelpPopup(Context context) {
        super();
        this.context = context;
        View view = View.inflate(context, R.layout.popwindow_fish_income_help, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        setFocusable(true);
        setOutsideTouchable(false);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The listener sits on the whole root view, so a tap anywhere on the content dismisses it;
        // outside touches do not.
        view.setOnClickListener(v->dismiss());
    }

    /**
     * 监听显示于指定控件下方 防止遮住状态栏
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            // At 3 px per dp, a 2340 px screen minus 144, a 75 px status bar and 165 leaves 1956
            // px.
            int height = ScreenUtils.getScreenHeight(context) - DensityUtils.dip2px(context, 48) -
                    ScreenUtils.getStatusBarHeight(context)-DensityUtils.dip2px(context, 55);
            setHeight(height);
        }
        super.showAsDropDown(anchor, 0, 0);
    }
}
