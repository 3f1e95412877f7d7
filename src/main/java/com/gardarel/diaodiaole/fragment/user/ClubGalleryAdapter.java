/*
 * A grid adapter for club gallery thumbnails. The items are the images shown, and galleryList is
 * the whole gallery. Every cell is a square a third of the way across the screen after 150dp is
 * taken off. A count overlay on the cells from position 2 on shows how many gallery images were
 * left out.
 */
package com.gardarel.diaodiaole.fragment.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserJoinGalleryInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

class ClubGalleryAdapter extends BaseAdapter2<UserJoinGalleryInfo> {
	/**
	 * The full gallery, used only to count the images not shown.
	 */
	private List<UserJoinGalleryInfo> galleryList;


	public ClubGalleryAdapter(Context context, List<UserJoinGalleryInfo> items, List<UserJoinGalleryInfo> galleryList) {
		super(context, items);
		this.galleryList = galleryList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryViewHolder holder;
		if (null == convertView) {
			holder = new GalleryViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_user_club_gallery_list, null);
			holder.image = findView(convertView, R.id.iv_club_gallery);
			holder.countView = findView(convertView, R.id.tv_club_gallery_count);
			// For example, a 1080px screen at density 3.0 has 150dp ≈ 450px, so each cell is (1080
			// - 450) / 3 = 210px; the size is set once per inflated row.
			int imageWidth = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 150.0f)) / 3;
			holder.image.getLayoutParams().width = imageWidth;
			holder.image.getLayoutParams().height = imageWidth;
			holder.countView.getLayoutParams().width = imageWidth;
			holder.countView.getLayoutParams().height = imageWidth;
			convertView.setTag(holder);
		} else {
			holder = (GalleryViewHolder) convertView.getTag();
		}
		UserJoinGalleryInfo info = getList().get(position);
		ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round, info.getThumbImg(), holder.image);
		// The overlay stays hidden at positions 0 and 1 and when nothing is left over; with 7
		// gallery images and 3 shown, position 2 shows "+4".
		if (position < 2 || galleryList.size() <= getList().size()) {
			holder.countView.setVisibility(View.GONE);
		} else {
			holder.countView.setVisibility(View.VISIBLE);
			holder.countView.setText("+" + (galleryList.size() - getList().size()));
		}
		return convertView;
	}

	private class GalleryViewHolder {
		ImageView image;
		TextView countView;

	}
}
