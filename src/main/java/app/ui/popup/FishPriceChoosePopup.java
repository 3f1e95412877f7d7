/*
 * Presents a full-screen grid of fish names from the given list and reports the tapped entry
 * through FishChooseListener. The window closes on the close icon or on any grid selection. Each
 * selection passes back the caller's type and priceType unchanged, along with the chosen name and
 * ID. The fish's price is sent only when priceType is "4" or "6"; any other type gets an empty
 * string.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.HHAtMostGridView;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishNameInfo;
import com.gardarel.diaodiaole2.adapter.user.FishPriceAdapter;

import java.util.List;

/**
 * 用户设置鱼价选择鱼种弹窗
 */

public class FishPriceChoosePopup extends PopupWindow {

    /**
     * listener must not be null, since the item click calls it without a check.
     */
    public FishPriceChoosePopup(final Context context, final List<FishNameInfo> fishNames, final String priceType, final int type, final FishChooseListener listener) {
        super();
        View view = View.inflate(context, R.layout.popwindow_user_set_fish_price_choose_fish, null);
        ImageView priceClose = view.findViewById(R.id.iv_price_close);
        HHAtMostGridView priceGridView = view.findViewById(R.id.gv_price_gridview);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
        setBackgroundDrawable(dw);
        setFocusable(true);
        setOutsideTouchable(false);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setClippingEnabled(false);//设置冲上了状态栏
        priceClose.setOnClickListener(v -> dismiss());

        //提供数据源
        FishPriceAdapter adapter = new FishPriceAdapter(context, fishNames);
        priceGridView.setAdapter(adapter);
        priceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The window is dismissed before the callback. Position i indexes fishNames
                // directly, which matches the order because the adapter is built from the same
                // list.
                dismiss();
                if ("4".equals(priceType) || "6".equals(priceType)) {
                    listener.onFishChosen(type, priceType, fishNames.get(i).getFingerLingName(),
                            fishNames.get(i).getFingerLingID(), fishNames.get(i).getFishPrice());
                } else {
                    listener.onFishChosen(type, priceType, fishNames.get(i).getFingerLingName(),
                            fishNames.get(i).getFingerLingID(), "");
                }
            }
        });
    }

    public interface FishChooseListener {
        /**
         * positon receives the type given to the popup's constructor, not the grid position that
         * was tapped.
         */
        void onFishChosen(int positon,String priceType,String fishName,String fishID,String fishPrice);
    }
}
