/*
 * Builds list rows for fishing-platform orders showing a cover image at a 5:3 screen-width ratio,
 * name, address, score, starting price and, when the order has a live record, a play overlay with
 * a loading animation. Rows are inflated once, sized once and cached in a holder stored in the
 * view tag. Each bind reloads the image and rebuilds the styled score and price text. The score
 * and price use spans so parts of each string are drawn at different sizes and weights.
 */
package app.fish.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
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
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.NumberFormatUtils;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class NearFishAdapter extends BaseAdapter2<FishingPlatformOrderInfo> {
    /**
     * Same list reference handed to the base class; items are read from here by position.
     */
    private List<FishingPlatformOrderInfo> orders;

    public NearFishAdapter(Context context, List<FishingPlatformOrderInfo> list) {
        super(context, list);
        orders = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NearFishViewHolder holder;
        if (convertView == null){
            holder = new NearFishViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_is_near_fish, null);
            holder.bgImage = (ImageView) convertView.findViewById(R.id.iv_is_near_bg);
            holder.nearMask = (ImageView) convertView.findViewById(R.id.iv_main_fish_near_mask);
            holder.playLayout = (FrameLayout) convertView.findViewById(R.id.fl_main_fish_is_play);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_main_fish_is_play);
            holder.scoreText = (TextView) convertView.findViewById(R.id.tv_main_fish_near_score);
            holder.locationText = (TextView) convertView.findViewById(R.id.tv_main_fish_near_location);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_main_fish_near_money);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_main_fish_near_name);

            //图片宽高比5:3
            int width = ScreenUtils.getScreenWidth(getContext());
            // Sized only when the row is created, since every row gets the same size; for a 1080
            // px wide screen the image is 1080 x 648 px and the mask below is also 648 px tall.
            int height = width * 3 / 5;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            holder.bgImage.setLayoutParams(params);
            holder.nearMask.getLayoutParams().height = height;

            convertView.setTag(holder);
        }else {
            holder = (NearFishViewHolder) convertView.getTag();
        }
        FishingPlatformOrderInfo info = orders.get(position);
        ImageUtils.loadImage(getContext(), R.drawable.default_img_5_3, info.getLogoImg(), holder.bgImage);
        holder.nameText.setText(info.getJoinName());
        //视频
        if (!"0".equals(info.getLiveRecordID())) {
            holder.playLayout.setVisibility(View.VISIBLE);
            MediaUtils.showLoadingGif(getContext(), holder.playIcon);
        }else {
            holder.playLayout.setVisibility(View.GONE);
        }
        holder.locationText.setText(info.getAddressDetail());
        SpannableString s = new SpannableString(NumberFormatUtils.formatOneDecimal(info.getScore()));
        // Enlarges just the first character of the one-decimal score to 18 sp, so for "4.5" the
        // "4" is drawn larger than ".5".
        s.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 18)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.scoreText.setText(s);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.goods_rmb));
        // start marks where the price begins, just after the currency symbol.
        int start = builder.length();
        builder.append(NumberFormatUtils.formatIntegerWithComma(info.getMinPrice()));
        // end marks where the price stops and the suffix begins.
        int end = builder.length();
        builder.append(getContext().getString(R.string.main_fish_is_min));
        int end1 = builder.length();
        // Symbol and suffix are drawn at 12 sp and the price between them at 24 sp; if the symbol
        // is one character and the price formats as "1,280", start is 1 and end is 6.
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 12)), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 24)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 12)), end, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold covers the symbol and the price but not the suffix.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.moneyText.setText(builder);
        return convertView;
    }

    /**
     * Cached child views of one row, stored in the view tag.
     */
    private class NearFishViewHolder{
        ImageView bgImage;
        ImageView nearMask;

        FrameLayout playLayout;
        ImageView playIcon;
        TextView scoreText;

        TextView locationText;
        TextView moneyText;
        TextView nameText;
    }
}
