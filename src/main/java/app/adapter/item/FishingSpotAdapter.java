/*
 * Shows fishing spots as rows that contain only each platform's name. The layout is inflated once
 * per row view, and the TextView cached in the tag is reused when the list recycles a view.
 */
package app.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class FishingSpotAdapter extends BaseAdapter2<FishingPlatformInfo> {

    public FishingSpotAdapter(Context context, List<FishingPlatformInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view;
        FishingSpotHolder holder;
        if (convertView == null) {
            holder = new FishingSpotHolder();
            view = View.inflate(getContext(), R.layout.item_fishing_live_spot_list, null);
            holder.spotName = (TextView) findView(view, R.id.tv_fishing_spot_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FishingSpotHolder) view.getTag();
        }
        FishingPlatformInfo info = getList().get(i);
        // Uses getPlatformName, the same field the management list shows, not the class name used
        // by the detail and type lists.
        holder.spotName.setText(info.getPlatformName());
        return view;
    }

    private class FishingSpotHolder {
        TextView spotName;
    }
}
