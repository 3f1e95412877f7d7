/*
 * Renders the live room ranking, where each row shows the rank number, avatar, nickname and coin
 * amount, plus a follow button for users who are not yet followed. Tapping follow sends a request
 * for the logged-in user. On success it flips the item's follow flag in place and refreshes the
 * list, so the next redraw hides the button. Row data comes from the list held by BaseAdapter2.
 */
package app.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.base.HuahanApplication;
import com.gardarel.diaodiaole.model.LiveMemberInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.adapter.BaseAdapter2;
import app.base.utils.ErrorHandler;
import app.net.api.ApiRequests2;

import java.util.List;

/**
 * 直播间排行榜
 */
public class RankListAdapter extends BaseAdapter2<LiveMemberInfo> {

    public RankListAdapter(Context context, List<LiveMemberInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankViewHolder holder = new RankViewHolder();
        convertView = View.inflate(getContext(), R.layout.live_item_rang_list, null);
        holder.headView = (ImageView) findView(convertView, R.id.iv_rank_head);
        holder.followView = (ImageView) findView(convertView, R.id.iv_rank_follow);
        holder.rankView = (TextView) findView(convertView, R.id.tv_rank_num);
        holder.nameView = (TextView) findView(convertView, R.id.tv_rank_name);
        holder.coinView = (TextView) findView(convertView, R.id.tv_rank_coin);
        convertView.setTag(holder);
        LiveMemberInfo memberInfo = getList().get(position);
        // Rank strings "1", "2" and "3" each get their own highlight color. Any other value,
        // including null or a non-numeric string, falls through to the deep gray color.
        if ("1".equals(memberInfo.getRowNum())) {
            holder.rankView.setTextColor(ContextCompat.getColor(getContext(), R.color.live_rank_first));
        } else if ("2".equals(memberInfo.getRowNum())) {
            holder.rankView.setTextColor(ContextCompat.getColor(getContext(), R.color.live_rank_second));
        } else if ("3".equals(memberInfo.getRowNum())) {
            holder.rankView.setTextColor(ContextCompat.getColor(getContext(), R.color.live_rank_third));
        } else {
            holder.rankView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_deep));
        }
        holder.rankView.setText(memberInfo.getRowNum());
        ImageUtils.loadCircleImage(HuahanApplication.getAppContext(), R.drawable.default_head_circle, memberInfo.getHeadImg(), holder.headView);
        holder.nameView.setText(memberInfo.getNickName());
        holder.coinView.setText(memberInfo.getFishCoin());
        // A follow flag of "1" hides the button and removes its listener. Every other value, null
        // included, shows the button with a click handler bound to this row's memberInfo.
        if ("1".equals(memberInfo.getIsFollow())) {
            holder.followView.setVisibility(View.GONE);
            holder.followView.setOnClickListener(null);
        } else {
            holder.followView.setVisibility(View.VISIBLE);
            holder.followView.setOnClickListener(view -> {
                String userID = UserSession.getUserId(getContext());
                // Sends the current user's ID, the ranked user's ID and "1". Only response code
                // 100 counts as success; any other code leaves the item unchanged and shows no
                // message.
                ApiRequests2.editUserIsUse(userID, memberInfo.getUserID(), "1", (call1, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    if (response.code == 100) {
                        memberInfo.setIsFollow("1");
                        notifyDataSetChanged();
                    }
                }, (call1, error) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    ErrorHandler.handleError(getContext(), call1, error);
                });
            });
        }
        return convertView;
    }

    private class RankViewHolder {
        // 排名
        TextView rankView;
        // 头像
        ImageView headView;
        // 昵称
        TextView nameView;
        // 关注
        ImageView followView;
        // 金币
        TextView coinView;
    }
}
