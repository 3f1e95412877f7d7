/*
 * Renders winning records, each row showing a prize description, a date, an action label and an
 * address label. The prize text is built from winningType: "1" gives the raw prize, "2" a grade
 * name plus a VIP string, "3" a fish coin count with its unit, and "4" a red packet amount in
 * yuan. winningState decides the action label's text, colour and size, and which view is
 * clickable. Taps on the clickable view go through PrizeClickListener to the ItemEventListener's
 * onItemClick2 with the row position and the tapped view, so the receiver can tell the edit label
 * from the address label.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishNameInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 功能: 中奖记录列表适配器
 */
public class UserNamePrizeAdapter extends BaseAdapter2<FishNameInfo> {

    /**
     * May be null; clicks are then ignored.
     */
    private ItemEventListener listener;


    public UserNamePrizeAdapter(Context context, List<FishNameInfo> list, ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrizeViewHolder holder;
        if (convertView == null) {
            holder = new PrizeViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_name_prize_list, null);
            holder.prizeName = (TextView) findView(convertView, R.id.tv_prize_name);
            holder.editButton = (TextView) findView(convertView, R.id.tv_prize_edit);
            holder.dateText = (TextView) findView(convertView, R.id.tv_prize_date);
            holder.addressText = (TextView) findView(convertView, R.id.tv_prize_address);
            convertView.setTag(holder);
        } else {
            holder = (PrizeViewHolder) convertView.getTag();
        }
        FishNameInfo info = getList().get(position);
        // Types "1" and "2" form one if/else chain, while "3" and "4" are checked separately;
        // because the values differ, at most one branch writes the text.
        if ("1".equals(info.getWinningType())) {
            holder.prizeName.setText(info.getPrize());
        } else if ("2".equals(info.getWinningType())) {
            holder.prizeName.setText(info.getGradeName() + getContext().getString(R.string.user_lucky_draw_vip));
        }
        if ("3".equals(info.getWinningType())) {
            holder.prizeName.setText(getContext().getString(R.string.user_center_lottery_set_award_fish) + ":" + info.getFishCoinsNum() + getContext().getString(R.string.chat_group_red_package_num_unit));
        }
        if ("4".equals(info.getWinningType())) {
            holder.prizeName.setText(getContext().getString(R.string.user_center_lottery_set_award_red) + getContext().getString(R.string.rmb) + info.getRedPacketAmount() + getContext().getString(R.string.unit_yuan));
        }
        holder.dateText.setText(info.getAddTime());
        // The drawable, bold typeface and edit-label click listener set for state "1" are reset on
        // every bind, so a recycled row moving to another state does not keep them.
        holder.editButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.editButton.setTypeface(Typeface.DEFAULT);
        holder.editButton.setOnClickListener(null);
        // 1、待完善 2、待发货、3、已发货、4、已领取
        if ("1".equals(info.getWinningState())) {
            holder.editButton.setText(getContext().getString(R.string.user_center_name_prize_edit));
            holder.editButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_center_name_prize_edit, 0, 0, 0);
            holder.editButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            holder.editButton.setTextSize(14);
            holder.editButton.setTypeface(Typeface.DEFAULT_BOLD);
            holder.addressText.setVisibility(View.INVISIBLE);
            // A new listener is created on each bind so it carries the position being bound now,
            // not the one the recycled view had before.
            PrizeClickListener clickListener = new PrizeClickListener(position);
            holder.editButton.setOnClickListener(clickListener);
        } else if ("2".equals(info.getWinningState())) {
            holder.editButton.setText(getContext().getString(R.string.user_center_name_prize_deliver));
            holder.editButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            holder.editButton.setTextSize(16);
            // States "2" and "3" both show the address label and route its taps to the listener,
            // differing only in text and colour.
            holder.addressText.setVisibility(View.VISIBLE);
            PrizeClickListener clickListener = new PrizeClickListener(position);
            holder.addressText.setOnClickListener(clickListener);
        } else if ("3".equals(info.getWinningState())) {
            holder.editButton.setText(getContext().getString(R.string.user_center_winning_record_receive));
            holder.editButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_deep));
            holder.editButton.setTextSize(16);
            holder.addressText.setVisibility(View.VISIBLE);
            PrizeClickListener clickListener = new PrizeClickListener(position);
            holder.addressText.setOnClickListener(clickListener);
        } else if ("4".equals(info.getWinningState())) {
            // In state "4" only a raw-prize record (type "1") keeps a clickable address label;
            // other types show the delivered text and hide the address.
            if ("1".equals(info.getWinningType())) {
                holder.editButton.setText(getContext().getString(R.string.user_center_winning_record_received));
                holder.addressText.setVisibility(View.VISIBLE);
                PrizeClickListener clickListener = new PrizeClickListener(position);
                holder.addressText.setOnClickListener(clickListener);
            } else {
                holder.editButton.setText(getContext().getString(R.string.user_center_name_prize_delivered));
                holder.addressText.setVisibility(View.INVISIBLE);
            }
            holder.editButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_deep));
            holder.editButton.setTextSize(16);
        }
        return convertView;
    }

    private static class PrizeViewHolder {
        TextView prizeName;
        TextView editButton;
        TextView dateText;
        TextView addressText;

    }

    /**
     * Keeps the row position fixed at bind time and forwards the click, with the view that was
     * tapped, to the adapter's listener.
     */
    private class PrizeClickListener implements View.OnClickListener {

        int position;

        private PrizeClickListener(int position) {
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
