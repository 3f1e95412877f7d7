/*
 * Lists system messages using the convertView and tag holder pattern. Each title line is the
 * formatted title followed by the content, with its first character covered by a read or unread
 * icon span. The add time is reformatted to show only the date.
 */
package app.user.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.SystemUserInfo;
import com.gardarel.diaodiaole.view.CenteredImageSpan;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class SystemMessageAdapter extends BaseAdapter2<SystemUserInfo> {

    public SystemMessageAdapter(Context context, List<SystemUserInfo> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SystemMessageHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.system_message_item, null);
            holder = new SystemMessageHolder();
            holder.iconView = findView(convertView, R.id.iv_system_message_is_read_img);
            holder.titleView = findView(convertView, R.id.tv_system_message_title);
            holder.timeView = findView(convertView, R.id.tv_system_message_time);
            convertView.setTag(holder);
        } else {
            holder = (SystemMessageHolder) convertView.getTag();
        }
        final SystemUserInfo info = getList().get(position);
        // The formatted title comes first, so the icon span placed over range [0, 1) covers the
        // format string's leading character, not the message content.
        String content = String.format(getContext().getString(R.string.system_message_title), info.getTitle()) + info.getContent();
        SpannableString string = new SpannableString(content);
        // Only isRead equal to "1" picks the read icon. Null or any other value shows the unread
        // one.
        int imgId = "1".equals(info.getIsRead()) ? R.drawable.sysmsg_readed : R.drawable.sysmsg_not_read;
        string.setSpan(new CenteredImageSpan(getContext(), imgId, 1), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        holder.titleView.setText(string);
        // The input pattern must match the stored add time. The output keeps the year-month-day
        // part and drops hours and minutes.
        String time = DateUtils.convertDateFormat(info.getAddTime(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
        holder.timeView.setText(time);
        return convertView;
    }

    private class SystemMessageHolder {
        ImageView iconView;
        TextView titleView;
        TextView timeView;
    }
}
