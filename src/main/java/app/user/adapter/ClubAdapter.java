/*
 * Fills a list view with club rows using the convertView and tag pattern. A fresh row is inflated,
 * its four views are cached in a ClubHolder, and that holder is stored as the row's tag. A reused
 * row hands its holder back through getTag. Every call then rebinds the logo, name, formatted
 * member count and description from the ClubInfo at the position.
 */
package app.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ClubInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class ClubAdapter extends BaseAdapter2<ClubInfo> {
    public ClubAdapter(Context context, List<ClubInfo> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClubHolder holder;
        // A null convertView means the list has no row to reuse, so a new one is built and its
        // holder attached. Otherwise the tag set here is read back.
        if (null == convertView) {
            holder = new ClubHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_club_list, null);
            holder.logoView = findView(convertView, R.id.iv_user_club_img);
            holder.nameView = findView(convertView, R.id.tv_user_club_name);
            holder.memberCountView = findView(convertView, R.id.tv_user_club_member_count);
            holder.descView = findView(convertView, R.id.tv_user_club_desc);
            convertView.setTag(holder);
        } else {
            holder = (ClubHolder) convertView.getTag();
        }
        ClubInfo info = getList().get(position);
        ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round, info.getLogoImg(), holder.logoView);
        holder.nameView.setText(info.getJoinName());
        String countFormat = getContext().getString(R.string.user_club_member_count_format);
        // The member count is placed into a string resource. That format needs a placeholder
        // matching the type of getMemberNumber(), or String.format throws.
        String memberCount = String.format(countFormat, info.getMemberNumber());
        holder.memberCountView.setText(memberCount);
        holder.descView.setText(info.getClubDesc());
        return convertView;
    }

    /**
     * Holds the views looked up once per inflated row.
     */
    private class ClubHolder {
        ImageView logoView;
        TextView nameView;
        TextView memberCountView;
        TextView descView;
    }
}
