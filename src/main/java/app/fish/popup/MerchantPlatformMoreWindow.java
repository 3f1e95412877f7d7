/*
 * Small wrap-content popup offering add and delete actions for platform entries. Either button
 * closes the window and then reports which one was pressed through the optional ResultCallback: 0
 * for add, 1 for delete.
 */
package app.fish.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.ResultCallback;
import com.gardarel.diaodiaole.R;

/**
 * 功  能:平台添加与删除 PopWIndow
 */
public class MerchantPlatformMoreWindow extends PopupWindow {
    public MerchantPlatformMoreWindow(Context context, ResultCallback callback) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.fish_window_merchant_platform_more, null);
        TextView postAdd = contentView.findViewById(R.id.tv_fish_platform_add);
        TextView postDelete = contentView.findViewById(R.id.tv_fish_platform_delete);

        // Closes before the callback so handlers run with the menu gone. A null callback just
        // closes the window.
        postAdd.setOnClickListener(view -> {
            dismiss();
            if (callback != null) {
                callback.onResult(0);
            }
        });

        postDelete.setOnClickListener(view -> {
            dismiss();
            if (callback != null) {
                callback.onResult(1);
            }
        });
        setContentView(contentView);
        // Wrap-content size makes the window only as large as its layout, so it has to be placed
        // against an anchor or at coordinates when shown.
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置焦点
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(
                context, R.color.transparent)));
    }
}
