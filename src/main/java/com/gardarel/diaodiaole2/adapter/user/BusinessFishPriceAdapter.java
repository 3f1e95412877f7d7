/*
 * A RecyclerView adapter that shows each BusinessCenterInfo as a card with an image, a name, a
 * price with a larger number, and a buy button. Taps on the buy button or the image are passed
 * with the item's position to the OnFishItemClickListener set through setItemClickListener. The
 * click handlers call that listener directly, so it has to be set before the user can tap a card.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.BusinessCenterInfo;

import java.util.List;

/**
 * 主页营业中心的鱼展示列表
 */
public class BusinessFishPriceAdapter extends RecyclerView.Adapter<BusinessFishPriceAdapter.FishPriceViewHolder> {

    /**
     * 营业中心鱼信息列表
     */
    private List<BusinessCenterInfo> fishList;
    private Context context;
    private OnFishItemClickListener listener = null;

    /**
     * The list is stored as given, not copied, so getItemCount and onBindViewHolder always read
     * its current contents.
     */
    public BusinessFishPriceAdapter(Context context, List<BusinessCenterInfo> list) {
        this.context = context;
        this.fishList = list;
    }

    @Override
    public void onBindViewHolder(final FishPriceViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Three tiles share the screen width minus 60dp, for example (1080 − 180) / 3 = 300px at
        // density 3.
        int width = (int) ((ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 60)) / 3);
        // Width is used for both sides so the image is always square.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        holder.fishImage.setLayoutParams(layoutParams);
        ImageUtils.loadImage(context, R.drawable.default_img, fishList.get(position).getFingerLingImg(), holder.fishImage);
        holder.fishName.setText(fishList.get(position).getFingerLingName());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(context.getString(R.string.rmb));
        // The price string is built as currency sign, then the price number, then the unit suffix.
        spannableStringBuilder.append(fishList.get(position).getPriceNumber());
        spannableStringBuilder.append(context.getString(R.string.user_center_business_fish_price));
        // The size span runs from index 1 to length − 3. With a one-character currency sign and a
        // three-character suffix, this enlarges exactly the price number to 16sp.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 16)), 1, spannableStringBuilder.length() - 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        holder.fishPrice.setText(spannableStringBuilder);

        // The position is captured at bind time, and the listener receives that value.
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
        holder.fishImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onImageClick(view, position);
            }
        });
    }

    @Override
    public FishPriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout is inflated with no parent, so the RecyclerView supplies the layout
        // params.
        View view = View.inflate(context, R.layout.item_user_merchat_fish_price_list, null);
        return new FishPriceViewHolder(view);
    }

    public void setItemClickListener(OnFishItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return fishList.size();
    }

    /**
     * Looks up the four item views once when the holder is created, so binding only sets their
     * contents.
     */
    static class FishPriceViewHolder extends RecyclerView.ViewHolder {
        ImageView fishImage;
        TextView fishName;
        TextView fishPrice;
        TextView buyButton;

        public FishPriceViewHolder(View convertView) {
            super(convertView);
            fishImage = convertView.findViewById(R.id.iv_business_fish_img);
            fishName = convertView.findViewById(R.id.tv_business_fish_name);
            fishPrice = convertView.findViewById(R.id.tv_business_fish_price);
            buyButton = convertView.findViewById(R.id.tv_business_fish_buy);
        }
    }

    /**
     * 商家营业中心商品接口
     */
    public interface OnFishItemClickListener {
        /**
         * 购买按钮监听
         *
         * @param view
         * @param index
         */
        void onItemClick(View view, int index);

        /**
         * 图片点击事件
         *
         * @param view
         * @param index
         */
        void onImageClick(View view, int index);
    }
}
