/*
 * Binds merchant goods to a RecyclerView of cards, each showing a photo, member price,
 * struck-through market price, sales count, name and an optional corner tag. The constructor
 * stores the context, the list and the listener. onCreateViewHolder inflates the card layout, the
 * holder looks up its child views once, and onBindViewHolder refills them on every bind. A click
 * on a card's parent layout goes to the listener with the bound position and the clicked view.
 */
package app.fish.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.MerchantGoodsInfo;

import java.util.List;

public class BasanDetailAdapter extends RecyclerView.Adapter<BasanDetailAdapter.BasanDetailViewHolder> {
    /**
     * May be null; getItemCount then reports zero, so onBindViewHolder never indexes it.
     */
    private List<MerchantGoodsInfo> goodsList;
    private Context context;
    /**
     * Optional; with a null listener a card click does nothing.
     */
    private ItemEventListener clickListener;

    public BasanDetailAdapter(Context context, List<MerchantGoodsInfo> goodsList, ItemEventListener clickListener) {
        super();
        this.context = context;
        this.goodsList = goodsList;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(BasanDetailViewHolder viewHolder, final int position) {
        MerchantGoodsInfo goodsInfo = goodsList.get(position);
        String price = "¥" + goodsInfo.getMemberPrice();
        SpannableString spannableString = new SpannableString(price);
        // Only the first character, the yen sign, is drawn at 13sp; the amount keeps the
        // TextView's own size.
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 13)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.priceText.setText(spannableString);
        viewHolder.marketPriceText.setText("¥" + goodsInfo.getMarketPrice());
        // The strike-through flag is added to the paint's existing flags, so the
        // others stay set.
        viewHolder.marketPriceText.getPaint().setFlags(viewHolder.marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.saleNumText.setText(context.getString(R.string.fishing_already_sale) + goodsInfo.getSaleNum());
        viewHolder.describeText.setText(goodsInfo.getGoodsName());
        // Goods type "3" wins over the recommend flag "1": when both hold, the subscription label
        // is shown. When neither holds, the tag is hidden, which also clears a tag left on a
        // recycled holder.
        if ("3".equals(goodsInfo.getGoodsType()) || "1".equals(goodsInfo.getIsRecommend())) {
            viewHolder.subscriptionText.setVisibility(View.VISIBLE);
            if ("3".equals(goodsInfo.getGoodsType())) {
                viewHolder.subscriptionText.setText(context.getString(R.string.fishing_detail_subscription));
            } else {
                viewHolder.subscriptionText.setText(context.getString(R.string.fishing_goods_recommend));
            }
        } else {
            viewHolder.subscriptionText.setVisibility(View.GONE);
        }
        // Two cards share the screen width less 30dp; e.g. a 1080px screen at density 3 gives
        // (1080 - 90) / 2 = 495px per card.
        int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30)) / 2;
        // The height is four fifths of the width, divided first: 495 / 5 * 4 = 99 * 4 = 396px, so
        // truncation happens before the multiply.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width / 5 * 4);
        viewHolder.photoImage.setLayoutParams(layoutParams);
        // The sales line spans the card width with bottom gravity in FrameLayout params, which
        // take effect when its parent is a FrameLayout.
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.BOTTOM;
        viewHolder.saleNumText.setLayoutParams(layoutParams1);
        // The default drawable is passed as the placeholder for the goods image.
        ImageUtils.loadImage(context, R.drawable.default_img_5_4, goodsInfo.getGoodsImg(), viewHolder.photoImage);
        // The lambda captures the position given at bind time, and that index is what the listener
        // receives.
        viewHolder.layoutParent.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick2(position, v);
            }
        });
    }

    @Override
    public BasanDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.item_fishing_basan_detail, null);
        return new BasanDetailViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * Caches each child view once per inflated card, so binding does no lookups.
     */
    class BasanDetailViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoImage;
        private LinearLayout layoutParent;
        private TextView priceText, marketPriceText, saleNumText, describeText, subscriptionText;

        public BasanDetailViewHolder(View itemView) {
            super(itemView);
            layoutParent = itemView.findViewById(R.id.ll_parent);
            photoImage = itemView.findViewById(R.id.iv_basan_detail_photo);
            subscriptionText = itemView.findViewById(R.id.tv_basan_detail_subscription);
            priceText = itemView.findViewById(R.id.tv_basan_detail_price);
            marketPriceText = itemView.findViewById(R.id.tv_basan_detail_market);
            saleNumText = itemView.findViewById(R.id.tv_basan_detail_num);
            describeText = itemView.findViewById(R.id.tv_basan_detail_describe);
        }
    }
}
