/*
 * Builds champion team rows, each with a circular head image, a name and a check mark that shows
 * only when the item's guess-check flag is "1". Rows are reused through a ViewHolder kept in the
 * view tag.
 */
package f.h.a.b.match;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ChampionSetting;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 支持成功后拥戴的冠军队伍adapter
 *
 */
public class ChampionAdapter extends BaseAdapter2<ChampionSetting> {

    public ChampionAdapter(Context context, List<ChampionSetting> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_activity_support, null);
            holder.headImage = (ImageView) findView(convertView, R.id.iv_match_activity_support_head);
            holder.nameText = (TextView) findView(convertView, R.id.iv_match_activity_supporter_name);
            holder.topThreeImage = (ImageView) findView(convertView, R.id.iv_match_activity_supporter_top_three);
            holder.checkImage = (ImageView) findView(convertView, R.id.tv_match_activity_support_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The flag is compared as the string "1", so null or any other value hides the mark. Both
        // branches set visibility because a recycled row may carry the previous item's state.
        if ("1".equals(getList().get(position).getIsGuessCheck())) {
            holder.checkImage.setVisibility(View.VISIBLE);
        }else{
            holder.checkImage.setVisibility(View.GONE);
        }

        holder.nameText.setText(getList().get(position).getChampionName());
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, getList().get(position)
                .getChampionHeadImg(), holder.headImage);
        return convertView;
    }

    /**
     * Holds one row's looked-up child views, stored as the row's tag for reuse.
     */
    private class ViewHolder {
        ImageView headImage;
        TextView nameText;
        ImageView topThreeImage;
        ImageView checkImage;
    }
}
