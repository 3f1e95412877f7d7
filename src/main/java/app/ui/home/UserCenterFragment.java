/*
 * Builds the personal-center screen on the home page and keeps it in step with the signed-in
 * user's profile. initView inflates a top bar and a center panel, caches their views in fields,
 * wires click and page listeners, then sets up a two-page pager of the user's image gallery and
 * video list. Each time the fragment resumes or becomes visible again, the profile is fetched,
 * stored in the session and in userInfo, and refreshUserInfo redraws the labels, counters and
 * badges. Almost every click first checks the session and opens the login screen when no user is
 * signed in.
 */
package app.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.activity.mall.IndexMallActivity;
import com.gardarel.diaodiaole.activity.mall.UserCollectListActivity;
import com.gardarel.diaodiaole.activity.mall.UserOrderListActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantSettleActivity;
import com.gardarel.diaodiaole.activity.user.UserFansActivity;
import com.gardarel.diaodiaole.activity.user.UserFollowActivity;
import com.gardarel.diaodiaole.activity.user.UserInfoActivity;
import com.gardarel.diaodiaole.activity.user.UserMyWalletActivity;
import com.gardarel.diaodiaole.activity.user.UserSetActivity;
import com.gardarel.diaodiaole.activity.user.UserSignupListActivity;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.fish.FishPlatformAppointmentOrderIndexActivity;
import com.gardarel.diaodiaole2.activity.user.UserFarmBusinessCenterActivity;
import com.gardarel.diaodiaole2.activity.user.UserFishBusinessCenterActivity;
import com.gardarel.diaodiaole2.activity.user.UserNameActivity;

import app.adapter.FragmentTabAdapter;
import app.base.ui.fragment.BaseFragment;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.config.PrefKeys;
import app.net.api.ApiRequests2;
import app.user.fragment.UserVideoGalleryFragment;
import app.user.fragment.UserVideoListFragment;
import app.ui.popup.UserCenterMenuWindow;

import java.util.ArrayList;

/**
 * 首页-个人中心模块
 */

public class UserCenterFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * View fields stay null until addTopView and createCenterView assign them, so those must run
	 * before bindListeners or refreshUserInfo.
	 */
	private TextView businessText,merchantText, loginText, nameText, idText, nickText, signText, fansText, followText, collectionText, moneyText;
	private ImageView setImage, headImage, signImage;
	private LinearLayout signLayout, fansLayout, followLayout, collectionLayout, moneyLayout, shoppingLayout;
	private ImageView imgTabIcon, videoTabIcon;
	private LinearLayout imgTabLayout, videoTabLayout;
	private View imgTabLine,videoTabLine;
	private ViewPager pager;
	/**
	 * Profile from the most recent successful fetch; null until the first one arrives, so code
	 * that reads it must check it or only run after a fetch.
	 */
	private UserInfo userInfo;
	/**
	 * Holds the gallery page at index 0 and the list page at index 1; null until initFragments
	 * runs, which also stops the pages from being built twice.
	 */
	private ArrayList<Fragment> fragments;

	/**更新条目状态**/
	private void updateTabSelection(){
		imgTabIcon.setSelected( (0 == pager.getCurrentItem()) );
		imgTabLine.setSelected( (0 == pager.getCurrentItem()) );
		videoTabIcon.setSelected( (1 == pager.getCurrentItem()) );
		videoTabLine.setSelected( (1 == pager.getCurrentItem()) );
	}



	/**
	 * 获取个人信息
	 */
	private void loadUserInfo() {
		String userId = UserSession.getUserId(getPageContext());
		ApiRequests2.userCenter(userId,
				(call, response) -> {
					if (100 == response.code) {
						userInfo = (UserInfo) response.object;
						// Saves the new profile to the session before redrawing, so other screens
						// that read the session see the same data.
						UserSession.saveUserDetail(getPageContext(), userInfo);
						refreshUserInfo();
					}
				},
				(call, error) -> {
				});
	}

	/**
	 * 初始化页面
	 */
	private void initFragments(){
		if (fragments == null) {
			// init fragments
			UserVideoGalleryFragment fragment1 = new UserVideoGalleryFragment();
			UserVideoListFragment fragment2 = new UserVideoListFragment();
			fragments = new ArrayList<Fragment>();
			fragments.add(fragment1);
			fragments.add(fragment2);
			// The child fragment manager ties the pages' lifecycle to this fragment rather than to
			// the hosting activity.
			pager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), getPageContext(), fragments));
			// A limit equal to the page count (2) keeps both pages alive while the user swipes, so
			// neither is rebuilt when it scrolls off screen.
			pager.setOffscreenPageLimit(fragments.size());
			pager.setCurrentItem(0);
			updateTabSelection();
		}
	}

	/**
	 * Registers this fragment as the click handler for each header and panel view that onClick
	 * handles, and watches pager swipes.
	 */
	private void bindListeners(){
		merchantText.setOnClickListener(this);
		businessText.setOnClickListener(this);
		setImage.setOnClickListener(this);
		headImage.setOnClickListener(this);
		signLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		moneyLayout.setOnClickListener(this);
		shoppingLayout.setOnClickListener(this);
		imgTabLayout.setOnClickListener(this);
		videoTabLayout.setOnClickListener(this);
		nickText.setOnClickListener(this);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int arg0) {
				if (!UserSession.isLoggedIn(getPageContext())) {//未登录
					Intent intent = new Intent(getPageContext(), LoginActivity.class);
					startActivity(intent);
				}else{
					updateTabSelection();
				}
			}
		});
	}

	/**
	 * Inflates the top bar into the base class's top layout and keeps the business-center label
	 * and the settings icon for later updates.
	 */
	private void addTopView() {
		View topView = View.inflate(getPageContext(), R.layout.include_user_center_top, null);

		businessText = getViewByID(topView, R.id.tv_user_center_business);
		setImage = getViewByID(topView, R.id.iv_user_center_set);
		getTopViewManager().getTopLayout().addView(topView);
	}

	/**
	 * Inflates the main panel and caches each header, counter, tab and pager view. The panel is
	 * returned, not attached, so initView can add it to the container.
	 */
	private View createCenterView() {
		View centerView = View.inflate(getPageContext(), R.layout.fragment_user_center_center, null);

		loginText = getViewByID(centerView, R.id.tv_user_center_login);
		headImage = getViewByID(centerView, R.id.iv_user_center_head);
		nameText = getViewByID(centerView, R.id.tv_user_center_name);
		idText = getViewByID(centerView, R.id.tv_user_center_id);
		signLayout = getViewByID(centerView, R.id.ll_user_center_sign);
		signImage = getViewByID(centerView, R.id.iv_user_center_sign);
		signText = getViewByID(centerView, R.id.tv_user_center_sign);
		merchantText = getViewByID(centerView, R.id.tv_user_center_merchant);
		nickText = getViewByID(centerView, R.id.tv_user_center_nick);
		fansLayout = getViewByID(centerView, R.id.ll_user_center_fans);
		fansText = getViewByID(centerView, R.id.tv_user_center_fans);
		followLayout = getViewByID(centerView, R.id.ll_user_center_follow);
		followText = getViewByID(centerView, R.id.tv_user_center_follow);
		collectionLayout = getViewByID(centerView, R.id.ll_user_center_collection);
		collectionText = getViewByID(centerView, R.id.tv_user_center_collection);
		moneyLayout = getViewByID(centerView, R.id.ll_user_center_money);
		moneyText = getViewByID(centerView, R.id.tv_user_center_money);
		shoppingLayout = getViewByID(centerView, R.id.ll_user_center_shopping);

		imgTabLayout = getViewByID(centerView, R.id.ll_user_center_img);
		imgTabIcon = getViewByID(centerView, R.id.iv_user_center_img);
		imgTabLine = getViewByID(centerView, R.id.v_user_center_img);
		videoTabLayout = getViewByID(centerView, R.id.ll_user_center_video);
		videoTabIcon = getViewByID(centerView, R.id.iv_user_center_video);
		videoTabLine = getViewByID(centerView, R.id.v_user_center_video);

		pager = getViewByID(centerView, R.id.vp_user_center_pager);

		return centerView;
	}
	
	/**
	 * Shows a modal dialog whose title is the given text and which closes when its confirm label
	 * is tapped.
	 */
	private void showSignDialog(String title){
		final Dialog dialog = new Dialog(getPageContext(),R.style.ZenviRix_Dialog_Base);
		View signView = View.inflate(getPageContext(),R.layout.acticity_user_sign, null);
		TextView sureText = getViewByID(signView, R.id.tv_dialog_sure);
		TextView titleText= getViewByID(signView, R.id.tv_dialog_title);
		titleText.setText(title);
		dialog.setContentView(signView);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
		int padding = DensityUtils.dip2px(getPageContext(), 100.0F);
		// The dialog width is the screen width minus 100dp. For example, if 100dp is 300px on a
		// screen 1080px wide, the dialog is 780px wide.
		params.width = screenWidth-padding;
		dialog.getWindow().setAttributes(params);
		sureText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		dialog.show();
		
	}
	private void showSettingsMenu() {
		// Each menu item passes a string key. Every key has its own check, so a key that matches
		// none of them does nothing.
		PopupWindow window = new UserCenterMenuWindow(getPageContext(), item -> {
			String itemBean = (String) item;
			if ("order".equals(itemBean)) {// "订单"
				startActivity(new Intent(getPageContext(), UserOrderListActivity.class));
			}
			if ("appointment".equals(itemBean)) {// "预约"
				startActivity(new Intent(getPageContext(), FishPlatformAppointmentOrderIndexActivity.class));
			}
			if ("sign".equals(itemBean)) {// "报名"
				startActivity(new Intent(getPageContext(), UserSignupListActivity.class));
				}
			if ("collect".equals(itemBean)) {// "收藏"
				startActivity(new Intent(getPageContext(), UserCollectListActivity.class));
			}
			if ("set".equals(itemBean)) {// "设置"
				// Settings opens only after a profile has loaded, because the service phone number
				// it passes as the "phone" extra comes from userInfo.
				if (null!=userInfo) {
					Intent intent = new Intent(getPageContext(), UserSetActivity.class);
					intent.putExtra("phone",userInfo.getServiceTel());
					startActivity(intent);
				}
			}
		});
		// The window is created fresh just above, so this check passes whenever the constructor
		// does not show it already.
		if (!window.isShowing()){
			window.showAtLocation(getContainerView(), Gravity.CENTER, 0,0);
		}
	}
	
	//用户签到
	private void signIn(){
		// Sends the sign-in request and registers it under the key "toSign" with the base class's
		// request map.
		String userId = UserSession.getUserId(getContext());
		addRequestCallToMap("toSign", ApiRequests2.userSignUp(userId,
				(call, response) -> {
					if (100 == response.code) {
						// The success dialog formats the points from the cached userInfo into the
						// sign-in message string.
						showSignDialog(String.format(getContext().getString(R.string.user_center_sign_integral), userInfo.getSignUpPoints())); // 签到成功，积分增加**
						// Switches the sign-in label to its greyed, signed state without a new
						// profile fetch.
						signText.setText(R.string.user_center_signed);
						signText.setTextColor(getResources().getColor(R.color.text_gray_deep));
						signImage.setVisibility(View.GONE);
						//更新本地用户是否签到
						UserSession.saveEntry(getPageContext(), PrefKeys.sign, userInfo.getIsSignUp());
						signText.setEnabled(false);
					} else {
						// Any other response code shows the server's message as a toast; transport
						// errors go to ErrorHandler instead.
						MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				},
				(call, error) -> {
					ErrorHandler.handleError(getPageContext(), call, error);
				}));
	}

	/**
	 * Redraws the header from the session state and userInfo, then asks both child pages to
	 * reload. The signed-in branch reads userInfo without a null check, so it relies on a profile
	 * having been loaded.
	 */
	private void refreshUserInfo() {
		// Signed-out state: shows the login prompt, hides the name, ID, title and merchant badge,
		// shows the default avatar, and sets every counter to "0".
		if(!UserSession.isLoggedIn(getPageContext())){
			loginText.setVisibility(View.VISIBLE);
			nameText.setVisibility(View.GONE);
			idText.setVisibility(View.GONE);
			signImage.setVisibility(View.VISIBLE);
			merchantText.setVisibility(View.GONE);
			nickText.setVisibility(View.GONE);

			headImage.setImageResource(R.drawable.default_head_circle);
			businessText.setText(R.string.user_center_settle);
			businessText.setTypeface(Typeface.DEFAULT);
			signText.setText(R.string.user_center_sign);
			fansText.setText("0");
			followText.setText("0");
			collectionText.setText("0");
			moneyText.setText("0");
		}else{
			loginText.setVisibility(View.GONE);
			nameText.setVisibility(View.VISIBLE);
			idText.setVisibility(View.VISIBLE);

			// Loads the avatar URL into the header image, using the default circle drawable as the
			// fallback.
			ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), headImage);
			nameText.setText(userInfo.getNickName());
			idText.setText(String.format(getString(R.string.user_center_user_id), userInfo.getAccountID()));
			followText.setText(userInfo.getFollowNum());
			fansText.setText(userInfo.getFansNum());
			collectionText.setText(userInfo.getCollectNum());
			// The wallet amount goes through NumberUtils.formatNumber, while the other counters
			// are shown exactly as the profile returns them.
			moneyText.setText(NumberUtils.formatNumber(userInfo.getUserFees()));
			// The business label depends on the farm and fish flags, where "1" means set. If
			// neither is set it invites the user to settle in; if only one is set it names that
			// center in bold. If both are "1", no branch matches and the label keeps its earlier
			// text.
			if(!"1".equals(userInfo.getIsFarm())&&!"1".equals(userInfo.getIsFish())){
				// 暂未入驻商家
				businessText.setText( R.string.user_center_settle );
				businessText.setTypeface(Typeface.DEFAULT);
			}else if("1".equals( userInfo.getIsFarm() )&&!"1".equals(userInfo.getIsFish())){
				// 已入驻养殖场
				businessText.setText( R.string.user_center_farm_center);
				businessText.setTypeface(Typeface.DEFAULT_BOLD);
			}else if (!"1".equals( userInfo.getIsFarm() )&&"1".equals(userInfo.getIsFish())) {
				// 已入驻渔具店
				businessText.setText( R.string.user_center_fish_center );
				businessText.setTypeface(Typeface.DEFAULT_BOLD);
			}
			// Only the exact value "0" counts as not signed in; any other value, including null,
			// shows the signed state.
			if("0".equals( userInfo.getIsSignUp() )){
				// 未签到
				signImage.setVisibility(View.VISIBLE);
				signText.setText(R.string.user_center_sign);
			}else{
				// 今日已签到
				signImage.setVisibility(View.GONE);
				signText.setText(R.string.user_center_signed);
				signText.setTextColor(getResources().getColor(R.color.text_gray_deep));
			}
			// The title label is shown only when the profile has a non-empty title, and it opens
			// the nickname screen when tapped.
			if (!TextUtils.isEmpty(userInfo.getTitleName())) {
				nickText.setVisibility(View.VISIBLE);
				nickText.setText(userInfo.getTitleName());
			}else{
				nickText.setVisibility(View.GONE);
			}
			// Join type "1" shows an orange farm badge and "3" shows a green fish-shop badge; any
			// other value hides the badge.
			if("1".equals(userInfo.getJoinType())){
				merchantText.setVisibility(View.VISIBLE);
				merchantText.setText(R.string.user_center_farm);
				merchantText.setBackground(getResources().getDrawable(R.drawable.shape_bg_orange_white_4));
				merchantText.setTextColor(getResources().getColor(R.color.orange_price));
				merchantText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.user_center_farm_business_icon,0,0,0);
			}else if("3".equals(userInfo.getJoinType())){
				merchantText.setVisibility(View.VISIBLE);
				merchantText.setText(R.string.user_center_fish);
				merchantText.setBackground(getResources().getDrawable(R.drawable.shape_bg_green_4));
				merchantText.setTextColor(getResources().getColor(R.color.mall_refund_title_green));
				merchantText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.user_center_fish_business_icon,0,0,0);
			} else {
				merchantText.setVisibility(View.GONE);
			}
		}
		// Refreshes each child page whose type matches its slot, so the pages reload together with
		// the header.
		if (null!=fragments&&fragments.size()>0) {
			if (fragments.get(0) instanceof UserVideoGalleryFragment) {
				((UserVideoGalleryFragment)fragments.get(0)).refresh();
			}
			if (fragments.get(1) instanceof UserVideoListFragment) {
				((UserVideoListFragment)fragments.get(1)).refresh();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_user_center_merchant://跳转入驻商家界面
				if (UserSession.isLoggedIn(getPageContext())) {
					startActivity(new Intent(getPageContext(), MerchantSettleActivity.class));
				}else{//未登录
					Intent intent = new Intent(getPageContext(), LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.tv_user_center_business://跳转入驻商家界面
				// Signed in with a loaded profile: audit state "2" opens the business center for
				// join type "1" (farm) or "3" (fish shop), and any other join type does nothing.
				// Any other audit state opens the settle-in screen. With no profile loaded, the
				// tap is ignored.
				if (UserSession.isLoggedIn(getPageContext())) {
					if(null != userInfo) {
						if("2".equals(userInfo.getAuditState())){
							if("1".equals(userInfo.getJoinType())){
								startActivity(new Intent(getPageContext(), UserFarmBusinessCenterActivity.class));
							}else if("3".equals(userInfo.getJoinType())){
								startActivity(new Intent(getPageContext(), UserFishBusinessCenterActivity.class));
							}
						}else{
							startActivity(new Intent(getPageContext(), MerchantSettleActivity.class));
						}
					}
				}else{//未登录
					Intent intent = new Intent(getPageContext(), LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.iv_user_center_set://跳转设置界面
				if (UserSession.isLoggedIn(getPageContext())) {
					showSettingsMenu();
				}else{//未登录
					Intent intent = new Intent(getPageContext(), LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.iv_user_center_head://跳转用户信息界面
				if (UserSession.isLoggedIn(getPageContext())) {
					startActivity(new Intent(getPageContext(), UserInfoActivity.class));
				}else{//未登录
					Intent intent = new Intent(getPageContext(), LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.ll_user_center_sign:
				if (UserSession.isLoggedIn(getPageContext())) {
					//根据info判断是否签到过
					if (userInfo != null && "0".equals(userInfo.getIsSignUp())) {
						signIn();
					}
				}else{//未登录
					Intent intent = new Intent(getPageContext(), LoginActivity.class);
					startActivity(intent);
				}
				
				
				break;
			case R.id.ll_user_center_fans:
				if (UserSession.isLoggedIn(getPageContext())) {
					startActivity(new Intent(getPageContext(), UserFansActivity.class));
				}else{//未登录
					Intent intent = new Intent(getPageContext(), LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.ll_user_center_follow:
				if (UserSession.isLoggedIn(getPageContext())) {
					startActivity(new Intent(getPageContext(), UserFollowActivity.class));
				}else{//未登录
					Intent intent = new Intent(getPageContext(), LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.ll_user_center_collection:
				if (UserSession.isLoggedIn(getPageContext())) {
					startActivity(new Intent(getPageContext(), UserCollectListActivity.class));
				}else{//未登录
					Intent intent = new Intent(getPageContext(), LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.ll_user_center_money:
					if (UserSession.isLoggedIn(getPageContext())) {
						startActivity(new Intent(getPageContext(), UserMyWalletActivity.class));
					}else{//未登录
						Intent intent = new Intent(getPageContext(), LoginActivity.class);
						startActivity(intent);
					}
				break;
			case R.id.ll_user_center_shopping:
					if (UserSession.isLoggedIn(getPageContext())) {
						startActivity(new Intent(getPageContext(), IndexMallActivity.class));
					}else{//未登录
						Intent intent = new Intent(getPageContext(), LoginActivity.class);
						startActivity(intent);
					}
				break;
			case R.id.ll_user_center_img:
				if (UserSession.isLoggedIn(getPageContext())) {
					// Moves the pager directly and updates the highlight here as well, so the tab
					// state changes at once.
					pager.setCurrentItem(0);
					updateTabSelection();
				}else{//未登录
					Intent intent = new Intent(getPageContext(), LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.ll_user_center_video:
				if (UserSession.isLoggedIn(getPageContext())) {
					pager.setCurrentItem(1);
					updateTabSelection();
				}else{//未登录
					Intent intent = new Intent(getPageContext(), LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.tv_user_center_nick://跳转修改用户昵称界面
				if (UserSession.isLoggedIn(getPageContext())) {
					startActivity(new Intent(getPageContext(), UserNameActivity.class));
				}else{//未登录
					Intent intent = new Intent(getPageContext(), LoginActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			loadUserInfo();
		}
	}
	@Override
	public void onResume() {
		// Reloads the profile on every resume, for example when returning from login, settings or
		// the profile editor.
		super.onResume();
		loadUserInfo();
	}

	@Override
	protected void initView() {
		getTopViewManager().getTopLayout().removeAllViews();
		addTopView();
		getContainerView().addView(createCenterView());
		bindListeners();
		initFragments();
	}
}
