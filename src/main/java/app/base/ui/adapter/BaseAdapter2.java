/*
 * Keeps the context and item list for a ListView adapter and answers count, item and id from that
 * list, leaving row building to subclasses.
 */
package app.base.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list; subclasses write getView.
 */
public abstract class BaseAdapter2<T> extends BaseAdapter {
    private final Context context;
    private final List<T> list;

    public BaseAdapter2(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so the ListView asks for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(View parent, int id) {
        return (V) parent.findViewById(id);
    }
}
