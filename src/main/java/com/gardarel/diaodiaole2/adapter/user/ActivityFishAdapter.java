/*
 * Binds each BusinessCenterInfo item into a list row, caching its six text views in a holder kept
 * as the view's tag so that inflation and lookups happen only once per view. getView styles the
 * row from two status fields. When either field equals "2", a status label appears and the reward
 * button turns gray; otherwise the label is hidden and the button is green. The reward button gets
 * a new click listener on every bind, which hands the row position and the clicked view to the
 * ItemEventListener given to the constructor.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.BusinessCenterInfo;

import app.base.ui.adapter.BaseAdapter2;
import app.base.utils.NumberUtils;

import java.util.List;

public class ActivityFishAdapter extends BaseAdapter2<BusinessCenterInfo> {
    /**
     * Receives reward-button taps; when it is null, taps are ignored.
     */
    private ItemEventListener listener;

    public ActivityFishAdapter(Context context, List<BusinessCenterInfo> list,
                               ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is nothing to reuse, so the layout is inflated and its
        // views are stored in the tag; otherwise the holder comes back from the tag.
        ActivityFishViewHolder holder = null;
        if (convertView == null) {
            holder = new ActivityFishViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_center_activity_fish_list, null);
            holder.styleText = findView(convertView, R.id.tv_activity_fish_style);
            holder.typeText = findView(convertView, R.id.tv_activity_fish_type);
            holder.moneyText = findView(convertView, R.id.tv_activity_fish_money);
            holder.peopleText = findView(convertView, R.id.tv_activity_fish_people);
            holder.dateText = findView(convertView, R.id.tv_activity_fish_date);
            holder.rewardText = findView(convertView, R.id.tv_activity_fish_reword);
            convertView.setTag(holder);
        } else {
            holder = (ActivityFishViewHolder) convertView.getTag();
        }
        BusinessCenterInfo info = getList().get(position);
        // 显示：是否截获，或被认证
        if ("2".equals(info.getVerificationType()) || "2".equals(info.getVerificationState())) {
        } else {
            // Neither field is "2": hide the label and use green reward styling. Every branch sets
            // both visibility and colors because a recycled view still carries the last row's
            // styling.
            holder.typeText.setVisibility(View.INVISIBLE);
            holder.rewardText.setTextColor(ContextCompat.getColor(getContext(), R.color.mall_refund_title_green));
            holder.rewardText.setBackgroundResource(R.drawable.shape_bg_transparent_green_4);
        }
        if ("2".equals(info.getVerificationType())) {
            // 已被截获
            holder.typeText.setVisibility(View.VISIBLE);
            holder.typeText.setText(getContext().getString(R.string.user_center_activity_fish_pirate));
            holder.rewardText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            holder.rewardText.setBackgroundResource(R.drawable.shape_bg_transparent_gray_4);
        }
        // Runs after the verificationType check, so when both fields are "2" the approved text
        // overwrites the pirate text.
        if ("2".equals(info.getVerificationState())) {
            // 是否被认证
            holder.typeText.setVisibility(View.VISIBLE);
            holder.typeText.setText(getContext().getString(R.string.user_center_activity_fish_approved));
            holder.rewardText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            holder.rewardText.setBackgroundResource(R.drawable.shape_bg_transparent_gray_4);
        }
        // Each format string takes its values in order, e.g. the style line gets mark then the
        // fingerling name; money values pass through NumberUtils.formatNumber first.
        holder.styleText.setText(String.format(getContext().getString(R.string.user_center_activity_fish_min_money_style), info.getMark(), info.getFingerLingName()));
        holder.moneyText.setText(String.format(getContext().getString(R.string.user_center_activity_fish_min_money), NumberUtils.formatNumber(info.getInitialDeposit())));
        holder.peopleText.setText(String.format(getContext().getString(R.string.user_center_activity_fish_min_money_bets_and_people), NumberUtils.formatNumber(info.getTotalAmount()), info.getPeopleNum()));
        holder.dateText.setText(String.format(getContext().getString(R.string.user_center_activity_fish_min_money_date), info.getAddTime()));
        // A new listener is bound each time so that a reused view reports the position it shows
        // now, not the one it was created for.
        ActivityFishClickListener listener = new ActivityFishClickListener(position);
        holder.rewardText.setOnClickListener(listener);
        return convertView;
    }

    private static class ActivityFishViewHolder {
        TextView styleText;
        TextView typeText;
        TextView moneyText;
        TextView peopleText;
        TextView dateText;
        TextView rewardText;
    }

    /**
     * Carries the row position captured at bind time into the click callback.
     */
    private class ActivityFishClickListener implements View.OnClickListener {
        private int position = 0;

        private ActivityFishClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick2(position, view);
            }
        }
    }
}
