/*
 * Fills a ListView with user search results. Each row shows an avatar, a nickname and at most one
 * of two relation views, chosen from the user's relation type code. getView reuses recycled rows
 * through a holder stored in the view tag, then rebinds every field so nothing carries over from
 * the row's previous user. Taps on the fans view go to the supplied ItemEventListener as
 * onItemClick2 with the row position and the tapped view; the follow view gets no listener.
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
import com.gardarel.diaodiaole.model.UserInfo;

import java.util.List;

import app.base.ui.adapter.BaseAdapter2;

/**
 * 加好友搜索列表适配器
 */
public class AddFriendSearchAdapter extends BaseAdapter2<UserInfo> {
    /**
     * 事件监听
     */
    private ItemEventListener listener;

    public AddFriendSearchAdapter(Context context, List<UserInfo> list, ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout once and caches its children in the holder set as the view
        // tag; a recycled row just reads that tag back.
        SearchViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SearchViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_chat_add_friend_search_list, null);
            viewHolder.headImage = findView(convertView, R.id.iv_book_head);
            viewHolder.nameText = findView(convertView, R.id.tv_book_name);
            viewHolder.fansText = findView(convertView, R.id.tv_book_fans);
            viewHolder.followText = findView(convertView, R.id.tv_book_follow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchViewHolder) convertView.getTag();
        }
        UserInfo userInfo = (UserInfo) getList().get(position);
        //设置头像
        ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), viewHolder.headImage);
        //设置昵称
        viewHolder.nameText.setText(userInfo.getNickName());
        // A fresh listener is made on each bind and holds the current position, so a recycled row
        // reports the user it now shows.
        SearchClickListener clickListener = new SearchClickListener(position);
        viewHolder.fansText.setOnClickListener(clickListener);
        // Codes "1" and "4" show only the follow view, and "2", "5" and "3" show only the fans
        // view. Any other value, null included, hides both.
        if ("1".equals(userInfo.getRelationType()) || "4".equals(userInfo.getRelationType())) {
            //关注
            viewHolder.followText.setVisibility(View.VISIBLE);
            viewHolder.fansText.setVisibility(View.GONE);
        } else if ("2".equals(userInfo.getRelationType()) || "5".equals(userInfo.getRelationType())
                || "3".equals(userInfo.getRelationType())) {
            //未关注
            viewHolder.followText.setVisibility(View.GONE);
            viewHolder.fansText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.followText.setVisibility(View.GONE);
            viewHolder.fansText.setVisibility(View.GONE);
        }
        return convertView;
    }


    private class SearchViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView fansText;
        TextView followText;
    }

    /**
     * 点击监听
     */
    private class SearchClickListener implements View.OnClickListener {
        private int position;

        public SearchClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // A null listener is allowed; taps are then ignored.
                listener.onItemClick2(position, v);
            }
        }
    }
}
