/*
 * Binds each order-goods record to one row of an after-sale goods list, showing image, name, spec,
 * quantity and a price whose integer part is drawn larger. Each row's child views are looked up
 * once when the row is inflated and kept in a holder set as the row's tag, so a recycled row
 * reuses them. The state passed to the constructor applies to every row and decides whether each
 * row shows its refund state label.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.OrderGoodsInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 售后申请商品适配器
 */
class AfterSaleGoodsAdapter extends BaseAdapter2<OrderGoodsInfo> {

    /**
     * "1" hides the per-goods refund state.
     */
    private String state;

    public AfterSaleGoodsAdapter(Context context, List<OrderGoodsInfo> list, String afterSaleNo, String state) {
        super(context, list);
        this.state = state;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // holder built; otherwise the holder comes back from the tag set at that first inflation.
        AfterSaleGoodsViewHolder holder = null;
        if (convertView == null) {
            holder = new AfterSaleGoodsViewHolder();
            convertView = View.inflate(getContext(), R.layout.merchant_include_after_sale_goods_list, null);
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_merchant_after_sale_goods);
            holder.goodsName = (TextView) convertView.findViewById(R.id.tv_merchant_after_sale_goods_name);
            holder.numView = (TextView) convertView.findViewById(R.id.tv_merchant_after_sale_goods_num);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_merchant_after_sale_goods_state);
            holder.specView = (TextView) convertView.findViewById(R.id.tv_merchant_after_sale_goods_spec);
            holder.applyTimeView = (TextView) convertView.findViewById(R.id.tv_merchant_order_after_sale_apply_time);
            convertView.setTag(holder);
        } else {
            holder = (AfterSaleGoodsViewHolder) convertView.getTag();
        }
        OrderGoodsInfo info = getList().get(position);
        ImageUtils.loadImage(getContext(), R.drawable.default_img_round,
                info.getGoodsImg(), holder.goodsImage);
        holder.goodsName.setText(info.getGoodsName());
        // Comparing from the literal side means a null state shows the label instead of throwing.
        if ("1".equals(state)) {
            holder.stateView.setVisibility(View.GONE);
        } else {
            holder.stateView.setVisibility(View.VISIBLE);
            holder.stateView.setText(info.getRefundApplyStateName());
        }
        holder.specView.setText(info.getSpecificationName());
        // The goods price string is dropped into the price format string before the integer part
        // is located for the size span.
        SpannableString string = new SpannableString(String.format(getContext().getString(R.string.sc_format_price),
                info.getGoodsPrice()));
        // The dot is escaped because split takes a regex; a price such as "12.50" gives ["12",
        // "50"], and a price with no dot gives the whole string as element 0.
        String[] splitPrice = info.getGoodsPrice().split("\\.");
        // enlarge the integer part of the price
        string.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 15.0F)), 1,
                splitPrice[0].length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.applyTimeView.setText(string);
        // The base size of 10 applies to everything outside the span, so the integer digits appear
        // at 15dp and the rest smaller.
        holder.applyTimeView.setTextSize(10);
        holder.numView.setVisibility(View.VISIBLE);
        holder.numView.setText(String.format(getContext().getString(R.string.mall_format_num), info.getBuyNum()));
        return convertView;
    }

    private class AfterSaleGoodsViewHolder {
        private ImageView goodsImage;
        private TextView goodsName, numView, stateView, specView, applyTimeView;
    }
}
