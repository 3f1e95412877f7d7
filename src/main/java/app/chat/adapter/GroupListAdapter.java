/*
 * Renders each GroupInfo as a row with the group image, a mark icon, a title and a number line.
 * The mark icon is shown only for group type "1". The title is the group name followed by the
 * member count in parentheses, and the number line is formatted from a string resource. Rows are
 * recycled through a holder stored in the view tag. The divider is hidden on the last row so the
 * list does not end with a line.
 */
package app.chat.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GroupInfo;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class GroupListAdapter extends BaseAdapter2<GroupInfo> {

    public GroupListAdapter(Context context, List<GroupInfo> arrayList) {
        super(context, arrayList);
    }

    /**
     * Holds the row's views after the single lookup done when the row is first inflated. Recycled
     * rows read it back from the tag.
     */
    static class GroupListViewHolder {
        ImageView headImage,markImage;
        TextView titleText,infoText;
        View divider;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupListViewHolder holder ;
        View view ;
        if(convertView == null){
            holder = new GroupListViewHolder();
            view = View.inflate(getContext(), R.layout.item_chat_group,null);
            holder.headImage = view.findViewById(R.id.iv_item_chat_group_list);
            holder.markImage = view.findViewById(R.id.iv_item_chat_group_list_mark);
            holder.titleText = view.findViewById(R.id.tv_item_chat_group_list_title);
            holder.infoText = view.findViewById(R.id.tv_item_chat_group_list_info);
            holder.divider = view.findViewById(R.id.line_item_chat_group_list_title);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (GroupListViewHolder) view.getTag();
        }
        GroupInfo group = getList().get(position);
        ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, group.getGroupImg(), holder.headImage);
        // Visibility is set in both branches because a recycled row may still show the mark left
        // over from another group.
        if ("1".equals(group.getGroupType())) { //标记
            holder.markImage.setVisibility(View.VISIBLE);
        }else{
            holder.markImage.setVisibility(View.GONE);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // For a group named Anglers with a member number of 12, the title reads "Anglers(12)".
        builder.append(group.getGroupName()).append("(").append(group.getMemberNum()).append(")");
        holder.titleText.setText(builder);                  //名称
        // The chat_group_list_no resource is used as the format pattern, with the group serial
        // number as its only argument.
        holder.infoText.setText(String.format(getContext().getString(R.string.chat_group_list_no),group.getGroupSN()));     //编号
        // Comparing with size - 1 turns the divider off only for the final row. Both branches set
        // visibility because rows are reused at other positions.
        if(position == getList().size() - 1){         //分割线
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
