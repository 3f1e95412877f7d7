/*
 * Hosts the app's five-tab home screen and runs its start-up work. onCreate registers this page
 * for EventBus badge events, starts push and checks for an update. When the user is logged in, it
 * also uploads the user to the live service, checks for a forced logout and connects chat. It may
 * then refresh the access token and asks for one location fix, which is saved and sent to the
 * server. Tab clicks are intercepted: the middle tab opens login or video recording instead of a
 * page, and the messages tab needs login. On first window focus it shows the user's match popup
 * and, after a short delay, opens a live or video share read from the clipboard.
 */
package com.gardarel.diaodiaole.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.jzvd.Jzvd;

import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.DecodeUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.dialog.CommonDialog;
import com.zenvirix.modules.rong.RongCloudManager;
import com.zenvirix.modules.rong.activity.ConversationListFragment2;
import com.zenvirix.util.version.VersionUpdateManager;
import com.igexin.sdk.PushManager;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.base.BaseActivity;
import com.gardarel.diaodiaole.base.DiaLogActivity;
import com.gardarel.diaodiaole.fragment.IndexRecordActivity;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.model.UserMatchInfo;
import com.gardarel.diaodiaole.model.UserVideoInfo;
import com.gardarel.diaodiaole.model.viewmodel.ChatIndexInfo;
import com.gardarel.diaodiaole.utils.AppUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.utils.getui.GetuiIntentService;
import com.gardarel.diaodiaole.utils.getui.GetuiPushService;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.qcloud.xiaozhibo.common.net.TCHTTPMgr;

import app.common.live.manager.LiveUserManager;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.net.api.ApiRequests;
import app.net.api.ApiRequests2;
import app.net.api.JsonUtils;
import app.net.api.LiveApi;
import app.net.api.UserApi2;
import app.net.api.VideoApi;
import app.config.Permissions;
import app.popup.MatchInfoPopup;
import app.popup.ShareLivePopup;
import app.popup.ShareVideoPopup;
import app.model.holder.ChatIndexHolder;
import app.ui.home.FishHomeFragment;
import app.ui.home.HomeTabsFragment;
import app.ui.home.UserCenterFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;

/*
 * 首页
 */
public class MainActivity extends BaseActivity {
	/**
	 * Set by getTabFragment for position 0, or looked up by the "tab0" tag in onCreate;
	 * onNewIntent uses it to switch the home page to its second tab.
	 */
	private HomeTabsFragment homeFragment;
	private UserCenterFragment mineFragment;
	/** 未读消息角标 */
	private TextView unreadBadge;
	/**
	 * Time of the last back press that only showed the exit toast; 0 until the first press, so
	 * that press always shows the toast.
	 */
	private long lastBackPressTime;
	/**
	 * Makes the first-focus work in onWindowFocusChanged run once per activity instance.
	 */
	private boolean firstFocus = true;
	/**
	 * Swallows the first click reported for position 0, so only later clicks on the home tab load
	 * the match popup.
	 */
	private boolean skipFirstTab = true;
	/**
	 * Replaced by a new popup on every successful match load; submitMatch reads it to show the
	 * success state on the popup that is current when the reply arrives.
	 */
	private MatchInfoPopup matchDialog;
	private ShareVideoPopup videoShareDialog;
	private ShareLivePopup liveShareDialog;
	private Dialog locationDialog;
	private TencentLocationManager locationManager;
	/**
	 * Limits uploadUserInfo to a single retry for the life of this activity, since nothing in the
	 * shown code resets it.
	 */
	private boolean liveLoginRetried;

	/**
	 * 上传用户信息到视频云平台，失败且仍登录时重试一次
	 */
	private void uploadUserInfo(UserInfo userInfo) {
		// A failure retries once with the same user, and only while the session is still logged
		// in; a second failure is only logged.
		LiveUserManager.getInstance().login(userInfo, new TCHTTPMgr.Callback() {
			@Override
			public void onSuccess(JSONObject data) {
				Log.e("chen", "onSuccess==");
			}

			@Override
			public void onFailure(int code, String msg) {
				Log.e("chen", "onFailure==" + code + "==" + msg);
				if (!liveLoginRetried && UserSession.isLoggedIn(getPageContext())) {
					liveLoginRetried = true;
					uploadUserInfo(userInfo);
				}
			}
		});
	}

	/**
	 * Asks for a single fresh fix with callbacks delivered on the main looper, so the dialog and
	 * session writes below run on the UI thread.
	 */
	private void requestLocationUpdate() {
		Looper looper = Looper.getMainLooper();
		locationManager.requestSingleFreshLocation(null, new TencentLocationListener() {
			@Override
			public void onLocationChanged(TencentLocation location, int error, String reason) {
				if (error == TencentLocation.ERROR_OK) {
					// Coordinates are stored as decimal strings, both in the session and in the
					// position update.
					String lat = "" + location.getLatitude();
					String lng = "" + location.getLongitude();
					UserSession.saveLiveInfo(getPageContext(), lat, lng);
					String userId = UserSession.getUserId(getPageContext());
					// The server update is skipped when the stored user id is missing or not a
					// positive number; its result is ignored either way.
					if (NumberUtils.toInt(userId, 0) > 0) {
						ApiRequests2.editUserPosition(userId, lat, lng, (call, response) -> {
						}, (call, error1) -> {
						});
					}
				} else {
					// Any location error offers the system location settings; returning from there
					// re-enters through onActivityResult with request code 10.
					CommonDialog.Builder dialog = getLocationOpenDialog();
					dialog.show();
				}
			}

			@Override
			public void onStatusUpdate(String name, int status, String desc) {

			}
		}, looper);
	}

	private CommonDialog.Builder getLocationOpenDialog() {
		CommonDialog.Builder dialog = new CommonDialog.Builder(getPageContext());
		dialog.setTitle(R.string.tip);
		dialog.setContent(getString(R.string.tmap_location_error));
		dialog.setPositiveTextColor(R.color.text_black);
		dialog.setPositiveText(R.string.sure);
		dialog.setNegativeText(getString(R.string.cancel));
		dialog.setNegativeTextColor(R.color.text_gray);
		dialog.setOnActionClickListener((dialog1, action) -> {
			dialog1.dismiss();
			if (HHSoftDialogActionEnum.POSITIVE == action) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				// Request code 10 is the only one onActivityResult acts on, where permission is
				// checked again before retrying the fix.
				startActivityForResult(intent, 10);
			}
		});
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded so a page that never registered does not fail on unregister.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from the location settings screen only retries when the permission is held;
		// otherwise checkLocationEnabled asks for it again.
		if (10 == requestCode) {
			if (checkLocationEnabled()) {
				requestLocationUpdate();
			}
		}
	}

	@Override
	public void onBackPressed() {
		exitOnBackPress();
	}

	/**
	 * 3秒内连续按两次返回键退出
	 */
	private void exitOnBackPress() {
		long currentTime = System.currentTimeMillis();
		// With a 3000 ms window, presses at t=0 and t=1000 exit, while presses at t=0 and t=4000
		// only show the toast twice.
		if (currentTime - lastBackPressTime > 3000L) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.exit_soft);
			lastBackPressTime = currentTime;
		} else {
			// The video player gets the second press first; if it consumes it, the activity stays
			// open.
			if (Jzvd.backPress()) {
				return;
			}
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated page keeps its restored home tab, which getTabFragment did not make.
		if (homeFragment == null) {
			homeFragment = (HomeTabsFragment) getSupportFragmentManager().findFragmentByTag("tab0");
		}
		// Guarded so a second onCreate on the same object does not register twice; onDestroy
		// undoes it.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// 初始化推送SDK
		PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
		// 注册第三方推送Service
		PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);
		// The top bar is emptied so this page shows no shared title bar.
		getTopViewManager().getTopLayout().removeAllViews();
		VersionUpdateManager.getInstance().checkVersion(getPageContext(), this, false);
		// The badge must exist before any ChatIndexHolder event; the handler returns early while
		// it is null.
		addUnreadBadge();
		if (UserSession.isLoggedIn(getPageContext())) {
			// 已登录时上传用户信息给视频云
			uploadUserInfo(UserSession.loadLiveUserInfo(getPageContext()));
			showForceDialogIfNeeded();
			RongCloudManager.getInstance().connect(getPageContext());
		}
		String refreshToken = UserSession.getRefreshToken(getPageContext());
		if (!TextUtils.isEmpty(refreshToken)) {
			// The stored time is read through getVersionCode and falls back to 0, which skips the
			// refresh.
			long oldTime = NumberUtils.parseLong(UserSession.getVersionCode(getPageContext()), 0L);
			// The threshold 1000*60*60*5 is 18,000,000, five hours in milliseconds; with a saved
			// time 6 hours old the token is refreshed, with 4 hours it is not.
			if (oldTime > 0 && DateUtils.getCurrentTime() - oldTime >= 1000 * 60 * 60 * 5) {// 时间间隔超过5小时就刷新token
				// Fire-and-forget: both callbacks are null, so the result is not handled here.
				UserApi2.refreshAccessToken(refreshToken, null, null);
			}
		}
		// Must be set before requestLocationUpdate runs, including the retries from the permission
		// and settings callbacks.
		locationManager = TencentLocationManager.getInstance(getPageContext());
		if (checkLocationEnabled()) {
			requestLocationUpdate();
		}
	}

	private boolean checkLocationEnabled() {
		// Returns false after starting a permission request; the outcome comes back through
		// onPermissionsGranted or onPermissionsDenied.
		if (!hasPermissions(Permissions.locationPerms)) {
			requestPermission(getString(R.string.please_open_location), Permissions.locationPerms);
			return false;
		}
		return true;
	}

	@Override
	protected void onPermissionsDenied(List<String> deniedList) {
		super.onPermissionsDenied(deniedList);
		// The dialog is built once and reused, and is shown only when not already on screen, so
		// repeated denials never stack copies.
		if (locationDialog == null) {
			AlertDialog.Builder locationDialogBuilder = new AlertDialog.Builder(this);
			// API level 29 and above gets a different message text from older systems.
			if (Build.VERSION.SDK_INT >= 29) {
				locationDialogBuilder.setMessage(getString(R.string.please_open_location));
			} else {
				locationDialogBuilder
						.setMessage(getString(R.string.please_open_location_read1));
			}
			locationDialogBuilder.setPositiveButton(getString(R.string.hand_give),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Opens this app's system details page, where the permission can be
							// granted by hand; the flags keep that screen out of recents and
							// history.
							Intent intent = new Intent();
							intent.setAction(
									"android.settings.APPLICATION_DETAILS_SETTINGS");
							intent.addCategory("android.intent.category.DEFAULT");
							intent.setData(Uri.parse("package:" + getPackageName()));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							startActivity(intent);
						}
					});
			// Not cancelable, so it closes only through one of its two buttons.
			locationDialogBuilder.setCancelable(false);
			locationDialogBuilder.setNegativeButton(getString(R.string.zenvirix_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			locationDialog = locationDialogBuilder.create();
		}
		if (!locationDialog.isShowing()) {
			locationDialog.show();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// A missing "index" extra selects tab 0.
			int index = intent.getIntExtra("index", 0);
			setCurrentTab(index);
			if (homeFragment != null) {
				// The home page is moved to its second tab even when another bottom tab was
				// selected.
				homeFragment.switchToSecondTab();
			}
		}
	}

	@Override
	protected void onPermissionsGranted() {
		super.onPermissionsGranted();
		// Runs the permission check again before the fix, so a grant of other permissions alone
		// does not start location.
		if (checkLocationEnabled()) {
			requestLocationUpdate();
		}
	}

	/**
	 * 消息提示点
	 */
	@Subscribe
	public void onEventMainThread(ChatIndexHolder bean) {
		if (bean == null || unreadBadge == null) {
			return;
		}
		// A push id that parses to a nonzero number makes the badge visible without looking at any
		// counts.
		String stickUserId = UserSession.getPushId(getPageContext());
		if (NumberUtils.toInt(stickUserId, 0) == 0) {
			unreadBadge.setVisibility(View.INVISIBLE);
			// A holder without chat data triggers a server fetch; loadChatUnreadCount then sets
			// the badge from that reply.
			if (bean.getChatIndex() == null) {
				loadChatUnreadCount();
			} else {
				ChatIndexInfo info = bean.getChatIndex();
				// Each count falls back to 0 when unreadable; for system 2, messages 0, new 1 and
				// comments 0 the sum is 3, so the badge shows.
				int numCount = NumberUtils.toInt(info.getSystemNum(), 0) + NumberUtils.toInt(info.getMsgNum(), 0) + NumberUtils.toInt(info.getNewNum(), 0) + NumberUtils.toInt(info.getCommentNum(), 0);
				if (numCount == 0) {
					unreadBadge.setVisibility(View.INVISIBLE);
				} else {
					unreadBadge.setVisibility(View.VISIBLE);
				}
			}
		} else {
			unreadBadge.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 处理从分享出来后回到APP时的进入某个页面
	 */
	private void handlePendingShare() {
		// 未登录时不处理
		if (!UserSession.isLoggedIn(getPageContext())) {
			return;
		}
		// The text must have the form "a##b##c"; only the middle part carries the id data.
		String inviteCode = AppUtils.getClipboardText(getPageContext());
		if (TextUtils.isEmpty(inviteCode)) {
			return;
		}
		String[] shareParts = inviteCode.split("##");
		if (shareParts.length != 3) {
			return;
		}
		String enCodeId = shareParts[1];
		if (TextUtils.isEmpty(enCodeId)) {
			return;
		}
		// The middle part is URL-decoded first, then decoded by DecodeUtils, and must give three
		// comma-separated fields: id, user id and type.
		String idUrl = DecodeUtils.decode(Uri.decode(enCodeId));
		String[] idParts = idUrl.split(",");
		if (3 != idParts.length) {
			return;
		}
		// The clipboard is cleared only after the text matches both formats, so unrelated copied
		// text stays, and the same share is not opened twice.
		AppUtils.clearClipboard(getPageContext());// 本地先清除掉
		String type = idParts[2];// 1:直播
		String id = idParts[0];
		String userId = idParts[1];
		// Types other than "1" and "2" are dropped after the clipboard is cleared.
		if ("1".equals(type)) {// 直播
			loadLiveShareInfo(id);
		} else if ("2".equals(type)) {// 视频
			loadVideoShareInfo(id);
		}
	}

	@Override
	protected int[] getTabIcons() {
		// Five icons, one per tab, in the same order as getTabTitles and the positions used by
		// getTabFragment and onTabClick.
		return new int[]{R.drawable.main_selector_rb_bottom_1, R.drawable.main_selector_rb_bottom_2,
				R.drawable.main_selector_rb_bottom_3, R.drawable.main_selector_rb_bottom_4,
				R.drawable.main_selector_rb_bottom_5};
	}

	@Override
	protected Fragment getTabFragment(int position) {
		Fragment fragment = null;
		// Position 2 gets no fragment; onTabClick returns false for it, so that tab is never shown
		// as a page.
		switch (position) {
			case 0:
				HomeTabsFragment homeTabsFragment = new HomeTabsFragment();
				fragment = homeTabsFragment;
				// Keeps the live instance so onNewIntent can reach the home page.
				homeFragment = homeTabsFragment;
				break;
			case 1:
				fragment = new FishHomeFragment();
				break;
			case 3:
				fragment = new ConversationListFragment2();
				break;
			case 4:
				UserCenterFragment mineFragment2 = new UserCenterFragment();
				fragment = mineFragment2;
				mineFragment = mineFragment2;
				break;
		}
		return fragment;
	}

	@Override
	protected String[] getTabTitles() {
		return getResources().getStringArray(R.array.main_bottom_array);
	}

	@Override
	protected RadioButton createTabButton() {
		// Background and button drawable are set to transparent color 0, so only the text and the
		// tab icon show.
		RadioButton button = new RadioButton(this);
		int padding = DensityUtils.dip2px(this, 5);
		button.setPadding(0, padding, 0, padding);
		ColorStateList colorList = ContextCompat.getColorStateList(getPageContext(),
				R.color.selector_color_main_bottom_text);
		button.setTextColor(colorList);
		// The value is taken in scaled pixels, the default unit of TextView.setTextSize.
		button.setTextSize(12);
		button.setBackgroundColor(0);
		button.setButtonDrawable(new ColorDrawable(0));
		return button;
	}

	@Override
	protected Drawable getTabBackground() {
		Drawable colorDrawable = new ColorDrawable(
				ContextCompat.getColor(getPageContext(), R.color.main_base_color));
		return colorDrawable;
	}

	@Override
	protected boolean onTabClick(int position) {
		// The first click seen for position 0 only clears skipFirstTab; from the second on, each
		// click reloads the match popup.
		if (position == 0) {
			if (skipFirstTab) {
				skipFirstTab = false;
			} else {
				loadMatchPopup();
			}
		} else if (2 == position) {
			if (!UserSession.isLoggedIn(getPageContext())) {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			} else {
				startVideoRecord();
			}
			// Returning false keeps the current tab selected, whether login or recording was
			// started.
			return false;
		} else if (3 == position) {
			if (!UserSession.isLoggedIn(getPageContext())) {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
				// Logged-out users get the login page and the messages tab stays unselected;
				// logged-in users fall through to normal switching.
				return false;
			}
		}
		return super.onTabClick(position);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on the first time the window gains focus, not on later focus changes.
		if (firstFocus && hasFocus) {
			firstFocus = false;
			if (handler != null) {
				// The clipboard is read 500 ms after focus arrives; newer Android versions return
				// clipboard text only to a focused app. If handler is null the share check is
				// skipped.
				handler.postDelayed(() -> {
					handlePendingShare();
				}, 500);
			}
			loadMatchPopup();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops every player when the page leaves the foreground, so no video keeps playing behind
		// other screens.
		Jzvd.releaseAllVideos();
	}

	private void addUnreadBadge() {
		unreadBadge = new TextView(getPageContext());
		unreadBadge.setBackgroundResource(R.drawable.shape_bg_red_white_90);
		unreadBadge.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(getPageContext(), 10),
				DensityUtils.dip2px(getPageContext(), 10));
		int scW = ScreenUtils.getScreenWidth(getPageContext());
		// The left margin is 7/10 of the screen width plus 5 dp, the middle of the fourth fifth of
		// the width; on a 1080 px screen that is 756 px plus 5 dp.
		layoutParams.setMargins((scW / 10) * 7 + DensityUtils.dip2px(getPageContext(), 5), DensityUtils.dip2px(getPageContext(), 12),
				0, 0);
		unreadBadge.setLayoutParams(layoutParams);
		bottomTabLayout.addView(unreadBadge);
		// Starts hidden; only the chat unread paths in onEventMainThread and loadChatUnreadCount
		// make it visible.
		unreadBadge.setVisibility(View.INVISIBLE);
	}

	/**
	 * 强制退出确认
	 */
	private void showForceDialogIfNeeded() {
		String userId = UserSession.getUserId(getPageContext());
		String mobile = UserSession.getUserMobile(getPageContext());
		ApiRequests2.judgeUserIsLogin(userId, mobile, (call, response) -> {
			MessageUtils.getInstance().dismissProgressDialog();
			// Code 101 from the login check opens DiaLogActivity with the server's message; any
			// other code or an error does nothing.
			if (101 == response.code) {
				Intent intent = new Intent(getPageContext(), DiaLogActivity.class);
				intent.putExtra("msg", response.msg);
				startActivity(intent);
			}
		}, (call, error) -> {
		});
	}

	/**
	 * 加载聊天页面的消息未读数量
	 */
	private void loadChatUnreadCount() {
		String userId = UserSession.getUserId(getPageContext());
		ApiRequests.getChatDetail(userId, (call, response) -> {
			// Only code 100 updates the badge; other codes and errors leave it as it was.
			if (100 == response.code) {
				ChatIndexInfo chatIndex = (ChatIndexInfo) response.object;
				// Same four-count sum as onEventMainThread: any nonzero total shows the dot.
				int numCount = NumberUtils.toInt(chatIndex.getSystemNum(), 0) + NumberUtils.toInt(chatIndex.getMsgNum(), 0) + NumberUtils.toInt(chatIndex.getNewNum(), 0) + NumberUtils.toInt(chatIndex.getCommentNum(), 0);
				if (numCount == 0) {
					unreadBadge.setVisibility(View.INVISIBLE);
				} else {
					unreadBadge.setVisibility(View.VISIBLE);
				}
			}
		}, (call, error) -> {
		});
	}

	/**
	 * 加载用户加入的比赛
	 */
	private void loadMatchPopup() {
		String userId = UserSession.getUserId(getPageContext());
		// Requests are made only for a positive numeric user id, so logged-out sessions get no
		// popup.
		if (NumberUtils.toInt(userId, 0) > 0) {
			ApiRequests2.userJoinInfo(userId, (call, response) -> {
				if (100 == response.code) {
					UserMatchInfo userMatchInfo = (UserMatchInfo) response.object;
					matchDialog = new MatchInfoPopup(getPageContext());
					// Choosing to take part sends the join request with the same user id and match
					// data that built this popup.
					matchDialog.bindMatchInfo(userMatchInfo, result -> {
						// 用户前去参与比赛
						submitMatch(userId, userMatchInfo);
					});
					matchDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
				}
			}, (call, error) -> {
			});
		}
	}

	private void submitMatch(String userId, UserMatchInfo testUser) {
		// The progress dialog is dismissed on every server reply; a non-100 reply shows its
		// message and an error goes to ErrorHandler.
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		ApiRequests2.matchUserJoinInfo(userId, (call, response) -> {
			MessageUtils.getInstance().dismissProgressDialog();
			if (100 == response.code) {
				if (matchDialog != null) {
					matchDialog.showMatchSuccess(testUser);
				}
			} else {
				MessageUtils.getInstance().showToast(getPageContext(), response.msg);
			}
		}, (call, error) -> ErrorHandler.handleError(getPageContext(), call));
	}

	/**
	 * 获取直播分享的信息
	 *
	 * @param id 直播id
	 */
	private void loadLiveShareInfo(String id) {
		Call call = LiveApi.getLiveShareInfo(id, (call1, response) -> {
			if (100 == response.code) {
				showLiveRecordDialog((LiveRecordInfo) response.object);
			}
		}, (call1, error) -> {
		});
		// The pending call is handed to the base page under a fixed key, so a newer request for
		// the same key uses the same entry.
		addRequestCallToMap("getLiveShareInfo", call);
	}

	private void showLiveRecordDialog(LiveRecordInfo liveInfo) {
		// One popup is created lazily and rebound with each new record; it is shown only when not
		// already visible, so a second share updates it in place.
		if (liveShareDialog == null) {
			liveShareDialog = new ShareLivePopup(getPageContext());
		}
		liveShareDialog.bindRecord(liveInfo);
		if (!liveShareDialog.isShowing()) {
			liveShareDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 加载视频分享的信息
	 *
	 * @param id 视频id
	 */
	private void loadVideoShareInfo(String id) {
		String userId = UserSession.getUserId(getPageContext());
		// The current user id is sent along with the video id, unlike the live share request,
		// which sends only the id.
		Call call = VideoApi.getVideoShareInfo(userId, id, (call1, response) -> {
			if (100 == response.code) {
				showVideoShareDialog((UserVideoInfo) response.object);
			}
		}, (call1, error) -> {
		});
		addRequestCallToMap("getVideoShareInfo", call);
	}

	private void showVideoShareDialog(UserVideoInfo videoInfo) {
		// Reused like the live popup: created once, rebound each time, and shown only if hidden.
		if (videoShareDialog == null) {
			videoShareDialog = new ShareVideoPopup(getPageContext());
		}
		videoShareDialog.bindVideo(videoInfo);
		if (!videoShareDialog.isShowing()) {
			videoShareDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 录制视频
	 */
	private void startVideoRecord() {
		String userId = UserSession.getUserId(getPageContext());
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		VideoApi.getVideoLimitData(userId, (call, response) -> {
			MessageUtils.getInstance().dismissProgressDialog();
			if (100 == response.code) {
				// The four limit fields from the reply are passed to the recorder as string extras
				// under the same names.
				String videoTime = JsonUtils.getJsonString(response.result, "videoTime");
				String videoSize = JsonUtils.getJsonString(response.result, "videoSize");
				String isTakeGoods = JsonUtils.getJsonString(response.result, "isTakeGoods");
				String isHaveFishOrder = JsonUtils.getJsonString(response.result, "isHaveFishOrder");
				Intent intent = new Intent(getPageContext(), IndexRecordActivity.class);
				intent.putExtra("videoTime", videoTime);
				intent.putExtra("videoSize", videoSize);
				intent.putExtra("isTakeGoods", isTakeGoods);
				intent.putExtra("isHaveFishOrder", isHaveFishOrder);
				startActivity(intent);
			} else {
				MessageUtils.getInstance().showToast(getPageContext(), response.msg);
			}
		}, (call, error) -> ErrorHandler.handleError(getPageContext(), call));
	}
}
