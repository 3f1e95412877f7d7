/*
 * Lists past live sessions with a start time, an open time and goods and gift income. Each row is
 * inflated once, and its four TextViews are cached in a holder on the tag. All four are rewritten
 * on every bind.
 */
package app.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.LiveRecordInfo;

import app.base.utils.NumberUtils;
import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class IncomeRecordAdapter extends BaseAdapter2<LiveRecordInfo> {

    public IncomeRecordAdapter(Context context, List<LiveRecordInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view;
        IncomeRecordHolder holder;
        if (convertView == null) {
            holder = new IncomeRecordHolder();
            view = View.inflate(getContext(), R.layout.live_item_income_list, null);
            holder.startTime = (TextView) findView(view, R.id.tv_live_income_start_time);
            holder.openTime = (TextView) findView(view, R.id.tv_live_income_open_time);
            holder.goodsAmount = (TextView) findView(view, R.id.tv_live_income_goods);
            holder.giftAmount = (TextView) findView(view, R.id.tv_live_income_gift);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (IncomeRecordHolder) convertView.getTag();
        }
        LiveRecordInfo item = getList().get(i);
        // The start time is inserted into a localized format string, while the open time below is
        // shown as received.
        holder.startTime.setText(String.format(
                getContext().getString(R.string.live_income_open_time_format),
                item.getStartTime()));
        holder.openTime.setText(item.getOpenTime());
        // goodsAmount shows the reward amount and giftAmount shows the fish-coin total, each
        // passed through NumberUtils.formatNumber.
        holder.goodsAmount.setText(NumberUtils.formatNumber(item.getRewardAmount()));
        holder.giftAmount.setText(NumberUtils.formatNumber(item.getFishCoin()));
        return view;
    }

    /**
     * Static holder; it keeps no reference to the adapter.
     */
    private static class IncomeRecordHolder {
        TextView startTime;
        TextView openTime;
        TextView goodsAmount;
        TextView giftAmount;
    }
}
