/*
 * Lists group applications, one row per GroupInfo. Each row shows the group image, the group name,
 * an audit-state label, a memo line and an optional refusal line. Audit states "1", "2" and "3"
 * each set their own label text and colour. The memo and reason lines depend on whether an apply
 * message and a refusal reason are present. Rows are recycled through a holder stored in the view
 * tag, and the divider is hidden on the last row.
 */
package app.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GroupInfo;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class GroupNoticeAdapter2 extends BaseAdapter2<GroupInfo> {
    public GroupNoticeAdapter2(Context context, List<GroupInfo> arrayList) {
        super(context, arrayList);
    }

    static class GroupNoticeViewHolder{
        ImageView headImage;
        TextView nameText,statusText,memoText,reasonText;
        View divider;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view ;
        GroupNoticeViewHolder holder ;
        // Views are looked up only when a row is inflated; recycled rows take the holder back from
        // the tag.
        if(convertView == null){
            holder = new GroupNoticeViewHolder();
            view = View.inflate(getContext(), R.layout.item_chat_group_notice_my_applied,null);
            holder.headImage = view.findViewById(R.id.iv_item_chat_group_notice_my_applied_head);
            holder.nameText = view.findViewById(R.id.tv_item_chat_group_notice_my_applied_nickName);
            holder.statusText = view.findViewById(R.id.tv_item_chat_group_notice_my_applied_status);
            holder.memoText = view.findViewById(R.id.tv_item_chat_group_notice_my_applied_memo);
            holder.reasonText = view.findViewById(R.id.tv_item_chat_group_notice_my_applied_reason);
            holder.divider = view.findViewById(R.id.line_item_chat_group_notice_my_applied);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (GroupNoticeViewHolder) view.getTag();
        }
        GroupInfo group = getList().get(position);
        ImageUtils.loadImage(getContext(), R.drawable.default_head_circle,group.getGroupImg(),holder.headImage)  ;           //群头像
        holder.nameText.setText(group.getGroupName());
        // For any state other than "1", "2" or "3", neither text nor colour is set. A recycled row
        // then keeps whatever label its previous entry showed.
        if("1".equals(group.getAuditState())){
            holder.statusText.setText(getContext().getString(R.string.chat_group_notice_audit_state_1));
            holder.statusText.setTextColor(ContextCompat.getColor(    getContext(), R.color.text_black));
        }else if("2".equals(group.getAuditState())){
            holder.statusText.setText(getContext().getString(R.string.chat_group_notice_audit_state_2));
            holder.statusText.setTextColor(ContextCompat.getColor(    getContext(), R.color.text_gray));
        }else if("3".equals(group.getAuditState())) {
            holder.statusText.setText(getContext().getString(R.string.chat_group_notice_audit_state_3));
            holder.statusText.setTextColor(ContextCompat.getColor(    getContext(), R.color.mall_refund_title_green));
        }
        // There are four cases. With no message and no reason, the memo is cleared. With no
        // message but a reason, the reason goes into the memo line. With a message but no reason,
        // the message goes into the memo line. With both, the message goes into the memo line and
        // the reason into the separate reason line, which is the only case that shows reasonText.
        if(TextUtils.isEmpty(group.getApplyVerifyMsg())){
            holder.reasonText.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(group.getNoPassReason())){        //申请拒绝
                // The refuse-reason label and the reason are joined directly. For a reason "full",
                // the line is that label followed by "full".
                holder.memoText.setText(getContext().getString(R.string.chat_group_notice_refuse_reason) + group.getNoPassReason());
            }else{
                // The memo is cleared explicitly so a recycled row does not keep an earlier
                // entry's text.
                holder.memoText.setText("");
            }
        }else{
            if(TextUtils.isEmpty(group.getNoPassReason())){
                holder.reasonText.setVisibility(View.GONE);
                holder.memoText.setText(getContext().getString(R.string.chat_group_notice_memo) + group.getApplyVerifyMsg() );
            }else{                                              //申请拒绝
                holder.memoText.setText(getContext().getString(R.string.chat_group_notice_memo) + group.getApplyVerifyMsg() );
                holder.reasonText.setVisibility(View.VISIBLE);
                holder.reasonText.setText(getContext().getString(R.string.chat_group_notice_refuse_reason) + group.getNoPassReason());
            }
        }
        // Only the final row, at size - 1, hides the divider. Both branches are needed because
        // rows are reused.
        if(position == getList().size() - 1){         //分割线
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
