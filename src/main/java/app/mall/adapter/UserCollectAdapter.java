/*
 * Binds a user's collected goods into rows showing image, name, sales count, member price and
 * struck-through market price. The member price is built in pieces: a currency string resource at
 * 12dp, then the integer part at 16dp. If there is exactly one dot, the dot and the fractional
 * part follow, also at 16dp. Rows are recycled through a CollectViewHolder kept in the view tag.
 */
package app.mall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserCollectGoodsInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 用户收藏适配器
 */
public class UserCollectAdapter extends BaseAdapter2<UserCollectGoodsInfo> {


    public UserCollectAdapter(Context context, List<UserCollectGoodsInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.mall_item_user_collect_list, null);
            holder = new CollectViewHolder();
            holder.goodsImage = convertView.findViewById(R.id.iv_miucl_goods_img);
            holder.goodsName = convertView.findViewById(R.id.tv_miucl_goods_name);
            holder.saleNum = convertView.findViewById(R.id.tv_miucl_sale_num);
            holder.memberPrice = convertView.findViewById(R.id.tv_miucl_member_price);
            holder.marketPrice = convertView.findViewById(R.id.tv_miucl_market_price);
            convertView.setTag(holder);
        } else {
            holder = (CollectViewHolder) convertView.getTag();
        }
        UserCollectGoodsInfo info = getList().get(position);
        // The round default drawable is shown while the goods image loads.
        ImageUtils.loadImage(getContext(), R.drawable.default_img_round, info.getGoodsImg(), holder.goodsImage);
        holder.goodsName.setText(info.getGoodsName());
        holder.saleNum.setText(String.format(getContext().getString(R.string.mall_format_sale_num), info.getSaleNum()));
        // Splits on a literal dot. "25.80" gives ["25", "80"], and "25" gives ["25"], so the
        // fraction branch is skipped. Text with two dots gives three pieces, and only the integer
        // part is shown.
        String[] price = info.getMemberPrice().split("\\.");
        // 价格
        SpannableStringBuilder ss = new SpannableStringBuilder();
        // The currency prefix comes from a string resource rather than from the price text, so the
        // price pieces below carry only digits and the dot.
        SpannableString rmbSpan = new SpannableString(getContext().getString(R.string.goods_rmb));
        rmbSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 12)), 0,
                rmbSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.append(rmbSpan);
        SpannableString priceSpan = new SpannableString(price[0]);
        priceSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 16)), 0,
                priceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.append(priceSpan);
        // Runs only for exactly one dot; the dot is added back because the split removed it.
        if (2 == price.length) {
            SpannableString dotSpan = new SpannableString(".");
            dotSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 16)), 0,
                    dotSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.append(dotSpan);
            SpannableString priceSpanTwo = new SpannableString(price[1]);
            priceSpanTwo.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 16)), 0,
                    priceSpanTwo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.append(priceSpanTwo);
        }
        holder.memberPrice.setText(ss);
        // The market price is formatted as one plain string with no size spans, unlike the member
        // price.
        String marketPrice = String.format(getContext().getString(R.string.sc_format_price), info.getMarketPrice());
        holder.marketPrice.setText(marketPrice);
        // setFlags replaces all existing paint flags with strike-through plus anti-aliasing.
        holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    private static class CollectViewHolder {

        /**
         * 商品图
         */
        ImageView goodsImage;

        /**
         * 商品名称
         */
        TextView goodsName;

        /**
         * 已售
         */
        TextView saleNum;

        /**
         * 会员价格
         */
        TextView memberPrice;

        /**
         * 市场价格
         */
        TextView marketPrice;
    }


}
