/*
 * Base RecyclerView adapter that holds a context, an item list and an ItemEventListener for
 * subclasses, which must supply the view holders and binding.
 */
package app.ui.list;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.imp.ItemEventListener;

import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<T> items;
    private ItemEventListener listener;

    public BaseListAdapter(Context context, List<T> items, ItemEventListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    protected Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    protected ItemEventListener getListener() {
        return listener;
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count reflects changes made to it elsewhere; a
        // null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
