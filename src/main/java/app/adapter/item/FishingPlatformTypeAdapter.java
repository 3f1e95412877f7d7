/*
 * Shows each fishing platform class as a single-line row holding its class name. The row is
 * inflated once, and later binds reuse the TextView cached in the view tag.
 */
package app.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformClassInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class FishingPlatformTypeAdapter extends BaseAdapter2<FishingPlatformClassInfo> {

    public FishingPlatformTypeAdapter(Context context, List<FishingPlatformClassInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view;
        FishingPlatformTypeHolder holder;
        if (convertView == null) {
            holder = new FishingPlatformTypeHolder();
            view = View.inflate(getContext(), R.layout.item_fishing_platform_type, null);
            holder.typeName = view.findViewById(R.id.tv_item_type_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FishingPlatformTypeHolder) view.getTag();
        }
        FishingPlatformClassInfo info = getList().get(i);
        // The text is rewritten on every bind, so recycled rows never keep an earlier class name.
        holder.typeName.setText(info.getFishingPlatformClassName());
        return view;
    }

    /**
     * Holds the one name view looked up at inflation; it is attached to the row as its tag.
     */
    class FishingPlatformTypeHolder {
        TextView typeName;
    }
}
