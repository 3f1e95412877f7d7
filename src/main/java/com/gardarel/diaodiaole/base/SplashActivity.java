/*
 * Shows a launch image, then lets the user reach the main screen only after privacy consent and a
 * permission check. On the first window focus it either shows the privacy dialog or checks
 * permissions. Agreeing saves the consent flag and runs the same check, which starts the countdown
 * when permissions are held and requests them otherwise. Denied permissions lead to a dialog that
 * opens the app's settings page, and every resume after the first rechecks them. Countdown calls
 * goToMain when the delay ends, and doneFlag, saved across recreation, keeps the focus handler
 * from starting the flow twice.
 */
package com.gardarel.diaodiaole.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.MainActivity;

import app.config.Permissions;
import app.config.PrefKeys;

import app.base.ui.activity.BaseActivity;
import app.base.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity
{
	/**
	 * Set when the startup flow begins on window focus; saved and restored under "isDo" so a
	 * recreated activity does not begin it again.
	 */
	private boolean doneFlag = false;
	/**
	 * Lets onResume skip the first resume, which comes before window focus, so only later resumes
	 * recheck permissions.
	 */
	private boolean firstResume = true;
	/** 高亮颜色 */
	private String highlightColor = "#4BC37C";
	/** 配置的权限 */
	private String[] permissions = Permissions.phoneStatePerms;
	private ImageView splashImage;
	private CountDownTimer countDownTimer;
	/** 是否同意过隐私协议 */
	private String agreeFlag;
	/**
	 * Countdown length in milliseconds before the main screen opens; Countdown ticks every 1000 ms
	 * but ignores the ticks.
	 */
	private long splashDelay = 3000;
	/** 权限提示对话框 */
	private Dialog permissionDialog;
	/** 提示隐私政策对话框 */
	private Dialog privacyDialog;
	private String storageTips;
	
	/**
	 * 开始倒计时
	 */
	private void startCountdown()
	{
		// Consent counts only when the stored flag is "1"; with any other value no timer starts
		// and the privacy dialog is shown.
		if ("1".equals(agreeFlag))
		{
			// Each call cancels any earlier timer before building a new one, which is kept for
			// onDestroy to cancel.
			if (countDownTimer != null)
			{
				countDownTimer.cancel();
			}
			countDownTimer = new Countdown(this, splashDelay, 1000);
			countDownTimer.start();
			return;
		}
		showPrivacyDialog();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// A missing key defaults to true, which treats the flow as already started.
		doneFlag = savedInstanceState.getBoolean("isDo", true);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Later resumes act only after consent: held permissions start the countdown, missing ones
		// bring up the settings dialog.
		if (firstResume)
		{
			firstResume = false;
		}
		else if ("1".equals(agreeFlag))
		{
			if (hasPermissions(permissions))
			{
				startCountdown();
			}
			else
			{
				showPermissionDialog();
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean("isDo", doneFlag);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// doneFlag makes this branch run at most once for a given saved state, even though focus
		// can be gained many times.
		if (hasFocus && !doneFlag)
		{
			doneFlag = true;
			if ("1".equals(agreeFlag))
			{
				proceedWithPermissions();
			}
			else
			{
				showPrivacyDialog();
			}
		}
	}
	
	/**
	 * 检查权限并跳转
	 */
	private void proceedWithPermissions()
	{
		doNothing();
		// If every configured permission is held the countdown starts; otherwise requestPermission
		// is called with the storage tips text as the explanation.
		if (hasPermissions(permissions))
		{
			startCountdown();
		}
		else
		{
			requestPermission(storageTips, permissions);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			doneFlag = savedInstanceState.getBoolean("isDo", true);
		}
		// Empties the base activity's top layout; the splash view is then placed in the container.
		getTopViewManager().getTopLayout().removeAllViews();
		getContainerView().addView(createSplashView());
		// Must run after createSplashView because it writes into splashImage; it also loads
		// agreeFlag, which the focus handler reads.
		loadSplash();
	}
	
	/**
	 * 加载闪屏页图片
	 */
	private void loadSplash()
	{
		storageTips = getString(R.string.permissions_storage_location_tips);
		// The map holds the defaults: values are read back from the same map after getValues, so a
		// missing path stays "" and missing consent stays "0".
		Map<String, String> map = new HashMap<>();
		map.put("preference_splash_drawable_local_path", "");
		map.put(PrefKeys.agreePrivacy, "0");
		PreferenceUtils.getValues(getPageContext(), map);
		agreeFlag = map.get(PrefKeys.agreePrivacy);
		String splashLocalPath = map.get("preference_splash_drawable_local_path");
		if (TextUtils.isEmpty(splashLocalPath))
		{
			// An empty stored path falls back to the bundled image chosen by screen height.
			splashImage.setImageResource(pickSplashDrawable());
		}
		else
		{
			//本地路径转换本地图片显示
			try
			{
				// If the stored file cannot be loaded, Glide shows the same bundled image instead.
				Glide.with(this).load(splashLocalPath).error(
					pickSplashDrawable()).into(splashImage);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// The timer is cancelled only when the activity is finishing, so a pending goToMain does
		// not fire after the user leaves.
		if (isFinishing() && this.countDownTimer != null)
		{
			this.countDownTimer.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPermissionsGranted()
	{
		// The countdown starts only if every configured permission is now held; otherwise nothing
		// happens here.
		if (hasPermissions(permissions))
		{
			startCountdown();
		}
	}
	
	@Override
	protected void onPermissionsDenied(List<String> requestCodeList)
	{
		// The settings dialog is offered only after consent; without consent a denial does
		// nothing.
		if ("1".equals(agreeFlag))
		{
			showPermissionDialog();
		}
	}
	
	/**
	 * 创建闪屏页布局
	 */
	private View createSplashView()
	{
		View view = View.inflate(getPageContext(), R.layout.hh_activity_splash, null);
		splashImage = (ImageView)view.findViewById(R.id.hh_img_splash);
		return view;
	}
	
	/**
	 * 获取系统启动页图片，默认启动页
	 */
	private int pickSplashDrawable()
	{
		// Heights above 1920 pick R.drawable.splash, for example 2340; a height of exactly 1920
		// picks splash_1920.
		if (ScreenUtils.getScreenHeight(getPageContext()) > 1920)
		{
			return R.drawable.splash;
		}
		else
		{
			return R.drawable.splash_1920;
		}
	}
	
	private void doNothing()
	{
	}
	
	/**
	 * 显示权限提示
	 */
	private void showPermissionDialog()
	{
		// Built once and reused; the isShowing check stops a second show while it is up, for
		// example when onResume and onPermissionsDenied both call it.
		if (permissionDialog == null)
		{
			AlertDialog.Builder permissionBuilder = new AlertDialog.Builder(this);
			permissionBuilder.setMessage(getString(R.string.please_open_read));
			permissionBuilder.setPositiveButton(getString(R.string.hand_give), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					//应用的所有详情界面
					Intent intent = new Intent();
					intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setData(Uri.parse("package:" + SplashActivity.this.getPackageName()));
					// The settings page opens in a new task, with no history and no recents entry;
					// returning to this activity triggers onResume, which checks the permissions
					// again.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					SplashActivity.this.startActivity(intent);
				}
			});
			// Not cancelable, so the user has to pick one of the two buttons.
			permissionBuilder.setCancelable(false);
			permissionBuilder.setNegativeButton(getString(R.string.zenvirix_cancel), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					// Cancel still starts the countdown, so the app goes on to the main screen
					// without the permissions.
					startCountdown();
				}
			});
			permissionDialog = permissionBuilder.create();
		}
		if (!permissionDialog.isShowing())
		{
			permissionDialog.show();
		}
	}
	
	/**
	 * 显示隐私提示
	 */
	private void showPrivacyDialog()
	{
		if (privacyDialog == null)
		{
			privacyDialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
			View dialogView = View.inflate(getPageContext(), R.layout.dialog_privacy_protect,
				null);
			privacyDialog.setContentView(dialogView);
			WindowManager.LayoutParams params = privacyDialog.getWindow().getAttributes();
			// The dialog is four fifths of the screen width, for example 864 on a 1080-wide
			// screen.
			params.width = ScreenUtils.getScreenWidth(getPageContext()) * 4 / 5;
			privacyDialog.getWindow().setAttributes(params);
			privacyDialog.setCancelable(false);
			//控件
			TextView tvAgreement = (TextView)dialogView.findViewById(R.id.tv_dpp_service_agreement);
			TextView tvDisagree = (TextView)dialogView.findViewById(R.id.tv_dpp_disagree);
			TextView tvAgree = (TextView)dialogView.findViewById(R.id.tv_dpp_agree);
			//设置特殊文字效果
			String tips = getString(R.string.privacy_protect_hint);
			SpannableString spannableString = new SpannableString(tips);
			// The first 《…》 pair becomes the privacy policy link and the last pair the appointment
			// link, brackets included because the end index is one past 》; with only one pair,
			// both spans cover the same text.
			spannableString.setSpan(new PolicySpan(this), tips.indexOf("《"),
				tips.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)),
				tips.indexOf("《"), tips.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new AppointmentSpan(this),
				tips.lastIndexOf("《"), tips.lastIndexOf("》") + 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)),
				tips.lastIndexOf("《"), tips.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvAgreement.setText(spannableString);
			// A zero highlight color hides the tap background; LinkMovementMethod is what lets the
			// spans receive clicks.
			tvAgreement.setHighlightColor(0);
			tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
			//点击事件
			tvDisagree.setOnClickListener((v) ->
			{
				// Declining finishes the activity without saving consent, so the stored flag stays
				// "0" and the dialog appears again on the next launch.
				privacyDialog.dismiss();
				finish();
			});
			tvAgree.setOnClickListener((v) ->
			{
				privacyDialog.dismiss();
				// Consent is saved and also set in memory, so startCountdown and onResume see it
				// at once.
				PreferenceUtils.saveValue(getPageContext(), PrefKeys.agreePrivacy, "1");
				agreeFlag = "1";
				proceedWithPermissions();
			});
		}
		if (!privacyDialog.isShowing())
		{
			privacyDialog.show();
		}
	}
	
	/**
	 * 跳转首页
	 */
	final void goToMain()
	{
		// Finishing after the start keeps back navigation from returning to the splash screen.
		startActivity(new Intent(getPageContext(),MainActivity.class));
		finish();
	}
	
	/**
	 * 打开预约说明
	 */
	final void openAppointment()
	{
		Intent intent = new Intent(getPageContext(),
			WebViewHelperActivity.class);
		intent.putExtra("title", getString(R.string.privacy_appointment));
		// No url is passed, so WebViewHelperActivity fetches the page link for this explainId.
		intent.putExtra("explainId", "23");
		startActivity(intent);
	}
	
	/**
	 * 打开隐私协议
	 */
	final void openPrivacyPolicy()
	{
		Intent intent = new Intent(getPageContext(),
			WebViewHelperActivity.class);
		intent.putExtra("title", getString(R.string.privacy_policy));
		intent.putExtra("explainId", "1");
		startActivity(intent);
	}
	
	/**
	 * 协议链接文字样式
	 */
	abstract class LinkSpan extends ClickableSpan
	{
		/**
		 * Draws the link in the paint's link color with no underline or shadow. Being a non-static
		 * inner class, its subclasses pass the enclosing activity through activity.super().
		 */
		@Override
		public void updateDrawState(TextPaint ds)
		{
			super.updateDrawState(ds);
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);
			ds.clearShadowLayer();
		}
	}
}
