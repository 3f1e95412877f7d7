/*
 * Collects a catch record for one booking and sends it to the server. The top row and each row
 * added at run time keep their fish id, weight, returned weight and unit price in four parallel
 * string lists: the top row uses index 0, and an added row with view id n uses index n + 1. Text
 * watchers and the price popup write into those lists and recompute the total money. The save
 * button checks the lists, builds a JSON array from them and posts it with the optional big-fish
 * choice. Two price lists load from the server at start, and the return-price list reloads after
 * the price-setting screen returns OK.
 */
package com.gardarel.diaodiaole2.activity.fish;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishNameInfo;
import com.gardarel.diaodiaole2.activity.user.UserSetFishPriceActivity;

import app.net.api.ApiRequests2;
import app.ui.popup.FishPriceChoosePopup;
import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.dialog.Dialogs;

import java.util.ArrayList;
import java.util.List;

public class FishAddFishCatchActivity extends BaseActivity implements View.OnClickListener, FishPriceChoosePopup.FishChooseListener {

	private EditText weightEdit, fishEdit, bigWeightEdit;
	private TextView addButton, chooseButton, moneyText, totalText, bigText, bigChooseText, bigSaveText;
	private LinearLayout allLayout, bigLayout;

	/**
	 * fingerlingList feeds the big-fish popup and fishReturnPriceList feeds the row popups; each
	 * stays null until its request returns code 100.
	 */
	private List<FishNameInfo> fingerlingList, fishReturnPriceList;

	private FishPriceChoosePopup popupWindow;

	private List<View> itemViews = new ArrayList<View>();
	/**
	 * Rows are appended in the order they are added and never removed, so a row's position here
	 * equals its view id, which onFishChosen relies on.
	 */
	private List<CatchItem> itemHolders = new ArrayList<CatchItem>();

	private String joinId, platformOrderId;
	/**
	 * Id of the last added row; -1 means none, and it is also the id the top row's watchers use,
	 * which maps the top row to list index 0.
	 */
	private int viewItemId = -1;
	/**
	 * Parallel lists indexed by row, where index 0 is the top row and index n + 1 is the added row
	 * with id n; an empty string means nothing is chosen or entered.
	 */
	private List<String> fingerIds = new ArrayList<String>();
	private List<String> jinNumbers = new ArrayList<String>();
	private List<String> returnJinNumbers = new ArrayList<String>();
	private List<String> fishPrices = new ArrayList<String>();
	/**
	 * "0" counts as no big fish chosen when submitFishCatch validates.
	 */
	private String bigFishId = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.fish_catch_add);
		joinId = getIntent().getStringExtra("joinID");
		platformOrderId = getIntent().getStringExtra("platformOrderID");
		// The content view is built before initData fills the lists; this works because the
		// watchers registered there touch the lists only when text changes later.
		getContainerView().addView(createContentView());
		initData();
		loadFingerlingList();
		// The title back button asks for the same confirmation as onBackPressed.
		getTopViewManager().backTextView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消
				Dialogs.showConfirmDialog(getPageContext(), getString(R.string.user_center_sure_cancel), (dialog, action) -> {
					if (action == HHSoftDialogActionEnum.POSITIVE) {
						finish();
					}
				});
			}
		});
	}

	private void initData() {
		loadReturnPriceList();
		addButton.setOnClickListener(this);
		bigText.setOnClickListener(this);
		chooseButton.setOnClickListener(this);
		bigChooseText.setOnClickListener(this);
		bigSaveText.setOnClickListener(this);
		// Pre-sizes every list to 50 empty slots, so the top row's index 0 and the early added
		// rows can use set() without growing the lists.
		for (int i = 0; i < 50; i++) {
			fingerIds.add(i, "");
			jinNumbers.add(i, "");
			returnJinNumbers.add(i, "");
			fishPrices.add(i, "");
		}
	}

	private View createContentView() {
		View view = View.inflate(getPageContext(), R.layout.activity_add_fish_catch, null);
		addButton = (TextView) getViewByID(view, R.id.tv_fish_catch_add);
		chooseButton = (TextView) getViewByID(view, R.id.tv_fish_catch_choose);
		weightEdit = (EditText) getViewByID(view, R.id.et_fish_catch_weight);
		fishEdit = (EditText) getViewByID(view, R.id.et_fish_catch_fish);
		moneyText = (TextView) getViewByID(view, R.id.tv_fish_catch_money);
		allLayout = (LinearLayout) getViewByID(view, R.id.ll_fish_catch_all);
		totalText = (TextView) getViewByID(view, R.id.tv_fish_catch_total);
		bigText = (TextView) getViewByID(view, R.id.tv_fish_catch_big);
		bigLayout = (LinearLayout) getViewByID(view, R.id.ll_fish_catch_big);
		bigChooseText = (TextView) getViewByID(view, R.id.tv_fish_catch_big_choose);
		bigWeightEdit = (EditText) getViewByID(view, R.id.et_fish_catch_big_weight);
		bigSaveText = (TextView) getViewByID(view, R.id.tv_fish_catch_big_save);
		// Big-fish entry starts enabled, so saving requires a big fish and a weight unless the
		// user turns it off.
		bigText.setSelected(true);
		totalText.setText("0.00");
		// The top row's watchers use id -1, which is list index 0; type "0" stores the weight and
		// "1" the returned weight.
		watchInput(weightEdit, -1, "0");
		watchInput(fishEdit, -1, "1");
		return view;
	}

	private void loadReturnPriceList() {
		// The stored list is replaced only on code 100, so a failed reload keeps the earlier list.
		addRequestCallToMap("fishReturnPriceSetList", ApiRequests2.fishReturnPriceSetList(joinId, (call, response) -> {
			MessageUtils.getInstance().dismissProgressDialog();
			if (100 == response.code) {
				fishReturnPriceList = (List<FishNameInfo>) response.object;
			}
		}, (call, t) -> ErrorHandler.handleError(getPageContext(), call, t)));
	}

	private void loadFingerlingList() {
		addRequestCallToMap("fingerlingList", ApiRequests2.fingerlingList("0", (call, response) -> {
			if (100 == response.code) {
				fingerlingList = (List<FishNameInfo>) response.object;
			}
		}, (call, t) -> ErrorHandler.handleError(getPageContext(), call, t)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fish_catch_add:
			addCatchItem();
			break;
		case R.id.tv_fish_catch_big:
			// Toggles big-fish entry and shows or hides its inputs to match.
			bigText.setSelected(!bigText.isSelected());
			if (bigText.isSelected()) {
				bigLayout.setVisibility(View.VISIBLE);
			} else {
				bigLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_fish_catch_big_choose:
			popupWindow = new FishPriceChoosePopup(getPageContext(), fingerlingList, "5", 0, this);
			if (!popupWindow.isShowing()) {
				popupWindow.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.tv_fish_catch_big_save:
			submitFishCatch();
			break;
		case R.id.tv_fish_catch_choose:
			// Without a loaded return-price list, the user is sent to set prices first with
			// request code 1, and onActivityResult then reloads the list.
			if (fishReturnPriceList == null || fingerIds.size() <= 0) {
				startActivityForResult(new Intent(getPageContext(), UserSetFishPriceActivity.class), 1);
				break;
			}
			popupWindow = new FishPriceChoosePopup(getPageContext(), fishReturnPriceList, "6", 0, this);
			if (!popupWindow.isShowing()) {
				popupWindow.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
			}
			break;
		default:
			break;
		}
	}

	private void addCatchItem() {
		// Example: the first added row gets id 0 and list index 1; with the 50 pre-filled slots,
		// the loop adds entries only once the id reaches 49, so index id + 1 always exists.
		viewItemId++;
		View view = LayoutInflater.from(getPageContext()).inflate(R.layout.item_add_fish_catch, null);
		view.setId(viewItemId);
		while (fingerIds.size() <= viewItemId + 1) {
			fingerIds.add("");
			jinNumbers.add("");
			returnJinNumbers.add("");
			fishPrices.add("");
		}
		// Appended at the end, so rows appear in the order they were added.
		allLayout.addView(view, allLayout.getChildCount());
		bindCatchItem(view);
	}

	/**
	 * Attaches a watcher that writes the field's text into jinNumbers for type "0", or into
	 * returnJinNumbers for any other type, at index viewId + 1.
	 */
	private void watchInput(EditText editText, final int viewId, final String type) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if ("0".equals(type)) {
					jinNumbers.set(viewId + 1, s.toString());
				} else {
					returnJinNumbers.set(viewId + 1, s.toString());
					// The total is the sum over all rows of price times returned weight, rounded
					// to two decimals after each addition; for example, price "12" with returned
					// weight "2.5" gives 30.00, and empty or unparsable values count as 0.
					String totalMoney = "0.00";
					for (int i = 0; i < fishPrices.size(); i++) {
						totalMoney = NumberUtils.formatDecimal(NumberUtils.parseDouble(totalMoney, 0.0)
								+ NumberUtils.parseDouble(fishPrices.get(i), 0.0) * NumberUtils.parseDouble(returnJinNumbers.get(i), 0.0), 2);
					}
					totalText.setText(totalMoney);
				}
			}
		});
	}

	private void bindCatchItem(View view) {
		final CatchItem catchItem = new CatchItem();
		catchItem.viewId = view.getId();
		catchItem.chooseText = (TextView) view.findViewById(R.id.tv_fish_catch_choose);
		catchItem.weightEdit = (EditText) view.findViewById(R.id.et_fish_catch_weight);
		catchItem.fishEdit = (EditText) view.findViewById(R.id.et_fish_catch_fish);
		catchItem.moneyText = (TextView) view.findViewById(R.id.tv_fish_catch_money);
		itemHolders.add(catchItem);
		itemViews.add(view);
		watchInput(catchItem.weightEdit, catchItem.viewId, "0");
		watchInput(catchItem.fishEdit, catchItem.viewId, "1");
		catchItem.chooseText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showFishPicker(catchItem.viewId);
			}
		});
	}

	private void showFishPicker(int viewId) {
		if (fishReturnPriceList == null || fingerIds.size() <= 0) {
			return;
		}
		// Flag "4" together with the row id tells onFishChosen which added row to update.
		popupWindow = new FishPriceChoosePopup(getPageContext(), fishReturnPriceList, "4", viewId, this);
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void onFishChosen(int position, String flag, String name, String fingerId, String price) {
		if ("5".equals(flag)) {// 大鱼
			bigFishId = fingerId;
			bigChooseText.setText(name);
		} else if ("6".equals(flag)) {// 退鱼选择
			chooseButton.setText(name);
			fingerIds.set(0, fingerId);
			moneyText.setVisibility(View.VISIBLE);
			moneyText.setText(name + " " + getPageContext().getString(R.string.rmb) + " " + price
					+ getPageContext().getString(R.string.user_center_today_fish_price_details_unit));
			fishPrices.set(0, price);
		} else if ("4".equals(flag)) {// 钓鱼
			itemHolders.get(position).chooseText.setText(name);
			fingerIds.set(position + 1, fingerId);
			itemHolders.get(position).moneyText.setVisibility(View.VISIBLE);
			itemHolders.get(position).moneyText.setText(name + " " + getPageContext().getString(R.string.rmb) + " " + price
					+ getPageContext().getString(R.string.user_center_today_fish_price_details_unit));
			fishPrices.set(position + 1, price);
		}
		// The total is recomputed here as well, because a new price changes the product even when
		// no weight text has changed.
		String totalMoney = "0.00";
		for (int i = 0; i < fishPrices.size(); i++) {
			totalMoney = NumberUtils.formatDecimal(NumberUtils.parseDouble(totalMoney, 0.0)
					+ NumberUtils.parseDouble(fishPrices.get(i), 0.0) * NumberUtils.parseDouble(returnJinNumbers.get(i), 0.0), 2);
		}
		totalText.setText(totalMoney);
	}

	private void submitFishCatch() {
		// Collects the chosen fish ids only to check that at least one row has a fish.
		List<String> nullList = new ArrayList<String>();
		for (int i = 0; i < fingerIds.size(); i++) {
			if (!TextUtils.isEmpty(fingerIds.get(i))) {
				nullList.add(fingerIds.get(i));
			}
		}
		if (nullList.size() == 0) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.fish_catch_please_set_fish_catch);
			return;
		}
		// A row with a fish needs both weights, and a row without one must have neither, so no
		// typed weight is silently dropped.
		for (int i = 0; i < fingerIds.size(); i++) {
			if (!TextUtils.isEmpty(fingerIds.get(i))) {
				if (TextUtils.isEmpty(jinNumbers.get(i)) || TextUtils.isEmpty(returnJinNumbers.get(i))) {
					MessageUtils.getInstance().showToast(getPageContext(), R.string.fish_catch_set_fish_catch_null);
					return;
				}
			} else {
				if (!TextUtils.isEmpty(jinNumbers.get(i)) || !TextUtils.isEmpty(returnJinNumbers.get(i))) {
					MessageUtils.getInstance().showToast(getPageContext(), R.string.fish_catch_set_fish_catch_null);
					return;
				}
			}
		}
		String bigWeight = bigWeightEdit.getText().toString().trim();
		String isAppointBigFish;
		if (bigText.isSelected()) {
			if (TextUtils.isEmpty(bigFishId) || "0".equals(bigFishId)) {
				MessageUtils.getInstance().showToast(getPageContext(), R.string.fish_catch_please_choose_big_goods);
				return;
			}
			if (TextUtils.isEmpty(bigWeight)) {
				MessageUtils.getInstance().showToast(getPageContext(), R.string.fish_catch_please_input_weight);
				return;
			}
			isAppointBigFish = "1";
		} else {
			// With big fish off, the chosen id is still sent unchanged, but the flag and the
			// weight go as "0".
			isAppointBigFish = "0";
			bigWeight = "0";
		}
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("fishOrderRecordAdd", ApiRequests2.fishOrderRecordAdd(platformOrderId, joinId, isAppointBigFish, bigFishId, bigWeight,
				buildFishCatchJson(), (call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					// The server message is shown for any code; only code 100 returns OK to the
					// caller and closes the screen.
					if (100 == response.code) {
						setResult(RESULT_OK);
						finish();
					}
				}, (call, t) -> ErrorHandler.handleError(getPageContext(), call, t)));
	}

	/**
	 * Builds the array by hand, with one object per row that has a fish id, every value written as
	 * a quoted string in the field order shown below; rows without a fish are skipped.
	 */
	private String buildFishCatchJson() {
		if (fingerIds.size() == 0) {
			return "";
		}
		// [{"fingerLingID":"432432","jinNumber":"453333","returnFishJinNumber":"23423","fishPrice":"4534"},{"fingerLingID":"432432","jinNumber":"453333","returnFishJinNumber":"23423","fishPrice":"4534"}]
		// 去除不满足条件的数据
		StringBuilder builder = new StringBuilder("[");
		for (int i = 0; i < fingerIds.size(); i++) {
			if (TextUtils.isEmpty(fingerIds.get(i))) {
				continue;
			} else {
				builder.append("{");
				builder.append("\"");
				builder.append("fingerLingID");
				builder.append("\"");
				builder.append(":");
				builder.append("\"");
				builder.append(fingerIds.get(i));
				builder.append("\"");
				builder.append(",");
				builder.append("\"");
				builder.append("jinNumber");
				builder.append("\"");
				builder.append(":");
				builder.append("\"");
				builder.append(jinNumbers.get(i));
				builder.append("\"");
				builder.append(",");
				builder.append("\"");
				builder.append("returnFishJinNumber");
				builder.append("\"");
				builder.append(":");
				builder.append("\"");
				builder.append(returnJinNumbers.get(i));
				builder.append("\"");
				builder.append(",");
				builder.append("\"");
				builder.append("fishPrice");
				builder.append("\"");
				builder.append(":");
				builder.append("\"");
				builder.append(fishPrices.get(i));
				builder.append("\"");
				builder.append("},");
			}
		}
		// Removes the comma after the last object; submitFishCatch calls this only after checking
		// that at least one row has a fish, so that character is a comma.
		builder.delete(builder.length() - 1, builder.length());
		builder.append("]");
		return builder.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the price-setting screen, and reloading lets the pickers show the new
		// prices.
		if (resultCode == RESULT_OK && requestCode == 1) {// 价格设置回来
			loadReturnPriceList();
		}
	}

	/**
	 * Holds the views of one added row; viewId is the row's id, which maps to list index viewId +
	 * 1.
	 */
	public static class CatchItem {
		private int viewId = -1;
		private EditText weightEdit, fishEdit;
		private TextView chooseText, moneyText;
	}

	@Override
	public void onBackPressed() {
		// 取消
		Dialogs.showConfirmDialog(getPageContext(), getString(R.string.user_center_sure_cancel), (dialog, action) -> {
			if (action == HHSoftDialogActionEnum.POSITIVE) {
				finish();
			}
		});
	}
}
