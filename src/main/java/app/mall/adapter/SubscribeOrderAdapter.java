/*
 * Binds each subscribe-order item to a list row showing merchant logo and name, order status,
 * goods image, name, specification, quantity, send time, a total price in mixed font sizes, and up
 * to two action buttons. getView inflates a row once and keeps its views in a ViewHolder stored as
 * the view tag, so recycled rows skip the lookups. getOrderButtons turns the order state code into
 * the button labels that getView lays out. ActionClickListener passes a tap on either button, with
 * the row position, to the ItemEventListener given to the constructor. If that listener is null,
 * taps do nothing.
 */
package app.mall.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.SubscribeOrderInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品接龙订单
 */

public class SubscribeOrderAdapter extends BaseAdapter2<SubscribeOrderInfo> {
    /**
     * Receives onItemClick2(position, view) for both action buttons. The caller tells the buttons
     * apart through the passed view. It may be null, which onClick checks.
     */
    private ItemEventListener actionListener;

    public SubscribeOrderAdapter(Context context, List<SubscribeOrderInfo> list, ItemEventListener actionListener) {
        super(context, list);
        this.actionListener = actionListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row: inflate one and cache its child views
        // in a holder. Otherwise the tag set below gives back the holder built when that row was
        // first inflated.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.mall_item_user_subscribe_order_list, null);
            holder = new ViewHolder();
            holder.merchantLogo = (ImageView) convertView
                    .findViewById(R.id.iv_miusol_merchant_logo);
            holder.merchantName = (TextView) convertView
                    .findViewById(R.id.tv_miusol_merchant_name);
            holder.statusName = (TextView) convertView.findViewById(R.id.tv_miusol_status_name);
            holder.orderDoLayout = (LinearLayout) convertView.findViewById(R.id.ll_miusol_order_do);
            holder.orderDoFirst = (TextView) convertView.findViewById(R.id.tv_miusol_order_do_first);
            holder.orderDoSecond = (TextView) convertView.findViewById(R.id.tv_miusol_order_do_second);
            holder.totalPrice = (TextView) convertView.findViewById(R.id.tv_miusol_total_price);
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_miusol_goods);
            holder.goodsName = (TextView) convertView.findViewById(R.id.tv_miusol_goods_name);
            holder.goodsSpecification = (TextView) convertView.findViewById(R.id.tv_miusol_goods_specification);
            holder.goodsSendTime = (TextView) convertView.findViewById(R.id.tv_miusol_goods_send_time);
            holder.goodsNum = (TextView) convertView.findViewById(R.id.tv_miusol_goods_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SubscribeOrderInfo info = getList().get(position);
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, info.getLogoImg(), holder.merchantLogo);
        holder.merchantName.setText(info.getJoinName());
        holder.statusName.setText(info.getOrderStateName());
        // Zero labels hide the whole button bar. One label goes into the second (right-hand) slot.
        // Two labels fill first and second in list order. Visibility is set on every branch
        // because a recycled row may still show the buttons of its previous item.
        List<String> list = getOrderButtons(info.getOrderState());
        if (list.size() == 0) {
            holder.orderDoLayout.setVisibility(View.GONE);
        } else if (list.size() == 1) {
            holder.orderDoLayout.setVisibility(View.VISIBLE);
            holder.orderDoFirst.setVisibility(View.GONE);
            holder.orderDoSecond.setVisibility(View.VISIBLE);
            holder.orderDoSecond.setText(list.get(0));
        } else {
            holder.orderDoLayout.setVisibility(View.VISIBLE);
            holder.orderDoFirst.setVisibility(View.VISIBLE);
            holder.orderDoSecond.setVisibility(View.VISIBLE);
            holder.orderDoFirst.setText(list.get(0));
            holder.orderDoSecond.setText(list.get(1));
        }
        // Builds the total as a label at 14dp, then the formatted amount at 10dp. The integer part
        // of the amount is then raised to 17dp.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString span1 = new SpannableString(getContext().getString(R.string.mall_ss_subscribe_order_total_1));
        span1.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 14.0F)), 0, span1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.append(span1);
        SpannableString span2 = new SpannableString(String.format(getContext().getString(R.string.sc_format_price), info.getPayAmount()));
        span2.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 10.0F)), 0, span2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        String price = info.getPayAmount();
        // split takes a regex, so the dot is escaped to match a literal period. For "128.00", p[0]
        // is "128" and the larger span covers characters 1 to 4. With no dot, p[0] is the whole
        // amount.
        String[] p = price.split("\\.");
        // enlarge the integer part of the price, after the currency sign
        span2.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 17.0F)), 1, p[0].length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.append(span2);
        holder.totalPrice.setText(builder);
        ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round, info.getGoodsImg(), holder.goodsImage);
        holder.goodsName.setText(info.getGoodsName());
        holder.goodsSpecification.setText(info.getSpecificationName());
        holder.goodsNum.setText(String.format(getContext().getString(R.string.mall_format_num), info.getBuyNum()));
        holder.goodsSendTime.setText(String.format(getContext().getString(R.string.mall_format_subscribe_order_send_time), info.getSendTime()));
        // A new listener is made on every bind so that it holds this call's position. A recycled
        // row therefore reports its current item rather than the one it first showed.
        holder.orderDoFirst.setOnClickListener(new ActionClickListener(position));
        holder.orderDoSecond.setOnClickListener(new ActionClickListener(position));
        return convertView;
    }

    /**
     * Maps an order state code to 0, 1 or 2 button labels, in left-to-right order. "1" gives do_1
     * and do_2. "2" gives only do_3. "3", "4" and "5" pair do_3 with do_5, do_6 or do_7. "6" gives
     * only do_7. Any other code, including null, gives an empty list.
     */
    private List<String> getOrderButtons(String status) {
        List<String> list = new ArrayList<>();
        if ("1".equals(status)) {
            list.add(getContext().getString(R.string.mall_order_do_1));
            list.add(getContext().getString(R.string.mall_order_do_2));
        } else if ("2".equals(status)) {
            list.add(getContext().getString(R.string.mall_order_do_3));
        } else if ("3".equals(status)) {
            list.add(getContext().getString(R.string.mall_order_do_3));
            list.add(getContext().getString(R.string.mall_order_do_5));
        } else if ("4".equals(status)) {
            list.add(getContext().getString(R.string.mall_order_do_3));
            list.add(getContext().getString(R.string.mall_order_do_6));
        } else if ("5".equals(status)) {
            list.add(getContext().getString(R.string.mall_order_do_3));
            list.add(getContext().getString(R.string.mall_order_do_7));
        } else if ("6".equals(status)) {
            list.add(getContext().getString(R.string.mall_order_do_7));
        }
        return list;
    }

    /**
     * Caches one row's child views so getView can rebind a recycled row without calling
     * findViewById again.
     */
    private class ViewHolder {
        ImageView merchantLogo;
        TextView merchantName;
        TextView statusName;
        TextView totalPrice;
        ImageView goodsImage;
        TextView goodsName;
        TextView goodsSpecification;
        TextView goodsSendTime;
        TextView goodsNum;

        LinearLayout orderDoLayout;
        TextView orderDoFirst;
        TextView orderDoSecond;
    }

    /**
     * Click handler for the two action buttons. It keeps the adapter position it was created with.
     */
    private class ActionClickListener implements View.OnClickListener {
        int position;

        public ActionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Both button ids share one path. The listener gets the clicked view itself and can
            // read its id or label to tell which action was chosen.
            switch (view.getId()) {
                case R.id.tv_miusol_order_do_first:
                case R.id.tv_miusol_order_do_second:
                    if (actionListener != null) {
                        actionListener.onItemClick2(position, view);
                    }
                    break;
            }
        }
    }
}
