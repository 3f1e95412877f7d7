/*
 * Shows the profile of another user, or of the signed-in user when the IDs match, for the ID
 * passed in the "friendsID" extra. onCreate builds a fixed top bar and the scrolling content and
 * then sets the loading state. onPageLoad fetches the profile, and on code 100 bindFriendInfo
 * fills the headers and tags, the follow button and the video and image pages. The follow button's
 * state lives in its view tag: updateRelationView writes it from the relation type and onClick
 * reads it. Each follow or block request writes the server's new relation type back into
 * friendInfo before redrawing. Most actions first pass checkLogin, which sends guests to the login
 * screen.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.modules.rong.RongCloudManager;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.GoodsCommentGallery;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.gardarel.diaodiaole.model.viewmodel.FriendsDataInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.NumberFormatUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.fish.FishBrandDetailActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundDetailsActivity;

import app.adapter.FragmentTabAdapter;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.net.api.ApiRequests2;
import app.net.api.JsonUtils;
import app.net.api.LiveApi;
import app.user.fragment.UserGalleryFragment;
import app.user.fragment.UserVideoFragment;
import app.ui.popup.PullBlackPopup;

import java.util.ArrayList;

/**
 * 好友信息
 *
 */
public class UserFriendsInfoActivity extends BaseActivity2 implements View.OnClickListener {

	private AppBarLayout appBarLayout;
	private CoordinatorLayout parentLayout;
	/**
	 * topHeadImage, topNameText and topIdText sit in the fixed top bar and mirror the large
	 * header; they appear only once the app bar has scrolled more than 50dp.
	 */
	private ImageView headImage, topBackIcon, topHeadImage, topMoreIcon,
			imgTabIcon, videoTabIcon;
	private TextView nameText, liveTag, idText, fishTag, farmTag, fishTitleText, followCountText,
			fansCountText, visitCountText, followText, topNameText, topIdText;

	private View imgTabIndicator, videoTabIndicator;
	private LinearLayout operLayout, followLayout, chatLayout, imgTabLayout,
			videoTabLayout;
	private ViewPager viewPager;

	/**
	 * Null until the first successful bind; setupViewPager uses it as the sign that the pager is
	 * already built.
	 */
	private ArrayList<Fragment> fragments;
	/**
	 * Null until the first code-100 reply; follow and block replies update its relation type in
	 * place.
	 */
	private FriendsDataInfo friendInfo;
	/**
	 * Created on first open and reused; its status is refreshed from friendInfo each time it is
	 * shown.
	 */
	private PullBlackPopup moreMenu;
	//是否是自己
	private boolean isSelf = false;
	//标志用户是否从主播进入
	private boolean isFromAnchor = false;
	// 用户id 好友id
	private String currentUserId, friendsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFromAnchor = getIntent().getBooleanExtra("isFromAnchor",false);
		friendsId = getIntent().getStringExtra("friendsID");
		// An empty or missing extra becomes "0", so friendsId is never null past this line, and
		// only a missing session user ID ends the page here.
		friendsId = TextUtils.isEmpty(friendsId) ? "0" : friendsId;
		currentUserId = UserSession.getUserId(getPageContext());
		if (friendsId == null || currentUserId == null) {
			finish();
			return;
		}
		// Viewing one's own profile hides the follow and chat row and the more icon, later in
		// bindFriendInfo and updateRelationView.
		if (friendsId.equals(currentUserId)) {
			isSelf = true;
		}
		addTopBar();
		initView();
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void bindFriendInfo() {
		// Both the top-bar avatar and the large avatar load the same image, with the default
		// circle as placeholder.
		ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle,
				friendInfo.getHeadImg(), topHeadImage);
		ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle,
				friendInfo.getHeadImg(), headImage);
		topNameText.setText(friendInfo.getNickName());
		nameText.setText(friendInfo.getNickName());
		topIdText.setText(String.format(
				getString(R.string.friends_info_id),
				friendInfo.getAccountID()));
		idText.setText(String.format(
				getString(R.string.friends_info_id),
				friendInfo.getAccountID()));
		// Only the string "1" counts as live; any other value, null included, hides the tag.
		if ("1".equals(friendInfo.getIsLive())) {
			liveTag.setVisibility(View.VISIBLE);
		} else {
			liveTag.setVisibility(View.GONE);
		}
		// Join type "1" shows the farm tag with an orange ring and "3" the fish tag with a green
		// ring. Anything else hides both tags and clears the ring with resource 0.
		if ("1".equals(friendInfo.getJoinType())) {
			farmTag.setVisibility(View.VISIBLE);
			fishTag.setVisibility(View.GONE);
			topHeadImage
					.setBackgroundResource(R.drawable.shape_bg_circle_orange);
			headImage.setBackgroundResource(R.drawable.shape_bg_circle_orange);
		} else if ("3".equals(friendInfo.getJoinType())) {
			farmTag.setVisibility(View.GONE);
			fishTag.setVisibility(View.VISIBLE);
			topHeadImage
					.setBackgroundResource(R.drawable.shape_bg_circle_green);
			headImage.setBackgroundResource(R.drawable.shape_bg_circle_green);
		} else {
			farmTag.setVisibility(View.GONE);
			fishTag.setVisibility(View.GONE);
			topHeadImage.setBackgroundResource(0);
			headImage.setBackgroundResource(0);
		}
		if (!TextUtils.isEmpty(friendInfo.getTitleName())) {
			fishTitleText.setVisibility(View.VISIBLE);
			fishTitleText.setText(friendInfo.getTitleName());
		} else {
			fishTitleText.setVisibility(View.GONE);
		}
		//关注数
		followCountText.setText(NumberFormatUtils
				.formatCount(friendInfo.getFollowCount()));
		//粉丝数
		fansCountText.setText(NumberFormatUtils
				.formatCount(friendInfo.getFollowedCount()));
		//访客数
		visitCountText.setText(NumberFormatUtils
				.formatCount(friendInfo.getVisitCount()));
		if (isSelf) {
			operLayout.setVisibility(View.GONE);
		} else {
			operLayout.setVisibility(View.VISIBLE);
		}
		// Relation and pager setup run on every successful load, but setupViewPager builds the
		// pages only the first time.
		updateRelationView();
		setupViewPager();
	}

	private void updateRelationView() {
		// Maps the relation type to an index that groups the button looks: 1 and 4 show the
		// followed state, 3 a green button tagged unFollow, and 2 and 5 a green button tagged
		// follow. For example "4" gives index 1, so the button reads as followed and a tap sends a
		// cancel request. An unknown type keeps -1 and leaves the button as it was.
		int index = -1;
		switch (friendInfo.getRelationType()) {
			case "1":
				index = 0;
				break;
			case "2":
				index = 3;
				break;
			case "3":
				index = 2;
				break;
			case "4":
				index = 1;
				break;
			case "5":
				index = 4;
				break;
		}
		switch (index) {
			case 0:
			case 1:
				followLayout.setBackgroundResource(R.drawable.shape_bg_transparent_gray_5);
				// The tag, not the view ID, tells onClick what a tap on this button does.
				followLayout.setTag("cancelFollow");
				followText.setText(R.string.user_center_have_follow);
				followText.setTextColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.text_black));
				followText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
				break;
			case 2:
				followLayout.setBackgroundResource(R.drawable.shape_bg_transparent_green_5);
				// Looks the same as the follow state, but a tap only shows a toast. Relation "3"
				// is also the value for which the more menu sends "2" instead of "1".
				followLayout.setTag("unFollow");
				followText.setText(R.string.user_center_to_follow);
				followText.setTextColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.main_green));
				followText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.user_friend_follow_icon, 0, 0, 0);
				break;
			case 3:
			case 4:
				followLayout.setBackgroundResource(R.drawable.shape_bg_transparent_green_5);
				followLayout.setTag("follow");
				followText.setText(R.string.user_center_to_follow);
				followText.setTextColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.main_green));
				followText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.user_friend_follow_icon, 0, 0, 0);
				break;
		}
		if (isSelf) {
			topMoreIcon.setVisibility(View.GONE);
		} else {
			topMoreIcon.setVisibility(View.VISIBLE);
		}
	}

	private void setTopBarVisible(boolean isVisible) {
		topHeadImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		topNameText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		topIdText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 刷新标签
	 */
	private void updateTabSelection() {
		// Page 1 holds the image fragment and page 0 the video fragment, matching the order in
		// setupViewPager.
		imgTabIcon.setSelected(1 == viewPager.getCurrentItem());
		imgTabIndicator.setSelected(1 == viewPager.getCurrentItem());
		videoTabIcon.setSelected(viewPager.getCurrentItem() == 0);
		videoTabIndicator.setSelected(viewPager.getCurrentItem() == 0);
	}

	private void updateFollowState(final String oper) {
		// The dialog cannot be cancelled and is dismissed in the reply callback; oper is "1" to
		// follow and "2" to cancel, as chosen in onClick.
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("editUserIsUse", ApiRequests2.editUserIsUse(currentUserId, friendsId, oper,
				(call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					if (response.code == 100) {
						// The reply carries the new relation type, which is stored and redrawn
						// rather than worked out locally, so the button shows what the server
						// returned.
						String relationType = JsonUtils.optJsonString(response.result, "relationType");
						friendInfo.setRelationType(relationType);
						updateRelationView();
					} else {
						MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				},
				(call, e) -> ErrorHandler.handleError(getPageContext(), call, e)));
	}

	/**
	 * 获取直播信息并进入观看页面
	 *
	 * @param liveRecordId
	 */
	private void openLiveRoom(String liveRecordId) {
		// Reads the session user ID at call time rather than using currentUserId from onCreate.
		String userId = UserSession.getUserId(getPageContext());
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("getLiveInfo", LiveApi.getLiveRecordModel(userId, liveRecordId,
				(call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					if (100 == response.code) {
						LiveRecordInfo live = (LiveRecordInfo) response.object;
						Intent intent = new Intent(getPageContext(), TCLiveAudiencePlayActivity.class);
						intent.putExtra("mark", -1);
						intent.putExtra("model", live);
						startActivity(intent);
					} else {
						MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				},
				(call, e) -> ErrorHandler.handleError(getPageContext(), call, e)));
	}

	@Override
	protected void onPageLoad() {
		addRequestCallToMap("friendInfo", ApiRequests2.userHomePage(currentUserId,
				friendsId, (call, response) -> {
					// Code 101 shows the no-data view. Any other code, or a network error, shows
					// the failed view, and friendInfo keeps its earlier value.
					switch (response.code) {
						case 100:
							friendInfo = (FriendsDataInfo) response.object;
							bindFriendInfo();
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
							break;
						case 101:
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
							break;
						default:
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
							break;
					}
				},
				(call, e) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * 设置 VideoFragment 内容
	 */
	private void setupViewPager() {
		// The guard stops a reload after success from adding a second adapter and new fragments.
		if (fragments == null) {
			fragments = new ArrayList<>();
			fragments.add(UserVideoFragment.newInstance(friendsId));
			fragments.add(UserGalleryFragment.newInstance(friendsId));
			viewPager.setAdapter(new FragmentTabAdapter(
					getSupportFragmentManager(), getPageContext(), fragments));
			// The offscreen limit equals the page count, so both pages stay alive when switching
			// tabs.
			viewPager.setOffscreenPageLimit(fragments.size());
			// Selecting item 0 on a fresh pager does not change the page, so onPageSelected does
			// not fire and the tabs are updated by hand below.
			viewPager.setCurrentItem(0);
			//首次选中第一个
			updateTabSelection();
		}
	}

	private void addTopBar() {
		// Cleared first so the top layout holds only this bar.
		getTopViewManager().getTopLayout().removeAllViews();

		View topBarView = View.inflate(getPageContext(),
				R.layout.include_user_friend_info_top, null);
		topBackIcon = getViewByID(topBarView,
				R.id.iv_user_friend_top_back);
		topHeadImage = getViewByID(topBarView,
				R.id.iv_user_friend_top_head);
		topMoreIcon = getViewByID(topBarView,
				R.id.iv_user_friend_top_more);
		topNameText = getViewByID(topBarView,
				R.id.tv_user_friend_top_name);
		topIdText = getViewByID(topBarView,
				R.id.tv_user_friend_top_id);
		// The bar height is fixed at 48dp, converted to pixels for the device density.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(getPageContext(), 48));
		getTopViewManager().getTopLayout().addView(topBarView, params);

		// The avatar, name and ID start hidden and are shown by the app bar listener once the
		// header scrolls away; the back icon stays visible.
		setTopBarVisible(false);
		topBackIcon.setOnClickListener(this);
		topMoreIcon.setOnClickListener(this);
	}

	/**
	 * 检测用户是否需要登录
	 */
	private boolean checkLogin() {
		// When no user is signed in, this opens the login screen and returns false, so each caller
		// skips its action.
		boolean isLogin = UserSession.isLoggedIn(getPageContext());
		if (!isLogin) {
			Intent intent = new Intent(getPageContext(), LoginActivity.class);
			startActivity(intent);
		}
		return isLogin;
	}

	private void initView() {
		View contentView = View.inflate(getPageContext(), R.layout.activity_friends_info, null);

		parentLayout = getViewByID(contentView, R.id.layout_parent);
		appBarLayout = getViewByID(contentView, R.id.layout_app_bar);
		headImage = getViewByID(contentView, R.id.friends_head);
		nameText = getViewByID(contentView, R.id.friends_name);
		liveTag = getViewByID(contentView, R.id.tv_user_friend_is_live);
		idText = getViewByID(contentView, R.id.friends_id);
		fishTag = getViewByID(contentView, R.id.tv_user_friend_fish);
		farmTag = getViewByID(contentView, R.id.tv_user_friend_farm);
		fishTitleText = getViewByID(contentView, R.id.tv_user_friend_fish_title);
		followCountText = getViewByID(contentView, R.id.tv_user_friend_follow_count);
		fansCountText = getViewByID(contentView, R.id.tv_user_friend_fans_count);
		visitCountText = getViewByID(contentView,
				R.id.tv_user_friend_visitor_count);
		operLayout = getViewByID(contentView, R.id.ll_user_friend_oper);
		followLayout = getViewByID(contentView, R.id.ll_user_friend_follow);
		followText = getViewByID(contentView, R.id.tv_user_friend_follow);
		chatLayout = getViewByID(contentView, R.id.ll_user_friend_chat);
		imgTabLayout = getViewByID(contentView, R.id.ll_user_center_img);
		imgTabIcon = getViewByID(contentView, R.id.iv_user_center_img);
		imgTabIndicator = getViewByID(contentView, R.id.v_user_center_img);
		videoTabLayout = getViewByID(contentView, R.id.ll_user_center_video);
		videoTabIcon = getViewByID(contentView,
				R.id.iv_user_center_video);
		videoTabIndicator = getViewByID(contentView,
				R.id.v_user_center_video);
		viewPager = getViewByID(contentView,
				R.id.vp_user_center_pager);
		//添加
		getContainerView().addView(contentView);

		// followLayout gets a tag later in updateRelationView and is routed by that tag in
		// onClick; the others here have no tag and are routed by ID.
		headImage.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		fishTag.setOnClickListener(this);
		farmTag.setOnClickListener(this);
		liveTag.setOnClickListener(this);
		imgTabLayout.setOnClickListener(this);
		videoTabLayout.setOnClickListener(this);
		//监听App区域
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout parent, int verticalOffset) {
				// verticalOffset is 0 when the bar is expanded and grows negative as it collapses.
				// At 0 the top-bar details are hidden and past 50dp they are shown; between the
				// two nothing changes. For example an offset of -30 keeps the current state, while
				// -80 shows the details.
				int offset = Math.abs(verticalOffset);
				if (offset <= 0) {
					setTopBarVisible(false);
				} else {
					int minOffset = DensityUtils.dip2px(getPageContext(), 50);
					if (offset > minOffset) {
						setTopBarVisible(true);
					}
				}
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab icons in step with swipes as well as with tab taps.
				updateTabSelection();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void requestRelationChange(final String relation) {
		// relation is "1" or "2", as chosen in the more menu's click listener.
		final String myId = UserSession.getUserId(getPageContext());
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("editUserRelation", ApiRequests2.editUserRelation(myId,
				friendsId, relation, (call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					// The server message is shown for every reply code, success included.
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						String relationType = JsonUtils.optJsonString(response.result, "relationType");
						friendInfo.setRelationType(relationType);
						updateRelationView();
					}
				},
				(call, e) -> ErrorHandler.handleError(getPageContext(), call)));
	}

	private void showMoreMenu() {
		// The click listener is bound once, but it reads friendInfo at tap time, so it sees
		// relation changes made after the popup was created.
		if (moreMenu == null) {
			moreMenu = new PullBlackPopup(getPageContext(),
					v -> {
						moreMenu.dismiss();
						if (friendInfo == null) {
							return;
						}
						// Sends "2" when the relation type is "3" and "1" otherwise.
						String status = "1";
						if ("3".equals(friendInfo.getRelationType())) {
							status = "2";
						}
						requestRelationChange(status);
					});
		}
		moreMenu.setPullBlackStatus(friendInfo.getRelationType());
		// Anchored at the top right of the content, 70dp down from the top.
		moreMenu.showAtLocation(getContainerView(), Gravity.TOP | Gravity.RIGHT, 0, DensityUtils.dip2px(getPageContext(), 70));
	}

	@Override
	public void onClick(View v) {
		// A tagged view is handled only by its tag and never reaches the ID switch; a tag that is
		// not a String does nothing.
		if (v.getTag() != null) {
			if (v.getTag() instanceof String) {
				if (checkLogin()) {
					String type = (String) v.getTag();
					if ("follow".equals(type)) {
						updateFollowState("1");
					} else if ("cancelFollow".equals(type)) {
						updateFollowState("2");
					} else if ("unFollow".equals(type)) {
						MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_dismiss_pull_black);
					}
				}
			}
		} else {
			switch (v.getId()) {
				case R.id.friends_head:
					// For a live user, tapping the avatar opens their live room, or just closes
					// this page when it was opened from an anchor. Otherwise the avatar opens in
					// the image browser.
					if ("1".equals(friendInfo.getIsLive())) {
						if (isFromAnchor) {
							//从主播进入，直接finish
							finish();
						} else {
							if (checkLogin()) {
								openLiveRoom(friendInfo.getLiveRecordID());
							}
						}
					} else {
						// Builds a one-entry gallery that uses the head image for the big, thumb
						// and source images, opened at index 0.
						ArrayList modelList = new ArrayList();
						GoodsCommentGallery commentGalleryModel = new GoodsCommentGallery();
						commentGalleryModel.setBigImg(friendInfo.getHeadImg());
						commentGalleryModel.setThumbImg(friendInfo.getHeadImg());
						commentGalleryModel.setSourceImg(friendInfo.getHeadImg());
						modelList.add(commentGalleryModel);
						MediaUtils.openImageBrowser(getPageContext(), 0, modelList);
					}
					break;
				case R.id.iv_user_friend_top_back:
					finish();
					break;
				case R.id.iv_user_friend_top_more:
					//更多操作 拉黑 或者取消拉黑
					if (checkLogin()) {
						showMoreMenu();
					}
					break;
				case R.id.ll_user_center_img:
					//图片
					if (checkLogin()) {
						viewPager.setCurrentItem(1);
						updateTabSelection();
					}
					break;
				case R.id.ll_user_center_video:
					//视频
					if (checkLogin()) {
						viewPager.setCurrentItem(0);
						updateTabSelection();
					}
					break;
				case R.id.ll_user_friend_chat:
					//私聊
					if (checkLogin()) {
						// The chat target comes from friendInfo, not from friendsId.
						RongCloudManager.startPrivateChat(getPageContext(), friendInfo.getUserID(), friendInfo.getNickName(), friendInfo.getHeadImg());
					}
					break;
				// The farm and fish tags need no login, and they pass the join ID under different
				// extra keys: "join_id" here and "joinID" below.
				case R.id.tv_user_friend_farm:
					//农场
					Intent intent1 = new Intent(getPageContext(), FishBrandDetailActivity.class);
					intent1.putExtra("join_id", friendInfo.getJoinID());
					startActivity(intent1);
					break;
				case R.id.tv_user_friend_fish:
					//渔场
					Intent intent = new Intent(getPageContext(), FishGroundDetailsActivity.class);
					intent.putExtra("joinID", friendInfo.getJoinID());
					startActivity(intent);
					break;
			}
		}
	}
}
