/*
 * Regroups a flat ListAdapter into rows of a fixed number of cells so a ListView can show it as a
 * grid. Row position p covers wrapped items p*itemsPerRow up to p*itemsPerRow+itemsPerRow-1.
 * getView builds or recycles a horizontal LinearLayout, asks the wrapped adapter for each cell
 * view and fills slots past the last item with PlaceholderView. Counts, view types and enabled
 * state come from the wrapped adapter through the same index mapping, and a null wrapped adapter
 * behaves as an empty list.
 */
package app.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GridRowAdapter extends BaseAdapter implements WrapperListAdapter {
	private final AbsListView.LayoutParams cellParams;

	/**
	 * Shared by every cell: zero width with weight 1 splits the row evenly among itemsPerRow
	 * cells, and the left and top margins form the gutters.
	 */
	private final LinearLayout.LayoutParams rowParams;
	
	/**
	 * Held weakly so the adapter does not keep the Context alive; getView returns null once it has
	 * been collected.
	 */
	private final WeakReference<Context> contextRef;
	
	private final DataSetObservable dataSetObservable = new DataSetObservable();

	private final int itemsPerRow;

	private final int spacing;
	
	private final ListAdapter wrappedAdapter;
	
	private AdapterView.OnItemClickListener itemClickListener;

	/**
	 * Creates a new <code>ListAdapter</code> wrapping the specified one. If the
	 * original list adapter is null, a blank list is emulated.
	 * 
	 * @param context
	 *            The current context.
	 * @param wrapped
	 *            The adapter to wrap, may be null.
	 * @param itemsPerRow
	 *            How many items per row, must be >0.
	 */
	public GridRowAdapter(final Context context, final ListAdapter wrapped,
			final int itemsPerRow, final int dividerWidth, final AdapterView.OnItemClickListener clickListener) {
		super();
		if (itemsPerRow <= 0)
			throw new IllegalArgumentException(
					"Number of items per row must be positive");
		this.contextRef = new WeakReference<Context>(context);
		this.wrappedAdapter = wrapped;
		this.itemsPerRow = itemsPerRow;
		this.spacing = dividerWidth;
		this.itemClickListener = clickListener;
		// pre-create params
		this.rowParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Together with the row's right padding of the same size, n cells get n+1 equal horizontal
		// gaps; 3 cells with 8 px spacing give 4 gaps of 8 px.
		this.rowParams.setMargins(dividerWidth, dividerWidth, 0, 0);
		this.rowParams.weight = 1;
		this.cellParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return (wrappedAdapter != null) ? wrappedAdapter.areAllItemsEnabled()
				: true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		// Rounds up so a partly filled last row still counts: 7 items at 3 per row give
		// ceil(7/3.0) = 3 rows.
		return (wrappedAdapter != null) ? (int) Math.ceil((wrappedAdapter
				.getCount() * 1.0f) / itemsPerRow) : 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(final int position) {
		if (wrappedAdapter != null) {
			// Returns the row's items as a list that is shorter on the last row: with 7 items at 3
			// per row, position 2 yields only item 6.
			final List<Object> items = new ArrayList<Object>(itemsPerRow);
			for (int cellId = 0; cellId < itemsPerRow; cellId++) {
				final int itemId = (position * itemsPerRow) + cellId;
				if (itemId < wrappedAdapter.getCount()) {
					items.add(wrappedAdapter.getItem(itemId));
				}
			}
			return items;
		}
		// no wrapped adapter
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(final int position) {
		return (wrappedAdapter != null) ? position :-1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getItemViewType(final int position) {
		// A row takes the view type of its first cell, so rows are recycled by the type of their
		// leading item.
		return (wrappedAdapter != null) ? wrappedAdapter
				.getItemViewType(position * itemsPerRow) : -1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = contextRef.get();
        if (context == null || wrappedAdapter == null) {
            return null;
        }

        LinearLayout row;

        // Чек, существуем ли строка или она может быть переработана
        if (convertView == null ||
                !(convertView instanceof LinearLayout) ||
                !((Integer) convertView.getTag()).equals(itemsPerRow)) {

            row = new LinearLayout(context);
            row.setPadding(0, 0, spacing, 0);
            row.setLayoutParams(cellParams);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setBaselineAligned(false);
            // The tag is what the recycle check compares, so a row built for another column count
            // is not reused.
            row.setTag(itemsPerRow);

        } else {
            row = (LinearLayout) convertView;
        }

        for (int cellId = 0; cellId < itemsPerRow; ++cellId) {

            // existing cell at this position, if any
            View cell = null;
            if (cellId < row.getChildCount()) {
                cell = row.getChildAt(cellId);
            }

            final int itemId = (position * itemsPerRow) + cellId;
            View view = null;
            if (itemId < wrappedAdapter.getCount()) {
                // A placeholder is removed rather than passed to the wrapped adapter as a
                // convertView, because that adapter did not create it.
                if (cell instanceof PlaceholderView) {
                    row.removeView(cell);
                    cell = null;
                }
                view = wrappedAdapter.getView(itemId, cell, row);
            } else {
                // Past the end of the data, the slot keeps an existing placeholder or gets a new
                // one, so the row keeps one child per cell slot.
                if (cell == null || !(cell instanceof PlaceholderView)) {
                    view = new PlaceholderView(context);
                } else {
                    view = cell;
                }


            }

            // Only a new or changed view replaces the child at this slot; an unchanged recycled
            // view keeps its params and position.
            if (view != cell) {
                view.setLayoutParams(rowParams);

                if (cellId < row.getChildCount()) {
                    row.removeView(cell);
                }
                row.addView(view, cellId);
            } else if (cellId >= row.getChildCount()) {
                view.setLayoutParams(rowParams);
                row.addView(view, cellId);
            }

            // The listener receives a null parent and the flat item index as both position and id,
            // not the row position.
            if (itemClickListener != null && !(view instanceof PlaceholderView)) {
                final View clickView = view;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(null, clickView, itemId, itemId);
                    }
                });
            } else {
                view.setOnClickListener(null);
            }
        }
        return row;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getViewTypeCount() {
		return (wrappedAdapter != null) ? wrappedAdapter.getViewTypeCount() : 1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ListAdapter getWrappedAdapter() {
		return wrappedAdapter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasStableIds() {
		return (wrappedAdapter != null) ? wrappedAdapter.hasStableIds() : false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEmpty() {
		return (wrappedAdapter == null || wrappedAdapter.isEmpty());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEnabled(final int position) {
		// A row is enabled if at least one of its real cells is enabled, and a row with no enabled
		// cell reports false.
		if (wrappedAdapter != null) {
			// draw decision on whether to enable/disable the view from all cells
			boolean enable = false;
			for (int cellId = 0; cellId < itemsPerRow; cellId++) {
				final int itemId = (position * itemsPerRow) + cellId;
				if (itemId < wrappedAdapter.getCount()) {
					enable |= wrappedAdapter.isEnabled(itemId);
				}
			}
			return enable;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notifyDataSetChanged() {
        // Signals only the observers registered on this adapter; nothing in this class listens to
        // the wrapped adapter, so callers notify here after changing its data.
        dataSetObservable.notifyChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void registerDataSetObserver(final DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void unregisterDataSetObserver(final DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
	}

	/**
	 * View that is used to fill empty items in table rows.
	 */
	public static class PlaceholderView extends View {
		/**
		 * A bare View that fills a weighted slot in a short last row, so the real cells keep the
		 * same width as in full rows.
		 */
		public PlaceholderView(Context context) {
			super(context);
		}
	}
}
