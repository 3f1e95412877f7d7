/*
 * Renders each CartGoods row as an image plus a name from an inflated list-item layout. Recycled
 * views reuse a holder stored in the view's tag, so the two child views are looked up once per
 * inflated view.
 */
package com.gardarel.diaodiaole.module.shopscart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;

import com.gardarel.diaodiaole.module.shopscart.data.model.CartGoods;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class CartListAdapter extends BaseAdapter2<CartGoods> {

    public CartListAdapter(Context context, List<CartGoods> values) {
        super(context, values);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A null contentView means no recycled view is available. A new view is then inflated and
        // its holder attached with setTag, and later calls read that holder back with getTag.
        if (contentView == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.sc_item_shop_cart_list, null);
            holder.imageView = (ImageView) findView(view, R.id.iv_shop_cart_list_goods_img);
            holder.nameView = (TextView) findView(view, R.id.tv_shop_cart_list_goods_name);
            view.setTag(holder);
        } else {
            view = contentView;
            holder = (ViewHolder) view.getTag();
        }
        CartGoods vo = getList().get(position);
        // default_img is passed to the image loader together with the row's image URL.
        ImageUtils.loadImage(getContext(), R.drawable.default_img, vo.getImageUrl(), holder.imageView);
        holder.nameView.setText(vo.getGoodsName());
        return view;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameView;
    }
}
