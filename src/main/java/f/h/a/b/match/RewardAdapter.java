/*
 * Builds one row per prize setting. Each row shows a prefix for champion-guess or number-guess
 * rewards, followed by the item's description. Rows are reused through a ViewHolder kept in the
 * view tag.
 */
package f.h.a.b.match;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.PrizeSettingInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 猜冠军比赛详情页奖品详情adapter
 *
 */
public class RewardAdapter extends BaseAdapter2<PrizeSettingInfo> {

    public RewardAdapter(Context context, List<PrizeSettingInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_guess_reward, null);
            holder.rewardNameText = (TextView) findView(convertView, R.id.tv_guess_reward_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String type = getList().get(position).getSettingType();
        String tip = getList().get(position).getEntityDesc();
        // Only setting type "1" gets the champion-guess prefix. Every other value, null included,
        // gets the number-guess prefix. The description is appended directly, with no separator.
        if ("1".equals(type)) {
            holder.rewardNameText.setText(getContext().getString(R.string.match_guess_champion_reward) + tip);
        } else {
            holder.rewardNameText.setText(getContext().getString(R.string.match_guess_num_reward) + tip);
        }
        return convertView;
    }

    /**
     * Holds the reward name TextView for a recycled row.
     */
    private class ViewHolder {
        TextView rewardNameText;
    }
}
