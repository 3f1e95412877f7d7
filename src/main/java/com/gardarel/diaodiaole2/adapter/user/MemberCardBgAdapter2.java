/*
 * Shows UserInfo entries as card background images in a RecyclerView and lets the user pick one. A
 * parallel list of booleans records which item is checked. A tap clears every flag, sets the
 * tapped one and redraws the whole list, so only that item shows its check icon.
 * getSelectedPosition reads the choice back and returns -1 until something is tapped. Each image
 * spans the screen width less 32dp at a 3:1 ratio.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MemberCardBgAdapter2 extends RecyclerView.Adapter<MemberCardBgAdapter2.CardBgHolder> {
	private Context context;
	private List<UserInfo> memberList;
	/**
	 * Holds one flag per entry of memberList, filled with false once in the constructor. Flags are
	 * read and set by adapter position, so they stay in step with memberList only while its size
	 * is unchanged.
	 */
	private List<Boolean> checkedStates;

	public MemberCardBgAdapter2(Context context, List<UserInfo> memberList) {
		super();
		this.context = context;
		this.memberList = memberList;
		this.checkedStates = new ArrayList<>();
		for (int i = 0; i < memberList.size(); i++) {
			checkedStates.add(false);
		}
	}

	/**
	 * Returns the first checked index. The click handler leaves at most one flag set, so this is
	 * the single selection, or -1 when nothing is checked.
	 */
	public int getSelectedPosition() {
		for (int i = 0; i < checkedStates.size(); i++) {
			if (checkedStates.get(i)) {
				return i;
			}
		}
		return -1;
	}

	@SuppressLint("RecyclerView")
	@Override
	public void onBindViewHolder(CardBgHolder holder, final int position) {
		// For example, a 1080px screen where 32dp becomes 96px gives 984px wide; the integer
		// division on the next line gives 984 / 3 = 328px high.
		int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 16 * 2);
		int height = width * 1 / 3;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		holder.cardBg.setLayoutParams(params);
		ImageUtils.loadRoundImage(context, R.drawable.default_img_round_3_1, memberList.get(position).getMemberCardBackgroundGallery(),
				holder.cardBg);
		// Stores the bound UserInfo in the item view's tag, so code holding the view can read back
		// the member it shows.
		holder.itemView.setTag(memberList.get(position));
		// Visibility is set in both cases so a recycled holder drops a stale check mark. INVISIBLE
		// keeps the icon's space in the layout, so the card does not shift.
		if (checkedStates.get(position)) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.INVISIBLE);
		}
		// A new listener is attached on every bind, so its captured position always matches the
		// item now bound; the lint suppression above allows this capture.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				for (int i = 0; i < checkedStates.size(); i++) {
					checkedStates.set(i, false);
				}
				checkedStates.set(position, true);
				// A full refresh is needed because the previously checked item, anywhere in the
				// list, must hide its icon too.
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public CardBgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View rootView = LayoutInflater.from(context)
				.inflate(R.layout.item_user_center_add_member_card_bg_list, parent, false);
		return new CardBgHolder(rootView);
	}

	@Override
	public int getItemCount() {
		return memberList.size();
	}

	static class CardBgHolder extends RecyclerView.ViewHolder {
		ImageView cardBg;
		ImageView checkIcon;

		public CardBgHolder(View view) {
			super(view);
			cardBg = (ImageView) view.findViewById(R.id.iv_card_bg);
			checkIcon = (ImageView) view.findViewById(R.id.iv_card_check);
		}
	}
}
