/*
 * Fills a two-column goods grid in which each row shows a rounded image, a reservation tag, the
 * sales count, the member price with its first character shrunk, a struck-through market price and
 * the name. Rows are recycled through a holder stored in the view's tag, so every field that
 * varies is set again on each bind. Entries whose goods ID is empty stay in the list but are drawn
 * as hidden rows.
 */
package app.mall.adapter;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GoodsInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class GoodsAdapter extends BaseAdapter2<GoodsInfo> {

    /**
     * Cell width and image height are computed once in the constructor from the screen width.
     */
    private int itemWidth;
    private int itemHeight;

    public GoodsAdapter(Context context, List<GoodsInfo> dataList) {
        super(context, dataList);
        // Two columns share the screen width less a dip2px(30) margin, and the image height is 4/5
        // of the cell width. A 1080 pixel screen with a 90 pixel margin gives 990 / 2 = 495 wide
        // and 495 * 4 / 5 = 396 high.
        itemWidth = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30)) / 2;
        itemHeight = itemWidth * 4 / 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        // A recycled row reuses the holder stored in its tag, which avoids another inflate and
        // another round of view lookups.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.mall_item_goods_info, null);
            holder = new GoodsViewHolder();
            holder.imageContainer = (FrameLayout) convertView.findViewById(R.id.fl_migi_goods_img);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_migi_goods);
            holder.subscribeView = (TextView) convertView.findViewById(R.id.tv_migi_is_subscribe);
            holder.saleNumView = (TextView) convertView.findViewById(R.id.tv_migi_sale_num);
            holder.memberPriceView = (TextView) convertView.findViewById(R.id.tv_migi_member_price);
            holder.marketPriceView = (TextView) convertView.findViewById(R.id.tv_migi_market_price);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_migi_goods_name);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        GoodsInfo goodsInfo = getList().get(position);
        // An empty or null goods ID hides the row. Because rows are recycled, the visible branch
        // must set VISIBLE again.
        if (!TextUtils.isEmpty(goodsInfo.getGoodsID())) {
            convertView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            holder.imageContainer.setLayoutParams(params);
            ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_5_4,
                    goodsInfo.getGoodsImg(), holder.imageView, new int[]{5, 5, 0, 0});

            // Goods type "3" shows the reservation tag; every other type hides it.
            if ("3".equals(goodsInfo.getGoodsType())) {
                holder.subscribeView.setVisibility(View.VISIBLE);
            } else {
                holder.subscribeView.setVisibility(View.GONE);
            }
            String saleNum = String.format(getContext().getString(R.string.mall_format_sale_num), goodsInfo.getSaleNum());
            holder.saleNumView.setText(saleNum);
            String priceText = String.format(getContext().getString(R.string.sc_format_price), goodsInfo.getMemberPrice());
            SpannableString priceSpan = new SpannableString(priceText);
            // The span covers only index 0 to 1, so just the first character of the formatted
            // price is drawn at the smaller size.
            priceSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 10)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.memberPriceView.setText(priceSpan);
            String marketPrice = String.format(getContext().getString(R.string.sc_format_price), goodsInfo.getMarketPrice());
            holder.marketPriceView.setText(marketPrice);
            // setFlags replaces all paint flags with anti-aliasing plus strike-through, so the
            // market price is always crossed out.
            holder.marketPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.nameView.setText(goodsInfo.getGoodsName());
        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;

    }

    private class GoodsViewHolder {
        // 图片容器
        FrameLayout imageContainer;
        // 图片
        ImageView imageView;
        // 买端商品是否支持预约购买
        TextView subscribeView;
        // 销量
        TextView saleNumView;
        // 会员价格
        TextView memberPriceView;
        // 市场价
        TextView marketPriceView;
        // 商品名称
        TextView nameView;
    }
}
