/*
 * Lists region names, one text view per row, reusing rows through a tag holder and rebinding only
 * the name on each call.
 */
package app.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.RegionInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class RegionAdapter extends BaseAdapter2<RegionInfo> {
    public RegionAdapter(Context context, List<RegionInfo> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RegionHolder holder = null;
        if (null == convertView) {
            holder = new RegionHolder();
            convertView = View.inflate(getContext(), R.layout.item_area_list, null);
            holder.nameView = findView(convertView, R.id.tv_name);
            // The background colour does not depend on the data, so it is set once at inflation
            // and reused rows keep it.
            holder.nameView.setBackgroundColor(getContext().getResources().getColor(R.color.main_base_color));
            convertView.setTag(holder);
        } else {
            holder = (RegionHolder) convertView.getTag();
        }
        RegionInfo info = getList().get(position);
        holder.nameView.setText(info.getRegionName());
        return convertView;
    }

    static class RegionHolder {
        TextView nameView;
    }
}
