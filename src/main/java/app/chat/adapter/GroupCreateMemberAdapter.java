/*
 * Renders the member heads shown while creating a group, sized so that five fit across the screen
 * once a 124dp margin is taken off. The selectMode value decides which sentinel IDs become action
 * icons instead of photos. In mode "1", a memberID of "-1" shows the add icon and "-2" shows the
 * remove icon. In mode "0", a userID of "-1" shows the add icon. Every other entry, and every
 * other mode, loads the friend's head image with default_head_circle as the resource argument.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.FriendInfo;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class GroupCreateMemberAdapter extends BaseAdapter2<FriendInfo> {

    /**
     * Compared as a string against "1" and "0". Null or any other value falls through to plain
     * head images for all rows.
     */
    private String selectMode;

    public GroupCreateMemberAdapter(Context context, List<FriendInfo> arrayList, String selectMode) {
        super(context, arrayList);
        this.selectMode = selectMode;
    }
    private static class GroupCreateMemberViewHolder {
        ImageView headImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view ;
        GroupCreateMemberViewHolder holder;
        // Only a freshly inflated row looks up its ImageView. A recycled row takes its holder back
        // from the tag set here, so the tag must always be a GroupCreateMemberViewHolder.
        if (convertView == null) {
            holder = new GroupCreateMemberViewHolder();
            view = View.inflate(getContext(), R.layout.item_chat_group_create_member_list, null);
            holder.headImage = findView(view, R.id.iv_group_create_member_head);
            view.setTag(holder);
        } else {
            view= convertView;
            holder = (GroupCreateMemberViewHolder) view.getTag();
        }
        FriendInfo friendInfo = getList().get(position);
        // For a 1080px screen where dip2px returns 372 for 124dp, 708px remains, and each head is
        // 708 / 5 = 141px square after integer division.
        int width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(),124);
        holder.headImage.getLayoutParams().width=width / 5;
        holder.headImage.getLayoutParams().height=width/5;
        if("1".equals(selectMode)) {
            // In this mode the sentinels are read from memberID. Mode "0" reads them from userID
            // instead.
            if("-1".equals(friendInfo.getMemberID())) {
                holder.headImage.setImageResource(R.drawable.chat_add);
            }else if("-2".equals(friendInfo.getMemberID())){
                holder.headImage.setImageResource(R.drawable.chat_remove);
            }else {
                ImageUtils.loadImage(getContext(), R.drawable.default_head_circle,friendInfo.getHeadImg(),holder.headImage);
            }
        }else if("0".equals(selectMode)){
            if("-1".equals(friendInfo.getUserID())) {
                holder.headImage.setImageResource(R.drawable.chat_add);
            }else {
                ImageUtils.loadImage(getContext(), R.drawable.default_head_circle,friendInfo.getHeadImg(),holder.headImage);
            }
        }else{
            ImageUtils.loadImage(getContext(), R.drawable.default_head_circle,friendInfo.getHeadImg(),holder.headImage);
        }
        return view;
    }
}
