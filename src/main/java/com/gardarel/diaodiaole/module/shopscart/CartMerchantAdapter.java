/*
 * Renders the flat cart list as shop groups, one goods entry per row. A row shows its shop header
 * (name, group check box, top line) only when its shop id differs from the previous row's, so
 * grouping depends on one shop's entries being adjacent, as CartApi.loadCart produces them. The
 * bottom divider is thin between rows of the same shop and thick at shop boundaries and after the
 * last row. Each clickable child gets an ItemClickListener bound to its row position, which
 * forwards the tap to the ItemEventListener given at construction.
 */
package com.gardarel.diaodiaole.module.shopscart;

import android.content.Context;
import android.text.SpannableString;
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
import com.gardarel.diaodiaole.module.shopscart.data.model.CartGoods;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class CartMerchantAdapter extends BaseAdapter2<CartGoods> {
    /**
     * Receives onItemClick2(position, view) for each tapped child. When it is null, taps are
     * ignored.
     */
    private ItemEventListener clickListener;

    public CartMerchantAdapter(Context context, List<CartGoods> cartGoodsList, ItemEventListener listener) {
        super(context, cartGoodsList);
        this.clickListener = listener;
    }

    /**
     * Returns 10dp after the last row or before a different shop, and 1dp between two rows of the
     * same shop. For example, shops [A, A, B] give 1dp, 10dp, 10dp.
     */
    private int getDividerHeight(int position) {
        if ((position + 1) == getList().size()) {
            return DensityUtils.dip2px(getContext(), 10);
        }
        String merchantId = getList().get(position).getShopId();
        String nextId = getList().get(position + 1).getShopId();
        return merchantId.equals(nextId) ? DensityUtils.dip2px(getContext(), 1) : DensityUtils.dip2px(getContext(), 10);
    }

    /**
     * True for row 0 and for any row whose shop id differs from the row above. For example, [A, A,
     * B] gives true, false, true.
     */
    private boolean isFirstInMerchant(int position) {
        if (position == 0) {
            return true;
        }
        String merchantId = getList().get(position).getShopId();
        String lastId = getList().get(position - 1).getShopId();
        return !merchantId.equals(lastId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row and then reused through the tag when the
        // list recycles convertView.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.sc_item_shop_cart_merchant_goods, null);
            holder.merchantInfoLayout = convertView.findViewById(R.id.ll_isc_merchant_info);
            holder.merchantNameText = convertView.findViewById(R.id.tv_isc_merchant_name);
            holder.typeChooseImage = convertView.findViewById(R.id.iv_isc_type_choosed);
            holder.merchantLogoImage = convertView.findViewById(R.id.iv_isc_merchant_logo);
            holder.checkStateImage = findView(convertView, R.id.img_isc_check_state);
            holder.goodsImage = findView(convertView, R.id.img_isc_goods);
            holder.goodsNameText = findView(convertView, R.id.tv_isc_name);
            holder.priceText = findView(convertView, R.id.tv_isc_price);
            holder.buyNumText = findView(convertView, R.id.tv_isc_buy_num);
            holder.numAddImage = findView(convertView, R.id.img_isc_num_add);
            holder.numReduceImage = findView(convertView, R.id.img_isc_num_reduce);
            holder.specificationText = convertView.findViewById(R.id.tv_isc_specification);
            holder.topLine = convertView.findViewById(R.id.view_isc_line1);
            holder.bottomLine = convertView.findViewById(R.id.view_isc_line2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CartGoods cartGoods = getList().get(position);
        if (isFirstInMerchant(position)) {
            holder.merchantInfoLayout.setVisibility(View.VISIBLE);
            holder.topLine.setVisibility(View.VISIBLE);
            holder.merchantNameText.setText(cartGoods.getShopName());
            // Group and item selection flags are strings. Only "1" shows as checked; any other
            // value, or null, shows as unchecked.
            if ("1".equals(cartGoods.getGroupSelected())) {
                holder.typeChooseImage.setImageResource(R.drawable.sc_checked);
            } else {
                holder.typeChooseImage.setImageResource(R.drawable.sc_unchecked);
            }
            holder.typeChooseImage.setOnClickListener(new ItemClickListener(position));
            holder.merchantInfoLayout.setOnClickListener(new ItemClickListener(position));
        } else {
            holder.merchantInfoLayout.setVisibility(View.GONE);
            holder.topLine.setVisibility(View.GONE);
            holder.typeChooseImage.setOnClickListener(null);
            holder.merchantInfoLayout.setOnClickListener(null);
        }
        if ("1".equals(cartGoods.getSelected())) {
            holder.checkStateImage.setImageResource(R.drawable.sc_checked);
        } else {
            holder.checkStateImage.setImageResource(R.drawable.sc_unchecked);
        }
        ImageUtils.loadImage(getContext(), R.drawable.default_img_circle, cartGoods.getShopLogo(), holder.merchantLogoImage);
        ImageUtils.loadImage(getContext(), R.drawable.default_img, cartGoods.getImageUrl(), holder.goodsImage);
        holder.goodsNameText.setText(cartGoods.getGoodsName());
        holder.buyNumText.setText(cartGoods.getBuyNum());
        holder.specificationText.setText(cartGoods.getSpec());
        SpannableString priceSpannableString = new SpannableString(String.format(getContext().getString(R.string.sc_format_price), cartGoods.getPrice()));
        // The size span starts at index 1 and runs for the length of the integer part. It
        // therefore covers the digits before the decimal point only when the formatted text puts
        // exactly one character before the price. For example, price "12.50" is spanned from index
        // 1 to 3 at 15sp.
        String[] split = cartGoods.getPrice().split("\\.");
        priceSpannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 15.0F)), 1, split[0].length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.priceText.setText(priceSpannableString);
        // The divider height is set on every bind because a recycled row may previously have been
        // at a shop boundary.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDividerHeight(position));
        holder.bottomLine.setLayoutParams(layoutParams);
        // A new listener on every bind keeps the captured position equal to the row now shown.
        holder.checkStateImage.setOnClickListener(new ItemClickListener(position));
        holder.numReduceImage.setOnClickListener(new ItemClickListener(position));
        holder.buyNumText.setOnClickListener(new ItemClickListener(position));
        holder.numAddImage.setOnClickListener(new ItemClickListener(position));
        return convertView;
    }

    private class ViewHolder {
        LinearLayout merchantInfoLayout;
        ImageView typeChooseImage;
        TextView merchantNameText;
        ImageView merchantLogoImage;
        ImageView checkStateImage;
        ImageView goodsImage;
        TextView goodsNameText;
        TextView priceText;
        TextView buyNumText;
        ImageView numAddImage;
        ImageView numReduceImage;
        TextView specificationText;
        View topLine;
        View bottomLine;
    }

    /**
     * Captures a row position at bind time. The receiver tells which child was tapped from the
     * view's id.
     */
    private class ItemClickListener implements View.OnClickListener {

        int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (null != clickListener) {
                clickListener.onItemClick2(position, v);
            }
        }
    }
}
