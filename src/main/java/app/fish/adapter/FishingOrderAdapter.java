/*
 * Fills a list of fishing venues with a logo, name, score, starting price, distance and address.
 * Entries that have a live record also get an animated play marker. getView inflates and caches
 * the row views once, then on each call reads the entry from the list kept by this adapter and
 * rebuilds the spanned score and price texts.
 */
package app.fish.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformOrderInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.NumberFormatUtils;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class FishingOrderAdapter extends BaseAdapter2<FishingPlatformOrderInfo> {
    /**
     * The same list is given to the base class, but getView reads rows from this field.
     */
    private List<FishingPlatformOrderInfo> orderList;

    public FishingOrderAdapter(Context context, List<FishingPlatformOrderInfo> orderList) {
        super(context, orderList);
        this.orderList = orderList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_main_fish_all, null);
            holder.backgroundImage = (ImageView) convertView.findViewById(R.id.iv_main_fish_all_bg);
            holder.playImage = (ImageView) convertView.findViewById(R.id.iv_main_fish_all_play);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_main_fish_all_name);
            holder.scoreText = (TextView) convertView.findViewById(R.id.tv_main_fish_all_score);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_main_fish_all_money);
            holder.distanceText = (TextView) convertView.findViewById(R.id.tv_main_fish_all_distance);
            holder.locationText = (TextView) convertView.findViewById(R.id.tv_main_fish_all_location);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        FishingPlatformOrderInfo orderInfo = orderList.get(position);
        // 背景图片加载
        ImageUtils.loadImage(getContext(), R.drawable.default_img_round, orderInfo.getLogoImg(), holder.backgroundImage);
        // 店铺名
        holder.nameText.setText(orderInfo.getJoinName());
        // 评分
        SpannableString scoreString = new SpannableString(NumberFormatUtils.formatOneDecimal(orderInfo.getScore()) + "分");
        // Only the first character of the one-decimal score grows to 16sp; for "4.5" that is the
        // "4", while the decimals and the trailing unit keep the view's size.
        scoreString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 16)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.scoreText.setText(scoreString);

        // Set visible on every bind, so a reused row always shows the price.
        holder.moneyText.setVisibility(View.VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.goods_rmb));
        // before, content and after are the builder's lengths after each append and serve as span
        // bounds. E.g. a one-character prefix and "1,200" give before = 1 and content = 6; after
        // adds the suffix length.
        int before = builder.length();
        builder.append(NumberFormatUtils.formatIntegerWithComma(orderInfo.getMinPrice()));
        int content = builder.length();
        builder.append(getContext().getString(R.string.main_fish_is_min));
        int after = builder.length();
        // A 12sp prefix and suffix frame the 17sp number, and the exclusive flags keep each span
        // to its own segment.
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 12)), 0, before, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 17)), before, content, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 12)), content, after, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.moneyText.setText(builder);
        // 显示距离
        holder.distanceText.setText(getContext().getString(R.string.main_fish_is_from_me) + NumberFormatUtils.formatDistance(orderInfo.getDistance()));
        holder.locationText.setText(orderInfo.getAddressDetail());
        // Any value other than "0", null included, shows the play marker with the loading GIF. "0"
        // hides it, so a recycled row drops it.
        if (!"0".equals(orderInfo.getLiveRecordID())) {
            holder.playImage.setVisibility(View.VISIBLE);
            MediaUtils.showLoadingGif(getContext(), holder.playImage);
        } else {
            holder.playImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class OrderViewHolder {
        ImageView backgroundImage, playImage;
        TextView nameText, scoreText, moneyText, distanceText, locationText;
    }
}
