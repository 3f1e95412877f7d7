/*
 * Binds a list of goods records to list rows, showing each item's image, name, member price and
 * struck-through market price. getView reuses recycled rows through a holder stored as the row's
 * tag, then fills the holder's views from the record at the given position in the adapter's list.
 */
package app.live.adapter2;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GoodsInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class GoodsAdapter extends BaseAdapter2<GoodsInfo> {

    public GoodsAdapter(Context context, List<GoodsInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and cached; later calls read the holder from the tag and
        // skip the findViewById lookups.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.video_item_goods_list, null);
            holder = new GoodsViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_goods_img);
            holder.name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.tv_goods_price_market);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        GoodsInfo info = getList().get(position);
        ImageUtils.loadImage(getContext(), R.drawable.default_img, info.getGoodsImg(),
                holder.image);
        holder.name.setText(info.getGoodsName());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // subStart is 0 because the builder is still empty, and subEnd is read after the currency
        // string is appended, so the span covers exactly that string. With a one-character
        // currency string and a member price of 12.50, the span runs from 0 to 1 and the digits
        // keep the TextView's own size.
        int subStart = builder.length();
        int subEnd;
        builder.append(getContext().getString(R.string.goods_rmb));
        subEnd = builder.length();
        builder.append(info.getMemberPrice());
        // only the currency sign is drawn smaller
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 10.0f));
        builder.setSpan(sizeSpan, subStart, subEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.price.setText(builder);
        holder.marketPrice.setText(getContext().getString(R.string.goods_rmb) + info.getMarketPrice());
        // setFlags replaces the paint's whole flag set, so anti-aliasing is listed again next to
        // strike-through. The flags are set on every bind, so recycled rows also keep the line.
        holder.marketPrice.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return convertView;
    }

    private class GoodsViewHolder {
        ImageView image;
        TextView name, price, marketPrice;
    }
}
