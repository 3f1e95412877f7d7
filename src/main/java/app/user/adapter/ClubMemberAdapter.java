/*
 * Lists club members using the convertView and tag holder pattern. Each row shows a circular head
 * image and a nickname. A third line depends on the member type: founders get a styled badge, and
 * everyone else gets a formatted join time.
 */
package app.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ClubApplyJoinInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class ClubMemberAdapter extends BaseAdapter2<ClubApplyJoinInfo> {
    public ClubMemberAdapter(Context context, List<ClubApplyJoinInfo> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClubMemberHolder holder;
        if (null == convertView) {
            holder = new ClubMemberHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_club_member_list, null);
            holder.headView = findView(convertView, R.id.iv_member_head);
            holder.nameView = findView(convertView, R.id.tv_member_name);
            holder.timeView = findView(convertView, R.id.tv_member_time);
            convertView.setTag(holder);
        } else {
            holder = (ClubMemberHolder) convertView.getTag();
        }
        ClubApplyJoinInfo info = getList().get(position);
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, info.getHeadImg(), holder.headView);
        holder.nameView.setText(info.getNickName());
        // A member type of "1" marks the founder, shown with a white label on a badge background.
        // Rows are reused, so the other branch must reset the text colour, background and padding,
        // or a founder's badge styling would carry over onto an ordinary member.
        if ("1".equals(info.getMemberType())) {
            holder.timeView.setText(R.string.user_club_member_founder);
            holder.timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            holder.timeView.setBackgroundResource(R.drawable.user_shape_club_member_founder);
            // 5dp converted to pixels, with horizontal padding twice the vertical. For example, at
            // a density of 2 this is 10px top and bottom and 20px left and right.
            int padding = DensityUtils.dip2px(getContext(), 5);
            holder.timeView.setPadding(padding * 2, padding, padding * 2, padding);
        } else {
            String timeFormat = getContext().getString(R.string.user_club_member_time_format);
            String timeStr = String.format(timeFormat, info.getAddTime());
            holder.timeView.setText(timeStr);
            holder.timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_gray));
            // A resource id of 0 removes the background left by a founder row.
            holder.timeView.setBackgroundResource(0);
            holder.timeView.setPadding(0, 0, 0, 0);
        }
        return convertView;
    }

    private class ClubMemberHolder {
        ImageView headView;
        TextView nameView;
        TextView timeView;
    }
}
