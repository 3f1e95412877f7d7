/*
 * Shows one video's details in a list header (a player or an image gallery, audit status, a title
 * with a topic link, the address, and report and delete actions) above that video's comments and
 * their replies. The base list fragment drives loading through requestData, which fetches comments
 * for videoId. createAdapter wires each row's child views to profile screens, praising, replying,
 * and collapsing or expanding replies. The host calls setVideoId to start loading and calls
 * bindVideoInfo once the header views exist; the stored videoInfo is then read by the ownership
 * check, click handling and comment counting. Network callbacks change the comment objects in
 * getPageDataList in place and then refresh through commentAdapter.
 */
package com.gardarel.diaodiaole2.fragment.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.jzvd.JzvdStd;

import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.pager.holder.BannerViewHolder;
import com.zenvirix.customview.pager.holder.BannerHolderCreator;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.GalleryInfo;
import com.gardarel.diaodiaole.model.UserVideoInfo;
import com.gardarel.diaodiaole.model.viewmodel.CommentFirstInfo;
import com.gardarel.diaodiaole.model.viewmodel.CommentSecondInfo;
import com.gardarel.diaodiaole.model.viewmodel.CommentSuccessInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.utils.banner.GalleryClickListener;
import com.gardarel.diaodiaole.utils.banner.TypedStringImageBannerLoader;
import com.gardarel.diaodiaole2.activity.theme.ThemeInfoActivity;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;
import com.gardarel.diaodiaole2.activity.video.VideoInfoActivity;

import app.base.ui.fragment.BaseListFragment;
import app.dialog.Dialogs;
import app.user.adapter.CommentAdapter;
import app.net.api.JsonUtils;
import app.net.api.ApiRequests2;
import app.net.api.VideoApi;
import app.popup.VideoReportPopup;
import app.base.utils.ErrorHandler;
import app.base.utils.MapUtils;
import app.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class TCVideoCommentFragment extends BaseListFragment<CommentFirstInfo> implements View.OnClickListener {
	/**
	 * Stays "0" until setVideoId runs; requestData, loadMoreReplies, sendComment, the report
	 * request and the delete request all send this value.
	 */
	private String videoId = "0";
	/**
	 * Created on the first report tap and reused afterwards, anchored to the time-and-report text.
	 */
	private VideoReportPopup reportPopup;
	/**
	 * Null until bindVideoInfo runs; isOwnVideo, onClick and sendComment dereference it, so they
	 * must not run before a video is bound.
	 */
	private UserVideoInfo videoInfo;

	private BannerView galleryBanner;
	private JzvdStd videoPlayer;
	private TextView auditStatusText, auditReasonText, titleText, addressText;
	private TextView timeReportText, deleteText, commentCountText;

	/**
	 * Reassigned every time createAdapter runs, including the empty-first-page branch in
	 * requestData, so it always refers to the adapter built last.
	 */
	private CommentAdapter commentAdapter;

	public void setVideoId(String videoId) {
		this.videoId = videoId;
		// 设置视频ID后要刷新
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected boolean isLoadMoreEnabled() {
		// Load-more is switched off, so the list does not request further pages by scrolling;
		// getPageSize still sets how many comments requestData asks for.
		return false;
	}

	@Override
	protected void initView() {
		super.initView();
		// The shared top bar is emptied so that the header built below sits at the top of the
		// list.
		getTopViewManager().getTopLayout().removeAllViews();
		// The header's view fields are assigned here, so bindVideoInfo can only work after
		// initView has run.
		getPageListView().addHeaderView(createHeaderView());
	}

	@Override
	protected int getPageSize() {
		return 16;
	}

	@Override
	protected void requestData(final LoadDataCallback callback) {
		String userId = UserSession.getUserId(getPageContext());
		int pageSize = getPageSize();
		// The current page index and page size go with the user and video id; the success lambda
		// receives the parsed comment list in response.object.
		ApiRequests2.videoCommentList(userId, videoId, getPageIndex(), pageSize, (requestCode, response) -> {
			List<CommentFirstInfo> list = (List<CommentFirstInfo>) response.object;
			// A null list becomes an empty one, so the callback always gets a list on success; a
			// network error passes null instead.
			if (list==null){
				list=new ArrayList<>();
			}else if (list!=null&&list.size()>0){
				for (int i = 0; i<list.size();i++){
					// A missing or non-numeric child count parses as 0. A count above three gives
					// state 1 and anything else gives state 2, e.g. "5" gives 1 and "3" gives 2;
					// the adapter reads this state for each row.
					if (NumberUtils.toInt(list.get(i).getChildCommentCount(),0)>3){
						list.get(i).setSecondCommentBottomShowState(1);
					}else {
						list.get(i).setSecondCommentBottomShowState(2);
					}
				}
			}
			callback.onDataLoaded(list);
			// When page 1 came back empty, a new adapter is built over the same list and the load
			// state is forced to SUCCESS; this also replaces commentAdapter, because createAdapter
			// reassigns the field.
			if (getPageDataList()!=null&&getPageDataList().size()==0&&1==getPageIndex()){
				getPageListView().setAdapter(createAdapter(getPageDataList()));
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			}
		}, (requestCode, error) -> callback.onDataLoaded(null));
	}

	//添加一级评论到列表的第一条
	public void addFirstComment(CommentFirstInfo firstInfo) {
		// State 2 matches the value requestData gives comments with three or fewer replies, and
		// index 0 puts the newest comment first.
		firstInfo.setSecondCommentBottomShowState(2);
		getPageDataList().add(0, firstInfo);
		commentAdapter.notifyDataSetChanged();
	}

	@Override
	protected BaseAdapter createAdapter(List<CommentFirstInfo> list) {
		commentAdapter = new CommentAdapter(getPageContext(), list, new ItemEventListener() {
			@Override
			public void onItemClick2(final int position, View view) {
				// position indexes getPageDataList directly, and each case switches on which child
				// view inside the row was tapped.
				switch (view.getId()) {
					case R.id.iv_comment_head:// 进入用户个人信息页面
						Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
						intent.putExtra("friendsID", getPageDataList().get(position).getUserID());
						startActivity(intent);
						break;
					case R.id.ll_comment_give_priase: //点赞一级评论
						if (checkLogin()) {
							togglePraise(position, -1, view);
						}
						break;
					case R.id.ll_comment_first: // 回复一级评论
						if (checkLogin()) {
							// The dialog returns the typed text under the key "content";
							// childPosition -1 tells sendComment this is a reply to the top-level
							// comment itself.
							Dialogs.showMomentsDialog(((FragmentActivity) getPageContext()).getSupportFragmentManager(),
									bundle -> sendComment(position, -1, bundle.getString("content")));
						}
						break;
					case R.id.tv_comment_hide: //隐藏回复评论
						if (checkLogin()) {
							// Collapsing keeps only the first three replies and sets state 1, the
							// same state requestData gives comments with more than three replies.
							getPageDataList().get(position).setSecondCommentBottomShowState(1);
							List<CommentSecondInfo> commentSecondInfoList = new ArrayList<>();
							for (CommentSecondInfo item : getPageDataList().get(position).getLsPostComment()) {
								if (commentSecondInfoList.size() >= 3) {
									break;
								}
								commentSecondInfoList.add(item);
							}
							// The trimmed copy is needed because clearing the list while iterating
							// over it would break the loop; clear and addAll keep the same list
							// object.
							getPageDataList().get(position).getLsPostComment().clear();
							getPageDataList().get(position).getLsPostComment().addAll(commentSecondInfoList);
							commentAdapter.notifyDataSetChanged();
						}
						break;
					case R.id.tv_comment_more: //更多评论
						if (checkLogin()) {
							// The login check also gates expanding replies, not only actions that
							// post data.
							loadMoreReplies(position);
						}
						break;
				}
			}

			@Override
			public void onItemChildClick(final int position, final int childPosition, View view) {
				switch (view.getId()) {
					// Both positions are captured so that sendComment can look up the parent
					// comment and the specific reply being answered.
					case R.id.ll_comment_second: // 回复二级评论
						if (checkLogin()) {
							Dialogs.showMomentsDialog(((FragmentActivity) getPageContext()).getSupportFragmentManager(),
									bundle -> sendComment(position, childPosition, bundle.getString("content")));
						}
						break;
					case R.id.iv_comment_head_second://进入个人信息页面
						Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
						intent.putExtra("friendsID", getPageDataList().get(position).getLsPostComment().get(childPosition).getUserID());
						startActivity(intent);
						break;
					case R.id.ll_comment_give_priase_second: //点赞二级评论
						if (checkLogin()) {
							// A non-negative childPosition makes togglePraise praise the reply
							// rather than its parent comment.
							togglePraise(position, childPosition, view);
						}
						break;
				}
			}
		});
		return commentAdapter;
	}

	// 查看更多二级评论
	private void loadMoreReplies(final int position) {
		String uid = UserSession.getUserId(getPageContext());
		String cid = getPageDataList().get(position).getVideoCommendID();
		// The number of replies already shown becomes the offset for the next batch, e.g. three
		// visible replies send endID 3.
		int endID = getPageDataList().get(position).getLsPostComment().size();
		ApiRequests2.secondLevelVideoCommentList(uid, cid, videoId, endID, (requestCode, response) -> {
			// Code 100 appends the new replies and sets state 3; code 101 sets state 0 and leaves
			// the list alone; a network error changes nothing.
			if (response.code == 100) {
				List<CommentSecondInfo> list = (List<CommentSecondInfo>) response.object;
				getPageDataList().get(position).setSecondCommentBottomShowState(3);
				getPageDataList().get(position).getLsPostComment().addAll(list);
				commentAdapter.notifyDataSetChanged();
			} else if (response.code == 101) {
				getPageDataList().get(position).setSecondCommentBottomShowState(0);
				commentAdapter.notifyDataSetChanged();
			}
		}, (requestCode, error) -> {

		});
	}

	public void addSecondComment(int position, CommentSecondInfo secondInfo) {
		// The reply goes to the end of the parent's list without touching its show state; callers
		// set that state beforehand if needed.
		getPageDataList().get(position).getLsPostComment().add(secondInfo);
		commentAdapter.notifyDataSetChanged();
	}

	public void showCommentInput() {
		// Position -1 makes sendComment post a new top-level comment with both relation ids left
		// at "0".
		Dialogs.showMomentsDialog(((FragmentActivity) getPageContext()).getSupportFragmentManager(),
				bundle -> sendComment(-1, -1, bundle.getString("content")));
	}

	/**
	 * Whole-row taps do nothing; every action comes through the child-view listener set up in
	 * createAdapter.
	 */
	@Override
	protected void onItemClick(int position) {

	}

	// 绑定视频信息
	public void bindVideoInfo(final UserVideoInfo info) {
		videoInfo = info;
		// 视频地址和视频的默认图片优先
		if (TextUtils.isEmpty(info.getVidelUrl()) || TextUtils.isEmpty(info.getVideoImg())) {
			videoPlayer.setVisibility(View.GONE);
			final List<GalleryInfo> list = videoInfo.getLsVideoGallery();
			if (list != null && list.size() > 0) {
				int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
				galleryBanner.setVisibility(View.VISIBLE);
				galleryBanner.getLayoutParams().width = screenWidth;

				// Only the first gallery image sets the shape: if its second parsed value is at
				// least its first, the banner is square, otherwise 16:9. For example, a width of
				// 1440 gives 1440 / 16 * 9 = 810.
				final int[] imageSize = MediaUtils.parseImageSize(list.get(0).getBigImg());
				if (imageSize[1] >= imageSize[0]) {
					galleryBanner.getLayoutParams().height = screenWidth;
				} else {
					galleryBanner.getLayoutParams().height = screenWidth / 16 * 9;
				}

				galleryBanner.setIndicatorVisible(false);

				galleryBanner.setIndicatorAlign(BannerView.IndicatorAlign.CENTER);
				galleryBanner.setPages(list, new BannerHolderCreator() {
					@Override
					public BannerViewHolder createViewHolder() {
						// The same orientation flag goes to every page holder, so all images are
						// laid out like the first one.
						return new TypedStringImageBannerLoader("1", imageSize[1] >= imageSize[0]);
					}
				});
				galleryBanner.setBannerPageClickListener(new GalleryClickListener(getContext(), list));

				// Auto-scrolling runs only with two or more images; a single image is paused.
				if (list.size() > 1) {
					galleryBanner.start();
				} else {
					galleryBanner.pause();
				}
			} else {
				galleryBanner.setVisibility(View.GONE);
				galleryBanner.pause();
			}
		} else {
			galleryBanner.setVisibility(View.GONE);

			videoPlayer.setVisibility(View.VISIBLE);
			// Unparseable or missing sizes become 0, which selects the square fallback below.
			int videoWidth = NumberUtils.toInt(videoInfo.getVideoWidth(), 0);
			int videoHeight = NumberUtils.toInt(videoInfo.getVideoHeight(), 0);
			// 设置播放器的布局大小
			videoPlayer.getLayoutParams().width = ScreenUtils.getScreenWidth(getContext());
			// 宽高未知或竖屏时高度与屏幕宽度相同，横屏时按比例计算
			if (videoWidth != 0 && videoHeight != 0) {
				if (videoHeight >= videoWidth) {
					videoPlayer.getLayoutParams().height = ScreenUtils.getScreenWidth(getContext());
				} else {
					// A landscape video is scaled to the screen width, e.g. a 1920x1080 video on a
					// 1080-wide screen gives 1080 * 1080 / 1920 = 607.
					videoPlayer.getLayoutParams().height = (ScreenUtils.getScreenWidth(getContext()) * videoHeight) / videoWidth;
				}
			} else {
				videoPlayer.getLayoutParams().height = ScreenUtils.getScreenWidth(getContext());
			}

			// These settings are static on Jzvd, so they apply to every player in the
			// process, not just this one.
			cn.jzvd.Jzvd.SAVE_PROGRESS = false;
			cn.jzvd.Jzvd.setVideoImageDisplayType(2);

			// The title argument is empty, and the player opens in the normal, non-fullscreen
			// mode.
			videoPlayer.setUp(info.getVidelUrl(), "", cn.jzvd.Jzvd.SCREEN_NORMAL);
			videoPlayer.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// Clicking the start button programmatically starts playback as soon as the video is
			// bound.
			videoPlayer.startButton.performClick();

			videoPlayer.fullscreenButton.setVisibility(View.VISIBLE);

			videoPlayer.currentTimeTextView.setVisibility(View.VISIBLE);
			videoPlayer.totalTimeTextView.setVisibility(View.VISIBLE);
			videoPlayer.progressBar.setVisibility(View.VISIBLE);

			// The cover image loads into the poster view, with the 16:9 default image as
			// placeholder.
			ImageUtils.loadImage(getPageContext(), R.drawable.default_img_16_9, info.getVideoImg(), videoPlayer.posterImageView);
		}

		// 视频审核状态等
		if (isOwnVideo()) {
			auditStatusText.setVisibility(View.VISIBLE);
			auditReasonText.setVisibility(View.VISIBLE);
			deleteText.setVisibility(View.VISIBLE);

			String auditStatus = videoInfo.getAuditState();
			// State "1" shows the status in green with no reason, state "3" shows the status and
			// the rejection reason, and any other state hides both texts.
			if ("1".equals(auditStatus)) {
				auditReasonText.setVisibility(View.GONE);
				auditStatusText.setText(R.string.video_audit_ing);
				auditStatusText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.green));
			} else if ("3".equals(auditStatus)) {
				auditStatusText.setText(R.string.video_audit_no_pass);
				auditStatusText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
				auditReasonText.setVisibility(View.VISIBLE);
				auditReasonText.setText(videoInfo.getNoPassReason());
			} else {
				auditStatusText.setVisibility(View.GONE);
				auditReasonText.setVisibility(View.GONE);
			}
		} else {
			auditStatusText.setVisibility(View.GONE);
			auditReasonText.setVisibility(View.GONE);
			deleteText.setVisibility(View.GONE);
		}

		// A theme id above zero adds a clickable topic tag after the title; a missing or
		// non-numeric id gives 0 and plain title text.
		if (NumberUtils.toInt(videoInfo.getThemeID(), 0) > 0) {
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(videoInfo.getVideoTitle() + "  ");
			// For example, title "Catch" and theme "Lake" build "Catch  #Lake#", so the span runs
			// from 7 to 13 and covers only the hashtag.
			int spanStart = builder.length();
			builder.append("#" + videoInfo.getThemeName() + "#");
			int spanEnd = builder.length();
			builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_blue)), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// 进入话题页面
					ThemeInfoActivity.start(getPageContext(), videoInfo.getThemeID());
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					// Turning off the underline keeps the link styled only by the blue colour
					// span.
					ds.setUnderlineText(false);
				}
			}, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleText.setText(builder);
			// Without LinkMovementMethod the TextView would not send taps to the ClickableSpan.
			titleText.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			titleText.setText(videoInfo.getVideoTitle());
		}

		if (TextUtils.isEmpty(videoInfo.getPublishAddress())) {
			addressText.setVisibility(View.GONE);
		} else {
			addressText.setVisibility(View.VISIBLE);
			addressText.setText(videoInfo.getPublishAddress());
		}

		// The report label shares a text view with the time; that whole view is the report tap
		// target in onClick.
		timeReportText.setText(videoInfo.getAddTime() + " · " + getString(R.string.report));
		// The count is formatted as the raw string from videoInfo; sendComment later rewrites this
		// text after a new top-level comment.
		commentCountText.setText(String.format(getString(R.string.video_info_comment_count_format), videoInfo.getCommentCount()));
	}

	// 释放播放器
	public void releaseVideo() {
		// The player is reset only when it is visible, i.e. when bindVideoInfo took the video
		// branch.
		if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
			videoPlayer.reset();
		}
	}

	private boolean checkLogin() {
		// A logged-out user is sent to the login screen and the caller's action is skipped because
		// false is returned.
		boolean isLogin = UserSession.isLoggedIn(getPageContext());
		if (!isLogin) {
			startActivity(new Intent(getPageContext(), LoginActivity.class));
		}
		return isLogin;
	}

	private boolean isOwnVideo() {
		// Compares the session user id with the video owner's id; it needs videoInfo to be bound
		// first.
		return UserSession.getUserId(getPageContext()).equals(videoInfo.getUserID());
	}

	private void showReportDialog() {
		// A popup that is already showing is closed first, and the callback is set again on every
		// call, so the latest video id and user id are used.
		if (reportPopup != null && reportPopup.isShowing()) {
			reportPopup.dismiss();
		}
		if (reportPopup == null) {
			reportPopup = new VideoReportPopup(getPageContext(), timeReportText);
		}

		reportPopup.setCallback(data -> {
			final Bundle bundle = (Bundle) data;
			MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
			String userId = UserSession.getUserId(getPageContext());
			// The report type is fixed to "1", while the reason type and text come from the
			// popup's bundle.
			String reportType = "1";
			addRequestCallToMap("reportVideo", ApiRequests2.videoReport(userId, videoId, bundle.getString("type"), bundle.getString("content"), reportType, (requestCode, response) -> {
				// The server message is shown for every reply; the popup closes only on code 100.
				MessageUtils.getInstance().showToast(getPageContext(), response.msg);
				MessageUtils.getInstance().dismissProgressDialog();
				if (100 == response.code) {
					reportPopup.dismiss();
				}
			}, (requestCode, error) -> ErrorHandler.handleError(getPageContext(), requestCode)));
		});

		if (!reportPopup.isShowing()) {
			// The popup is centred over the fragment's container rather than placed next to its
			// anchor view.
			reportPopup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_video_info_address:
				// Navigation uses the publish coordinates and address stored on the bound video.
				MapUtils.openNavigation(getPageContext(), v, videoInfo.getPublishLat(), videoInfo.getPublishIng(), videoInfo.getPublishAddress());
				break;
			case R.id.tv_video_info_time_and_report:
				if (checkLogin()) {
					showReportDialog();
				}
				break;
			case R.id.tv_video_info_delete:
				if (checkLogin()) {
					deleteVideo();
				}
				break;
		}
	}

	private void deleteVideo() {
		// The dialog is dismissed before the action is checked, so cancelling just closes it.
		Dialogs.showConfirmDialog(getPageContext(), getString(R.string.quit_delete), (dialog, which) -> {
			dialog.dismiss();
			if (HHSoftDialogActionEnum.POSITIVE == which) {
				addRequestCallToMap("videoDelete", VideoApi.deleteVideo(UserSession.getUserId(getPageContext()), videoId, (requestCode, response) -> {
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						// Deleting on code 100 closes the whole host activity, since the video no
						// longer exists.
						getActivity().finish();
					}
				}, (requestCode, error) -> ErrorHandler.handleError(getPageContext(), requestCode, error)));
			}
		});
	}


	private View createHeaderView() {
		// The header is inflated with a null parent; the list gives it its layout when
		// addHeaderView adds it.
		View view = View.inflate(getPageContext(), R.layout.video_header_video_comment, null);
		galleryBanner = (BannerView) getViewByID(view,R.id.view_video_info_gallery);

		videoPlayer = (JzvdStd) getViewByID(view,R.id.jz_video_play);
		auditStatusText = (TextView) getViewByID(view,R.id.tv_video_info_audit_status);
		auditReasonText = (TextView) getViewByID(view,R.id.tv_video_info_audit_no_pass_reason);
		titleText = (TextView) getViewByID(view,R.id.tv_video_info_title);
		addressText = (TextView) getViewByID(view,R.id.tv_video_info_address);
		timeReportText = (TextView) getViewByID(view,R.id.tv_video_info_time_and_report);
		deleteText = (TextView) getViewByID(view,R.id.tv_video_info_delete);
		commentCountText = (TextView) getViewByID(view,R.id.tv_video_info_comment_count);

		// All three header actions go through this fragment's onClick, which switches on the view
		// id.
		addressText.setOnClickListener(this);
		timeReportText.setOnClickListener(this);
		deleteText.setOnClickListener(this);

		return view;
	}

	//点赞或取消点赞
	private void togglePraise(final int position, final int childPosition, final View view) {
		String uid = UserSession.getUserId(getPageContext());
		String cid = "";
		// childPosition -1 selects the top-level comment; otherwise the reply id comes from the
		// comment's temporary reply list at that child index.
		if (-1 == childPosition) {
			cid = getPageDataList().get(position).getVideoCommendID();
		} else {
			cid = ((CommentSecondInfo) getPageDataList().get(position).getTempLsPostComment().get(childPosition)).getVideoCommendID();
		}

		addRequestCallToMap("videoCommentPrise", ApiRequests2.videoCommentPraiseAdd(uid, cid, (requestCode, response) -> {
			if (response.code == 100) {
				// The server returns the new praise state, and the local count is adjusted from
				// it: "1" adds one and anything else subtracts one, e.g. count "5" becomes "6" or
				// "4".
				String isPraise = JsonUtils.optJsonString(response.result, "isPraise");
				if (-1 == childPosition) {
					getPageDataList().get(position).setIsPraise(isPraise);
					int priseCount = 0;
					if ("1".equals(getPageDataList().get(position).getIsPraise())) {
						// A non-numeric count is read as 1, so it becomes 2 after praising or 0
						// after unpraising.
						priseCount = NumberUtils.toInt(getPageDataList().get(position).getVideoPraiseCount(), 1) + 1;
						getPageDataList().get(position).setIsPraise("1");
					} else {
						priseCount = NumberUtils.toInt(getPageDataList().get(position).getVideoPraiseCount(), 1) - 1;
						getPageDataList().get(position).setIsPraise("0");
					}
					getPageDataList().get(position).setVideoPraiseCount("" + priseCount);
				} else {
					// For replies the same state and count update is applied to the entry in the
					// visible reply list.
					getPageDataList().get(position).getLsPostComment().get(childPosition).setIsPraise(isPraise);
					int priseCount = 0;
					if ("1".equals(getPageDataList().get(position).getLsPostComment().get(childPosition).getIsPraise())) {
						priseCount = NumberUtils.toInt(getPageDataList().get(position).getLsPostComment().get(childPosition).getVideoPraiseCount(), 1) + 1;
						getPageDataList().get(position).getLsPostComment().get(childPosition).setIsPraise("1");

					} else {
						priseCount = NumberUtils.toInt(getPageDataList().get(position).getLsPostComment().get(childPosition).getVideoPraiseCount(), 1) - 1;
						getPageDataList().get(position).getLsPostComment().get(childPosition).setIsPraise("0");
					}
					getPageDataList().get(position).getLsPostComment().get(childPosition).setVideoPraiseCount("" + priseCount);
				}

				commentAdapter.notifyDataSetChanged();
			}
		}, (requestCode, error) -> ErrorHandler.handleError(getPageContext(), requestCode, error)));
	}

	// 发布评论
	private void sendComment(final int position, final int childPosition, String content) {
		String uid = UserSession.getUserId(getPageContext());
		// Top-level comments send "0" for both relation ids; a reply to a comment sends its id
		// twice; a reply to a reply sends the parent comment as root and the reply as relation.
		String rootRelationID = "0";
		String relationID = "0";
		// 发布一级评论
		if (-1 == position) {
			rootRelationID = "0";
			relationID = "0";
		} else {
			if (childPosition == -1) {
				rootRelationID = getPageDataList().get(position).getVideoCommendID();
				relationID = getPageDataList().get(position).getVideoCommendID();
			} else {
				rootRelationID = getPageDataList().get(position).getVideoCommendID();
				relationID = getPageDataList().get(position).getLsPostComment().get(childPosition).getVideoCommendID();
			}
		}
		addRequestCallToMap("putCommnent", ApiRequests2.videoCommentAdd(content, rootRelationID, relationID, videoId, uid, (requestCode, response) -> {
			if (response.code == 100) {
				// On success the input dialog closes; on any other code it stays open with the
				// typed text.
				Dialogs.dismissDialog();
				if (-1 == position) {
					// Only new top-level comments change the video's comment count, e.g. "12"
					// becomes 13, and the host activity is asked to refresh its own count.
					int commentCount = NumberUtils.toInt(videoInfo.getCommentCount(), 0);
					commentCount++;
					videoInfo.setCommentCount(commentCount + "");
					commentCountText.setText(String.format(getString(R.string.video_info_comment_count_format), commentCount + ""));
					if (getActivity() instanceof VideoInfoActivity) {
						((VideoInfoActivity) getActivity()).refreshCommentCount();
					}

					// 成功和对应一级评论的ID和addTime等等都需要再单独获取一次，然后再插入
					CommentSuccessInfo success = (CommentSuccessInfo) response.object;
					// The server returns only the new id and add time, so the rest of the row is
					// filled from the session user and the typed text, with zero praises and an
					// empty reply list.
					CommentFirstInfo firstInfo = new CommentFirstInfo();
					firstInfo.setVideoCommendID(success.getVideoCommendID());
					firstInfo.setAddTime(success.getAddTime());
					firstInfo.setUserID(uid);
					firstInfo.setIsPraise("0");
					firstInfo.setVideoPraiseCount("0");
					firstInfo.setSecondCommentBottomShowState(2);

					firstInfo.setHeadImg(UserSession.loadUserInfo(getPageContext()).getHeadImg());
					firstInfo.setNickName(UserSession.loadUserInfo(getPageContext()).getNickName());
					firstInfo.setCommendContent(content);
					List<CommentSecondInfo> list=new ArrayList<>();
					firstInfo.setLsPostComment(list);

					addFirstComment(firstInfo);
				} else {
					if (-1 == childPosition) {
						// 成功和对应一级评论的ID和addTime等等都需要再单独获取一次，然后再插入
						CommentSuccessInfo success = (CommentSuccessInfo) response.object;
						CommentSecondInfo secondInfo = new CommentSecondInfo();
						secondInfo.setVideoCommendID(success.getVideoCommendID());
						secondInfo.setAddTime(success.getAddTime());
						secondInfo.setIsPraise("0");
						secondInfo.setVideoPraiseCount("0");
						secondInfo.setNickName(UserSession.loadUserInfo(getPageContext()).getNickName());
						secondInfo.setHeadImg(UserSession.loadUserInfo(getPageContext()).getHeadImg());
						secondInfo.setCommendContent(content);
						secondInfo.setUserID(UserSession.getUserId(getPageContext()));
						// Replying to a top-level comment sets its state to 2 before the new reply
						// is appended at the end.
						getPageDataList().get(position).setSecondCommentBottomShowState(2);
						addSecondComment(position, secondInfo);
					} else {
						// 成功和对应一级评论的ID和addTime等等都需要再单独获取一次，然后再插入
						CommentSuccessInfo success = (CommentSuccessInfo) response.object;
						CommentSecondInfo secondInfo = new CommentSecondInfo();
						secondInfo.setVideoCommendID(success.getVideoCommendID());
						secondInfo.setAddTime(success.getAddTime());
						secondInfo.setUserID(UserSession.getUserId(getPageContext()));
						secondInfo.setIsPraise("0");
						secondInfo.setVideoPraiseCount("0");
						secondInfo.setNickName(UserSession.loadUserInfo(getPageContext()).getNickName());
						// pNickName holds the nickname of the reply being answered; the show state
						// is left unchanged in this branch.
						secondInfo.setpNickName(getPageDataList().get(position).getLsPostComment().get(childPosition).getNickName());
						secondInfo.setHeadImg(UserSession.loadUserInfo(getPageContext()).getHeadImg());
						secondInfo.setCommendContent(content);
						addSecondComment(position, secondInfo);
					}
				}
			}
		}, (requestCode, error) -> ErrorHandler.handleError(getPageContext(), requestCode, error)));
	}
}
