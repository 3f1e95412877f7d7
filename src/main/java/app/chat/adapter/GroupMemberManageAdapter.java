/*
 * Lists group members for management using two row layouts chosen by each GroupInfo's showType.
 * Type 1 shows the group owner, and every other type shows an ordinary member row. Only member
 * rows wire clicks on the avatar, nickname, choose area and edit tip to the ItemEventListener. The
 * caller tells these clicks apart by the view passed with the row position.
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
import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 群管理列表
 */
public class GroupMemberManageAdapter extends BaseAdapter2<GroupInfo> {

    /**
     * Receives member-row clicks; it may be null, and then clicks are ignored.
     */
    private ItemEventListener listener;

    /**
     * The list is kept by BaseAdapter2 and read through getList().
     */
    public GroupMemberManageAdapter(Context context, List<GroupInfo> list, ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
    }

    /**
     * ListView only hands back a recycled view of the same type, so this value also decides which
     * holder class the tag holds.
     */
    @Override
    public int getItemViewType(int position) {
        return getList().get(position).getShowType();
    }

    /**
     * Two layouts mean showType must be 0 or 1, since ListView expects types in the range 0 to
     * count minus 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type 1 selects the owner layout, and every other value selects the member layout.
        int type = getItemViewType(position);
        if (1 == type) {
//            群主
            LordViewHolder lordViewHolder;
            // Owner rows are only ever recycled into owner rows, so the cast from the tag matches.
            if (convertView == null) {
                lordViewHolder = new LordViewHolder();
                convertView = View.inflate(getContext(), R.layout.item_group_member_manage_list_lord, null);
                lordViewHolder.headImage = convertView
                        .findViewById(R.id.iv_item_chat_group_member_manage_lord_head);
                lordViewHolder.nicknameText = convertView
                        .findViewById(R.id.tv_item_chat_group_member_manage_lord_nickname);
                lordViewHolder.fishTagText = convertView
                        .findViewById(R.id.tv_item_chat_group_member_manage_lord_tag_fish);
                lordViewHolder.brandTagText = convertView
                        .findViewById(R.id.tv_item_chat_group_member_manage_lord_tag_brand);
                lordViewHolder.ageText = convertView
                        .findViewById(R.id.tv_item_chat_group_member_manage_lord_tag_age);
                convertView.setTag(lordViewHolder);
            } else {
                lordViewHolder = (LordViewHolder) convertView.getTag();
            }
//        获取数据
            GroupInfo groupInfo = getList().get(position);
//        头像
            ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, groupInfo.getHeadImg(), lordViewHolder.headImage);
//        昵称
            lordViewHolder.nicknameText.setText(groupInfo.getNickName());
//        钓场
            if ("1".equals(groupInfo.getIsFish())) {
                lordViewHolder.fishTagText.setVisibility(View.VISIBLE);
                lordViewHolder.fishTagText.setText(getContext().getString(R.string.chat_group_member_manage_fishing_ground));
            } else {
                lordViewHolder.fishTagText.setVisibility(View.GONE);
            }
//            品牌
            if ("1".equals(groupInfo.getIsFarm())) {
                lordViewHolder.brandTagText.setVisibility(View.VISIBLE);
                lordViewHolder.brandTagText.setText(getContext().getString(R.string.chat_group_member_manage_brand));
            } else {
                lordViewHolder.brandTagText.setVisibility(View.GONE);
            }
//        年龄
            if ("1".equals(groupInfo.getSex())) {
                lordViewHolder.ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_female, 0, 0, 0);
            } else {
                lordViewHolder.ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_male, 0, 0, 0);
            }
            // The age text gets the group-specific age suffix.
            lordViewHolder.ageText.setText(groupInfo.getAge() + getContext().getString(R.string.chat_group_member_manage_age));
        } else {
//            群成员
            MemberViewHolder lordViewHolder;
            // The holder variable here is a MemberViewHolder, although it shares the owner
            // branch's name.
            if (convertView == null) {
                lordViewHolder = new MemberViewHolder();
                convertView = View.inflate(getContext(), R.layout.item_group_member_manage_list_member, null);
                lordViewHolder.chooseLayout = convertView
                        .findViewById(R.id.ll_item_chat_group_member_manage_choose);
                lordViewHolder.chooseImage = convertView
                        .findViewById(R.id.iv_item_chat_group_member_manage_choose);
                lordViewHolder.headImage = convertView
                        .findViewById(R.id.iv_item_chat_group_member_manage_head);
                lordViewHolder.nicknameText = convertView
                        .findViewById(R.id.tv_item_chat_group_member_manage_nickname);
                lordViewHolder.fishTagText = convertView
                        .findViewById(R.id.tv_item_chat_group_member_manage_tag_fish);
                lordViewHolder.brandText = convertView
                        .findViewById(R.id.tv_item_chat_group_member_manage_brand);
                lordViewHolder.managerTagText = convertView
                        .findViewById(R.id.tv_item_chat_group_member_manage_tag_manager);
                lordViewHolder.ageText = convertView
                        .findViewById(R.id.tv_item_chat_group_member_manage_tag_age);
                lordViewHolder.editTipLayout = convertView
                        .findViewById(R.id.ll_item_chat_group_member_manage_tag_edit_tip);
                convertView.setTag(lordViewHolder);
            } else {
                lordViewHolder = (MemberViewHolder) convertView.getTag();
            }
//        获取数据
            GroupInfo groupInfo = getList().get(position);
            // The choose area is always hidden on bind, although it still receives a click
            // listener below.
            lordViewHolder.chooseLayout.setVisibility(View.GONE);
            // Member type "1" hides the edit tip, and every other type shows it.
            if ("1".equals(groupInfo.getMemberType())) {
                lordViewHolder.editTipLayout.setVisibility(View.GONE);
            } else {
                lordViewHolder.editTipLayout.setVisibility(View.VISIBLE);
            }
//        头像
            ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, groupInfo.getHeadImg(), lordViewHolder.headImage);
//        昵称
            lordViewHolder.nicknameText.setText(groupInfo.getNickName());
//        钓场
            if ("1".equals(groupInfo.getIsFish())) {
                lordViewHolder.fishTagText.setVisibility(View.VISIBLE);
                lordViewHolder.fishTagText.setText(getContext().getString(R.string.chat_group_member_manage_fishing_ground));
            } else {
                lordViewHolder.fishTagText.setVisibility(View.GONE);
            }
//            品牌
            if ("1".equals(groupInfo.getIsFarm())) {
                lordViewHolder.brandText.setVisibility(View.VISIBLE);
                lordViewHolder.brandText.setText(getContext().getString(R.string.chat_group_member_manage_brand));
            } else {
                lordViewHolder.brandText.setVisibility(View.GONE);
            }
//            管理员
            if ("2".equals(groupInfo.getMemberType())) {
                lordViewHolder.managerTagText.setVisibility(View.VISIBLE);
            } else {
                lordViewHolder.managerTagText.setVisibility(View.GONE);
            }
//        年龄
            if ("1".equals(groupInfo.getSex())) {
                lordViewHolder.ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_female, 0, 0, 0);
            } else {
                lordViewHolder.ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_male, 0, 0, 0);
            }
            lordViewHolder.ageText.setText(groupInfo.getAge() + getContext().getString(R.string.chat_group_member_manage_age));
//        设置点击事件
            lordViewHolder.chooseLayout.setOnClickListener(new ItemClickListener(position));
            lordViewHolder.headImage.setOnClickListener(new ItemClickListener(position));
            lordViewHolder.nicknameText.setOnClickListener(new ItemClickListener(position));
            lordViewHolder.editTipLayout.setOnClickListener(new ItemClickListener(position));
        }
        return convertView;
    }

    /**
     * 控件的缓存类
     */
    static class LordViewHolder {
        /**
         * 头像
         */
        ImageView headImage;
        /**
         * 昵称
         */
        TextView nicknameText;
        /**
         * 钓场
         */
        TextView fishTagText;
        /**
         * brand
         */
        TextView brandTagText;
        /**
         * 性别和年龄
         */
        TextView ageText;
    }

    /**
     * 控件的缓存类
     */
    static class MemberViewHolder {
        /**
         * 选择布局
         */
        LinearLayout chooseLayout;
        /**
         * 选择图
         */
        ImageView chooseImage;
        /**
         * 头像
         */
        ImageView headImage;
        /**
         * 昵称
         */
        TextView nicknameText;
        /**
         * 钓场
         */
        TextView fishTagText;
        /**
         * 品牌
         */
        TextView brandText;
        /**
         * 管理员
         */
        TextView managerTagText;
        /**
         * 性别和年龄
         */
        TextView ageText;
        /**
         * 编辑tip
         */
        LinearLayout editTipLayout;
    }

    /**
     * 点击listener
     */
    public class ItemClickListener implements View.OnClickListener {

        /**
         * The row position captured at bind time, replaced on each rebind of a recycled view.
         */
        int position;

        /**
         * @param position 位置
         */
        public ItemClickListener(int position) {
            this.position = position;
        }

        /**
         * A single listener type serves all four clickable views; the receiver uses v's id to tell
         * which one was pressed.
         */
        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onItemClick2(position, v);
            }
        }
    }

}
