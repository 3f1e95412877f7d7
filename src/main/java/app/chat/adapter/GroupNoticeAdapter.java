/*
 * Shows join-group applications, one GroupInfo per row. Audit state "1" shows refuse and agree
 * buttons, and states "2" and "3" show a colored state label instead. Both buttons report to the
 * same ItemEventListener with the row position, and the receiver tells them apart by the clicked
 * view. Rows are recycled through a tagged ViewHolder, so every visibility is set on each bind.
 */
package app.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GroupInfo;
import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 群通知 - 申请加群列表
 */
public class GroupNoticeAdapter extends BaseAdapter2<GroupInfo> {

    /**
     * Handles refuse and agree clicks; if null, those clicks do nothing.
     */
    private ItemEventListener listener;

    /**
     * Applications are stored by BaseAdapter2 and read through getList().
     */
    public GroupNoticeAdapter(Context context, List<GroupInfo> list, ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only for newly inflated rows; recycled rows reuse the ViewHolder
        // stored in their tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_chat_group_notice_apply_join, null);
            holder.rootLayout = convertView.findViewById(R.id.ll_item_chat_group_notice_apply_join);
            holder.headImage = convertView.findViewById(R.id.iv_item_chat_group_notice_apply_join_head);
            holder.nickText = convertView.findViewById(R.id.tv_item_chat_group_notice_apply_join_nickName);
            holder.stateText = convertView.findViewById(R.id.tv_item_chat_group_notice_apply_join_state);
            holder.groupNameText = convertView.findViewById(R.id.tv_item_chat_group_notice_apply_join_groupName);
            holder.memoText = convertView.findViewById(R.id.tv_item_chat_group_notice_apply_join_memo);
            holder.editLayout = convertView.findViewById(R.id.ll_item_chat_group_notice_apply_join_edit);
            holder.refuseText = convertView.findViewById(R.id.tv_item_chat_group_notice_apply_join_refuse);
            holder.agreeText = convertView.findViewById(R.id.tv_item_chat_group_notice_apply_join_agree);
            holder.lineView = convertView.findViewById(R.id.line_item_chat_group_notice_apply_join);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
//        获取数据
        GroupInfo groupNoticeInfo = getList().get(position);
        // State "1" is an application still waiting, so the action buttons show and the state
        // label hides.
        if ("1".equals(groupNoticeInfo.getAuditState())) {
            holder.editLayout.setVisibility(View.VISIBLE);
            holder.stateText.setVisibility(View.GONE);
        } else {
            // Every state other than "1" hides the buttons and shows the label.
            holder.editLayout.setVisibility(View.GONE);
            holder.stateText.setVisibility(View.VISIBLE);
            // State "2" shows gray text and "3" shows green text. Other values set neither text
            // nor color.
            if ("2".equals(groupNoticeInfo.getAuditState())) {
                holder.stateText.setText(R.string.chat_group_notice_audit_state_2);
                holder.stateText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
            } else if ("3".equals(groupNoticeInfo.getAuditState())) {
                holder.stateText.setText(R.string.chat_group_notice_audit_state_3);
                holder.stateText.setTextColor(ContextCompat.getColor(getContext(), R.color.mall_refund_title_green));
            }
        }
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, groupNoticeInfo.getHeadImg(), holder.headImage);
        holder.nickText.setText(groupNoticeInfo.getNickName());
        holder.groupNameText.setText(groupNoticeInfo.getGroupName());
        // An empty or null no-pass reason hides the memo line. Otherwise the reason follows the
        // localized memo label.
        if (!TextUtils.isEmpty(groupNoticeInfo.getNoPassReason())) {
            holder.memoText.setVisibility(View.VISIBLE);
            holder.memoText.setText(getContext().getString(R.string.chat_group_notice_memo) + groupNoticeInfo.getNoPassReason());
        } else {
            holder.memoText.setVisibility(View.GONE);
        }
        // The divider is hidden under the last row only.
        if (position == getList().size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
//        设置点击事件
        holder.refuseText.setOnClickListener(new ItemClickListener(position));
        holder.agreeText.setOnClickListener(new ItemClickListener(position));
        return convertView;
    }

    /**
     * 控件的缓存类
     */
    static class ViewHolder {
        /**
         * 根布局
         */
        LinearLayout rootLayout;
        /**
         * 头像
         */
        ImageView headImage;
        /**
         * 昵称
         */
        TextView nickText;
        /**
         * 状态
         */
        TextView stateText;
        /**
         * 群名
         */
        TextView groupNameText;
        /**
         * 理由
         */
        TextView memoText;
        /**
         * 操作布局
         */
        LinearLayout editLayout;
        /**
         * 拒绝
         */
        TextView refuseText;
        /**
         * 同意
         */
        TextView agreeText;
        /**
         * line
         */
        View lineView;
    }

    /**
     * 点击listener
     */
    public class ItemClickListener implements View.OnClickListener {

        /**
         * The row index captured at bind time for the reported click.
         */
        int position;

        /**
         * @param position 位置
         */
        public ItemClickListener(int position) {
            this.position = position;
        }

        /**
         * Passes the clicked view so the receiver can tell a refuse click from an agree click by
         * id.
         */
        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onItemClick2(position, v);
            }
        }
    }

}
