/*
 * Shows prize-winning records from FishNameInfo items: avatar, nickname, time, a prize title
 * chosen by winningType and a status chosen by winningState. States "2" and "3", and state "4"
 * with a type "1" prize, show the address bar. Taps on its address or deliver text go, with the
 * row position and the tapped view, to the ItemEventListener given to the constructor. Views are
 * cached in a holder kept in each row's tag.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishNameInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class WinningRecordAdapter extends BaseAdapter2<FishNameInfo> {
    /**
     * Receives address and deliver taps; when it is null, those taps are dropped.
     */
    private ItemEventListener listener;

    public WinningRecordAdapter(Context context, List<FishNameInfo> list,
                                ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WinningRecordViewHolder holder;
        if (convertView == null) {
            holder = new WinningRecordViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_center_business_winning_record, null);
            holder.headImage = findView(convertView, R.id.iv_record_head);
            holder.nameText = findView(convertView, R.id.tv_record_name);
            holder.statusText = findView(convertView, R.id.tv_record_status);
            holder.titleText = findView(convertView, R.id.tv_record_tittle);
            holder.dateText = findView(convertView, R.id.tv_record_date);
            holder.addressLayout = findView(convertView, R.id.ll_record_address);
            holder.addressText = findView(convertView, R.id.tv_record_address);
            holder.deliverText = findView(convertView, R.id.tv_record_deliver);
            convertView.setTag(holder);
        } else {
            holder = (WinningRecordViewHolder) convertView.getTag();
        }
        FishNameInfo info = getList().get(position);
        ImageUtils.loadImage(getContext(), R.drawable.default_head_circle,
                info.getHeadImg(), holder.headImage);
        holder.nameText.setText(info.getNickName());
        holder.dateText.setText(info.getAddTime());
        // winningType picks the title: "1" uses the prize text, "2" the grade name plus the VIP
        // suffix, "3" a coin count and "4" a red-packet amount. The values exclude each other, so
        // at most one setText runs.
        if ("1".equals(info.getWinningType())) {
            holder.titleText.setText(info.getPrize());
        } else if ("2".equals(info.getWinningType())) {
            holder.titleText.setText(info.getGradeName() + getContext().getString(R.string.user_lucky_draw_vip));
        }
        // Example for type "3" with 50 coins: the award label, then ":", then 50, then the unit
        // string, with no spaces.
        if ("3".equals(info.getWinningType())) {
            // 奖励金币
            holder.titleText.setText(getContext().getString(R.string.user_center_lottery_set_award_fish) + ":" + info.getFishCoinsNum() + getContext().getString(R.string.chat_group_red_package_num_unit));
        }
        // Joins the red-packet label, the currency sign, getRedPacketAmount and the yuan unit with
        // no spaces.
        if ("4".equals(info.getWinningType())) {
            // 奖励红包
            holder.titleText.setText(getContext().getString(R.string.user_center_lottery_set_award_red) + getContext().getString(R.string.rmb) + info.getRedPacketAmount() + getContext().getString(R.string.unit_yuan));
        }
        // Each handled state sets the text, the color and a size of 16 (setTextSize(float) uses
        // sp), so a reused row loses the previous row's styling. State "1" also hides the address
        // bar.
        if ("1".equals(info.getWinningState())) {
            // 未发送地址
            holder.statusText.setText(getContext().getString(R.string.user_center_winning_record_deliver_input_address));
            holder.statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            holder.statusText.setTextSize(16);
            // 隐藏地址
            holder.addressLayout.setVisibility(View.GONE);
        } else if ("2".equals(info.getWinningState())) {
            // 已发送地址，未发货
            holder.statusText.setText(getContext().getString(R.string.user_center_winning_record_deliver));
            holder.statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.mall_refund_title_green));
            holder.statusText.setTextSize(16);
            // 显示地址
            holder.addressLayout.setVisibility(View.VISIBLE);
            holder.deliverText.setVisibility(View.VISIBLE);
            // One listener instance serves both the address and the deliver text; the view passed
            // to onItemClick2 tells them apart.
            AddressClickListener listener = new AddressClickListener(position);
            holder.addressText.setOnClickListener(listener);
            holder.deliverText.setOnClickListener(listener);
        } else if ("3".equals(info.getWinningState())) {
            // 已发货，未领取
            holder.statusText.setText(getContext().getString(R.string.user_center_winning_record_receive));
            holder.statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            holder.statusText.setTextSize(16);
            // 显示地址
            holder.addressLayout.setVisibility(View.VISIBLE);
            holder.addressText.setVisibility(View.VISIBLE);
            // Once shipped, the deliver text is hidden and only the address stays tappable.
            holder.deliverText.setVisibility(View.GONE);
            AddressClickListener listener = new AddressClickListener(position);
            holder.addressText.setOnClickListener(listener);
        } else if ("4".equals(info.getWinningState())) {
            // 已领取
            if ("1".equals(info.getWinningType())) {
                holder.statusText.setText(getContext().getString(R.string.user_center_winning_record_received));
                // 显示地址
                holder.addressLayout.setVisibility(View.VISIBLE);
                holder.addressText.setVisibility(View.VISIBLE);
                holder.deliverText.setVisibility(View.GONE);
                AddressClickListener listener = new AddressClickListener(position);
                holder.addressText.setOnClickListener(listener);
            } else {
                holder.statusText.setText(getContext().getString(R.string.user_center_winning_record_delivered));
                // 隐藏地址
                holder.addressLayout.setVisibility(View.GONE);
            }
            // The gray color and size apply to both received cases.
            holder.statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_deep));
            holder.statusText.setTextSize(16);
        }
        return convertView;
    }

    private static class WinningRecordViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView statusText;
        TextView titleText;
        TextView dateText;
        LinearLayout addressLayout;
        TextView addressText;
        TextView deliverText;
    }

    /**
     * Forwards the position captured at bind time; a new instance per bind keeps recycled rows
     * reporting their current position.
     */
    private class AddressClickListener implements View.OnClickListener {
        int position;

        private AddressClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick2(position, v);
            }
        }
    }
}
