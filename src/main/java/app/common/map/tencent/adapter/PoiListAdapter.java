/*
 * List adapter for nearby places. It shows each place's title and address, with a check mark on
 * one selected row. The selection is only an index into the list passed in, so setSelectedPosition
 * and getSelectedPoi must use positions in that same list.
 */
package app.common.map.tencent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.tencent.lbssearch.httpresponse.Poi;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * Renders each nearby place as its title and address and marks the one selected row. It shares
 * the activity's list, so changes there show after notifyDataSetChanged.
 */
public class PoiListAdapter extends BaseAdapter2<Poi> {
    /**
     * Starts at 0, so the first row is marked before any tap. With an empty list, getSelectedPoi
     * returns null.
     */
    private int selectedPosition = 0;

    public PoiListAdapter(Context context, List<Poi> list) {
        super(context, list);
    }

    /**
     * Redraws the rows so the old mark disappears and the new one shows.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** The selected place, or null when the position is outside the list. */
    public Poi getSelectedPoi() {
        if (selectedPosition < 0 || selectedPosition >= getList().size()) {
            return null;
        }
        return getList().get(selectedPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a view is inflated only when none is passed in, and its ViewHolder,
        // kept in the tag, saves the findViewById lookups on reuse.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.tmap_item_location_list, null);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_position_name);
            holder.descView = convertView.findViewById(R.id.tv_position_des);
            holder.checkView = convertView.findViewById(R.id.iv_position_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Poi poi = getList().get(position);
        holder.nameView.setText(poi.title);
        holder.descView.setText(poi.address);
        // INVISIBLE rather than GONE keeps the row's layout the same whether or not the row is
        // selected.
        holder.checkView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        TextView descView;
        ImageView checkView;
    }
}
