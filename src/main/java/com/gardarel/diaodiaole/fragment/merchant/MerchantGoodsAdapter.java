/*
 * Binds rows of the merchant's goods list: name, an optional type tag, an audit-state label, sales
 * count, image, a member price with smaller leading and trailing characters, and a struck-through
 * market price. Row views are inflated once and reused through a holder. For that reason every
 * binding step sets or hides each view, clearing what the previous item left.
 */
package com.gardarel.diaodiaole.fragment.merchant;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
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
import com.gardarel.diaodiaole.model.viewmodel.MerchantGoodsListInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

class MerchantGoodsAdapter extends BaseAdapter2<MerchantGoodsListInfo>{

    public MerchantGoodsAdapter(Context context, List<MerchantGoodsListInfo> list){
        super(context, list);
    }
    private class ViewHolder {
        ImageView imageView;
        TextView nameView, memberPriceView , marketPriceView,
                typeView, saleNumView, stateView;
        /**
         * The state label's colors as defined in the layout, captured once so a reused row can
         * return to them after showing the red review-failed state.
         */
        ColorStateList stateColors;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.merchant_item_goods_manager, null);
            holder.imageView= (ImageView) view.findViewById(R.id.iv_goods_manager);
            holder.typeView = (TextView) view.findViewById(R.id.tv_goods_manager_type);
            holder.nameView = (TextView) view.findViewById(R.id.tv_goods_manager_name);
            holder.stateView = (TextView) view.findViewById(R.id.tv_goods_manager_state);
            holder.stateColors = holder.stateView.getTextColors();
            holder.saleNumView = (TextView) view.findViewById(R.id.tv_goods_manager_sale_num);
            holder.memberPriceView = (TextView) view.findViewById(R.id.tv_goods_manager_member_price);
            holder.marketPriceView = (TextView) view.findViewById(R.id.tv_goods_manager_market_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        MerchantGoodsListInfo info = getList().get(position);
        holder.nameView.setText(info.getGoodsName());
        // Type "3" shows the subscribe tag; any other value, including null, hides it. Calling
        // equals on the literal avoids a null check.
        if ("3".equals(info.getGoodsType())){
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setText(R.string.subscribe);
        }else {
            holder.typeView.setVisibility(View.GONE);
        }
        // Audit state "1" shows the application label in the layout colors, "2" shows review
        // failed in red, and any other value hides the label.
        if ("1".equals(info.getAuditState())){
            holder.stateView.setVisibility(View.VISIBLE);
            holder.stateView.setText(R.string.application);
            holder.stateView.setTextColor(holder.stateColors);
        }else if ("2".equals(info.getAuditState())){
            holder.stateView.setVisibility(View.VISIBLE);
            holder.stateView.setText(R.string.review_failed);
            holder.stateView.setTextColor(getContext().getResources().getColor(R.color.colorRed));
        }else {
            holder.stateView.setVisibility(View.GONE);
        }
        // The format string receives the sales number as its only argument.
        holder.saleNumView.setText(String.format(getContext().getString(R.string.mall_format_sale_num), info.getSaleNum()));
        String memberPrice=String.format(getContext().getString(R.string.sc_format_price), info.getMemberPrice());
        SpannableString ss = new SpannableString(memberPrice);
        // Shrinks the first character and the last two characters to 10sp, while the rest keeps
        // the view's text size. For a 6-character price string, the spans cover indexes 0–1 and
        // 4–6. The text needs at least two characters, because the second span starts at length
        // minus 2.
        ss.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 10)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 10)), ss.length() - 2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.memberPriceView.setText(ss);
        String marketPrice = String.format(getContext().getString(R.string.sc_format_price), info.getMarketPrice());
        holder.marketPriceView.setText(marketPrice);
        //设置中划线并加清晰
        holder.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ImageUtils.loadImage(getContext(), R.drawable.default_img,info.getGoodsImg(), holder.imageView);
        return view;
    }

}
