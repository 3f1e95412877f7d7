/*
 * Shows plain strings in the shared choose-row layout, one string per row, with the holder cached
 * in the view tag.
 */
package app.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.ui.adapter.BaseAdapter2;
import com.gardarel.diaodiaole.R;

import java.util.List;

/**
 * 赛事发布文字选择列表
 */
public class MatchChooseTextAdapter extends BaseAdapter2<String> {

    /**
     * The untyped list goes to the base class. Each item is read as a String in getView, so a
     * non-String entry fails with a ClassCastException there.
     */
    public MatchChooseTextAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is built only for a fresh row and is read back from the tag when a row is
        // reused.
        ChooseTextHolder holder;
        if (convertView == null) {
            holder = new ChooseTextHolder();
            convertView = View.inflate(getContext(), R.layout.item_match_release_choose,
                    null);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.tv_item_business_match_release_choose);
            holder.divider = convertView
                    .findViewById(R.id.view_item_business_match_release_choose);
            convertView.setTag(holder);
        } else {
            holder = (ChooseTextHolder) convertView.getTag();
        }
        String info = getList().get(position);
        // Only the text is bound; the divider keeps its inflated state.
        holder.textView.setText(info);

        return convertView;
    }

    static class ChooseTextHolder {
        TextView textView;
        View divider;
    }
}
