package com.zenvirix.view.indexlistview;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter of an HHIndexListView. Rows are grouped by the first letter of getIndex() (anything but
 * A-Z groups under "#"); a row shows its group's header when it is the first of its group.
 */
public abstract class IndexListAdapter extends BaseAdapter {
    private final Context context;
    private final List<? extends IndexItem> list;

    public IndexListAdapter(Context context, List<? extends IndexItem> list) {
        this.context = context;
        this.list = list;
    }

    protected Context getContext() {
        return context;
    }

    protected List<? extends IndexItem> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(View parent, int id) {
        return (V) parent.findViewById(id);
    }

    /**
     * Whether the row at position is the first of its letter group.
     */
    public boolean isShowIndex(int position) {
        return position == 0 || !letterOf(position).equals(letterOf(position - 1));
    }

    /**
     * The first row of a letter group, or -1 when no row is in it.
     */
    public int getPositionForLetter(String letter) {
        for (int i = 0; i < getCount(); i++) {
            if (letterOf(i).equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    String letterOf(int position) {
        String index = list.get(position).getIndex();
        if (index == null || index.isEmpty()) {
            return "#";
        }
        char first = Character.toUpperCase(index.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
