/*
 * Builds list rows for business-center items showing a name with its mark, initial deposit, bet
 * amount with head count, add time and a tender button. Rows are inflated once, their views looked
 * up through the base class's findView and cached in a holder kept in the view tag. Each bind
 * reads the item from the base class's list by position. The tender button's label depends on the
 * item's sign-up flag, and its clicks are forwarded to the supplied listener with the row
 * position.
 */
package app.fish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.BusinessCenterInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class MarkFishAdapter extends BaseAdapter2<BusinessCenterInfo> {
    /**
     * May be null; clicks are then ignored.
     */
    private ItemEventListener listener;

    public MarkFishAdapter(Context context, List<BusinessCenterInfo> list, ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MarkFishViewHolder holder;
        if (convertView == null){
            holder = new MarkFishViewHolder();
            convertView = View.inflate(getContext(), R.layout.fish_item_mark_fish_list, null);
            holder.nameText = findView(convertView,R.id.tv_fish_mark_fish_name);
            holder.goldText = findView(convertView,R.id.tv_fish_mark_fish_bottom_gold);
            holder.rewardText = findView(convertView,R.id.tv_fish_mark_fish_reward);
            holder.timeText = findView(convertView,R.id.tv_fish_mark_fish_time);
            holder.tenderText = findView(convertView,R.id.tv_fish_mark_fish_tender);
            convertView.setTag(holder);
        }else {
            holder = (MarkFishViewHolder) convertView.getTag();
        }
        BusinessCenterInfo info = getList().get(position);
        holder.nameText.setText(String.format(getContext().getString(R.string.user_center_activity_fish_min_money_style),info.getMark(),info.getFingerLingName()));
        holder.goldText.setText(getContext().getString(R.string.user_center_add_fish_fish_money)+" ¥"+info.getInitialDeposit());
        // Joins a label string, a "¥" sign and a second formatted string that carries both the bet
        // amount and the number of people.
        holder.rewardText.setText(getContext().getString(R.string.user_center_activity_fish_min_money_bets)+"¥"+String.format(getContext().getString(R.string.user_center_activity_fish_min_money_bets_and_people),info.getBetsAmount(),info.getPeopleNum()));
        holder.timeText.setText(String.format(getContext().getString(R.string.user_center_activity_fish_min_money_date),info.getAddTime()));
        // Only the exact string "0" shows the tender label; any other value, including null, shows
        // the already-tendered label.
        if ("0".equals(info.getIsSignup())) {
            holder.tenderText.setText(getContext().getString(R.string.fish_tender));
        }else {
            holder.tenderText.setText(getContext().getString(R.string.fish_tendered));
        }
        // Set again on every bind so a recycled row's button reports the position of the item it
        // now shows, not the one it was created for.
        holder.tenderText.setOnClickListener((v) -> {
            if (null != listener) {
                listener.onItemClick2(position, v);
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one row, stored in the view tag.
     */
    private class MarkFishViewHolder{
        TextView nameText;
        TextView goldText;
        TextView rewardText;
        TextView timeText;
        TextView tenderText;
    }
}
