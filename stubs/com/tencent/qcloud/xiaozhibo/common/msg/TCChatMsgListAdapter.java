// Stand-in for the Tencent Xiaozhibo demo module (common.msg.TCChatMsgListAdapter): the room chat list,
// one text line "sender content" per entry, kept scrolled to the newest line.
package com.tencent.qcloud.xiaozhibo.common.msg;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class TCChatMsgListAdapter extends BaseAdapter {
    private final Context context;
    private final ListView listView;
    private final ArrayList<TCChatEntity> list;

    public TCChatMsgListAdapter(Context context, ListView listView, ArrayList<TCChatEntity> list) {
        this.context = context;
        this.listView = listView;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        TCChatEntity entity = list.get(position);
        String sender = entity.getSenderName() == null ? "" : entity.getSenderName();
        textView.setText(sender + " " + (entity.getContent() == null ? "" : entity.getContent()));
        textView.setTextColor(Color.WHITE);
        return textView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listView != null && getCount() > 0) {
            listView.setSelection(getCount() - 1);
        }
    }
}
