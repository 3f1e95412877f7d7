/*
 * Shows group members for a picking screen, with a choice mark, avatar, nickname, tags and an age
 * label. getView recycles rows through a tagged holder. Members whose user ID is in the
 * constructor's selectedIds list are marked chosen and made unclickable; every other row gets a
 * listener that forwards its position to the ItemEventListener. The choice mark follows each
 * item's isChoose flag, so changing that flag on an item and refreshing the list changes the mark.
 * selectedIds is kept by reference and read on every bind.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GroupInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import app.base.ui.adapter.BaseAdapter2;

/**
 * 群聊成员管理
 */
public class GroupMemberAdapter extends BaseAdapter2<GroupInfo> {
    /**
     * 事件监听
     */
    private ItemEventListener listener;
    /**
     * 已选中的用户ID，这些成员不可再点击
     */
    private ArrayList<String> selectedIds;

    public GroupMemberAdapter(Context context, List<GroupInfo> list, ArrayList<String> selectedIds, ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
        UserSession.getUserId(context);
        this.selectedIds = selectedIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupMemberViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GroupMemberViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_group_member_manage_list_member, null);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_item_chat_group_member_manage_choose);
            viewHolder.chooseImage = (ImageView) convertView.findViewById(R.id.iv_item_chat_group_member_manage_choose);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.iv_item_chat_group_member_manage_head);
            viewHolder.nicknameText = (TextView) convertView.findViewById(R.id.tv_item_chat_group_member_manage_nickname);
            viewHolder.fishText = (TextView) convertView.findViewById(R.id.tv_item_chat_group_member_manage_tag_fish);
            viewHolder.brandText = (TextView) convertView.findViewById(R.id.tv_item_chat_group_member_manage_brand);
            viewHolder.managerText = (TextView) convertView.findViewById(R.id.tv_item_chat_group_member_manage_tag_manager);
            viewHolder.ageText = (TextView) convertView.findViewById(R.id.tv_item_chat_group_member_manage_tag_age);
            viewHolder.editTipLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_chat_group_member_manage_tag_edit_tip);
            // The edit tip is hidden once when the row is created. No bind shows it again, so
            // recycled rows keep it hidden.
            viewHolder.editTipLayout.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupMemberViewHolder) convertView.getTag();
        }
        GroupInfo groupInfo = (GroupInfo) getList().get(position);
        // For a member already in selectedIds, the data item's isChoose flag is forced to "1" and
        // the row's click listener is cleared, so the row draws as chosen and cannot be toggled.
        // The flag change stays on the item after this bind.
        if (selectedIds.contains(groupInfo.getUserID())) {
            groupInfo.setIsChoose("1");
            viewHolder.layout.setOnClickListener(null);
        } else {
            // Other rows get a new listener carrying the current position. This also replaces the
            // null listener left on a recycled row by a preselected member.
            viewHolder.layout.setOnClickListener(new GroupMemberClickListener(position));
        }
        ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, groupInfo.getHeadImg(), viewHolder.headImage);
        viewHolder.nicknameText.setText(groupInfo.getNickName());
        if ("1".equals(groupInfo.getIsFish())) {
            //钓鱼
            viewHolder.fishText.setVisibility(View.VISIBLE);
            viewHolder.fishText.setText(getContext().getString(R.string.chat_group_member_manage_fishing_ground));
        } else {
            viewHolder.fishText.setVisibility(View.GONE);
        }
        if ("1".equals(groupInfo.getIsFarm())) {
            //品牌
            viewHolder.brandText.setVisibility(View.VISIBLE);
            viewHolder.brandText.setText(getContext().getString(R.string.chat_group_member_manage_brand));
        } else {
            viewHolder.brandText.setVisibility(View.GONE);
        }

        // Only member type "2" shows the manager tag.
        if ("2".equals(groupInfo.getMemberType())) {
            //管理员
            viewHolder.managerText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.managerText.setVisibility(View.GONE);
        }
        // Sex "1" gets the female icon; "0", null or any other value gets the male icon.
        if ("1".equals(groupInfo.getSex())) {
            //女
            viewHolder.ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_female, 0, 0, 0);
        } else {
            viewHolder.ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_male, 0, 0, 0);
        }
        // The age value is joined directly to the localized suffix; an age of 25 shows as "25"
        // followed by that suffix.
        viewHolder.ageText.setText(groupInfo.getAge() + getContext().getString(R.string.chat_group_member_manage_age));
        // The mark reads isChoose after the preselected override above, so for preselected members
        // these two steps must stay in this order.
        if ("1".equals(groupInfo.getIsChoose())) {
            viewHolder.chooseImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.choosed));
        } else {
            viewHolder.chooseImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.not_choosed));
        }
        return convertView;
    }

    static class GroupMemberViewHolder {
        LinearLayout layout;
        ImageView chooseImage;
        ImageView headImage;
        TextView nicknameText;
        TextView fishText;
        TextView brandText;
        TextView managerText;
        TextView ageText;
        LinearLayout editTipLayout;
    }

    /**
     * 群组成员监听
     */
    public class GroupMemberClickListener implements View.OnClickListener {
        int position;

        public GroupMemberClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With a null listener, taps are ignored.
            if (listener != null) {
                listener.onItemClick2(position, v);
            }
        }
    }

}
