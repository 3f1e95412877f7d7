/*
 * Builds one row per guess-count range, showing "min-max" followed by a unit suffix string. Rows
 * are reused through a ViewHolder kept in the view tag.
 */
package f.h.a.b.match;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GuessCountSettingInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 猜结果支持数量来源adapter
 *
 */
public class GuessCountAdapter extends BaseAdapter2<GuessCountSettingInfo> {

    public GuessCountAdapter(Context context, List<GuessCountSettingInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_guess_num,
                    null);
            holder = new ViewHolder();
            holder.countText = (TextView) findView(convertView,
                    R.id.tv_guess_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String minCount = getList().get(position).getMinGuessCount();
        String maxCount = getList().get(position).getMaxGuessCount();
        // Joins the two count strings with a hyphen and adds the suffix. For example, min "10" and
        // max "20" give "10-20" plus the suffix text.
        holder.countText.setText(minCount + "-" + maxCount + getContext().getString(R.string.match_strip));
        return convertView;
    }

    /**
     * Holds the single count TextView for a recycled row.
     */
    private class ViewHolder {
        TextView countText;
    }
}
