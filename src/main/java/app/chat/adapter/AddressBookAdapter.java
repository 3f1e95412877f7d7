/*
 * Renders an indexed contact list on top of IndexListAdapter, which supplies the list and the
 * isShowIndex check that decides where a section header appears. Each row shows an optional index
 * header, an avatar, a display name and a relation view picked from the relation type code. Rows
 * are recycled through a holder kept in the view tag. Taps on the fans view go to the
 * ItemEventListener through onItemClick2 with the row position.
 */
package app.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.zenvirix.view.indexlistview.IndexListAdapter;
import com.zenvirix.view.indexlistview.IndexItem;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.AddressBookUserInfo;

import java.util.List;

/**
 * 通讯录列表
 */
public class AddressBookAdapter extends IndexListAdapter {
    /**
     * 事件监听
     */
    private ItemEventListener listener;

    public AddressBookAdapter(Context context, List<IndexItem> list, ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressBookViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new AddressBookViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_chat_address_book_list, null);
            viewHolder.indexLayout = findView(convertView, R.id.ll_book_index);
            viewHolder.indexText = findView(convertView, R.id.tv_book_index);
            viewHolder.headImage = findView(convertView, R.id.iv_book_head);
            viewHolder.nameText = findView(convertView, R.id.tv_book_name);
            viewHolder.fansText = findView(convertView, R.id.tv_book_fans);
            viewHolder.followText = findView(convertView, R.id.tv_book_follow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddressBookViewHolder) convertView.getTag();
        }
        // Items are held as IndexItem and cast here, so every entry passed to the constructor must
        // be an AddressBookUserInfo or this cast throws. The nickname is shown when it is
        // non-empty; otherwise the real name is used.
        AddressBookUserInfo userInfo = (AddressBookUserInfo) getList().get(position);
        //设置索引
        viewHolder.indexText.setText(userInfo.getIndex());
        // The index letter is set on every row, but its block is visible only where isShowIndex
        // returns true for this position. Recycled rows are always reset to one state or the
        // other.
        if (isShowIndex(position)) {
            viewHolder.indexLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.indexLayout.setVisibility(View.GONE);
        }
        //设置头像
        ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), viewHolder.headImage);
        //设置昵称
        viewHolder.nameText.setText(TextUtils.isEmpty(userInfo.getNickName()) ?
                userInfo.getRealName() : userInfo.getNickName());
        // A new listener on each bind keeps the reported position in step with the recycled row.
        AddressBookClickListener clickListener = new AddressBookClickListener(position);
        viewHolder.fansText.setOnClickListener(clickListener);
        // Codes "1" and "4" show the follow view and "2" and "5" show the fans view. Any other
        // value, "3" and null included, hides both. This differs from the search list, which also
        // shows the fans view for "3".
        if ("1".equals(userInfo.getRelationType()) || "4".equals(userInfo.getRelationType())) {
            //关注
            viewHolder.followText.setVisibility(View.VISIBLE);
            viewHolder.fansText.setVisibility(View.GONE);
        } else if ("2".equals(userInfo.getRelationType()) || "5".equals(userInfo.getRelationType())) {
            //粉丝
            viewHolder.followText.setVisibility(View.GONE);
            viewHolder.fansText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.followText.setVisibility(View.GONE);
            viewHolder.fansText.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 点击监听
     */
    private class AddressBookClickListener implements View.OnClickListener {
        private int position;

        public AddressBookClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick2(position, v);
            }
        }
    }

    private class AddressBookViewHolder {
        LinearLayout indexLayout;
        TextView indexText;
        ImageView headImage;
        TextView nameText;
        TextView fansText;
        TextView followText;
    }

}
