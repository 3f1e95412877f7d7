/*
 * Shows an indexed friend list for inviting members. Each IndexItem is cast to FriendInfo and
 * shown with an index header, head image, remark name and a check image. The header block is
 * visible only at positions where isShowIndex returns true. Tapping the check image sends the
 * position to the listener's onItemClick2. The check image's selected state only mirrors
 * isSelected, so the caller must update the item and refresh the list for the check to change.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.FriendInfo;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.zenvirix.view.indexlistview.IndexItem;
import com.zenvirix.view.indexlistview.IndexListAdapter;

import java.util.List;

public class InviteMemberAdapter extends IndexListAdapter {

    /**
     * May be null, in which case taps on the check image are ignored.
     */
    private ItemEventListener listener;


    public InviteMemberAdapter(Context context, List<IndexItem> list, ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        InviteMemberViewHolder holder;
        if (convertView == null) {
            holder = new InviteMemberViewHolder();
            view = View.inflate(getContext(), R.layout.item_chat_invite_group_member_list, null);
            holder.indexLayout = (LinearLayout) findView(view, R.id.ll_member_index);
            holder.indexText = (TextView) findView(view, R.id.tv_member_index);
            holder.headImage = (ImageView) findView(view, R.id.iv_member_head);
            holder.nameText = (TextView) findView(view, R.id.tv_member_name);
            holder.checkImage = (ImageView) findView(view, R.id.iv_member_check);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (InviteMemberViewHolder) view.getTag();
        }

        // Every IndexItem in the list must be a FriendInfo, or this cast throws
        // ClassCastException.
        FriendInfo info = (FriendInfo) getList().get(position);
        holder.indexText.setText(info.getIndex());
        // Both branches set visibility because a recycled row may have shown a header at its
        // previous position.
        if (isShowIndex(position)) {
            holder.indexLayout.setVisibility(View.VISIBLE);
        } else {
            holder.indexLayout.setVisibility(View.GONE);
        }

        ImageUtils.loadImage(getContext(), R.drawable.default_head_circle,info.getHeadImg(),holder.headImage);
        // The name line shows the remark field, not a nickname.
        holder.nameText.setText(info.getRemarks());

        // A fresh listener on each bind keeps the reported position in step with the row's current
        // position after recycling.
        CheckClickListener checkListener = new CheckClickListener(position);
        holder.checkImage.setOnClickListener(checkListener);
        // Selection is only read here; the tap itself does not change it.
        holder.checkImage.setSelected(info.isSelected());
        return view;
    }

    private class InviteMemberViewHolder {
        LinearLayout indexLayout;
        TextView indexText;
        ImageView headImage;
        TextView nameText;
        ImageView checkImage;
    }

    private class CheckClickListener implements View.OnClickListener {
        private int position;

        public CheckClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick2(position, v);
            }
        }

    }

}
