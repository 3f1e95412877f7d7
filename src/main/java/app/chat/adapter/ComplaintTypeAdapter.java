/*
 * Shows a plain list of complaint reasons, one text row per reason name. Rows are recycled through
 * a holder stored as the view tag, and only the name is rebound on each call. The adapter sets no
 * click listeners of its own.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.ChatComplaintTypeInfo;

import java.util.List;

import app.base.ui.adapter.BaseAdapter2;

/**
 * 举报原因
 */
public class ComplaintTypeAdapter extends BaseAdapter2<ChatComplaintTypeInfo> {

    public ComplaintTypeAdapter(Context context, List<ChatComplaintTypeInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComplaintTypeViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ComplaintTypeViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_chat_complaint_type_choose, null);
            viewHolder.typeText = convertView.findViewById(R.id.tv_item_chat_complaint_type_choose);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ComplaintTypeViewHolder) convertView.getTag();
        }
        ChatComplaintTypeInfo complaintTypeInfo = (ChatComplaintTypeInfo) getList().get(position);
        viewHolder.typeText.setText(complaintTypeInfo.getReportTypeName());
        return convertView;
    }

    /**
     * Holds the single text view so recycled rows skip the lookup.
     */
    static class ComplaintTypeViewHolder {
        TextView typeText;
    }
}
