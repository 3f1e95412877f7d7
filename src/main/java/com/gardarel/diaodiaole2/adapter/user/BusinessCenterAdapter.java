/*
 * Binds each BusinessCenterCenterInfo entry to a row with an icon, a name and a numeric badge. It
 * inflates the row layout only when the list view offers no recycled view, and otherwise reuses
 * the views found earlier through a holder kept in the view's tag.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.BusinessCenterCenterInfo;

import app.base.ui.adapter.BaseAdapter2;
import app.base.utils.NumberUtils;

import java.util.List;

/**
 * 功能: 个人中心红点 列表
 */
public class BusinessCenterAdapter extends BaseAdapter2<BusinessCenterCenterInfo> {

    public BusinessCenterAdapter(Context context, List<BusinessCenterCenterInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BusinessViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // three views are looked up once and stored in the tag for later binds.
        if (convertView == null) {
            holder = new BusinessViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_center_business_center_top_red_list, null);
            holder.iconImage = (ImageView) findView(convertView, R.id.iv_user_business_img);
            holder.numberText = (TextView) findView(convertView, R.id.iv_user_business_num);
            holder.nameText = (TextView) findView(convertView, R.id.tv_user_business_name);
            convertView.setTag(holder);
        } else {
            holder = (BusinessViewHolder) convertView.getTag();
        }
        BusinessCenterCenterInfo info = getList().get(position);
        holder.nameText.setText(info.getIconName());
        holder.iconImage.setImageResource(info.getResIcon());
        // Empty or "0" counts hide the badge with INVISIBLE rather than GONE, so the badge still
        // takes up its space in the row.
        if (TextUtils.isEmpty(info.getIconNumber()) || "0".equals(info.getIconNumber())) {
            holder.numberText.setVisibility(View.INVISIBLE);
        } else {
            holder.numberText.setVisibility(View.VISIBLE);
            // Counts that convert to more than 99 are capped: "150" shows "99+", while "7" shows
            // "7" as given.
            if (NumberUtils.toInt(info.getIconNumber(), 0) > 99) {
                holder.numberText.setText("99+");
            } else {
                holder.numberText.setText(info.getIconNumber());
            }
        }
        return convertView;
    }

    private class BusinessViewHolder {
        ImageView iconImage;
        TextView numberText;
        TextView nameText;
    }
}
