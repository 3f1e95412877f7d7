/*
 * Binds each EventActivitiesClassInfo to a single-text row showing its class name. It reuses the
 * release-choose row layout and keeps the row's holder in the view tag, so recycled rows skip the
 * id lookups.
 */
package app.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.ui.adapter.BaseAdapter2;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.EventActivitiesClassInfo;

import java.util.List;

/**
 * 赛事分类选择列表
 */
public class EventClassAdapter extends BaseAdapter2<EventActivitiesClassInfo> {

    /**
     * The untyped list is passed to the base class. getView reads its items as
     * EventActivitiesClassInfo, so any other element type fails with a ClassCastException at that
     * read.
     */
    public EventClassAdapter(Context context,
                             List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EventClassHolder holder;
        if (convertView == null) {
            holder = new EventClassHolder();
            convertView = View.inflate(getContext(), R.layout.item_match_release_choose,
                    null);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.tv_item_business_match_release_choose);
            holder.divider = convertView
                    .findViewById(R.id.view_item_business_match_release_choose);
            convertView.setTag(holder);
        } else {
            holder = (EventClassHolder) convertView.getTag();
        }
        // Only the name is bound; the divider is looked up but left as inflated.
        EventActivitiesClassInfo info = getList().get(position);
        // 设置赛事分类名称
        holder.textView.setText(info.getEventActivitiesClassName());

        return convertView;
    }

    static class EventClassHolder {
        TextView textView;
        View divider;
    }
}
