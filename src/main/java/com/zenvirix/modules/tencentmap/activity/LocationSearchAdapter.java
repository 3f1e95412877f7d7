/*
 * Binds place search results to list rows, showing each result's title on the first line and its
 * address on the second. Each row's item is read through getList(), and recycled row views are
 * reused through a ViewHolder kept in the view's tag.
 */
package com.zenvirix.modules.tencentmap.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.tencent.lbssearch.object.result.SearchResultObject;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

class LocationSearchAdapter extends BaseAdapter2<SearchResultObject.SearchResultData> {
    public LocationSearchAdapter(Context context, List<SearchResultObject.SearchResultData> list) {
        super(context, list);
    }

    /**
     * A recycled row is reused together with the ViewHolder stored in its tag. Only a freshly
     * inflated row runs findViewById, so lookups happen once per row view rather than on every
     * bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.tmap_item_location_list, null);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_position_name);
            holder.descView = convertView.findViewById(R.id.tv_position_des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchResultObject.SearchResultData item = getList().get(position);
        holder.nameView.setText(item.title);
        holder.descView.setText(item.address);
        return convertView;
    }

    /**
     * Caches one row's two text views and is stored as that row view's tag.
     */
    private class ViewHolder {
        TextView nameView;
        TextView descView;
    }
}
