/*
 * Binds friend search results from a list of FriendInfo. Each row shows an avatar, the remark
 * name, an optional farm or fishing-ground badge, and age with a sex icon. It follows the same
 * badge and sex rules as the contact list, but has no index headers.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.FriendInfo;
import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 好友搜索列表
 */
public class FriendSearchAdapter extends BaseAdapter2<FriendInfo> {

    /**
     * Results are held in BaseAdapter2 and read back through getList() on each bind.
     */
    public FriendSearchAdapter(Context context, List<FriendInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up only when a row is first inflated; after that the ViewHolder stored
        // in the tag is reused.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_chat_friend_search_list,
                    null);
            holder.headImage = (ImageView) findView(convertView, R.id.iv_friend_head);
            holder.nameText = (TextView) findView(convertView, R.id.tv_friend_name);
            holder.identityText = (TextView) findView(convertView, R.id.tv_friend_identity);
            holder.sexText = (TextView) findView(convertView, R.id.tv_friend_sex);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FriendInfo info = getList().get(position);
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, info.getHeadImg(), holder.headImage);
        holder.nameText.setText(info.getRemarks());
        // The badge is reset to hidden so that a recycled row does not show the previous result's
        // badge.
        holder.identityText.setVisibility(View.GONE);
        // Only exact "0"/"1" pairs set a badge. Both flags "1", or any other value, leaves it
        // hidden.
        if ("0".equals(info.getIsFarm()) && "0".equals(info.getIsFish())) {
            holder.identityText.setVisibility(View.GONE);
        } else if ("1".equals(info.getIsFarm()) && "0".equals(info.getIsFish()) ){
            holder.identityText.setVisibility(View.VISIBLE);
            holder.identityText.setText(getContext().getString(R.string.farm));
            holder.identityText.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_price));
            holder.identityText.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_transparent_orange_4));;
        }
        // A fishing-ground-only friend gets the green badge. Its flags cannot overlap with the
        // farm case above.
        if ("0".equals(info.getIsFarm()) && "1".equals(info.getIsFish())) {
            holder.identityText.setVisibility(View.VISIBLE);
            holder.identityText.setText(getContext().getString(R.string.fishing));
            holder.identityText.setTextColor(ContextCompat.getColor(getContext(), R.color.mall_refund_title_green));
            holder.identityText.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_transparent_green_4));;
        }
        // Age text is the age followed by the localized age suffix.
        holder.sexText.setText(info.getAge() + getContext()
                .getString(R.string.chat_add_friend_nearby_age));
        // Sex "0" shows the male icon, and every other value shows the female icon.
        if ("0".equals(info.getSex())) {
            holder.sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_male, 0, 0, 0);
        } else {
            holder.sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_female, 0, 0, 0);
        }
        return convertView;
    }

    /**
     * Holds the four row views reused across recycled rows.
     */
    private class ViewHolder {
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
