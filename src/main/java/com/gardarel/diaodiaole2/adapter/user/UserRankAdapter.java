/*
 * Feeds a ranking list of UserRankInfo rows in two layouts. Show type 0 is a podium of up to three
 * users taken from the row's top list. Show type 1 is one ranked user with rank number, avatar,
 * nickname and win count followed by a unit string. Row views are recycled through holders kept in
 * the view tag. The adapter is also the click listener for the podium avatars, opening
 * UserFriendsInfoActivity for the tapped user. Each bind of an ordinary row overwrites the
 * currentUser field.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.model.viewmodel.UserRankInfo;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class UserRankAdapter extends BaseAdapter2<UserRankInfo> implements View.OnClickListener {

    /**
     * Reassigned on every bind of a type-1 row. It therefore holds whichever row's user the
     * ListView bound last, not any particular selected or visible row.
     */
    private UserInfo currentUser;

    public UserRankAdapter(Context context, List<UserRankInfo> list) {
        super(context, list);
    }

    /**
     * Two types, matching the show types 0 and 1 handled by getView. ListView keeps a separate
     * recycle pool per type and requires getItemViewType to stay from 0 to count-1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getList().get(position).getShowType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The tag cast in each branch matches its holder because ListView only recycles a
        // convertView into positions of the same view type.
        if(getItemViewType(position) == 0) {
            // 前三名用户信息
            UserRankTopHolder userRankTopHolder = null;
            if(convertView == null) {
                userRankTopHolder = new UserRankTopHolder();
                convertView = View.inflate(getContext(), R.layout.include_user_rank_top, null);
                userRankTopHolder.topLayout = (LinearLayout) convertView.findViewById(R.id.ll_user_ranking_list_top);
                userRankTopHolder.firstHeadImageView = (ImageView) convertView.findViewById(R.id.iv_user_ranking_list_top_first_head);
                userRankTopHolder.firstNickNameTextView = (TextView) convertView.findViewById(R.id.tv_user_ranking_list_top_first_nickname);
                userRankTopHolder.firstInfoTextView = (TextView) convertView.findViewById(R.id.tv_user_ranking_list_top_first_info);
                userRankTopHolder.secondNoPersonTextView = (TextView) convertView.findViewById(R.id.tv_user_ranking_list_top_second_no_person);
                userRankTopHolder.secondInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_user_ranking_list_top_second_info);
                userRankTopHolder.secondHeadImageView = (ImageView) convertView.findViewById(R.id.iv_user_ranking_list_top_second_head);
                userRankTopHolder.secondNickNameTextView = (TextView) convertView.findViewById(R.id.tv_user_ranking_list_top_second_nickname);
                userRankTopHolder.secondInfoTextView = (TextView) convertView.findViewById(R.id.tv_user_ranking_list_top_second_info);
                userRankTopHolder.thirdNoPersonTextView = (TextView) convertView.findViewById(R.id.ll_user_ranking_list_top_third_no_person);
                userRankTopHolder.thirdInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_user_ranking_list_top_third_info);
                userRankTopHolder.thirdHeadImageView = (ImageView) convertView.findViewById(R.id.iv_user_ranking_list_top_third_head);
                userRankTopHolder.thirdNickNameTextView = (TextView) convertView.findViewById(R.id.tv_user_ranking_list_top_third_nickname);
                userRankTopHolder.thirdInfoTextView = (TextView) convertView.findViewById(R.id.tv_user_ranking_list_top_third_info);
                // Listeners are wired once per inflated podium view and kept through recycling.
                // onClick separates the avatars by view id.
                userRankTopHolder.firstHeadImageView.setOnClickListener(this);
                userRankTopHolder.secondHeadImageView.setOnClickListener(this);
                userRankTopHolder.thirdHeadImageView.setOnClickListener(this);
                convertView.setTag(userRankTopHolder);
            } else {
                userRankTopHolder = (UserRankTopHolder) convertView.getTag();
            }

            // Each bind resets all visibilities, since a recycled podium row keeps the state of
            // its previous bind. With three or more users all slots show, and entries past the
            // third are ignored.
            List<UserInfo> list = getList().get(position).getTopList();
            if(list.size() > 2) {
                userRankTopHolder.secondInfoLayout.setVisibility(View.VISIBLE);
                userRankTopHolder.thirdInfoLayout.setVisibility(View.VISIBLE);
                userRankTopHolder.secondNoPersonTextView.setVisibility(View.GONE);
                userRankTopHolder.thirdNoPersonTextView.setVisibility(View.GONE);
                // 显示
                userRankTopHolder.topLayout.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, list.get(0).getHeadImg(), userRankTopHolder.firstHeadImageView);
                userRankTopHolder.firstNickNameTextView.setText(list.get(0).getNickName());
                // The win count and the unit string are concatenated. For example, a count of 5
                // becomes "5" followed directly by the unit text.
                userRankTopHolder.firstInfoTextView.setText(list.get(0).getWinNum() + getContext().getString(R.string.user_ranking_list_unit_num));
                ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, list.get(1).getHeadImg(), userRankTopHolder.secondHeadImageView);
                userRankTopHolder.secondNickNameTextView.setText(list.get(1).getNickName());
                userRankTopHolder.secondInfoTextView.setText(list.get(1).getWinNum() + getContext().getString(R.string.user_ranking_list_unit_num));
                ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, list.get(2).getHeadImg(), userRankTopHolder.thirdHeadImageView);
                userRankTopHolder.thirdNickNameTextView.setText(list.get(2).getNickName());
                userRankTopHolder.thirdInfoTextView.setText(list.get(2).getWinNum() + getContext().getString(R.string.user_ranking_list_unit_num));
            } else if(list.size() > 1) {
                userRankTopHolder.secondInfoLayout.setVisibility(View.VISIBLE);
                userRankTopHolder.thirdInfoLayout.setVisibility(View.GONE);
                userRankTopHolder.secondNoPersonTextView.setVisibility(View.GONE);
                userRankTopHolder.thirdNoPersonTextView.setVisibility(View.VISIBLE);
                // 显示
                userRankTopHolder.topLayout.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, list.get(0).getHeadImg(), userRankTopHolder.firstHeadImageView);
                userRankTopHolder.firstNickNameTextView.setText(list.get(0).getNickName());
                userRankTopHolder.firstInfoTextView.setText(list.get(0).getWinNum() + getContext().getString(R.string.user_ranking_list_unit_num));
                ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, list.get(1).getHeadImg(), userRankTopHolder.secondHeadImageView);
                userRankTopHolder.secondNickNameTextView.setText(list.get(1).getNickName());
                userRankTopHolder.secondInfoTextView.setText(list.get(1).getWinNum() + getContext().getString(R.string.user_ranking_list_unit_num));
            } else if(list.size() == 1) {
                userRankTopHolder.secondInfoLayout.setVisibility(View.GONE);
                userRankTopHolder.thirdInfoLayout.setVisibility(View.GONE);
                userRankTopHolder.secondNoPersonTextView.setVisibility(View.VISIBLE);
                userRankTopHolder.thirdNoPersonTextView.setVisibility(View.VISIBLE);
                // 显示
                userRankTopHolder.topLayout.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, list.get(0).getHeadImg(), userRankTopHolder.firstHeadImageView);
                userRankTopHolder.firstNickNameTextView.setText(list.get(0).getNickName());
                userRankTopHolder.firstInfoTextView.setText(list.get(0).getWinNum() + getContext().getString(R.string.user_ranking_list_unit_num));
            } else {
                userRankTopHolder.topLayout.setVisibility(View.GONE);
            }
        } else if(getItemViewType(position) == 1) {
            UserRankItemHolder userRankItemHolder = null;
            if(convertView == null) {
                userRankItemHolder = new UserRankItemHolder();
                convertView = View.inflate(getContext(), R.layout.item_user_rank, null);
                userRankItemHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_user_ranking_list);
                userRankItemHolder.numberTextView = (TextView) convertView.findViewById(R.id.tv_user_ranking_list_number);
                userRankItemHolder.headImageView = (ImageView) convertView.findViewById(R.id.iv_user_ranking_list_head);
                userRankItemHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_user_ranking_list_name);
                userRankItemHolder.infoTextView = (TextView) convertView.findViewById(R.id.tv_user_ranking_list_info);
                convertView.setTag(userRankItemHolder);
            } else {
                userRankItemHolder = (UserRankItemHolder) convertView.getTag();
            }
            // Ordinary rows carry one UserInfo. The rank shown comes from its stored row number,
            // not the list position.
            currentUser = getList().get(position).getUserInfo();
            userRankItemHolder.numberTextView.setText(currentUser.getRowNum());
            ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, currentUser.getHeadImg(), userRankItemHolder.headImageView);
            userRankItemHolder.nameTextView.setText(currentUser.getNickName());
            userRankItemHolder.infoTextView.setText(currentUser.getWinNum() + getContext().getString(R.string.user_ranking_list_unit_num));
        }
        return convertView;
    }

    /**
     * Podium taps read element 0 of the adapter list, so the podium row has to be the first row.
     * The tapped avatar's id picks index 0, 1 or 2 of its top list. That user's id goes to the
     * detail screen in the "friendsID" extra.
     */
    @Override
    public void onClick(View view) {
        // 点击头像进入个人详情
        switch (view.getId()) {
            case R.id.iv_user_ranking_list_top_first_head:
                // 第一名
                Intent intent = new Intent(getContext(), UserFriendsInfoActivity.class);
                intent.putExtra("friendsID", getList().get(0).getTopList().get(0).getUserID());
                getContext().startActivity(intent);
                break;
            case R.id.iv_user_ranking_list_top_second_head:
                // 第二名
                Intent intent1 = new Intent(getContext(), UserFriendsInfoActivity.class);
                intent1.putExtra("friendsID", getList().get(0).getTopList().get(1).getUserID());
                getContext().startActivity(intent1);
                break;
            case R.id.iv_user_ranking_list_top_third_head:
                // 第三名
                Intent intent2 = new Intent(getContext(), UserFriendsInfoActivity.class);
                intent2.putExtra("friendsID", getList().get(0).getTopList().get(2).getUserID());
                getContext().startActivity(intent2);
                break;
        }
    }

    /**
     * Podium views. For the second and third places, an info layout and a placeholder text are set
     * to opposite visibility on each bind.
     */
    private static class UserRankTopHolder {
        LinearLayout topLayout;
        ImageView firstHeadImageView;
        TextView firstNickNameTextView;
        TextView firstInfoTextView;
        TextView secondNoPersonTextView;
        LinearLayout secondInfoLayout;
        ImageView secondHeadImageView;
        TextView secondNickNameTextView;
        TextView secondInfoTextView;
        TextView thirdNoPersonTextView;
        LinearLayout thirdInfoLayout;
        ImageView thirdHeadImageView;
        TextView thirdNickNameTextView;
        TextView thirdInfoTextView;
    }

    /**
     * Views of one ordinary ranked row, found once when the row is inflated and reused when it is
     * recycled.
     */
    static class UserRankItemHolder {
        LinearLayout itemLayout;
        TextView numberTextView;
        ImageView headImageView;
        TextView nameTextView;
        TextView infoTextView;
    }
}
