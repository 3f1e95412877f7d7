/*
 * Shows recharge options as tiles in a list view, using the convertView and tag holder pattern.
 * Every bind sizes the tile from the screen width and picks a checked or unchecked background and
 * text colour from isCheck(). The price label is built with its first character drawn at half
 * size. The coin count goes into a format string.
 */
package app.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformGroundInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class FishPriceAdapter extends BaseAdapter2<FishingPlatformGroundInfo> {
    public FishPriceAdapter(Context context, List<FishingPlatformGroundInfo> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FishPriceHolder holder;
        if (null == convertView) {
            holder = new FishPriceHolder();
            convertView = View.inflate(getContext(), R.layout.user_item_fish_price, null);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_recharge_money);
            holder.coinView = (TextView) convertView.findViewById(R.id.tv_recharge_coin);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_user_fish_recharge);
            convertView.setTag(holder);
        } else {
            holder = (FishPriceHolder) convertView.getTag();
        }
        FishingPlatformGroundInfo info = getList().get(position);
        // Screen width minus 45dp, halved, with integer division dropping any remainder. For
        // example, a 1080px-wide screen at density 3 gives 45dp = 135px and (1080 - 135) / 2 =
        // 472px wide, then 236px high.
        int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 45)) / 2;
        int height = width / 2;
        // The existing layout params are changed in place on every bind, keeping each tile at a
        // 2:1 width-to-height ratio.
        holder.layout.getLayoutParams().width = width;
        holder.layout.getLayoutParams().height = height;
        // Both branches set the background and both text colours, so a reused tile never keeps the
        // other state's look.
        if (info.isCheck()) {
            holder.layout.setBackground(getContext().getDrawable(R.drawable.user_center_recharge_checked));
            holder.coinView.setTextColor(Color.parseColor("#4BC37C"));
            holder.priceView.setTextColor(Color.parseColor("#4BC37C"));
        } else {
            holder.layout.setBackground(getContext().getDrawable(R.drawable.user_center_recharge_no_check));
            holder.coinView.setTextColor(Color.parseColor("#323232"));
            holder.priceView.setTextColor(Color.parseColor("#323232"));
        }
        String priceSymbol = String.format(getContext().getString(R.string.sc_format_price), info.getPrice());
        SpannableStringBuilder builder = new SpannableStringBuilder(priceSymbol);
        // RelativeSizeSpan(0.5f) over range [0, 1) halves only the first character of the
        // formatted price. Whatever the format string places first is the character that shrinks.
        builder.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.priceView.setText(builder);
        String coinCount = String.format(getContext().getString(R.string.user_center_fish_coin), info.getCoinCount());
        holder.coinView.setText(coinCount);
        return convertView;
    }

    /**
     * Static, because it needs no reference to the adapter.
     */
    private static class FishPriceHolder {
        TextView priceView;
        TextView coinView;
        LinearLayout layout;
    }
}
