/*
 * Shows the sign-up list for one standard fish, given by the standardFishID extra. A summary panel
 * sits in the top bar's more layout, and while the verification state is "1" an approve button
 * sits in the bottom layout; each successful load refreshes both from info. Approving goes through
 * BetRewardWindow: onPhoneInput sends the phone to confirmStandardFish and shows the result in
 * that window, and its confirm callback opens UserCenterBetRecordPayActivity with request code 1.
 * A RESULT_OK reply, or a BooleanHolder(true) event on the EventBus registered for the activity's
 * lifetime, reloads the list.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.BusinessCenterInfo;
import com.gardarel.diaodiaole2.adapter.user.BetsRewardAdapter;

import app.net.api.ApiRequests2;
import app.model.holder.BooleanHolder;
import app.ui.popup.BetRewardWindow;
import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterBetRecordActivity extends BaseListActivity<BusinessCenterInfo> implements View.OnClickListener, BetRewardWindow.PhoneInputListener, BetRewardWindow.BetConfirmListener {
	private TextView styleText, typeText, minMoneyText, peopleText, dateText,standardsText;
	private LinearLayout rewardLayout;
	private ImageView cronImage, headImage, identityImage;
	private TextView nameText, rewardMoneyText;
	private String standardFishId,userId="";
	/**
	 * Latest successful response; bindBetRecord reads every displayed value from it.
	 */
	private BusinessCenterInfo info;
	/**
	 * Both stay null until first created, which guards against adding them twice; approvedView
	 * goes back to null when the button is removed.
	 */
	private View approvedView,infoView;
	/**
	 * Window from the most recent approve tap; the confirm response in onPhoneInput is shown in
	 * it.
	 */
	private BetRewardWindow payDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.user_center_activity_fish_min_money_bets_reword);
		Intent intent = getIntent();

		standardFishId = intent.getStringExtra("standardFishID");
		getPageListView().setBackgroundColor(getResources().getColor(R.color.white));
		// The more view becomes a search button that opens UserCenterBetRecordSearchActivity for
		// the same standard fish.
		getTopViewManager().getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.search_black,0);
		getTopViewManager().getMoreTextView().setOnClickListener(v -> {
			Intent intent1 = new Intent(getPageContext(), UserCenterBetRecordSearchActivity.class);
			intent1.putExtra("standardFishID",standardFishId);
			startActivity(intent1);
		});
		// Registration is checked first so a repeated call does not register twice; onDestroy
		// undoes it.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA,
				v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(LoadDataCallback pageListRequestListener) {
		// Codes follow the base list contract: 100 gives the page of sign-ups, 101 an empty list,
		// and any other code or a request failure null.
		addRequestCallToMap("fingerlingspecificationsignup", ApiRequests2.fingerlingSpecificationSignUp(userId, standardFishId, getPageIndex() + "", getPageSize() + "", (call, response) -> {
					int code = response.code;
					if (100 == code) {
						info = (BusinessCenterInfo) response.object;
						// createInfoView assigns every view bindBetRecord writes to, so it has to
						// run before the bind below.
						if (infoView == null) {
							getTopViewManager().getMoreLayout().addView(createInfoView());
						}
						// The approve button is added the first time state "1" is seen, and
						// removed when a later load returns another state.
						if ("1".equals(info.getVerificationState())&&approvedView == null) {
							addApprovedButton();
						} else if (!"1".equals(info.getVerificationState()) && approvedView != null) {
							getBottomLayout().removeView(approvedView);
							approvedView = null;
						}
						bindBetRecord();
						pageListRequestListener.onDataLoaded(info.getLsFingerLingSignup());
					} else if (101 == code) {
						pageListRequestListener.onDataLoaded(new ArrayList<>());
					} else {
						pageListRequestListener.onDataLoaded(null);
					}
				}, (call, e) -> pageListRequestListener.onDataLoaded(null)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread (BooleanHolder booleanHolder) {
		if(booleanHolder!=null && booleanHolder.getEnabled()){
			onPageLoad();
		}
	}

	@Override
	protected void onItemClick(int position) {
	}

	@Override
	protected BaseAdapter createAdapter(List<BusinessCenterInfo> dataList) {
		return new BetsRewardAdapter(getPageContext(), dataList);
	}

	@Override
	protected int getPageSize() {
		return 16;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the pay screen opened from onConfirm.
		if (resultCode == RESULT_OK && requestCode == 1) {
			onPageLoad();
		}
	}

	@Override
	public void onClick(View v) {
		// A new window is made on every tap and kept in payDialog, so the confirm response in
		// onPhoneInput updates the window that asked for it.
		if(v.getId()==R.id.tv_to_approved){
			payDialog = new BetRewardWindow(getPageContext(), this,this);
			if (!payDialog.isShowing()) {
				payDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
			}
		}
	}

	private View createInfoView() {
		infoView = View.inflate(getPageContext(), R.layout.include_user_center_bets_reword, null);
		styleText = (TextView) getViewByID(infoView, R.id.tv_activity_fish_style);
		typeText = (TextView) getViewByID(infoView, R.id.tv_activity_fish_type);
		minMoneyText = (TextView) getViewByID(infoView, R.id.tv_activity_fish_money);
		peopleText = (TextView) getViewByID(infoView, R.id.tv_activity_fish_people);
		dateText = (TextView) getViewByID(infoView, R.id.tv_activity_fish_date);
		standardsText = (TextView) getViewByID(infoView, R.id.tv_activity_fish_standards);
		rewardLayout = (LinearLayout) getViewByID(infoView, R.id.ll_bet_reword_center);
		cronImage = (ImageView) getViewByID(infoView, R.id.iv_bet_reword_cron);
		headImage = (ImageView) getViewByID(infoView, R.id.iv_bet_reword_head);
		identityImage = (ImageView) getViewByID(infoView, R.id.iv_bet_reword_identity);
		nameText = (TextView) getViewByID(infoView, R.id.tv_bet_reword_name);
		rewardMoneyText = (TextView) getViewByID(infoView, R.id.tv_bet_reword_money);
		return infoView;
	}

	private void addApprovedButton() {
		approvedView = View.inflate(getPageContext(), R.layout.include_user_center_bets_reword_bottom, null);
		TextView approvedTextView = (TextView) getViewByID(approvedView, R.id.tv_to_approved);
		getBottomLayout().addView(approvedView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		approvedTextView.setOnClickListener(this);
	}

	/**绑定数据*/
	private void bindBetRecord(){
		// typeText is hidden unless the type or the state is "2". The state check comes last, so
		// with type "2" and state "2" the approved text replaces the pirate text.
		if(!"2".equals(info.getVerificationType()) && !"2".equals(info.getVerificationState())){
			typeText.setVisibility(View.INVISIBLE);
		}
		if("2".equals(info.getVerificationType())){
			typeText.setVisibility(View.VISIBLE);
			typeText.setText(getPageContext().getString(R.string.user_center_activity_fish_pirate));
		}
		if("2".equals(info.getVerificationState())){
			typeText.setVisibility(View.VISIBLE);
			typeText.setText(getPageContext().getString(R.string.user_center_activity_fish_approved));
		}
		styleText.setText(String.format(getPageContext().getString(R.string.user_center_activity_fish_min_money_style),info.getMark(),info.getFingerLingName()));
		minMoneyText.setText(String.format(getPageContext().getString(R.string.user_center_activity_fish_min_money),NumberUtils.formatNumber(info.getInitialDeposit())));
		peopleText.setText(String.format(getPageContext().getString(R.string.user_center_activity_fish_min_money_bets_and_people),NumberUtils.formatNumber(info.getBetsAmount()),info.getPeopleNum()));
		// With state "2" the date line shows the add time and the standards line turns green with
		// the write-off time. Otherwise the date line is gone, and the standards line, in gray,
		// shows the add time through the date format.
		if("2".equals(info.getVerificationState())){
			dateText.setVisibility(View.VISIBLE);
			standardsText.setTextColor(getResources().getColor(R.color.mall_refund_title_green));
			dateText.setText(String.format(getPageContext().getString(R.string.user_center_activity_fish_min_money_date),info.getAddTime()));
			standardsText.setText(String.format(getPageContext().getString(R.string.user_center_activity_fish_min_money_standards),info.getWriteoffTime()));
		}else{
			dateText.setVisibility(View.GONE);
			standardsText.setTextColor(getResources().getColor(R.color.text_gray_deep_shallow));
			standardsText.setText(String.format(getPageContext().getString(R.string.user_center_activity_fish_min_money_date),info.getAddTime()));
		}
		// The reward panel appears only for state "2". Type "1" shows the crown, a yellow ring and
		// the king icon. Type "2" hides the crown, pins the identity icon to the bottom end with
		// an 8dp right margin, and uses a green ring and the pirate icon. Both show the nickname
		// and the bets amount as the reward money.
		if("2".equals(info.getVerificationState())){
			rewardLayout.setVisibility(View.VISIBLE);
			if("1".equals(info.getVerificationType())){
				cronImage.setVisibility(View.VISIBLE);
				ImageUtils.loadImage(getPageContext(),R.drawable.default_head_circle,info.getHeadImg(),headImage);
				headImage.setBackgroundResource(R.drawable.shape_bg_transparent_yellow_circle_90_width_2);
				identityImage.setImageResource(R.drawable.user_center_bet_reword_fish_king);
				nameText.setText(info.getNickName());
				rewardMoneyText.setText(String.format(getPageContext().getString(R.string.user_center_activity_fish_reward_money),NumberUtils.formatNumber(info.getBetsAmount())));
			}else if("2".equals(info.getVerificationType())){
				cronImage.setVisibility(View.INVISIBLE);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.rightMargin = DensityUtils.dip2px(getPageContext(),8);
				layoutParams.gravity = Gravity.END|Gravity.BOTTOM;
				identityImage.setLayoutParams(layoutParams);
				ImageUtils.loadImage(getPageContext(),R.drawable.default_head_circle,info.getHeadImg(),headImage);
				headImage.setBackgroundResource(R.drawable.shape_bg_transparent_green_circle_90_width_2);
				identityImage.setImageResource(R.drawable.user_center_bet_reword_fish_pirate);
				nameText.setText(info.getNickName());
				rewardMoneyText.setText(String.format(getPageContext().getString(R.string.user_center_activity_fish_reward_money),NumberUtils.formatNumber(info.getBetsAmount())));
			}
		}else{
			rewardLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPhoneInput(String phone) {
		MessageUtils.getInstance().showProgressDialog(getPageContext(),R.string.waiting,false);
		// The server message is toasted for every response; only code 100 passes the returned
		// IsBId value, the pay amount, the entered phone and the write-off number to the open
		// window.
		addRequestCallToMap("confirmStandardFish", ApiRequests2.confirmStandardFish(phone, standardFishId, (call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						MessageUtils.getInstance().dismissProgressDialog();
						BusinessCenterInfo object = (BusinessCenterInfo) response.object;
						payDialog.showApproveState(object.getIsBId(),object.getPayAmount(),phone,object.getWriteoffSN());
					}else{
						MessageUtils.getInstance().dismissProgressDialog();
					}
				}, (call, e) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					ErrorHandler.handleError(getPageContext(),call,e);
				}));
	}

	@Override
	public void onConfirm(String payAmount, String tel, String writeoffSN, String mark) {
		// Forwards the pay amount, phone and write-off number from the window; request code 1
		// leads to the RESULT_OK reload in onActivityResult.
		Intent intent = new Intent(getPageContext(),UserCenterBetRecordPayActivity.class);
		intent.putExtra("payAmount",payAmount);
		intent.putExtra("tel",tel);
		intent.putExtra("writeoffSN",writeoffSN);
		intent.putExtra("mark","0");
		startActivityForResult(intent,1);
	}
}
