/*
 * Shows merchant goods as tiles: member price with a small currency sign, struck-through market
 * price, sold count, name, an optional corner label and a rounded image sized to half the screen
 * width. getView reuses rows through a holder kept in the view tag, and a row whose goods ID is
 * null or empty is hidden instead of bound.
 */
package app.adapter.item;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.MerchantGoodsInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 钓场详情 商品列表
 */
public class BasanDetailAdapter extends BaseAdapter2<MerchantGoodsInfo> {

    public BasanDetailAdapter(Context context, List<MerchantGoodsInfo> infos) {
        super(context, infos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BasanDetailHolder holder;
        int pos = position;
        if (convertView == null) {
            holder = new BasanDetailHolder();
            convertView = View.inflate(getContext(), R.layout.item_fishing_basan_detail, null);
            holder.photoView = (ImageView) findView(convertView, R.id.iv_basan_detail_photo);
            holder.subscriptionText = (TextView) findView(convertView, R.id.tv_basan_detail_subscription);
            holder.priceText = (TextView) findView(convertView, R.id.tv_basan_detail_price);
            holder.marketPriceText = (TextView) findView(convertView, R.id.tv_basan_detail_market);
            holder.numText = (TextView) findView(convertView, R.id.tv_basan_detail_num);
            holder.describeText = (TextView) findView(convertView, R.id.tv_basan_detail_describe);
            convertView.setTag(holder);
        } else {
            holder = (BasanDetailHolder) convertView.getTag();
        }
        MerchantGoodsInfo info = getList().get(pos);
        // Visibility is set in both branches because a recycled view may have been hidden by an
        // earlier row.
        if (!TextUtils.isEmpty(info.getGoodsID())) {
            convertView.setVisibility(View.VISIBLE);
            String price = "¥" + info.getMemberPrice();
            SpannableString priceBuilder = new SpannableString(price);
            // Only the leading "¥" at index 0 is shrunk to 10sp; the amount keeps the layout's
            // text size.
            priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils
                    .sp2px(getContext(), 10)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceText.setText(priceBuilder);
            holder.marketPriceText.setText("¥" + info.getMarketPrice());
            // The strike-through flag is ORed into the existing paint flags so other flags
            // survive; every bound row sets it, so recycling never leaves a row without it.
            holder.marketPriceText.getPaint().setFlags(holder.marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.numText.setText(getContext().getString(R.string.fishing_already_sale) + info.getSaleNum());
            holder.describeText.setText(info.getGoodsName());
            // Goods type "3" wins over the recommend flag: a type-3 item shows the subscription
            // label even when also recommended, a recommended item of another type shows the
            // recommend label, and otherwise the label is hidden.
            if ("3".equals(info.getGoodsType()) || "1".equals(info.getIsRecommend())) {
                holder.subscriptionText.setVisibility(View.VISIBLE);
                if ("3".equals(info.getGoodsType())) {
                    holder.subscriptionText.setText(getContext().getString(R.string.fishing_detail_subscription));
                }else {
                    holder.subscriptionText.setText(getContext().getString(R.string.fishing_goods_recommend));
                }
            } else {
                holder.subscriptionText.setVisibility(View.GONE);
            }
            // Two tiles share the screen width minus 30dp, and the height is four fifths of the
            // width with the division done first; for a 1080px screen at 3x density, width is
            // (1080 - 90) / 2 = 495 and height 495 / 5 * 4 = 396.
            int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30)) / 2;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width / 5 * 4);
            holder.photoView.setLayoutParams(layoutParams);
            ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_5_4, info.getGoodsImg(), holder.photoView, new int[]{5, 5, 0, 0});
        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class BasanDetailHolder {
        ImageView photoView;
        TextView subscriptionText;
        TextView priceText;
        TextView marketPriceText;
        TextView numText;
        TextView describeText;
    }
}
