/*
 * Lists the fish species for an appointment. Each row joins the species name, an amount with its
 * unit, and a labelled return amount with the same unit, and adds a formatted return price. Rows
 * reuse inflated views through a holder stored as the view's tag.
 */
package app.fish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishSpeciesInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class FishSpeciesAdapter extends BaseAdapter2<FishSpeciesInfo> {

    public FishSpeciesAdapter(Context context, List<FishSpeciesInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpeciesViewHolder holder;
        if (convertView == null) {
            holder = new SpeciesViewHolder();
            convertView = View.inflate(getContext(), R.layout.fish_item_appointment_catch_list, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_catch_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_catch_price);
            convertView.setTag(holder);
        } else {
            holder = (SpeciesViewHolder) convertView.getTag();
        }
        FishSpeciesInfo info = getList().get(position);
        // The fields are joined by single spaces, with a five-space gap before the return part.
        // E.g. fields "A", 2 and 1 give "A 2<unit>     <label> 1<unit>", where the unit and label
        // come from string resources.
        String text = info.getFingerLingName()
                + " " + info.getJinNumber() + getContext().getString(R.string.user_center_today_fish_price_details_unit_num)
                + "     " + getContext().getString(R.string.user_center_set_fish_price_h) + " " + info.getReturnFishJinNumber() + getContext().getString(R.string.user_center_today_fish_price_details_unit_num);
        holder.nameText.setText(text);
        // The return price goes into a format resource that carries its unit.
        holder.priceText.setText(String.format(getContext().getString(R.string.fish_catch_price_with_unit_format), info.getReturnFishPrice()));
        return convertView;
    }

    private class SpeciesViewHolder {
        TextView nameText, priceText;
    }
}
