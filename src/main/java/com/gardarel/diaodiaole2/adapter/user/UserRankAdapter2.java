/*
 * Renders a payment ranking list with two kinds of row, chosen by each UserRankInfo's showType.
 * Type 0 is a podium header for up to three users from getTopList; type 1 is an ordinary row with
 * a rank number, avatar, nickname and amount. Every amount is parsed as a double, formatted to two
 * decimals and placed after the rmb string, whose first character is drawn at 10sp. The adapter is
 * its own click listener for the three podium avatars and opens UserFriendsInfoActivity for the
 * tapped user. That handler reads the top list from position 0, so the header must be the first
 * item.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.model.viewmodel.UserRankInfo;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.ui.adapter.BaseAdapter2;
import app.base.utils.NumberUtils;

import java.util.List;

public class UserRankAdapter2 extends BaseAdapter2<UserRankInfo> implements View.OnClickListener {

	public UserRankAdapter2(Context context, List<UserRankInfo> list) {
		super(context, list);
	}

	/**
	 * 根据 position 返回展示哪种类型的View
	 */
	@Override
	public int getItemViewType(int position) {
		// showType is used directly as the view type, so it must be 0 or 1 to stay within
		// getViewTypeCount. ListView reuses a convertView only for rows of the same type, which is
		// what lets getView cast the tag to the matching holder.
		return getList().get(position).getShowType();
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts: the podium header (type 0) and the ordinary ranked row (type 1).
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		int viewType = getItemViewType(position);
		// A row whose type is neither 0 nor 1 gets no binding, and convertView is returned as it
		// came.
		if (viewType == 0) {
			TopRankHolder topRankHolder;
			if (convertView == null) {
				topRankHolder = new TopRankHolder();
				view = View.inflate(getContext(), R.layout.include_user_rank_top, null);
				topRankHolder.topLayout = (LinearLayout) view.findViewById(R.id.ll_user_ranking_list_top);
				topRankHolder.firstHead = (ImageView) view.findViewById(R.id.iv_user_ranking_list_top_first_head);
				topRankHolder.firstNickname = (TextView) view.findViewById(R.id.tv_user_ranking_list_top_first_nickname);
				topRankHolder.firstAmount = (TextView) view.findViewById(R.id.tv_user_ranking_list_top_first_info);
				topRankHolder.secondNoPerson = (TextView) view.findViewById(R.id.tv_user_ranking_list_top_second_no_person);
				topRankHolder.secondInfoLayout = (LinearLayout) view.findViewById(R.id.ll_user_ranking_list_top_second_info);
				topRankHolder.secondHead = (ImageView) view.findViewById(R.id.iv_user_ranking_list_top_second_head);
				topRankHolder.secondNickname = (TextView) view.findViewById(R.id.tv_user_ranking_list_top_second_nickname);
				topRankHolder.secondAmount = (TextView) view.findViewById(R.id.tv_user_ranking_list_top_second_info);
				topRankHolder.thirdNoPerson = (TextView) view.findViewById(R.id.ll_user_ranking_list_top_third_no_person);
				topRankHolder.thirdInfoLayout = (LinearLayout) view.findViewById(R.id.ll_user_ranking_list_top_third_info);
				topRankHolder.thirdHead = (ImageView) view.findViewById(R.id.iv_user_ranking_list_top_third_head);
				topRankHolder.thirdNickname = (TextView) view.findViewById(R.id.tv_user_ranking_list_top_third_nickname);
				topRankHolder.thirdAmount = (TextView) view.findViewById(R.id.tv_user_ranking_list_top_third_info);
				// All three avatars share this adapter's onClick, which tells them apart by view
				// ID rather than by position.
				topRankHolder.firstHead.setOnClickListener(this);
				topRankHolder.secondHead.setOnClickListener(this);
				topRankHolder.thirdHead.setOnClickListener(this);
				view.setTag(topRankHolder);
			} else {
				topRankHolder = (TopRankHolder) convertView.getTag();
			}
			// The branches below go by count. More than two users fills all three places. Exactly
			// two shows the third place's placeholder label. One shows placeholders for second and
			// third. An empty list hides the whole podium.
			List<UserInfo> infoList = getList().get(position).getTopList();
			// Each non-empty branch sets every visibility it relies on, so a recycled header does
			// not keep the state of an earlier bind.
			if (infoList.size() > 2) {
				topRankHolder.secondInfoLayout.setVisibility(View.VISIBLE);
				topRankHolder.thirdInfoLayout.setVisibility(View.VISIBLE);
				topRankHolder.secondNoPerson.setVisibility(View.GONE);
				topRankHolder.thirdNoPerson.setVisibility(View.GONE);
				topRankHolder.topLayout.setVisibility(View.VISIBLE);
				ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, infoList.get(0).getHeadImg(), topRankHolder.firstHead);
				topRankHolder.firstNickname.setText(infoList.get(0).getNickName());
				// The rmb string goes in first so the 10sp span over range 0 to 1 shrinks only its
				// first character. Because the span is exclusive at both ends, the amount appended
				// next keeps the view's normal size.
				SpannableStringBuilder firstBuilder = new SpannableStringBuilder();
				firstBuilder.append(getContext().getString(R.string.rmb));
				firstBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 10)),
						0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// payAmount is parsed with 0 as the fallback argument, then formatted with two
				// decimal places; e.g. 12.5 reads as 12.50.
				firstBuilder.append(NumberUtils.formatDecimal(NumberUtils.parseDouble(infoList.get(0).getPayAmount(), 0), 2));
				topRankHolder.firstAmount.setText(firstBuilder);
				// Second place uses the same avatar, nickname and amount steps as first, with
				// index 1 of the top list.
				ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, infoList.get(1).getHeadImg(), topRankHolder.secondHead);
				topRankHolder.secondNickname.setText(infoList.get(1).getNickName());
				SpannableStringBuilder secondBuilder = new SpannableStringBuilder();
				secondBuilder.append(getContext().getString(R.string.rmb));
				secondBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 10)),
						0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				secondBuilder.append(NumberUtils.formatDecimal(NumberUtils.parseDouble(infoList.get(1).getPayAmount(), 0), 2));
				topRankHolder.secondAmount.setText(secondBuilder);
				// Third place is filled only in this branch, the only one where index 2 exists.
				ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, infoList.get(2).getHeadImg(), topRankHolder.thirdHead);
				topRankHolder.thirdNickname.setText(infoList.get(2).getNickName());
				SpannableStringBuilder thirdBuilder = new SpannableStringBuilder();
				thirdBuilder.append(getContext().getString(R.string.rmb));
				thirdBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 10)),
						0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				thirdBuilder.append(NumberUtils.formatDecimal(NumberUtils.parseDouble(infoList.get(2).getPayAmount(), 0), 2));
				topRankHolder.thirdAmount.setText(thirdBuilder);
			} else if (infoList.size() > 1) {
				topRankHolder.secondInfoLayout.setVisibility(View.VISIBLE);
				topRankHolder.thirdInfoLayout.setVisibility(View.GONE);
				topRankHolder.secondNoPerson.setVisibility(View.GONE);
				topRankHolder.thirdNoPerson.setVisibility(View.VISIBLE);
				topRankHolder.topLayout.setVisibility(View.VISIBLE);
				ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, infoList.get(0).getHeadImg(), topRankHolder.firstHead);
				topRankHolder.firstNickname.setText(infoList.get(0).getNickName());
				SpannableStringBuilder firstBuilder = new SpannableStringBuilder();
				firstBuilder.append(getContext().getString(R.string.rmb));
				firstBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 10)),
						0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				firstBuilder.append(NumberUtils.formatDecimal(NumberUtils.parseDouble(infoList.get(0).getPayAmount(), 0), 2));
				topRankHolder.firstAmount.setText(firstBuilder);
				ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, infoList.get(1).getHeadImg(), topRankHolder.secondHead);
				topRankHolder.secondNickname.setText(infoList.get(1).getNickName());
				SpannableStringBuilder secondBuilder = new SpannableStringBuilder();
				secondBuilder.append(getContext().getString(R.string.rmb));
				secondBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 10)),
						0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				secondBuilder.append(NumberUtils.formatDecimal(NumberUtils.parseDouble(infoList.get(1).getPayAmount(), 0), 2));
				topRankHolder.secondAmount.setText(secondBuilder);
			} else if (infoList.size() == 1) {
				topRankHolder.secondInfoLayout.setVisibility(View.GONE);
				topRankHolder.thirdInfoLayout.setVisibility(View.GONE);
				topRankHolder.secondNoPerson.setVisibility(View.VISIBLE);
				topRankHolder.thirdNoPerson.setVisibility(View.VISIBLE);
				topRankHolder.topLayout.setVisibility(View.VISIBLE);
				ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, infoList.get(0).getHeadImg(), topRankHolder.firstHead);
				topRankHolder.firstNickname.setText(infoList.get(0).getNickName());
				SpannableStringBuilder firstBuilder = new SpannableStringBuilder();
				firstBuilder.append(getContext().getString(R.string.rmb));
				firstBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 10)),
						0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				firstBuilder.append(NumberUtils.formatDecimal(NumberUtils.parseDouble(infoList.get(0).getPayAmount(), 0), 2));
				topRankHolder.firstAmount.setText(firstBuilder);
			} else {
				topRankHolder.topLayout.setVisibility(View.GONE);
			}
		} else if (1 == viewType) {
			RankItemHolder rankItemHolder;
			if (convertView == null) {
				rankItemHolder = new RankItemHolder();
				view = View.inflate(getContext(), R.layout.item_user_rank, null);
				rankItemHolder.rankNumber = (TextView) view.findViewById(R.id.tv_user_ranking_list_number);
				rankItemHolder.head = (ImageView) view.findViewById(R.id.iv_user_ranking_list_head);
				rankItemHolder.nickName = (TextView) view.findViewById(R.id.tv_user_ranking_list_name);
				rankItemHolder.info = (TextView) view.findViewById(R.id.tv_user_ranking_list_info);
				view.setTag(rankItemHolder);
			} else {
				rankItemHolder = (RankItemHolder) convertView.getTag();
			}
			// An ordinary row takes its data from the item's single UserInfo rather than from a
			// top list.
			UserInfo userInfo = getList().get(position).getUserInfo();
			rankItemHolder.rankNumber.setText(userInfo.getRanking());
			ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), rankItemHolder.head);
			rankItemHolder.nickName.setText(userInfo.getNickName());
			// Uses the same prefix layout as the podium: the first character of the rmb string at
			// 10sp, then the amount with two decimals.
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(getContext().getString(R.string.rmb));
			builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 10)),
					0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(NumberUtils.formatDecimal(NumberUtils.parseDouble(userInfo.getPayAmount(), 0), 2));
			rankItemHolder.info.setText(builder);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
        // The intent is built before the switch, so a click from any other view ID leaves it
        // unused and nothing starts.
        Intent intent = new Intent(getContext(), UserFriendsInfoActivity.class);
		switch (v.getId()) {
			case R.id.iv_user_ranking_list_top_first_head:
				// Each case reads getTopList from the item at position 0 and indexes it by which
				// avatar was tapped (0, 1 or 2). The user ID is passed under the key friendsID.
				intent.putExtra("friendsID", getList().get(0).getTopList().get(0).getUserID());
				getContext().startActivity(intent);
				break;
			case R.id.iv_user_ranking_list_top_second_head:
				intent.putExtra("friendsID", getList().get(0).getTopList().get(1).getUserID());
				getContext().startActivity(intent);
				break;
			case R.id.iv_user_ranking_list_top_third_head:
				intent.putExtra("friendsID", getList().get(0).getTopList().get(2).getUserID());
				getContext().startActivity(intent);
				break;
		}
	}

	/**
	 * Holds the podium views for all three places. For second and third place, the info layout and
	 * the placeholder label are toggled as a pair, so exactly one of them is visible after a
	 * non-empty bind.
	 */
	private static class TopRankHolder {
		LinearLayout topLayout;
		ImageView firstHead;
		TextView firstNickname;
		TextView firstAmount;
		TextView secondNoPerson;
		LinearLayout secondInfoLayout;
		ImageView secondHead;
		TextView secondNickname;
		TextView secondAmount;
		TextView thirdNoPerson;
		LinearLayout thirdInfoLayout;
		ImageView thirdHead;
		TextView thirdNickname;
		TextView thirdAmount;
	}

	/**
	 * Caches the four child views of an ordinary ranked row for reuse.
	 */
	static class RankItemHolder {
		TextView rankNumber;
		ImageView head;
		TextView nickName;
		TextView info;
	}
}
