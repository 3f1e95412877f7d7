/*
 * Edits a club's fish return prices as a list of swipeable rows, each pairing a fish chosen from a
 * popup with a typed price. addItem inflates a row and bindItemView gives it a fixed itemId that
 * indexes the parallel fishIds and fishPrices slot lists. items, itemViews and swipeLayouts hold
 * only the rows now shown, in screen order. onCreate loads the fish names for the picker, and
 * onPageLoad loads saved prices, filling rows from them or adding three blank rows when the list
 * is empty. Saving requires each slot to have both an id and a price or neither, then posts them
 * as a JSON array built by hand.
 */
package com.gardarel.diaodiaole2.activity.user;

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

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.view.swipe.SwipeLinearLayout;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishNameInfo;

import app.base.ui.activity.BaseActivity2;
import app.base.utils.InputFilterUtils;
import app.base.utils.ErrorHandler;
import app.dialog.Dialogs;
import app.net.api.ApiRequests2;
import app.ui.popup.FishPriceChoosePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置鱼价
 */

public class UserSetFishPriceActivity extends BaseActivity2 implements View.OnClickListener, SwipeLinearLayout.OnSwipeListener, FishPriceChoosePopup.FishChooseListener {

	private String joinId;//俱乐部id
	private LinearLayout addButton;
	private LinearLayout fishContainer;
	private TextView saveButton;
	/**
	 * fishIds and fishPrices below are parallel slot lists: slot i holds the fish id and price
	 * typed for the row whose itemId is i.
	 */
	private List<FishNameInfo> fishNameList;
	private FishPriceChoosePopup fishTypePopup;
	/**
	 * These three lists change together on add and delete; a position in items is what the picker
	 * popup carries back to onFishChosen.
	 */
	private List<View> itemViews = new ArrayList<>();
	private List<FishPriceItem> items = new ArrayList<>();
	List<SwipeLinearLayout> swipeLayouts = new ArrayList<>();
	private List<String> fishIds = new ArrayList<>();
	/**
	 * Saved prices from the server, used only to prefill rows in fillFishPriceItems.
	 */
	private List<FishNameInfo> fishPriceList;
	private List<String> fishPrices = new ArrayList<>();
	// 每一行的唯一标识来源
	private long itemIdSeed;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		getTopViewManager().getTitleTextView().setText(R.string.user_center_set_fish_price);
		// The same club id is sent with both the price list request and the save request.
		joinId=getIntent().getStringExtra("joinID");
		getTopViewManager().getTopLayout().addView(createContentView());
		getContainerView().setBackgroundColor(getResources().getColor(R.color.white));
		// The fish name request is independent of the price request. Until it succeeds with a
		// non-empty list, showFishTypePicker does nothing.
		loadFishNames();
		// This must follow createContentView, because it sets listeners on addButton and
		// saveButton, which are only found there.
		initItemSlots();
		// The back arrow and the system back key (onBackPressed) both ask for confirmation and
		// only finish on the positive action.
		getTopViewManager().backTextView().setOnClickListener(v -> Dialogs.showConfirmDialog(getPageContext(), getString(R.string.user_center_sure_cancel), (dialog, action) -> {
            if (action == HHSoftDialogActionEnum.POSITIVE) {
                finish();
            }
        }));
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
			}
		});

		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void initItemSlots() {
		addButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// Starts with 50 slots of "". bindItemView adds more slots when a row needs them.
		for (int i = 0; i < 50; i++) {
			fishIds.add(i, "");
			fishPrices.add(i, "");
		}

	}

	private View createContentView() {
		View contentView = View.inflate(getPageContext(), R.layout.activity_user_set_fish_price, null);
		addButton = (LinearLayout) getViewByID(contentView, R.id.ll_set_fish_price_add);
		fishContainer = (LinearLayout) getViewByID(contentView, R.id.ll_set_fish_price);
		saveButton = (TextView) getViewByID(contentView, R.id.tv_set_fish_price_save);
		return contentView;
	}

	/**
	 * Each new row takes the next value of itemIdSeed. Because the seed only grows, a deleted
	 * row's slot is never reused.
	 */
	private void bindItemView(View itemView) {
		FishPriceItem item = new FishPriceItem();
		item.itemId = itemIdSeed++;
		// Grows the slot lists until index itemId exists. Example: with the 50 starting slots, the
		// 51st row gets itemId 50, and one "" pair is appended.
		while (fishIds.size() <= item.itemId) {
			fishIds.add("");
			fishPrices.add("");
		}
		item.leftLayout = (LinearLayout) itemView.findViewById(R.id.ll_left);
		item.swipeLayout = (SwipeLinearLayout) itemView.findViewById(R.id.ll_sll);
		item.deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
		item.typeView = itemView.findViewById(R.id.tv_fish_type);
		item.priceEdit = (EditText) itemView.findViewById(R.id.et_fish_price);
		item.typeLayout = (LinearLayout) itemView.findViewById(R.id.ll_fish_type);
		items.add(item);
		itemViews.add(itemView);
		InputFilterUtils.setDecimalFilter(item.priceEdit, 2, 10);
		item.swipeLayout.setOnSwipeListener(this);

		// The slot index is the row's itemId, fixed when the row is bound.
		// Later deletions do not move it.
		addPriceWatcher(item.priceEdit, (int) item.itemId);

		swipeLayouts.add(item.swipeLayout);
		bindItemActions(itemView, item, (int) item.itemId);
		item.typeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The position is looked up at tap time because deleting an earlier row shifts
				// this row's position in items, while its itemId stays fixed.
				showFishTypePicker(indexOfItemId(item.itemId));
			}
		});

	}

	/**
	 * show pop
	 *
	 * @param position
	 */
	private void showFishTypePicker(final int position) {
		// A new popup is built on each tap; the "3" type tag is what onFishChosen checks for.
		if (fishNameList != null && fishNameList.size() > 0) {
			fishTypePopup = new FishPriceChoosePopup(getPageContext(), fishNameList, "3", position, this);
			if (!fishTypePopup.isShowing()) {
				fishTypePopup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
			}
		}
	}

	private void addPriceWatcher(EditText priceEdit, final int index) {

		priceEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				fishPrices.set(index, arg0.toString());

			}
		});

	}

	private void bindItemActions(final View item, final FishPriceItem itemData, final int index) {
		// Resets the row to its unscrolled position before the listeners are attached.
		itemData.swipeLayout.scrollTo(0, 0);
		itemData.leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// swipe to close
				itemData.swipeLayout.autoScroll(1);
			}
		});
		itemData.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The last remaining row can't be deleted. A delete removes the row from all three
				// live lists and the container, and blanks both of its slots, so its values drop
				// out of validation and of the JSON.
				if (items.size() > 1) {
					items.remove(itemData);
					itemViews.remove(item);
					swipeLayouts.remove(itemData.swipeLayout);
					fishContainer.removeView(item);
					fishIds.set(index, "");
					fishPrices.set(index, "");
					itemData.swipeLayout.autoScroll(1);
				}
			}
		});
	}

	/**
	 * Returns the row's current position in items, or -1 when no live row has that itemId.
	 */
	private int indexOfItemId(long itemId) {
		if (items != null && items.size() != 0) {
			for (int i = 0; i < items.size(); i++) {
				if (itemId == items.get(i).itemId) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public void onSwipeStateChanged(SwipeLinearLayout sll, boolean opened) {
		// Going by the closing calls below, a row that opens closes every other row, and a row
		// that closes makes all rows close.
		if (!opened) {
			// close all opened dragging
			for (SwipeLinearLayout l : swipeLayouts) {
				if (l == null) continue;
				l.autoScroll(1);
			}
		} else {
			// close the rest dragging
			for (SwipeLinearLayout l : swipeLayouts) {
				if (l == null || l.equals(sll)) continue;
				l.autoScroll(1);
			}
		}
	}

	/**
	 * 获取鱼种更近父id
	 */
	private void loadFishNames() {

		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		// The progress dialog is dismissed in both callbacks. On a non-100 reply fishNameList
		// stays null, so the picker never opens.
		addRequestCallToMap("fingerlingList", ApiRequests2.fingerlingList("0", (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                fishNameList = (List<FishNameInfo>) response.object;
            }

        }, (call, error) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            ErrorHandler.handleError(getPageContext(), call, error);
        }));
	}

	private void addItem() {

		View view = LayoutInflater.from(getPageContext()).inflate(R.layout.include_user_set_fish_price, null);
		fishContainer.addView(view, fishContainer.getChildCount());
		bindItemView(view);
	}

	@Override
	protected void onPageLoad() {
		// A 101 reply counts as success but creates no rows, so the user starts with an empty list
		// and must use the add button. Other codes and request failures show FAILED.
		addRequestCallToMap("fishReturnPriceSetList", ApiRequests2.fishReturnPriceSetList(joinId, (call, response) -> {
            if (100 == response.code) {
                fishPriceList = (List<FishNameInfo>) response.object;
                fillFishPriceItems();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, error) -> {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));

	}

	/**
	 * Expects that no rows exist yet: row i created here must be items.get(i) with itemId i, so
	 * that slot i lines up with it. This only holds while itemIdSeed starts from 0.
	 */
	private void fillFishPriceItems() {
		if (fishPriceList != null && fishPriceList.size() > 0) {
			for (int i = 0; i < fishPriceList.size(); i++) {
				addItem();
				items.get(i).typeView.setText(fishPriceList.get(i).getFingerLingName());
				fishIds.set(i, fishPriceList.get(i).getFingerLingID());
				// setText triggers the row's watcher, which already writes slot i; the explicit
				// set on the next line stores the same value.
				items.get(i).priceEdit.setText(fishPriceList.get(i).getFishPrice());
				fishPrices.set(i, fishPriceList.get(i).getFishPrice());
			}
		} else {
			// An empty saved list gives three blank rows to start from.
			for (int i = 0; i < 3; i++) {
				addItem();
			}
		}
	}

	/**
	 * 保存鱼价
	 */
	private void saveFishPrices() {
		// First pass: at least one fish must be chosen in some slot, otherwise a toast is shown
		// and nothing is sent.
		List<String> fishIdArray=new ArrayList<>();
		for (int i = 0; i < fishIds.size(); i++) {
			if (!TextUtils.isEmpty(fishIds.get(i))) {
				fishIdArray.add(fishIds.get(i));
			}
		}
		if (fishIdArray.size()==0){
			MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_please_set_fish_and_price);
			return;
		}
		// Second pass: each slot needs both an id and a price, or neither. Example: a slot holding
		// id "7" with price "" shows a toast and stops the save. Slots cleared by a delete hold
		// ("", "") and pass.
		for (int i = 0; i < fishIds.size(); i++) {
			if (!TextUtils.isEmpty(fishIds.get(i)) && TextUtils.isEmpty(fishPrices.get(i))) {
				MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_fish_and_price_no_null);
				return;
			} else if (TextUtils.isEmpty(fishIds.get(i)) && !TextUtils.isEmpty(fishPrices.get(i))) {
				MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_fish_and_price_no_null);
				return;
			}
		}

		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("setFishReturnPrice", ApiRequests2.setFishReturnPrice(joinId, buildFishPriceJson(), (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // Code 100 returns RESULT_OK to the caller before closing; any other reply leaves
                // the screen open after the toast.
                setResult(RESULT_OK);
                finish();
            }
        }, (call, error) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            ErrorHandler.handleError(getPageContext(), call, error);
        }));
	}

	/**
	 * 拼接鱼的JSon
	 */
	private String buildFishPriceJson() {
		// Builds objects with the keys FingerLingID and FishPrice from slots that have both
		// values. Example: slots ("5","12.5") and ("8","3") give
		// [{"FingerLingID":"5","FishPrice":"12.5"},{"FingerLingID":"8","FishPrice":"3"}].
		if (fishIds.size() == 0)
			return "";

		StringBuilder fishPricesJson = new StringBuilder();
		fishPricesJson.append("[");
		for (int i = 0; i < fishIds.size(); i++) {

			if (!TextUtils.isEmpty(fishIds.get(i)) && !TextUtils.isEmpty(fishPrices.get(i))) {
				fishPricesJson.append("{");
				fishPricesJson.append("\"");
				fishPricesJson.append("FingerLingID");
				fishPricesJson.append("\":\"");
				fishPricesJson.append(fishIds.get(i));
				fishPricesJson.append("\"");
				fishPricesJson.append(",");
				fishPricesJson.append("\"");
				fishPricesJson.append("FishPrice");
				fishPricesJson.append("\":\"");
				fishPricesJson.append(fishPrices.get(i));
				fishPricesJson.append("\"");
				fishPricesJson.append("},");
			}

		}
		// Drops the last character, which is the comma after the final object.
		fishPricesJson.delete(fishPricesJson.length() - 1, fishPricesJson.length());
		fishPricesJson.append("]");
		return fishPricesJson.toString();
	}

	@Override
	public void onBackPressed() {
		Dialogs.showConfirmDialog(getPageContext(), getString(R.string.user_center_sure_cancel), (dialog, action) -> {
            if (action == HHSoftDialogActionEnum.POSITIVE) {
                finish();
            }
        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_set_fish_price_add:
				addItem();
				break;
			case R.id.tv_set_fish_price_save:
				saveFishPrices();
				break;

			default:
				break;
		}
	}

	@Override
	public void onFishChosen(int position, String type,String name, String fishID,String fishPrice) {
		// Only picks from popups created with type "3" are handled.
		if ("3".equals(type)){
			boolean isChose=false;
			// The duplicate check scans every slot, including this row's own current choice, so
			// picking the same fish again also shows the toast. Deleted rows have blank slots, so
			// their former fish can be chosen again.
			for (int i = 0; i < fishIds.size(); i++) {
				if (fishIds.get(i).equals(fishID)){
					isChose=true;
				}
			}
			if (!isChose){
				items.get(position).typeView.setText(name);
				// position indexes the live items list, while the row's itemId indexes the slot
				// list.
				fishIds.set((int) items.get(position).itemId,fishID);
			}else{
				MessageUtils.getInstance().showToast(getPageContext(),getPageContext().getString(R.string.fish_style_equal));
			}
		}
	}

	public static class FishPriceItem {

        /**
         * Stays -1 until bindItemView assigns the next seed value.
         */
        private long itemId = -1;// 唯一标识
        private LinearLayout leftLayout;
        private SwipeLinearLayout swipeLayout;
        private TextView deleteView;
        private TextView typeView;
        private EditText priceEdit;
        private LinearLayout typeLayout;
    }
}
