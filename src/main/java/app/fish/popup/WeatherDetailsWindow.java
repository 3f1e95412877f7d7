/*
 * Anchored drop-down popup that displays a weather detail string. The text is set once at
 * construction. showAsDropDown is overridden to fix the horizontal offset and, on one Android
 * version, the height.
 */
package app.fish.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;

/**
 * 功能:天气详情弹窗
 */
public class WeatherDetailsWindow extends PopupWindow {
    public WeatherDetailsWindow(Context context, String detailsWeather) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.fish_window_weather_details, null);
        TextView weatherDetailsTv = (TextView) contentView.findViewById(R.id.tv_weather_details_content);
        weatherDetailsTv.setText(detailsWeather);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置焦点
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(
                context, R.color.transparent)));
    }
    /**
     * This overload always shows the popup 120 px right of the anchor with LEFT gravity and no
     * vertical offset.
     */
    @Override
    public void showAsDropDown(View anchor) {
        // Only on API level 24 is the wrap-content height replaced by a fixed one. That height is
        // the screen height minus the status bar height and the dip2px values for 48 and 43. For
        // example, with a screen of 1920, a status bar of 72, and dip2px giving 144 and 129, the
        // height is 1575.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
            int height=ScreenUtils.getScreenHeight(anchor.getContext())
                    -DensityUtils.dip2px(anchor.getContext(), 48f)
                    -ScreenUtils.getStatusBarHeight(anchor.getContext())
                    -DensityUtils.dip2px(anchor.getContext(), 43f);
            setHeight(height);
        }
        super.showAsDropDown(anchor,120,0, Gravity.LEFT);
    }
}
