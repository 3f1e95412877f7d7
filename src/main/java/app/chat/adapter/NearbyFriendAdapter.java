/*
 * Lists nearby users with an avatar, a nickname, an identity tag, an age label with a sex icon and
 * a formatted distance. Rows are recycled through a tagged holder, and every view is rebound on
 * each call. Only sex "0" gets the male icon; any other value, null included, gets the female one.
 * The sex check, the age suffix and the distance text from AppUtils.formatDistance are applied
 * after the tag logic, and no click handling is set.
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
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.AppUtils;

import java.util.List;

import app.base.ui.adapter.BaseAdapter2;

/**
 * 附近的人
 */
public class NearbyFriendAdapter extends BaseAdapter2<UserInfo> {

    public NearbyFriendAdapter(Context context, List<UserInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NearbyFriendViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new NearbyFriendViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_chat_nearby_friend_list, null);
            viewHolder.headImage = findView(convertView, R.id.iv_nearby_head);
            viewHolder.nameText = findView(convertView, R.id.tv_nearby_name);
            viewHolder.identityText = findView(convertView, R.id.tv_nearby_identity);
            viewHolder.sexText = findView(convertView, R.id.tv_nearby_sex);
            viewHolder.distanceText = findView(convertView, R.id.tv_nearby_distance);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NearbyFriendViewHolder) convertView.getTag();
        }
        UserInfo userInfo = (UserInfo) getList().get(position);
        //设置头像
        ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), viewHolder.headImage);
        //设置昵称
        viewHolder.nameText.setText(userInfo.getNickName());
        //设置标签
        viewHolder.identityText.setVisibility(View.GONE);
        // The tag was hidden just above, so any flag pair not matched here or below stays hidden
        // on a recycled row. That covers both flags "1" and any null flag.
        if ("0".equals(userInfo.getIsFarm()) && "0".equals(userInfo.getIsFish())) {
            viewHolder.identityText.setVisibility(View.GONE);
        } else if ("1".equals(userInfo.getIsFarm()) && "0".equals(userInfo.getIsFish())) {
            //是养殖户
            viewHolder.identityText.setVisibility(View.VISIBLE);
            // Farm-only users get the farm label with orange text and an orange rounded
            // background.
            viewHolder.identityText.setText(getContext().getString(R.string.farm));
            viewHolder.identityText.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_price));
            viewHolder.identityText.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_transparent_orange_4));
        }
        // This check stands apart from the chain above, but it needs the fish flag to be "1" while
        // both earlier branches need "0". At most one style is therefore applied.
        if ("0".equals(userInfo.getIsFarm()) && "1".equals(userInfo.getIsFish())) {
            //是钓鱼人
            viewHolder.identityText.setVisibility(View.VISIBLE);
            viewHolder.identityText.setText(getContext().getString(R.string.fishing));
            viewHolder.identityText.setTextColor(ContextCompat.getColor(getContext(), R.color.mall_refund_title_green));
            viewHolder.identityText.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_transparent_green_4));
        }

        //设置年龄
        viewHolder.sexText.setText(userInfo.getAge() + getContext().getString(R.string.chat_add_friend_nearby_age));
        //设置性别
        if ("0".equals(userInfo.getSex())) {
            //男
            viewHolder.sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_male, 0, 0, 0);
        } else {
            //女
            viewHolder.sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_female, 0, 0, 0);
        }
        //设置距离
        viewHolder.distanceText.setText(AppUtils.formatDistance(userInfo.getDistance()));
        return convertView;
    }


    private static class NearbyFriendViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView identityText;
        TextView sexText;
        TextView distanceText;
    }
}
