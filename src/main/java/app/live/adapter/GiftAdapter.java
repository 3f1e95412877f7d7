/*
 * Displays reward gifts as cells holding an image, a name and a fish-coin price, and tracks one
 * selected gift. The selection lives in selectedPosition. Setting it redraws every row, so the
 * chosen row gets the background colour and every other row turns transparent.
 */
package app.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.base.HuahanApplication;
import com.gardarel.diaodiaole.model.RewardGiftInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class GiftAdapter extends BaseAdapter2<RewardGiftInfo> {

    /**
     * -1 means no gift is selected, since no row index equals it.
     */
    private int selectedPosition = -1;

    public GiftAdapter(Context context, List<RewardGiftInfo> list) {
        super(context, list);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Forces every visible row to rebind, which clears the old highlight and draws the new
        // one.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view;
        GiftHolder holder;
        if (convertView == null) {
            holder = new GiftHolder();
            view = View.inflate(getContext(), R.layout.item_gift, null);
            holder.root = (LinearLayout) view.findViewById(R.id.ll_gift_item_root);
            holder.giftImage = (ImageView) view.findViewById(R.id.iv_gift_img);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.giftImage.getLayoutParams();
            // Makes the image square at a quarter of the screen width minus 80dp; a 1080px screen
            // at density 3 gives (1080 - 240) / 4 = 210px. This happens only at inflation, because
            // recycled views keep the resized params.
            params.width = params.height = (ScreenUtils.getScreenWidth(getContext()) -
                    DensityUtils.dip2px(getContext(), 80.0F)) / 4;
            holder.giftName = (TextView) view.findViewById(R.id.tv_gift_name);
            holder.fishCoin = (TextView) view.findViewById(R.id.tv_gift_coin);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GiftHolder) convertView.getTag();
        }
        RewardGiftInfo info = getList().get(i);
        // Both branches set a colour, so a recycled row that was highlighted loses its highlight.
        if (selectedPosition == i) {
            holder.root.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
        } else {
            holder.root.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
        // Loads through the application context rather than the adapter's context.
        ImageUtils.loadImage(HuahanApplication.getAppContext(), R.drawable.default_img,
                info.getGiftImg(), holder.giftImage);
        holder.giftName.setText(info.getGiftName());
        holder.fishCoin.setText(info.getFishCoin());
        return view;
    }

    private class GiftHolder {
        LinearLayout root;
        ImageView giftImage;
        TextView giftName;
        TextView fishCoin;
    }
}
