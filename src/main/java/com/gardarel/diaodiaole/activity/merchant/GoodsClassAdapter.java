/*
 * Shows each farm class record's name as one text row, caching the looked-up TextView in a holder
 * stored as the row's tag so recycled rows skip findViewById.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FarmClassInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 商品分类适配器
 */
class GoodsClassAdapter extends BaseAdapter2<FarmClassInfo> {

    public GoodsClassAdapter(Context context, List<FarmClassInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated and searched; a recycled row gets its holder back from the
        // tag set when it was first built.
        GoodsClassViewHolder holder = null;
        if (convertView == null) {
            holder = new GoodsClassViewHolder();
            convertView = View.inflate(getContext(), R.layout.merchant_item_goods_class, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_goods_class);
            convertView.setTag(holder);
        } else {
            holder = (GoodsClassViewHolder) convertView.getTag();
        }
        FarmClassInfo info = getList().get(position);
        holder.nameView.setText(info.getFarmClassName());
        return convertView;
    }

    private class GoodsClassViewHolder {
        private TextView nameView;
    }
}
