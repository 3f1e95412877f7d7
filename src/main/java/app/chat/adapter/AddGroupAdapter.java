/*
 * Fills a ListView with groups that can be joined, showing each group's image, name, formatted
 * group number and a status label. Rows are recycled through a holder kept in the view tag, and
 * every bind rewrites all four views. Any member type other than "0", null included, gets the
 * joined label, and "0" gets the add label. Taps on the status view go to the ItemEventListener
 * through onItemClick2 with the row position and the view.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GroupInfo;

import java.util.List;

import app.base.ui.adapter.BaseAdapter2;

/**
 * 添加群聊列表适配器
 */
public class AddGroupAdapter extends BaseAdapter2<GroupInfo> {
    /**
     * 事件监听
     */
    private ItemEventListener listener;

    public AddGroupAdapter(Context context, List<GroupInfo> list, ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_chat_add_group_list, null);
            viewHolder.groupImage = findView(convertView, R.id.iv_group_head);
            viewHolder.nameText = findView(convertView, R.id.tv_group_name);
            viewHolder.idText = findView(convertView, R.id.tv_group_id);
            viewHolder.statusText = findView(convertView, R.id.tv_group_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The item is cast from the base list. Its group number is then put into the
        // chat_group_list_no format string, and its member type picks the status text.
        GroupInfo groupInfo = (GroupInfo) getList().get(position);
        //设置群聊头像
        ImageUtils.loadImage(getContext(), R.drawable.default_img_circle,
                groupInfo.getGroupImg(), viewHolder.groupImage);
        //设置群聊名称
        viewHolder.nameText.setText(groupInfo.getGroupName());
        //设置群聊ID
        viewHolder.idText.setText(String.format(getContext().getString(R.string.chat_group_list_no), groupInfo.getGroupSN()));
        //设置状态
        if (!"0".equals(groupInfo.getMemberType())) {
            //已加入
            viewHolder.statusText.setText(getContext().getString(R.string.chat_into_group));
        } else {
            viewHolder.statusText.setText(getContext().getString(R.string.chat_add_group_add));
        }
        // A new listener on each bind captures this row's position, so a recycled row reports the
        // group it currently shows.
        GroupClickListener clickListener = new GroupClickListener(position);
        viewHolder.statusText.setOnClickListener(clickListener);

        return convertView;
    }

    /**
     * 点击监听
     */
    private class GroupClickListener implements View.OnClickListener {
        private int position;

        public GroupClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // With a null listener the tap does nothing.
                listener.onItemClick2(position, v);
            }
        }
    }

    /**
     * Static holder for the four cached child views, stored as the row's tag.
     */
    private static class GroupViewHolder {
        ImageView groupImage;
        TextView nameText;
        TextView idText;
        TextView statusText;
    }
}
