/*
 * Lists clubs, each row showing a logo image, name, address and a member count formatted through a
 * string resource. Rows are inflated once and their views cached in a holder kept as the view tag,
 * so recycled rows only rebind the four fields.
 */
package app.adapter.item;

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

/**
 * 俱乐部列表适配器
 */
public class ClubAdapter extends BaseAdapter2<ClubInfo> {
    public ClubAdapter(Context context, List<ClubInfo> infos) {
        super(context, infos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClubHolder holder;
        int pos = position;
        if (convertView == null) {
            holder = new ClubHolder();
            convertView = View.inflate(getContext(), R.layout.item_club_list, null);
            holder.imageView = (ImageView) findView(convertView, R.id.iv_fishing_club_img);
            holder.nameText = (TextView) findView(convertView, R.id.iv_fishing_club_name);
            holder.addressText = (TextView) findView(convertView, R.id.iv_fishing_club_address);
            holder.countText = (TextView) findView(convertView, R.id.iv_fishing_club_count);
            convertView.setTag(holder);
        } else {
            holder = (ClubHolder) convertView.getTag();
        }
        ClubInfo info = getList().get(pos);
        ImageUtils.loadImage(getContext(), R.drawable.default_img_5_4, info.getLogoImg(), holder.imageView);
        holder.nameText.setText(info.getJoinName());
        holder.addressText.setText(info.getAddressName());
        // The member number is inserted into the join-count format resource, so the format's
        // placeholder must accept the type getMemberNumber returns or String.format throws.
        String v = getContext().getString(R.string.fishing_club_join_count_format);
        holder.countText.setText(String.format(v, info.getMemberNumber()));
        return convertView;
    }

    /**
     * Tied to its row view through setTag; its fields are filled once at inflation and reused on
     * every later bind.
     */
    private class ClubHolder {
        ImageView imageView;
        TextView nameText;
        TextView addressText;
        TextView countText;
    }
}
