/*
 * Builds supporter rows with a circular head image and a nickname. The first three positions also
 * get first-, second- and third-place badges. Rows are reused through a ViewHolder kept in the
 * view tag. The badge comes only from the row position, not from any field of the item, so rank
 * follows the order of the list passed in.
 */
package f.h.a.b.match;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.LiveRecordInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 为他加油的人列表adapter
 *
 */
public class SupporterAdapter extends BaseAdapter2<LiveRecordInfo> {

    public SupporterAdapter(Context context, List<LiveRecordInfo> list) {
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
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions 0, 1 and 2 get the first, second and third badge drawables.
        if (position == 0) {
            holder.topThreeImage.setImageDrawable(getContext().getDrawable(R.drawable.activity_supporter_first));
        } else if (1 == position) {
            holder.topThreeImage.setImageDrawable(getContext().getDrawable(R.drawable.activity_supporter_second));
        } else if (2 == position) {
            holder.topThreeImage.setImageDrawable(getContext().getDrawable(R.drawable.activity_supporter_third));
        } else {
            // Rows from position 3 onward clear the badge, so a recycled top-three row does not
            // keep its badge.
            holder.topThreeImage.setImageDrawable(null);
        }
        holder.nameText.setText(getList().get(position).getNickName());
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, getList().get(position)
                .getHeadImg(), holder.headImage);
        return convertView;
    }

    /**
     * Holds the head image, name and badge views of one row, stored as its tag for reuse.
     */
    private class ViewHolder {
        ImageView headImage;
        TextView nameText;
        ImageView topThreeImage;
    }
}
