/*
 * Binds a list of EventActivitiesInfo entries into rows that each show the entry's champion name
 * and circular head image. Each row layout is inflated only when no recycled row is available, and
 * its child views are cached in a holder stored as the view's tag.
 */
package app.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class ActivitySupportAdapter extends BaseAdapter2<EventActivitiesInfo> {

    public ActivitySupportAdapter(Context context, List<EventActivitiesInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ActivitySupportViewHolder holder;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // views are looked up once. Later calls read the holder back from the tag.
        if (convertView == null) {
            holder = new ActivitySupportViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_activity_support, null);
            holder.head = findView(convertView, R.id.iv_match_activity_support_head);
            holder.championName = findView(convertView, R.id.iv_match_activity_supporter_name);
            holder.topThree = findView(convertView, R.id.iv_match_activity_supporter_top_three);
            convertView.setTag(holder);
        } else {
            holder = (ActivitySupportViewHolder) convertView.getTag();
        }

        EventActivitiesInfo info = getList().get(position);
        holder.championName.setText(info.getChampionName());

        // Loads the champion head image as a circle into the holder's image view, with
        // default_head_circle passed as the default drawable.
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, info.getChampionHeadImg(), holder.head);

        return convertView;
    }

    static class ActivitySupportViewHolder {
        ImageView head;

        TextView championName;

        //前三名预留
        ImageView topThree;
    }
}
