/*
 * Fills a list of bet records from BusinessCenterInfo items, showing the bettor's avatar, nickname
 * and time, plus the per-bet amount with its count. Views are inflated once and reused through a
 * holder kept in the view tag; rows have no click handling.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.BusinessCenterInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class BetsRewardAdapter extends BaseAdapter2<BusinessCenterInfo> {
    public BetsRewardAdapter(Context context, List<BusinessCenterInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BetsRewardViewHolder holder;
        if (convertView == null) {
            holder = new BetsRewardViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_bets_reword_list, null);
            holder.headImage = findView(convertView, R.id.iv_bet_reword_head);
            holder.nameText = findView(convertView, R.id.tv_bet_reword_name);
            holder.moneyText = findView(convertView, R.id.tv_bet_reword_money);
            holder.dateText = findView(convertView, R.id.tv_bet_reword_date);
            convertView.setTag(holder);
        } else {
            holder = (BetsRewardViewHolder) convertView.getTag();
        }
        BusinessCenterInfo info = getList().get(position);
        // Passes the default_head_circle resource together with the head image value returned by
        // getHeadImg.
        ImageUtils.loadImage(getContext(), R.drawable.default_head_circle,
                info.getHeadImg(), holder.headImage);
        holder.nameText.setText(info.getNickName());
        // The time is shown as returned. The bet line below fills its format string with
        // getEachAmount first and getScalarNum second, without NumberUtils formatting.
        holder.dateText.setText(info.getAddTime());
        // 设置下注金币/数量
        holder.moneyText.setText(String.format(getContext().getString(R.string.user_center_activity_fish_min_money_bets_bet), info.getEachAmount(), info.getScalarNum()));
        return convertView;
    }

    /**
     * Built once per inflated view so that rebinding skips findView.
     */
    private static class BetsRewardViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView moneyText;
        TextView dateText;
    }
}
