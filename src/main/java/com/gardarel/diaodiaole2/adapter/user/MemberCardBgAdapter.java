/*
 * Shows UserInfo card backgrounds in a RecyclerView and tracks which one is selected with a
 * parallel list of Boolean flags. The constructor marks the entries whose template ID equals the
 * given member card ID, a row tap clears every flag and sets only the tapped one, and
 * getCheckedPosition reports the first set flag. Each bind sizes the background image to a 3:1 box
 * and shows the check image only on selected rows.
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

public class MemberCardBgAdapter extends RecyclerView.Adapter<MemberCardBgAdapter.CardBgViewHolder> {

	private Context context;
	private List<UserInfo> userInfos;
	private List<Boolean> checkedPosition;

	/**
	 * memberCardID must be non-null since equals is called on it; every matching template is
	 * marked, so several flags can start out true until the first tap.
	 */
	public MemberCardBgAdapter(Context context, List<UserInfo> list, String memberCardID) {
		this.context = context;
		userInfos = list;
		checkedPosition = new ArrayList<Boolean>();
		// The flags are filled once here, one per item, so they line up with userInfos only while
		// the list keeps this size.
		for (int i = 0; i < userInfos.size(); i++) {
			if (memberCardID.equals(userInfos.get(i).getTemplateID())) {
				checkedPosition.add(true);
			} else {
				checkedPosition.add(false);
			}
		}

	}

	/**
	 * Returns the index of the first set flag, or -1 when no template matched or the list is
	 * empty.
	 */
	public int getCheckedPosition() {
		for (int i = 0; i < checkedPosition.size(); i++) {
			if (checkedPosition.get(i)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public CardBgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_center_add_member_card_bg_list, parent,
				false);
		CardBgViewHolder viewHolder = new CardBgViewHolder(view);
		return viewHolder;
	}

	@SuppressLint("RecyclerView")
	@Override
	public void onBindViewHolder(CardBgViewHolder holder, final int position) {
		if (position < userInfos.size()) {
			// Width is the screen width minus 32 dp and height a third of it; FrameLayout params
			// apply only if the image's parent is a FrameLayout.
			int maxWith = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 32);
			int itemHeight = maxWith / 3;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(maxWith, itemHeight);
			holder.bgImageView.setLayoutParams(params);
			ImageUtils.loadRoundImage(context, R.drawable.default_img_round_3_1,
					userInfos.get(position).getMemberCardBackgroundGallery(), holder.bgImageView);
			// Stores the bound UserInfo on the row so it can be read back from the item view.
			holder.itemView.setTag(userInfos.get(position));

			// INVISIBLE rather than GONE keeps the check image's space, and both branches are
			// needed because rows are recycled.
			if (checkedPosition.get(position)) {
				holder.checkImageView.setVisibility(View.VISIBLE);
			} else {
				holder.checkImageView.setVisibility(View.INVISIBLE);
			}

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing every flag before setting the tapped one keeps at most one
					// selection, and notifyDataSetChanged rebinds all rows so stale check marks
					// are hidden.
					for (int i = 0; i < checkedPosition.size(); i++) {
						checkedPosition.set(i, false);
					}
					checkedPosition.set(position, true);
					notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return userInfos.size();
	}

	static class CardBgViewHolder extends RecyclerView.ViewHolder {
		ImageView bgImageView;
		ImageView checkImageView;

		public CardBgViewHolder(View itemView) {
			super(itemView);
			bgImageView = (ImageView) itemView.findViewById(R.id.iv_card_bg);
			checkImageView = (ImageView) itemView.findViewById(R.id.iv_card_check);
		}
	}

}
