/*
 * Builds event activity rows with a cover image, name, start–end time, address and a colored state
 * label. Rows are reused through a static ViewHolder kept in the view tag. An item flagged as
 * no-data keeps its row but hides the content, so the list can hold placeholder entries.
 */
package f.h.a.b.match;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class EventActivitiesAdapter extends BaseAdapter2<EventActivitiesInfo> {

    public EventActivitiesAdapter(Context context, List<EventActivitiesInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_index_match, null);
            holder.contentLayout = (LinearLayout) findView(convertView, R.id.ll_index_match);
            holder.coverImage = (ImageView) findView(convertView, R.id.iv_item_match_img);
            holder.activityNameText = (TextView) findView(convertView, R.id.tv_item_match_name);
            holder.activityTimeText = (TextView) findView(convertView, R.id.tv_item_match_time);
            holder.addressText = (TextView) findView(convertView, R.id.tv_item_match_address);
            holder.stateText = (TextView) findView(convertView, R.id.tv_item_match_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EventActivitiesInfo info = getList().get(position);
        // Items whose no-data flag is "1" are placeholders. Only the content layout is hidden, and
        // its views keep whatever the recycled row last showed, unseen.
        if ("1".equals(info.getIsNoData())) {
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            // Must be set back to VISIBLE here because this row may have been recycled from a
            // placeholder that hid it.
            holder.contentLayout.setVisibility(View.VISIBLE);
            ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_5_4, getList()
                    .get(position).getMasteImg(), holder.coverImage);
            holder.activityNameText.setText(getList().get(position).getActivitiesName());
            // The time format string takes two arguments, the start time and then the end time, in
            // that order.
            holder.activityTimeText.setText(String.format(
                    getContext().getResources().getString(
                            R.string.match_appointment_time),
                    getList().get(position).getStartTime(), getList()
                            .get(position).getEndTime()));
            holder.addressText.setText(getList().get(position).getActivityAddress());
            // State codes "0", "1" and "2" are shown in orange. "3" is shown in black and "4" in
            // gray. Any other value, including null, falls to status_5 in gray. Text and color are
            // both set on every branch so recycled rows do not keep a stale color.
            String state = getList().get(position).getActivityState();
            if ("0".equals(state)) {
                holder.stateText.setText(R.string.business_match_manager_status_0);
                holder.stateText.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_price));
            } else if ("1".equals(state)) {
                holder.stateText.setText(R.string.business_match_manager_status_1);
                holder.stateText.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_price));
            } else if ("2".equals(state)) {
                holder.stateText.setText(R.string.business_match_manager_status_2);
                holder.stateText.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_price));
            } else if ("3".equals(state)) {
                holder.stateText.setText(R.string.business_match_manager_status_3);
                holder.stateText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            } else if ("4".equals(state)) {
                holder.stateText.setText(R.string.business_match_manager_status_4);
                holder.stateText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
            } else {
                holder.stateText.setText(R.string.business_match_manager_status_5);
                holder.stateText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
            }
        }
        return convertView;
    }

    /**
     * Caches the row's views and is stored as the row tag. Being static, it keeps no reference to
     * the adapter.
     */
    static class ViewHolder {
        LinearLayout contentLayout;
        ImageView coverImage;
        TextView activityNameText;
        TextView activityTimeText;
        TextView addressText;
        TextView stateText;
    }
}
