/*
 * Feeds a ranking list of UserRankInfo rows in two layouts. A row with show type 0 renders a
 * podium of up to three users from its top list. A row with show type 1 renders one ranked user
 * with a rank number, avatar, nickname and a total followed by a unit string. Both kinds reuse
 * views through holders kept in the row tag. The adapter also handles taps on the three podium
 * avatars, opening UserFriendsInfoActivity for the tapped user, and reads the podium from the
 * first list element.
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

public class UserJinRankAdapter extends BaseAdapter2<UserRankInfo> implements View.OnClickListener {
	public UserJinRankAdapter(Context context, List<UserRankInfo> list) {
		super(context, list);
	}

	/**
	 * ListView keeps one recycling pool per view type and expects getItemViewType to return a
	 * value from 0 to count-1. This count of two therefore matches the show types 0 and 1 that
	 * getView handles.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * The layout is chosen by the data. Each UserRankInfo carries its own show type, so whoever
	 * builds the list decides which row is the podium.
	 */
	@Override
	public int getItemViewType(int position) {
		return getList().get(position).getShowType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ListView only hands back a convertView from the pool of the same view type. So within
		// each branch, the tag cast matches the holder created in that branch.
		if(getItemViewType(position) == 0) {
			// 前三名用户信息
			UserJinRankTopHolder userRankTopHolder = null;
			if(convertView == null) {
				userRankTopHolder = new UserJinRankTopHolder();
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
				// Listeners are attached once, when the podium view is inflated, and survive
				// recycling. onClick tells the three avatars apart by view id, not by position.
				userRankTopHolder.firstHeadImageView.setOnClickListener(this);
				userRankTopHolder.secondHeadImageView.setOnClickListener(this);
				userRankTopHolder.thirdHeadImageView.setOnClickListener(this);
				convertView.setTag(userRankTopHolder);
			} else {
				userRankTopHolder = (UserJinRankTopHolder) convertView.getTag();
			}

			// Every visibility is set on each bind because a recycled podium row keeps whatever
			// state its previous bind left. With three or more users all three slots are filled,
			// and entries past the third are not shown.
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
				// The total and the unit string are concatenated, so a total of 12 shows as "12"
				// followed directly by the unit text.
				userRankTopHolder.firstInfoTextView.setText(list.get(0).getTotalJinNumber() + getContext().getString(R.string.user_ranking_list_unit_jin));
				ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, list.get(1).getHeadImg(), userRankTopHolder.secondHeadImageView);
				userRankTopHolder.secondNickNameTextView.setText(list.get(1).getNickName());
				userRankTopHolder.secondInfoTextView.setText(list.get(1).getTotalJinNumber() + getContext().getString(R.string.user_ranking_list_unit_jin));
				ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, list.get(2).getHeadImg(), userRankTopHolder.thirdHeadImageView);
				userRankTopHolder.thirdNickNameTextView.setText(list.get(2).getNickName());
				userRankTopHolder.thirdInfoTextView.setText(list.get(2).getTotalJinNumber() + getContext().getString(R.string.user_ranking_list_unit_jin));
			} else if(list.size() > 1) {
				userRankTopHolder.secondInfoLayout.setVisibility(View.VISIBLE);
				userRankTopHolder.thirdInfoLayout.setVisibility(View.GONE);
				userRankTopHolder.secondNoPersonTextView.setVisibility(View.GONE);
				userRankTopHolder.thirdNoPersonTextView.setVisibility(View.VISIBLE);
				// 显示
				userRankTopHolder.topLayout.setVisibility(View.VISIBLE);
				ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, list.get(0).getHeadImg(), userRankTopHolder.firstHeadImageView);
				userRankTopHolder.firstNickNameTextView.setText(list.get(0).getNickName());
				userRankTopHolder.firstInfoTextView.setText(list.get(0).getTotalJinNumber() + getContext().getString(R.string.user_ranking_list_unit_jin));
				ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, list.get(1).getHeadImg(), userRankTopHolder.secondHeadImageView);
				userRankTopHolder.secondNickNameTextView.setText(list.get(1).getNickName());
				userRankTopHolder.secondInfoTextView.setText(list.get(1).getTotalJinNumber() + getContext().getString(R.string.user_ranking_list_unit_jin));
			} else if(list.size() == 1) {
				userRankTopHolder.secondInfoLayout.setVisibility(View.GONE);
				userRankTopHolder.thirdInfoLayout.setVisibility(View.GONE);
				userRankTopHolder.secondNoPersonTextView.setVisibility(View.VISIBLE);
				userRankTopHolder.thirdNoPersonTextView.setVisibility(View.VISIBLE);
				// 显示
				userRankTopHolder.topLayout.setVisibility(View.VISIBLE);
				ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, list.get(0).getHeadImg(), userRankTopHolder.firstHeadImageView);
				userRankTopHolder.firstNickNameTextView.setText(list.get(0).getNickName());
				userRankTopHolder.firstInfoTextView.setText(list.get(0).getTotalJinNumber() + getContext().getString(R.string.user_ranking_list_unit_jin));
			}
		} else if(getItemViewType(position) == 1) {
			UserJinRankItemHolder userRankItemHolder = null;
			if(convertView == null) {
				userRankItemHolder = new UserJinRankItemHolder();
				convertView = View.inflate(getContext(), R.layout.item_user_rank, null);
				userRankItemHolder.numberTextView = (TextView) convertView.findViewById(R.id.tv_user_ranking_list_number);
				userRankItemHolder.headImageView = (ImageView) convertView.findViewById(R.id.iv_user_ranking_list_head);
				userRankItemHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_user_ranking_list_name);
				userRankItemHolder.infoTextView = (TextView) convertView.findViewById(R.id.tv_user_ranking_list_info);
				convertView.setTag(userRankItemHolder);
			} else {
				userRankItemHolder = (UserJinRankItemHolder) convertView.getTag();
			}

			UserInfo userInfo = getList().get(position).getUserInfo();
			// The rank shown is the number stored on the user, not one derived from the list
			// position.
			userRankItemHolder.numberTextView.setText(userInfo.getJinRowNum());
			ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), userRankItemHolder.headImageView);
			userRankItemHolder.nameTextView.setText(userInfo.getNickName());
			userRankItemHolder.infoTextView.setText(userInfo.getTotalJinNumber() + getContext().getString(R.string.user_ranking_list_unit_jin));
		}
		return convertView;
	}

	/**
	 * Every podium tap reads element 0 of the adapter list, so this relies on the podium row being
	 * the first row. Index 0, 1 or 2 of its top list matches the tapped avatar. That user's id
	 * travels to the detail screen as the "friendsID" extra.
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
	 * Holds the podium row's views. For each of the second and third places, an info layout and a
	 * placeholder text are toggled against each other.
	 */
	private static class UserJinRankTopHolder {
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
	 * Holds the four views of an ordinary ranked row, looked up once per inflated row.
	 */
	static class UserJinRankItemHolder {
		TextView numberTextView;
		ImageView headImageView;
		TextView nameTextView;
		TextView infoTextView;
	}
}
