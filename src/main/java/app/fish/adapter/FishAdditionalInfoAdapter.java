/*
 * Lists the paid add-ons for a fishing appointment, each row showing the add-on name and its price
 * after a currency label, with at most one row marked as selected. Rows are recycled through a
 * holder kept in the view's tag. setSelectedPosition stores the index and redraws the list, so the
 * marked row follows it.
 */
package app.fish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformAdditionalInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class FishAdditionalInfoAdapter extends BaseAdapter2<FishingPlatformAdditionalInfo> {
    /**
     * -1 means no row is selected, since no position equals it.
     */
    private int selectedPosition = -1;

    public FishAdditionalInfoAdapter(Context context, List<FishingPlatformAdditionalInfo> list) {
        super(context, list);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Makes getView run again for the visible rows so the selected mark moves.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AdditionalViewHolder holder;
        if (convertView == null) {
            holder = new AdditionalViewHolder();
            convertView = View.inflate(getContext(), R.layout.fish_item_appointment_additional, null);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_additional_content);
            convertView.setTag(holder);
        } else {
            holder = (AdditionalViewHolder) convertView.getTag();
        }
        FishingPlatformAdditionalInfo info = getList().get(position);
        holder.contentText.setText(info.getAdditionalName() + " " + getContext().getString(R.string.rmb) + info.getPrice());
        // Uses the view's selected state, so state-dependent drawables or colors in the layout can
        // show the choice. A recycled row is reset here too.
        holder.contentText.setSelected(selectedPosition == position);
        return convertView;
    }

    private class AdditionalViewHolder {
        TextView contentText;
    }

}
