/*
 * Binds each fishing-farm order record to a list row that shows its logo, join name, distance and
 * street address. getView inflates the row and looks up its four child views only when the list
 * offers no recycled view. It caches those views in a FishingFarmHolder stored as the view's tag.
 * On every call it then rewrites all four views from the item at the given position, so nothing
 * from a previously shown item survives.
 */
package app.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformOrderInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class FishingFarmAdapter extends BaseAdapter2<FishingPlatformOrderInfo> {

    public FishingFarmAdapter(Context context, List<FishingPlatformOrderInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view;
        FishingFarmHolder holder;
        if (convertView == null) {
            holder = new FishingFarmHolder();
            view = View.inflate(getContext(), R.layout.item_index_fishing_farm, null);
            holder.farmImage = (ImageView) findView(view, R.id.iv_fishing_farm_img);
            holder.farmName = (TextView) findView(view, R.id.iv_fishing_farm_name);
            holder.farmDistance = (TextView) findView(view, R.id.iv_fishing_farm_distance);
            holder.farmAddress = (TextView) findView(view, R.id.iv_fishing_farm_address);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FishingFarmHolder) convertView.getTag();
        }
        FishingPlatformOrderInfo info = getList().get(i);
        // The default drawable stands in while the logo URL loads, and it replaces whatever image
        // the recycled row held.
        ImageUtils.loadImage(getContext(), R.drawable.default_img_5_4, info.getLogoImg(), holder.farmImage);
        holder.farmName.setText(info.getJoinName());
        // The distance value goes straight after the localized label; no separator or unit is
        // added here.
        holder.farmDistance.setText(getContext().getString(R.string.fishing_distance) + info.getDistance());
        holder.farmAddress.setText(info.getAddressDetail());
        return view;
    }

    private class FishingFarmHolder {
        ImageView farmImage;
        TextView farmName;
        TextView farmDistance;
        TextView farmAddress;
    }
}
