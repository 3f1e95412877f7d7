/*
 * Lists a fishing farm's cameras by name, each with a watch-live text that reports clicks with its
 * row position to the listener given at construction. Row views are cached in a tagged holder, and
 * the separator line is hidden under the last row only.
 */
package app.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FarmCameraInfo;

import com.zenvirix.imp.ItemEventListener;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 钓场摄像头列表
 */
public class FarmCameraAdapter extends BaseAdapter2<FarmCameraInfo> {
    private ItemEventListener listener;

    public FarmCameraAdapter(Context context, List<FarmCameraInfo> infos, ItemEventListener listener) {
        super(context, infos);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FarmCameraHolder holder;
        int pos = position;
        if (convertView == null) {
            holder = new FarmCameraHolder();
            convertView = View.inflate(getContext(), R.layout.item_fishing_farm_detail, null);
            holder.liveNameText = (TextView) findView(convertView, R.id.tv_farm_detail_live_name);
            holder.lookLiveText = (TextView) findView(convertView, R.id.tv_farm_detail_look_live);
            holder.divider = (View) findView(convertView, R.id.v_farm_detail_line);
            convertView.setTag(holder);
        } else {
            holder = (FarmCameraHolder) convertView.getTag();
        }
        holder.liveNameText.setText(getList().get(pos).getFarmCameraName());
        // The lambda captures pos, which is effectively final, and is replaced on each bind so
        // recycled rows report their current position; a null listener makes the click do nothing.
        holder.lookLiveText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick2(pos, v);
            }
        });
        // Both branches set visibility because a recycled view that was last shown as the final
        // row may still have its divider hidden.
        if (pos == getList().size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class FarmCameraHolder {
        TextView liveNameText;
        TextView lookLiveText;
        View divider;
    }
}
