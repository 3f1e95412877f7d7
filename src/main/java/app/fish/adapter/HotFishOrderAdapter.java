/*
 * Shows popular fishing venues as image tiles, each with an order count and a venue name, sized
 * two to the screen width. Each row is inflated, sized and cached in a holder only once. Each
 * getView then loads the logo and sets both texts from the list kept by this adapter.
 */
package app.fish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformOrderInfo;
import com.gardarel.diaodiaole.utils.NumberFormatUtils;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class HotFishOrderAdapter extends BaseAdapter2<FishingPlatformOrderInfo> {
    /**
     * The same list goes to the base class; getView reads rows from this field.
     */
    private List<FishingPlatformOrderInfo> orderList;

    public HotFishOrderAdapter(Context context, List<FishingPlatformOrderInfo> orderList) {
        super(context, orderList);
        this.orderList = orderList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotOrderViewHolder holder;
        if (convertView == null) {
            holder = new HotOrderViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_main_fish_hot, null);
            holder.backgroundImage = (ImageView) convertView.findViewById(R.id.iv_main_fish_hot_bg);
            holder.orderNumText = (TextView) convertView.findViewById(R.id.tv_main_fish_hot_num);
            holder.locationText = (TextView) convertView.findViewById(R.id.tv_main_fish_hot_location);
            holder.maskImage = (ImageView) convertView.findViewById(R.id.iv_main_fish_hot_mask);
            // Two tiles share the screen less 45dp. E.g. 1080px at density 3 gives (1080 - 135) /
            // 2 = 472px (472.5 truncated), and a height of 472 * 4 / 5 = 377px, multiplied before
            // dividing.
            int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 45)) / 2;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width * 4 / 5);
            holder.backgroundImage.setLayoutParams(params);
            // The mask gets the same size as the background so it covers it exactly.
            holder.maskImage.getLayoutParams().width = width;
            holder.maskImage.getLayoutParams().height = width * 4 / 5;
            convertView.setTag(holder);
        } else {
            holder = (HotOrderViewHolder) convertView.getTag();
        }
        FishingPlatformOrderInfo orderInfo = orderList.get(position);
        // 背景图片加载
        ImageUtils.loadImage(getContext(), R.drawable.default_img_round, orderInfo.getLogoImg(), holder.backgroundImage);
        // 下单数量
        holder.orderNumText.setText(String.format(getContext().getString(R.string.format_fish_order_count), NumberFormatUtils.formatCount(orderInfo.getOrderCount())));
        holder.locationText.setText(orderInfo.getJoinName());
        return convertView;
    }

    private class HotOrderViewHolder {
        ImageView backgroundImage, maskImage;
        TextView orderNumText, locationText;
    }
}
