/*
 * Binds per-video income records to list rows, using the same recycled-row and tag-held holder
 * pattern as the goods list. Each row shows the video title, the added time with a release label,
 * the reward amount and the fish coin count.
 */
package app.live.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserVideoInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class IncomeAdapter extends BaseAdapter2<UserVideoInfo> {

    public IncomeAdapter(Context context, List<UserVideoInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        IncomeViewHolder holder;
        if (null == convertView) {
            holder = new IncomeViewHolder();
            convertView = View.inflate(getContext(), R.layout.video_item_income_list, null);
            // The views are filled by what the code assigns, not by their names: startTime gets
            // the video title, while goods and gift get the reward amount and fish coin values.
            holder.startTime = (TextView) findView(convertView, R.id
                    .tv_live_income_start_time);
            holder.openTime = (TextView) findView(convertView, R.id.tv_live_income_open_time);
            holder.goods = (TextView) findView(convertView, R.id.tv_live_income_goods);
            holder.gift = (TextView) findView(convertView, R.id.tv_live_income_gift);
            convertView.setTag(holder);
        } else {
            holder = (IncomeViewHolder) convertView.getTag();
        }
        UserVideoInfo info = getList().get(position);
        holder.startTime.setText(info.getVideoTitle());
        // The release label string is appended directly after the add time, with nothing between
        // them.
        holder.openTime.setText(info.getAddTime() + getContext().getString(R.string.goods_release));
        holder.goods.setText(info.getRewardAmount());
        holder.gift.setText(info.getFishCoin());
        return convertView;
    }

    /**
     * As a static nested class, the holder keeps no reference to the adapter instance.
     */
    private static class IncomeViewHolder {
        TextView startTime, openTime, goods, gift;
    }
}
