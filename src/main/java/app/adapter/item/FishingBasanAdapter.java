/*
 * Lists fishing grounds with logo, name, a score whose fraction is shrunk, a minimum price with a
 * smaller currency sign and decimals, a distance and an address. Each score and price string is
 * built, split on the first dot to find the part after it, measured back from the end, and wrapped
 * in size spans before being set; rows reuse a holder kept in the view tag.
 */
package app.adapter.item;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformOrderInfo;
import com.gardarel.diaodiaole.utils.NumberFormatUtils;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 钓场列表
 */
public class FishingBasanAdapter extends BaseAdapter2<FishingPlatformOrderInfo> {
    public FishingBasanAdapter(Context context, List<FishingPlatformOrderInfo> infos) {
        super(context, infos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FishingBasanHolder holder;
        int pos = position;
        if (convertView == null) {
            holder = new FishingBasanHolder();
            convertView = View.inflate(getContext(), R.layout.item_fishing_basab, null);
            holder.imageView = (ImageView) findView(convertView, R.id.iv_fishing_basab_img);
            holder.nameText = (TextView) findView(convertView, R.id.iv_fishing_basab_name);
            holder.scoreText = (TextView) findView(convertView, R.id.iv_fishing_basab_score);
            holder.priceText = (TextView) findView(convertView, R.id.iv_fishing_basab_price);
            holder.distanceText = (TextView) findView(convertView, R.id.iv_fishing_basab_distance);
            holder.addressText = (TextView) findView(convertView, R.id.iv_fishing_basab_address);
            convertView.setTag(holder);
        } else {
            holder = (FishingBasanHolder) convertView.getTag();
        }
        FishingPlatformOrderInfo info = getList().get(pos);
        ImageUtils.loadImage(getContext(), R.drawable.default_img_5_4, info.getLogoImg(), holder.imageView);
        holder.nameText.setText(info.getJoinName());
        //有小数时小数点后的部分使用12sp字号，否则仅末位字符使用12sp字号
        String score = info.getScore() + getContext().getString(R.string.fishing_fraction);
        // split takes a regular expression, so the dot is escaped; a score without a dot yields a
        // single-element array.
        String[] scores = score.split("\\.");
        SpannableString scoreBuilder = new SpannableString(score);
        // With a decimal, the span covers everything after the dot including the unit suffix: for
        // score "4.5" followed by a one-character suffix, the text has length 4 and scores[1]
        // length 2, so indices 2 to 4 become 12sp. Without a decimal only the last character, the
        // end of the suffix, is shrunk.
        if (scores.length > 1) {
            scoreBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 12)),
                    score.length() - scores[1].length(),
                    score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            scoreBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 12)),
                    score.length() - 1,
                    score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.scoreText.setText(scoreBuilder);

        // The minimum price goes through the price format and gets the rise suffix appended; its
        // first character is shrunk to 10sp on the assumption that it is the currency sign.
        String fenQi = getContext().getString(R.string.sc_format_price, info.getMinPrice()) + getContext().getString(R.string.fishing_rise);
        SpannableString priceBuilder = new SpannableString(fenQi);
        priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 10)),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The decimals and the suffix share one 10sp span measured from the end, as with the
        // score; with no dot only the final character is shrunk, so a price without decimals keeps
        // its digits at full size.
        String[] fen = fenQi.split("\\.");
        if (fen.length > 1) {
            priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 10)), fenQi.length() - fen[1].length(),
                    fenQi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 10)), fenQi.length() - 1,
                    fenQi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.priceText.setText(priceBuilder);
        holder.distanceText.setText(getContext().getString(R.string.fishing_distance) + NumberFormatUtils.formatDistance(info.getDistance()));
        holder.addressText.setText(info.getAddressDetail());
        return convertView;
    }

    private class FishingBasanHolder {
        ImageView imageView;
        TextView nameText;
        TextView scoreText;
        TextView priceText;
        TextView distanceText;
        TextView addressText;
    }
}
