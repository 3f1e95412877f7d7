/*
 * A club card with logo, name, description, a gallery of up to three images and apply and close
 * buttons. initView inflates the layout and wires the clicks. bindClub must come after initView,
 * because it writes into those views and supplies the club and the click listener. Both buttons
 * forward to that listener, and gallery taps open the image browser over the club's full gallery.
 */
package com.gardarel.diaodiaole.fragment.user;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ClubInfo;
import com.gardarel.diaodiaole.model.UserJoinGalleryInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;

import app.base.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class UserClubApplyFragment extends BaseFragment {
	private ImageView closeView, logoView;
	private TextView nameView, descView, applyView;
	private HHAtMostGridView galleryView;

	/**
	 * Null until bindClub, so gallery taps before then do nothing.
	 */
	private ClubInfo club;
	/**
	 * Receives both close and apply clicks; it can tell them apart by the view's id.
	 */
	private View.OnClickListener applyClickListener;

	@Override
	protected void initView() {
		getTopViewManager().getTopLayout().removeAllViews();
		View fragmentView = View.inflate(getPageContext(), R.layout.fragment_club_apply, null);
		closeView = getViewByID(fragmentView, R.id.iv_club_close);
		logoView = getViewByID(fragmentView, R.id.iv_club_logo);
		nameView = getViewByID(fragmentView, R.id.tv_club_name);
		descView = getViewByID(fragmentView, R.id.tv_club_desc);
		galleryView = getViewByID(fragmentView, R.id.gv_club_gallery);
		applyView = getViewByID(fragmentView, R.id.tv_club_apply);
		getContainerView().addView(fragmentView);

		closeView.setOnClickListener(v -> {
			if (applyClickListener != null) {
				applyClickListener.onClick(v);
			}
		});
		applyView.setOnClickListener(v -> {
			if (applyClickListener != null) {
				applyClickListener.onClick(v);
			}
		});
		galleryView.setOnItemClickListener((parent, view, position, id) -> {
			if (club != null) {
				// The cast requires the club's gallery list to be an ArrayList. The tapped
				// position also indexes the full list, since the shown images are its first three.
				MediaUtils.openImageBrowser(getPageContext(), position, (ArrayList<UserJoinGalleryInfo>) club.getGalleryList());
			}
		});

	}

	public void bindClub(ClubInfo club, View.OnClickListener applyClickListener) {
		this.club = club;
		this.applyClickListener = applyClickListener;
		ImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round, club.getLogoImg(), logoView);
		nameView.setText(club.getJoinName());
		descView.setText(club.getClubDesc());

		List<UserJoinGalleryInfo> list = club.getGalleryList();
		List<UserJoinGalleryInfo> lsImagePaths = null;
		if (list != null) {
			// At most three images are shown; the rest is summed up on the last one
			if (list.size() > 3) {
				// subList is a view over list, not a copy.
				lsImagePaths = list.subList(0, 3);
			} else {
				lsImagePaths = new ArrayList<>();
				lsImagePaths.addAll(list);
			}
			Log.i("dev", "UserClubGalleryListAdapter==" + lsImagePaths.size());
		}
		// A null gallery hides the grid; an empty one leaves it visible with no cells.
		if (lsImagePaths != null) {
			galleryView.setVisibility(View.VISIBLE);
			// Both the shown and the full lists are passed so the adapter can show how many images
			// were left out.
			galleryView.setAdapter(new ClubGalleryAdapter(getPageContext(), lsImagePaths, list));
		} else {
			galleryView.setVisibility(View.GONE);
		}
	}
}
