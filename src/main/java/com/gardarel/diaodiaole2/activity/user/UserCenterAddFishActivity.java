/*
 * Collects a fish choice, a minimum and maximum number and a money amount, then submits them as a
 * new standard fish of the activity in the activityID extra. Tapping the name field fetches the
 * choosable fish and shows a FishPriceChoosePopup, whose onFishChosen callback stores the chosen
 * id and shows the name. Tapping add runs submitAddFish, which checks the fields in order and
 * stops with a toast at the first problem. On success it posts BooleanHolder(true) on the default
 * EventBus, sets RESULT_OK and finishes, which the calling list screen waits for with request code
 * 1.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishNameInfo;

import app.net.api.ApiRequests2;
import app.model.holder.BooleanHolder;
import app.ui.popup.FishPriceChoosePopup;
import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.base.utils.InputFilterUtils;
import app.base.utils.NumberUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserCenterAddFishActivity extends BaseActivity implements View.OnClickListener,
		FishPriceChoosePopup.FishChooseListener {
	private TextView fishNameTextView, addTextView;
	private EditText fishMinNumberEditText, fishMaxNumberEditText, fishMoneyEditText;
	/**
	 * fishId is set only by onFishChosen, in the same call that fills the name field, so a
	 * non-empty name means a fish id has been chosen.
	 */
	private String activityId, fishId;
	/**
	 * Last list returned by fingerlingList, replaced on every fetch.
	 */
	private List<FishNameInfo> fishNames;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.user_center_add_fish_add_fish);
		Intent intent = getIntent();

		activityId = intent.getStringExtra("activityID");
		getContainerView().addView(createContentView());
		// Must follow createContentView, which assigns the views the listeners are bound to.
		bindClickListeners();
	}

	private View createContentView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_center_add_fish, null);
		fishNameTextView = (TextView) getViewByID(view, R.id.tv_add_fish_name);
		fishMinNumberEditText = (EditText) getViewByID(view,R.id.et_add_fish_min_number);
		fishMaxNumberEditText = (EditText) getViewByID(view,R.id.et_add_fish_max_number);
		fishMoneyEditText = (EditText) getViewByID(view,R.id.et_add_fish_money);
		addTextView = (TextView) getViewByID(view,R.id.tv_add_fish_add);
		//控制输入小数位数
		InputFilterUtils.setDecimalFilter(fishMoneyEditText,2,10);
		return view;
	}

	private void submitAddFish(){
		String fishName = fishNameTextView.getText().toString().trim();
		if(TextUtils.isEmpty(fishName)){
			MessageUtils.getInstance().showToast(getPageContext(),R.string.user_center_add_fish_please_choose_fish);
			return;
		}
		String fishMinNumber = fishMinNumberEditText.getText().toString().trim();
		if(TextUtils.isEmpty(fishMinNumber)){
			MessageUtils.getInstance().showToast(getPageContext(),R.string.user_center_add_fish_please_input_fish_number);
			return;
		}
		String fishMaxNumber = fishMaxNumberEditText.getText().toString().trim();
		if(TextUtils.isEmpty(fishMaxNumber)){
			MessageUtils.getInstance().showToast(getPageContext(),R.string.user_center_add_fish_please_input_fish_max_number);
			return;
		}
		// Min and max are compared as ints, with 0 as the fallback argument of NumberUtils.toInt.
		// Min 5 with max 3 is rejected, while equal values such as 3 and 3 pass because the test
		// is strictly greater. The trimmed strings, not the parsed ints, are what get sent.
		if(NumberUtils.toInt(fishMinNumber,0) > NumberUtils.toInt(fishMaxNumber,0)){
			MessageUtils.getInstance().showToast(getPageContext(),R.string.user_center_add_fish_please_input_fish_min_max_number);
			return;
		}
		String fishMoney = fishMoneyEditText.getText().toString().trim();
		if(TextUtils.isEmpty(fishMoney)){
			MessageUtils.getInstance().showToast(getPageContext(),R.string.user_center_add_fish_please_input_fish_money);
			return;
		}
		MessageUtils.getInstance().showProgressDialog(getPageContext(),R.string.waiting,false);
		// The server message is shown for every response, but only code 100 closes the screen; a
		// failure dismisses the progress dialog and goes to ErrorHandler.
		addRequestCallToMap("addActivityStandardFish", ApiRequests2.addActivityStandardFish(activityId, fishId, "0", fishMinNumber, fishMaxNumber, fishMoney, (call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						EventBus.getDefault().post(new BooleanHolder(true));
						setResult(RESULT_OK);
						finish();
					}
				}, (call, e) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					ErrorHandler.handleError(getPageContext(), call, e);
				}));
	}

	private void loadFishList(){
		MessageUtils.getInstance().showProgressDialog(getPageContext(),R.string.waiting,false);
		addRequestCallToMap("fingerlingList", ApiRequests2.fingerlingList(activityId,
				(call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					if (100 == response.code) {
						fishNames = (List<FishNameInfo>) response.object;
						// A popup appears only for code 100 with a non-empty list; any other
						// outcome just dismisses the progress dialog.
						if(fishNames!=null && fishNames.size()>0) {
							PopupWindow chooseFishWindow = new FishPriceChoosePopup(getPageContext(), fishNames, "0", -1, this);
							if (!chooseFishWindow.isShowing()) {
								chooseFishWindow.showAtLocation(getContainerView(), Gravity.CENTER,0,0);
							}
						}
					}
				}, (call, e) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					ErrorHandler.handleError(getPageContext(),call,e);
				}));
	}

	private void bindClickListeners() {
		fishNameTextView.setOnClickListener(this);
		addTextView.setOnClickListener(this);
	}

	@Override
	public void onFishChosen(int position, String img, String name, String id, String price) {
		fishId = id;
		fishNameTextView.setText(name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_add_fish_name:
				loadFishList();
				break;
			case R.id.tv_add_fish_add:
				submitAddFish();
				break;
		}
	}
}
