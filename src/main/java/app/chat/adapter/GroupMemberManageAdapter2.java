/*
 * Backs a member-management list that mixes two row layouts. Rows whose getShowType is 1 use the
 * owner layout: head, nickname, fishing-ground and brand tags, and a sex icon with the age. Every
 * other row uses the member layout, which adds a choose checkbox, a manager tag and an edit-tip
 * area. For member rows, groupType, viewMode and the editMode flag set by setEditMode decide
 * whether the checkbox or the edit tip is visible. isChoose then picks the checked or unchecked
 * drawable. Clicks on the edit tip go to the listener's onItemClick2 together with the row
 * position.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GroupInfo;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class GroupMemberManageAdapter2 extends BaseAdapter2<GroupInfo> {
    /**
     * May be null, in which case clicks on the edit tip are ignored.
     */
    private ItemEventListener listener;
    /**
     * Starts false, so member rows show the non-edit state until setEditMode(true) is called.
     */
    private boolean editMode;
    /**
     * Only "1" selects the branch that looks at viewMode; any other value, including null, lets
     * editMode alone drive the checkbox.
     */
    private String groupType;
    /**
     * Read only when groupType is "1". "1" means edit mode and "2" means tag editing; any other
     * value hides both the checkbox and the edit tip.
     */
    private String viewMode;
    public GroupMemberManageAdapter2(Context context, String editState,String viewMode,String groupType, List<GroupInfo> arrayList, ItemEventListener listener) {
        super(context, arrayList);
        this.listener = listener;
        this.groupType = groupType;
        this.viewMode = viewMode;
    }

    //设置编辑模式
    public boolean setEditMode(boolean isEdit){
        // Returns the value it was given. It does not redraw any rows, so the caller has to
        // refresh the list for visible rows to switch state.
        this.editMode = isEdit;
        return isEdit;
    }

    @Override
    public int getItemViewType(int position) {
        // The value must be 0 or 1, because ListView requires view types from 0 to
        // getViewTypeCount() - 1. getView treats every value other than 1 as a member row.
        return getList().get(position).getShowType();
    }

    @Override
    public int getViewTypeCount() {
        // Declaring two types makes ListView pass getView only a convertView built for the same
        // layout. That keeps the casts of the tag to LordViewHolder or MemberViewHolder correct.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // For a list whose first entry has show type 1 and the rest 0, position 0 gets the owner
        // layout and every later position gets member rows.
        if(1 == getItemViewType(position)){       //群主样式
            LordViewHolder lordHolder;
            // Because views are recycled per type, a non-null convertView in this branch was
            // inflated here, so its tag is a LordViewHolder.
            if(convertView == null){
                lordHolder = new LordViewHolder();
                view = View.inflate(getContext(), R.layout.item_group_member_manage_list_lord,null);
                lordHolder.headImage= view.findViewById(R.id.iv_item_chat_group_member_manage_lord_head);
                lordHolder.nicknameText= view.findViewById(R.id.tv_item_chat_group_member_manage_lord_nickname);
                lordHolder.fishTag= view.findViewById(R.id.tv_item_chat_group_member_manage_lord_tag_fish);
                lordHolder.brandTag= view.findViewById(R.id.tv_item_chat_group_member_manage_lord_tag_brand);
                lordHolder.ageText= view.findViewById(R.id.tv_item_chat_group_member_manage_lord_tag_age);

                view.setTag(lordHolder);
            }else{
                view = convertView;
                lordHolder = (LordViewHolder) view.getTag();
            }
            GroupInfo member = getList().get(position);

            ImageUtils.loadImage(getContext(), R.drawable.default_head_circle,member.getHeadImg(),lordHolder.headImage);
            lordHolder.nicknameText.setText(member.getNickName());
            // The tag is hidden in the else branch because a recycled owner row keeps its previous
            // visibility otherwise.
            if("1".equals(member.getIsFish())){          //钓场主
                lordHolder.fishTag.setVisibility(View.VISIBLE);
                lordHolder.fishTag.setText(getContext().getString(R.string.chat_group_member_manage_fishing_ground));
            }else{
                lordHolder.fishTag.setVisibility(View.GONE);
            }

            if("1".equals(member.getIsFarm())){          //品牌主
                lordHolder.brandTag.setVisibility(View.VISIBLE);
                lordHolder.brandTag.setText(getContext().getString(R.string.chat_group_member_manage_brand));
            }else{
                lordHolder.brandTag.setVisibility(View.GONE);
            }
            // Any sex value other than "1", including null, gets the male icon.
            if("1".equals(member.getSex())){          //1 女
                lordHolder.ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_female,0,0,0);
            }else{
                lordHolder.ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_male,0,0,0);
            }
            // The age is joined directly to the age suffix resource. For example, an age of 30
            // shows "30" followed by that suffix text.
            lordHolder.ageText.setText(member.getAge() + getContext().getString(R.string.chat_group_member_manage_age));

        }else{                                   //普通成员
            MemberViewHolder holder ;
            // As in the owner branch, a convertView here came from the member layout, so its tag
            // is a MemberViewHolder.
            if(convertView == null){
                holder = new MemberViewHolder();
                view = View.inflate(getContext(), R.layout.item_group_member_manage_list_member,null);
                holder.chooseLayout= view.findViewById(R.id.ll_item_chat_group_member_manage_choose);
                holder.chooseImage= view.findViewById(R.id.iv_item_chat_group_member_manage_choose);
                holder.headImage= view.findViewById(R.id.iv_item_chat_group_member_manage_head);
                holder.nicknameText= view.findViewById(R.id.tv_item_chat_group_member_manage_nickname);
                holder.fishTag= view.findViewById(R.id.tv_item_chat_group_member_manage_tag_fish);
                holder.brandText= view.findViewById(R.id.tv_item_chat_group_member_manage_brand);
                holder.managerTag= view.findViewById(R.id.tv_item_chat_group_member_manage_tag_manager);
                holder.ageText= view.findViewById(R.id.tv_item_chat_group_member_manage_tag_age);
                holder.editTipLayout= view.findViewById(R.id.ll_item_chat_group_member_manage_tag_edit_tip);
                view.setTag(holder);
            }else{
                view = convertView;
                holder = (MemberViewHolder) view.getTag();
            }
            GroupInfo member = getList().get(position);
            if("1".equals(groupType)) {
                holder.editTipLayout.setVisibility(View.VISIBLE);
                // When editMode is true the checkbox shows and the tip hides, with isChoose
                // choosing the drawable. When editMode is false the tip shows and the checkbox
                // hides.
                if ("1".equals(viewMode)) {      //编辑
                    if (editMode) {         //编辑状态
                        holder.chooseLayout.setVisibility(View.VISIBLE);
                        holder.editTipLayout.setVisibility(View.GONE);
                        if ("1".equals(member.getIsChoose())) {         //1,选中
                            holder.chooseImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.choosed));
                        } else {        //未选中
                            holder.chooseImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.not_choosed));
                        }

                    } else {            //非编辑状态
                        holder.chooseLayout.setVisibility(View.GONE);
                        holder.editTipLayout.setVisibility(View.VISIBLE);
                    }
                } else if ("2".equals(viewMode)) {      //编辑标签
                    // In tag-editing mode, members whose memberType is "2" never get a checkbox or
                    // a tip, so they cannot be chosen here. All other members get the checkbox
                    // only while editMode is true, and never the tip.
                    if (!"2".equals(member.getMemberType())) {
                        holder.editTipLayout.setVisibility(View.GONE);
                        if (editMode) {         //编辑状态
                            holder.chooseLayout.setVisibility(View.VISIBLE);
                            if ("1".equals(member.getIsChoose())) {         //1,选中
                                holder.chooseImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.choosed));
                            } else {        //未选中
                                holder.chooseImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.not_choosed));
                            }
                        } else {            //非编辑状态
                            holder.chooseLayout.setVisibility(View.GONE);
                        }
                    } else {
                        holder.chooseLayout.setVisibility(View.GONE);
                        holder.editTipLayout.setVisibility(View.GONE);
                    }
                } else {                            //其他
                    holder.chooseLayout.setVisibility(View.GONE);
                    holder.editTipLayout.setVisibility(View.GONE);
                }
            }else{
                // Outside groupType "1", viewMode is not consulted, and editMode alone shows or
                // hides the checkbox.
                if (editMode) {         //编辑状态
                    holder.chooseLayout.setVisibility(View.VISIBLE);
                    holder.editTipLayout.setVisibility(View.GONE);
                    if ("1".equals(member.getIsChoose())) {         //1,选中
                        holder.chooseImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.choosed));
                    } else {        //未选中
                        holder.chooseImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.not_choosed));
                    }
                } else {            //非编辑状态
                    holder.chooseLayout.setVisibility(View.GONE);
                    holder.editTipLayout.setVisibility(View.VISIBLE);
                }
                holder.editTipLayout.setVisibility(View.GONE);
            }
            ImageUtils.loadImage(getContext(), R.drawable.default_head_circle,member.getHeadImg(),holder.headImage);
            holder.nicknameText.setText(member.getNickName());
            if("1".equals(member.getIsFish())){          //钓场主
                holder.fishTag.setVisibility(View.VISIBLE);
                holder.fishTag.setText(getContext().getString(R.string.chat_group_member_manage_fishing_ground));
            }else{
                holder.fishTag.setVisibility(View.GONE);
            }

            if("1".equals(member.getIsFarm())){          //品牌主
                holder.brandText.setVisibility(View.VISIBLE);
                holder.brandText.setText(getContext().getString(R.string.chat_group_member_manage_brand));
            }else{
                holder.brandText.setVisibility(View.GONE);
            }
            // memberType "2" shows the manager tag. The same value is what keeps a row out of
            // selection in tag-editing mode above.
            if ("2".equals(member.getMemberType())) {
                holder.managerTag.setVisibility(View.VISIBLE);
            }else{
                holder.managerTag.setVisibility(View.GONE);
            }
            if("1".equals(member.getSex())){          //1 女
                holder.ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_female,0,0,0);
            }else{
                holder.ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_male,0,0,0);
            }
            holder.ageText.setText(member.getAge() + getContext().getString(R.string.chat_group_member_manage_age));

            //每个条目的点击监听带上自己的位置
            holder.editTipLayout.setOnClickListener(new ChooseClickListener(position));
        }
        return view;
    }
//-------------------------------------内部类------------------------------------------------

    static class LordViewHolder{
        /**
         * Views of the owner layout, looked up once per inflated owner row. Owner rows get no
         * click listener.
         */
        ImageView headImage;
        TextView nicknameText,fishTag,brandTag,ageText;
    }
    static class MemberViewHolder{
        /**
         * chooseLayout and editTipLayout are the two areas whose visibility the groupType,
         * viewMode and editMode logic toggles on each bind.
         */
        LinearLayout chooseLayout,editTipLayout;
        ImageView chooseImage,headImage;
        TextView nicknameText,fishTag,brandText,managerTag,ageText;

    }
    /**
     * Keeps the position captured at bind time. getView builds a new one on every member-row bind,
     * so a recycled row reports its current position rather than the one it was first built for.
     */
    public class ChooseClickListener implements View.OnClickListener {
        int position;
        public ChooseClickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The clicked view is passed along with the position, so the listener can find the
                // matching entry in the adapter's list.
                listener.onItemClick2(position, v);
            }
        }

    }
}
