/*
 * Binds a contact list of index-grouped friends, casting each IndexItem to FriendInfo. The
 * inherited isShowIndex decides whether a row shows its index letter header. Each row shows an
 * avatar, the remark name, an optional farm or fishing-ground badge, and age with a sex icon.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.view.indexlistview.IndexItem;
import com.zenvirix.view.indexlistview.IndexListAdapter;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.FriendInfo;

import java.util.List;

/**
 * 通讯录好友列表
 */
public class FriendListAdapter extends IndexListAdapter {

    /**
     * The list holds IndexItem entries, and getView expects each of them to be a FriendInfo.
     */
    public FriendListAdapter(Context context, List<IndexItem> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up through findView only for newly inflated rows. Recycled rows reuse
        // the ViewHolder stored in their tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_chat_friend_list,
                    null);
            holder.indexLayout = (LinearLayout) findView(convertView,
                    R.id.ll_friend_index);
            holder.indexText = (TextView) findView(convertView, R.id.tv_friend_index);
            holder.headImage = (ImageView) findView(convertView, R.id.iv_friend_head);
            holder.nameText = (TextView) findView(convertView, R.id.tv_friend_name);
            holder.identityText = (TextView) findView(convertView, R.id.tv_friend_identity);
            holder.sexText = (TextView) findView(convertView, R.id.tv_friend_sex);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A ClassCastException is thrown here if an item is not a FriendInfo.
        FriendInfo info = (FriendInfo) getList().get(position);
        // The index text is always set, but the header layout holding it is shown only where
        // isShowIndex(position) is true.
        holder.indexText.setText(info.getIndex());
        if (isShowIndex(position)) {
            holder.indexLayout.setVisibility(View.VISIBLE);
        } else {
            holder.indexLayout.setVisibility(View.GONE);
        }
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, info.getHeadImg(), holder.headImage);
        // The displayed name comes from the remarks field.
        holder.nameText.setText(info.getRemarks());
        // The badge is hidden first so that a recycled row never keeps a badge from an earlier
        // friend.
        holder.identityText.setVisibility(View.GONE);
        // Only exactly "0"/"1" flag pairs are matched. For example, isFarm "1" with isFish "1", or
        // a null flag, falls through both checks and the badge stays hidden.
        if ("0".equals(info.getIsFarm()) && "0".equals(info.getIsFish())) {
            holder.identityText.setVisibility(View.GONE);
        } else if ("1".equals(info.getIsFarm()) && "0".equals(info.getIsFish()) ){
            // A farm-only friend gets the orange farm badge.
            holder.identityText.setVisibility(View.VISIBLE);
            holder.identityText.setText(getContext().getString(R.string.farm));
            holder.identityText.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_price));
            holder.identityText.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_transparent_orange_4));;
        }
        // This check stands apart from the one above, but its flags cannot match when the farm
        // branch did. A fishing-ground-only friend gets the green fishing badge.
        if ("0".equals(info.getIsFarm()) && "1".equals(info.getIsFish())) {
            holder.identityText.setVisibility(View.VISIBLE);
            holder.identityText.setText(getContext().getString(R.string.fishing));
            holder.identityText.setTextColor(ContextCompat.getColor(getContext(), R.color.mall_refund_title_green));
            holder.identityText.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_transparent_green_4));;
        }

        // Age is followed by a localized suffix; a null age would appear as the text "null".
        holder.sexText.setText(info.getAge() + getContext()
                .getString(R.string.chat_add_friend_nearby_age));
        // Sex "0" shows the male icon, and any other value, including null, shows the female icon.
        if ("0".equals(info.getSex())) {
            holder.sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_male, 0, 0, 0);
        } else {
            holder.sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_female, 0, 0, 0);
        }
        return convertView;
    }

    /**
     * Caches the six row views so that recycled rows skip findView.
     */
    private class ViewHolder {
        /**
         * 索引布局
         */
        LinearLayout indexLayout;
        /**
         * 索引文本
         */
        TextView indexText;
        /**
         * 头像
         */
        ImageView headImage;
        /**
         * 昵称
         */
        TextView nameText;
        /**
         * 养殖户/钓场
         */
        TextView identityText;
        /**
         * 性别和年龄
         */
        TextView sexText;
    }

}
