/*
 * Lets a user set up a lottery draw for the entity passed in as joinID: an on/off switch, start
 * and end time, a maximum draw count and a list of prize rows, then saves it and, for a new order,
 * asks for payment at once. Prize data lives in four parallel string lists of ten slots, created
 * in initDefaultPrizes. Each row's holder owns one slot, and the row's text watchers, the type
 * popup callback and the member picker result all write into that slot. onPageLoad fetches any
 * existing order, and fillLotteryInfo rebuilds the rows from it, disabling inputs when the pay
 * state is "2". saveLotterySet validates the slots and serialises them through buildPrizeJson,
 * while closeLuckyDraw and payLotteryOrder send the other two order requests.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Intent;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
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

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.view.swipe.SwipeLinearLayout;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.LotterySetInfo;

import app.net.api.ApiRequests2;
import app.net.api.JsonUtils;
import app.ui.popup.LotteryTypeWindow;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.InputFilterUtils;
import app.base.utils.NumberUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own click, swipe and prize-type listener, so one onClick switch handles every
 * top-level button and one onTypeSelected handles every row.
 */
public class UserCenterLotterySetActivity extends BaseActivity2 implements View.OnClickListener,
		SwipeLinearLayout.OnSwipeListener, LotteryTypeWindow.LotteryTypeListener {
	/**
	 * Its selected state is the on/off flag: saveLotterySet refuses to run unless it is selected,
	 * and createContentView starts it selected.
	 */
	private TextView lotterySwitch;
	private LinearLayout startTimeLayout;
	private TextView startTimeView;
	private LinearLayout endTimeLayout;
	private TextView endTimeView;
	private EditText numberEdit;
	private TextView addButton;
	private LinearLayout prizeListLayout;
	private TextView submitButton;
	/**
	 * Shown in place of submitButton only for a loaded order whose pay state is not "2"; the two
	 * are toggled together in fillLotteryInfo, onPageLoad and closeLuckyDraw.
	 */
	private LinearLayout bottomLayout;
	private TextView saveButton;
	private TextView payButton;
	/**
	 * Read from the "joinID" extra in onCreate, sent with the save, pay and load requests and
	 * forwarded to the member picker.
	 */
	private String joinId;
	/**
	 * Order sent with the save and pay requests: "0" for a new order, otherwise the loaded order's
	 * ID, reassigned on each save.
	 */
	private String orderId = "0";
	/**
	 * Snapshots of the time texts, taken in saveLotterySet or fillLotteryInfo; payLotteryOrder
	 * sends these fields rather than reading the views.
	 */
	private String startTime = "";
	private String endTime = "";
	/**
	 * Maximum draw count as text, taken from numberEdit on save or from the loaded order.
	 */
	private String maxDrawNum;
	/**
	 * 选中的奖品的下标
	 */
	private int selectedPrizeIndex;
	/**
	 * 所选开始时间的毫秒值
	 */
	private long startTimeMillis;
	/**
	 * Non-null only after onPageLoad gets code 100; null means a new order, which changes the
	 * delete rule, what closeLuckyDraw clears and what happens after a save.
	 */
	private LotterySetInfo lotterySetInfo;
	/**
	 * Replaced by a new window on every tap of a row's type cell.
	 */
	private LotteryTypeWindow prizeTypePopup;
	/**
	 * 存放不同奖品的item view List
	 */
	private List<View> prizeItemViews = new ArrayList<>();
	/**
	 * Holders in on-screen order; a row's position here shifts when an earlier row is deleted, so
	 * listeners find their row by timestamp through indexOfPrize.
	 */
	private List<PrizeViewHolder> prizeHolders = new ArrayList<>();
	/**
	 * 存放奖品类型的List
	 */
	private List<String> prizeTypes = new ArrayList<>();
	/**
	 * Per slot, the type-specific value: prize name, member card ID, fish coin count or red packet
	 * amount, filled by the number, money and name watchers and by onActivityResult.
	 */
	private List<String> prizeNames = new ArrayList<>();
	/**
	 * Per slot, the maximum number of winners, taken from the people input.
	 */
	private List<String> maxPrizeNums = new ArrayList<>();
	/**
	 * Per slot, the win rate text from the rate input; saveLotterySet requires the rates of all
	 * slots to add up to exactly 100.
	 */
	private List<String> prizeRates = new ArrayList<>();
	/**
	 * Swipe layout of every row, kept so a swipe on one row can act on all the others.
	 */
	List<SwipeLinearLayout> swipeLayouts = new ArrayList<>();
	/**
	 * Order sent by closeLuckyDraw; stays "0" until fillLotteryInfo loads an order.
	 */
	private String closeOrderId = "0";
	/**
	 * Remaining member cards reported by the last member pick; "0" skips the membership count
	 * check in saveLotterySet.
	 */
	private String residueNum = "0";
	/**
	 * Last timestamp given to a row, so two rows created in the same millisecond still get
	 * distinct identities.
	 */
	private long lastPrizeTimestamp;

	/**
	 * Returns the lowest slot index not owned by any current holder, or -1 when every slot is
	 * owned. Example: holders own slots 0, 1 and 3, so the scan stops at 2. Deleting a row removes
	 * its holder from prizeHolders, which frees its slot for the next added row. Before
	 * initDefaultPrizes fills the lists there are no slots, and the result is -1.
	 */
	private int freePrizeSlot() {
		for (int slot = 0; slot < prizeTypes.size(); slot++) {
			boolean used = false;
			for (PrizeViewHolder h : prizeHolders) {
				if (h.slot == slot) {
					used = true;
				}
			}
			if (!used) {
				return slot;
			}
		}
		return -1;
	}

	/**
	 * Escapes a value for use inside a JSON string literal: a quote or backslash gets a backslash
	 * in front, and each character below 0x20 becomes a six-character unicode escape (backslash,
	 * u, four hex digits), so a tab, code 9, ends in 0009. String.valueOf turns a null value into
	 * the text null.
	 */
	private String escapeJson(String value) {
		StringBuilder sb = new StringBuilder();
		for (char c : String.valueOf(value).toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Serialises every typed slot, in slot order, into a JSON array of objects whose PrizeType,
	 * PrizeName, MaxPrizeNum and PrizeRate are all strings. Slots with an empty type are skipped,
	 * so unused slots and deleted rows add no entry. An empty string comes back only when the slot
	 * lists themselves are empty.
	 */
	private String buildPrizeJson() {
		if (prizeTypes.size() == 0) {
			return "";
		}
		StringBuilder JsonBuilder = new StringBuilder("[");
		for (int i = 0; i < prizeTypes.size(); i++) {
			if (TextUtils.isEmpty(prizeTypes.get(i))) {
				// 跳过未设置类型的奖品位置
				continue;
			}
			JsonBuilder.append("{");
			JsonBuilder.append("\"").append("PrizeType").append("\":");
			JsonBuilder.append("\"").append(escapeJson(prizeTypes.get(i))).append("\"");
			JsonBuilder.append(",");
			JsonBuilder.append("\"").append("PrizeName").append("\":");
			JsonBuilder.append("\"").append(escapeJson(prizeNames.get(i))).append("\"");
			JsonBuilder.append(",");
			JsonBuilder.append("\"").append("MaxPrizeNum").append("\":");
			JsonBuilder.append("\"").append(escapeJson(maxPrizeNums.get(i))).append("\"");
			JsonBuilder.append(",");
			JsonBuilder.append("\"").append("PrizeRate").append("\":");
			JsonBuilder.append("\"").append(escapeJson(prizeRates.get(i))).append("\"");
			JsonBuilder.append("},");
		}
		// Drops the comma that follows the last appended object, so two typed slots give
		// [{...},{...}].
		JsonBuilder.delete(JsonBuilder.length() - 1, JsonBuilder.length());
		JsonBuilder.append("]");
		return JsonBuilder.toString();
	}

	/**
	 * 查找prize的index
	 * @param timestamp 时间戳
	 * @return index
	 */
	private int indexOfPrize(long timestamp) {
		// Linear search for the holder created with this timestamp. It returns that holder's
		// current position in prizeHolders, or -1 when none matches, for example after the row was
		// deleted.
		if (prizeHolders == null || prizeHolders.size() == 0) {
			return -1;
		}
		for (int i = 0; i < prizeHolders.size(); i++) {
			if (timestamp == prizeHolders.get(i).timestamp) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Appends the new row view after the existing ones before binding it, so view order and
	 * prizeHolders order stay the same.
	 */
	private void addPrizeRow() {
		View view = LayoutInflater.from(getPageContext()).inflate(R.layout.item_user_center_lottery_set_list, null);
		prizeListLayout.addView(view, prizeListLayout.getChildCount());
		bindPrizeView(view);
	}

	/**
	 * Creates the holder, gives it a unique timestamp and the lowest free slot, and registers it
	 * in prizeHolders, prizeItemViews and swipeLayouts before wiring its listeners.
	 */
	private void bindPrizeView(View view) {
		final PrizeViewHolder holder = new PrizeViewHolder();
		// Example: two rows bound in the same millisecond t get t and t+1, which keeps
		// indexOfPrize unambiguous.
		holder.timestamp = Math.max(System.currentTimeMillis(), lastPrizeTimestamp + 1);
		lastPrizeTimestamp = holder.timestamp;
		// Taken once: the watchers and the delete listener below capture this value, so a row
		// keeps its slot for as long as it exists.
		holder.slot = freePrizeSlot();
		holder.leftLayout = (LinearLayout) view.findViewById(R.id.ll_left);
		holder.swipeLayout = (SwipeLinearLayout) view.findViewById(R.id.ll_sll);
		holder.deleteView = (TextView) view.findViewById(R.id.tv_delete);
		holder.typeView = (TextView) view.findViewById(R.id.tv_lottery_type);
		holder.numberInput = (EditText) view.findViewById(R.id.et_lottery_number);
		holder.numberLayout = (LinearLayout) view.findViewById(R.id.ll_lottery_number);
		holder.moneyInput = (EditText) view.findViewById(R.id.et_lottery_money);
		holder.moneyLayout = (LinearLayout) view.findViewById(R.id.ll_lottery_money);
		holder.nameInput = (EditText) view.findViewById(R.id.et_lottery_name);
		holder.nameLayout = (LinearLayout) view.findViewById(R.id.ll_lottery_name);
		holder.memberView = (TextView) view.findViewById(R.id.tv_lottery_member);
		holder.memberLayout = (LinearLayout) view.findViewById(R.id.ll_lottery_member);
		holder.peopleInput = (EditText) view.findViewById(R.id.et_lottery_people);
		holder.peopleLayout = (LinearLayout) view.findViewById(R.id.ll_lottery_people);
		holder.rateInput = (EditText) view.findViewById(R.id.et_lottery_probability);
		prizeHolders.add(holder);
		prizeItemViews.add(view);
		InputFilterUtils.setDecimalFilter(holder.moneyInput, 2, 10);
		holder.swipeLayout.setOnSwipeListener(this);
		// Every watcher and the delete listener get the row's slot in the four string lists,
		// which no other visible row uses.
		watchPrizeInput(holder.numberInput, holder.slot, 0);
		// Code 0 routes the number, money and name inputs into prizeNames, so whichever of them
		// the prize type shows supplies the value; 1 feeds maxPrizeNums and 2 feeds prizeRates.
		watchPrizeInput(holder.moneyInput, holder.slot, 0);
		watchPrizeInput(holder.nameInput, holder.slot, 0);
		watchPrizeInput(holder.peopleInput, holder.slot, 1);
		watchPrizeInput(holder.rateInput, holder.slot, 2);
		swipeLayouts.add(holder.swipeLayout);
		bindRowListeners(view, holder, holder.slot);
		// Looks up the row's position at tap time instead of capturing it, because deleting an
		// earlier row shifts positions.
		holder.typeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPrizeTypePopup(indexOfPrize(holder.timestamp));
			}
		});
		holder.memberView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Remembered for onActivityResult, which writes the picked card into this row;
				// that method checks for request code 1.
				selectedPrizeIndex = indexOfPrize(holder.timestamp);
				Intent intent = new Intent(getPageContext(), UserMemberManageListActivity.class);
				intent.putExtra("joinID", joinId);
				intent.putExtra("IsChooseMember", true);
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * Views of one prize row plus its identity. timestamp tells rows apart across deletions, and
	 * slot indexes the four parallel lists; both stay -1 until bindPrizeView sets them.
	 */
	public static class PrizeViewHolder {
		/**
		 * 左侧区域Layout
		 */
		private LinearLayout leftLayout;
		private SwipeLinearLayout swipeLayout;
		private TextView deleteView;
		private TextView typeView;
		private LinearLayout numberLayout;
		private EditText numberInput;
		private LinearLayout moneyLayout;
		private EditText moneyInput;
		private LinearLayout nameLayout;
		private EditText nameInput;
		private LinearLayout memberLayout;
		private TextView memberView;
		private LinearLayout peopleLayout;
		private EditText peopleInput;
		private EditText rateInput;
		/** 时间戳 */
		private long timestamp = -1;
		private int slot = -1;
	}


	/**
	 * 选择奖品类型
	 * @param position 奖品的下标
	 */
	private void showPrizeTypePopup(int position) {
		// A new popup is built on each call with the row position, and this activity is passed as
		// its LotteryTypeListener, whose onTypeSelected takes an index into prizeHolders.
		prizeTypePopup = new LotteryTypeWindow(getPageContext(), position, this);
		if (!prizeTypePopup.isShowing()) {
			prizeTypePopup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Shows the detail input the type uses (1 name, 2 member card, 3 number, 4 money, 5 none) plus
	 * the winner count, sets the type label and stores the code in the row's slot. Any other code
	 * changes nothing. prizeNames keeps whatever the previous type's input wrote until the newly
	 * shown input changes.
	 */
	@Override
	public void onTypeSelected(String type, int index) {
		if ("1".equals(type)) {
			prizeHolders.get(index).numberLayout.setVisibility(View.GONE);
			prizeHolders.get(index).moneyLayout.setVisibility(View.GONE);
			prizeHolders.get(index).nameLayout.setVisibility(View.VISIBLE);
			prizeHolders.get(index).memberLayout.setVisibility(View.GONE);
			prizeHolders.get(index).peopleLayout.setVisibility(View.VISIBLE);
			prizeHolders.get(index).typeView.setText(getPageContext().getString(R.string.user_center_lottery_set_award_goods));
			prizeTypes.set(prizeHolders.get(index).slot, type);
		} else if ("2".equals(type)) {
			prizeHolders.get(index).numberLayout.setVisibility(View.GONE);
			prizeHolders.get(index).moneyLayout.setVisibility(View.GONE);
			prizeHolders.get(index).nameLayout.setVisibility(View.GONE);
			prizeHolders.get(index).memberLayout.setVisibility(View.VISIBLE);
			prizeHolders.get(index).peopleLayout.setVisibility(View.VISIBLE);
			prizeHolders.get(index).typeView.setText(getPageContext().getString(R.string.user_center_business_member_card));
			prizeTypes.set(prizeHolders.get(index).slot, type);
		} else if ("3".equals(type)) {
			prizeHolders.get(index).numberLayout.setVisibility(View.VISIBLE);
			prizeHolders.get(index).moneyLayout.setVisibility(View.GONE);
			prizeHolders.get(index).nameLayout.setVisibility(View.GONE);
			prizeHolders.get(index).memberLayout.setVisibility(View.GONE);
			prizeHolders.get(index).peopleLayout.setVisibility(View.VISIBLE);
			prizeHolders.get(index).typeView.setText(getPageContext().getString(R.string.user_center_lottery_set_award_fish));
			prizeTypes.set(prizeHolders.get(index).slot, type);
		} else if ("4".equals(type)) {
			prizeHolders.get(index).numberLayout.setVisibility(View.GONE);
			prizeHolders.get(index).moneyLayout.setVisibility(View.VISIBLE);
			prizeHolders.get(index).nameLayout.setVisibility(View.GONE);
			prizeHolders.get(index).memberLayout.setVisibility(View.GONE);
			prizeHolders.get(index).peopleLayout.setVisibility(View.VISIBLE);
			prizeHolders.get(index).typeView.setText(getPageContext().getString(R.string.user_center_lottery_set_award_red));
			prizeTypes.set(prizeHolders.get(index).slot, type);
		} else if ("5".equals(type)) {
			prizeHolders.get(index).numberLayout.setVisibility(View.GONE);
			prizeHolders.get(index).moneyLayout.setVisibility(View.GONE);
			prizeHolders.get(index).nameLayout.setVisibility(View.GONE);
			prizeHolders.get(index).memberLayout.setVisibility(View.GONE);
			prizeHolders.get(index).peopleLayout.setVisibility(View.VISIBLE);
			prizeHolders.get(index).typeView.setText(getPageContext().getString(R.string.user_center_lottery_set_award_thank));
			prizeTypes.set(prizeHolders.get(index).slot, type);
		}
	}

	/**
	 * Copies the field's text into one list at the given slot after every change: type 0 targets
	 * prizeNames, 1 targets maxPrizeNums and any other value targets prizeRates. setText calls,
	 * such as those in fillPrizeItem, fire it too.
	 */
	private void watchPrizeInput(EditText et, final int position, final int type) {
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable editable) {
				if (type == 0) {
					prizeNames.set(position, editable.toString());
				} else if (type == 1) {
					maxPrizeNums.set(position, editable.toString());
				} else {
					prizeRates.set(position, editable.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}
		});
	}

	/**
	 * When a row reports opening, every other row gets autoScroll(1), the same call a tap on a
	 * row's left area makes. When a row reports closing, every row, that one included, gets the
	 * call. Null entries are skipped.
	 */
	@Override
	public void onSwipeStateChanged(SwipeLinearLayout swipeLinearLayout, boolean opening) {
		if (!opening) {
			for (SwipeLinearLayout layout : swipeLayouts) {
				if (layout != null) {
					layout.autoScroll(1);
				}
			}
		} else {
			for (SwipeLinearLayout layout : swipeLayouts) {
				if (layout != null && !layout.equals(swipeLinearLayout)) {
					layout.autoScroll(1);
				}
			}
		}

	}

	/**
	 * 绑定列表元素的监听器，如删除奖品等
	 * @param itemView 奖品的item view
	 * @param holder view holder
	 * @param index item index
	 */
	private void bindRowListeners(final View itemView, final PrizeViewHolder holder, final int index) {
		// Resets the row's scroll position, makes a tap on the left area call autoScroll(1) and
		// wires the delete action.
		holder.swipeLayout.scrollTo(0, 0);
		holder.leftLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.swipeLayout.autoScroll(1);
			}
		});
		holder.deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletion must leave at least five rows. For a loaded order it works only when
				// the pay state is not "2"; in that state the tap is ignored without a message.
				if (lotterySetInfo == null) {// 未添加订单之前,最小减到5个
					if (prizeHolders.size() > 5) {
						// Removes the row from the three row lists and the container, then blanks
						// its slot so buildPrizeJson and saveLotterySet ignore it and
						// freePrizeSlot can hand it out again; index is the slot from
						// bindPrizeView, not a position.
						prizeHolders.remove(holder);
						prizeItemViews.remove(itemView);
						swipeLayouts.remove(holder.swipeLayout);
						prizeListLayout.removeView(itemView);
						prizeNames.set(index, "");
						prizeRates.set(index, "");
						prizeTypes.set(index, "");
						maxPrizeNums.set(index, "");
						holder.swipeLayout.autoScroll(1);
					} else {
						MessageUtils.getInstance().showToast(getPageContext(), getPageContext().getString(R.string.user_center_lottery_set_award_add_min_delete));
					}
				} else {
					if (!"2".equals(lotterySetInfo.getPayState())) {
						if (prizeHolders.size() > 5) {
							prizeHolders.remove(holder);
							prizeItemViews.remove(itemView);
							swipeLayouts.remove(holder.swipeLayout);
							prizeListLayout.removeView(itemView);
							prizeNames.set(index, "");
							prizeRates.set(index, "");
							prizeTypes.set(index, "");
							maxPrizeNums.set(index, "");
							holder.swipeLayout.autoScroll(1);
						} else {
							MessageUtils.getInstance().showToast(getPageContext(), getPageContext().getString(R.string.user_center_lottery_set_award_add_min_delete));
						}
					}
				}
			}
		});
	}

	/**
	 * 抽奖订单关闭抽奖
	 */
	private void closeLuckyDraw() {
		// Sends the close request for closeOrderId behind a progress dialog and shows the server
		// message whatever the code. On code 100 the submit button comes back and the bottom bar
		// hides.
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("closeLuckyDrawOrder", ApiRequests2.closeLuckyDrawOrder(closeOrderId,
				(call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						if (lotterySetInfo == null) {
							startTimeView.setText("");
							endTimeView.setText("");
							numberEdit.setText("");
							// Only for an order that was never loaded: removes rows from the
							// front, one per loop step, and blanks every slot. Example: with six
							// rows, the first six steps each remove a row, and all ten steps clear
							// a slot.
							for (int i = 0; i < prizeTypes.size(); i++) {
								if (!prizeHolders.isEmpty()) {
									prizeHolders.remove(prizeHolders.get(0));
									prizeItemViews.remove(prizeItemViews.get(0));
									swipeLayouts.remove(swipeLayouts.get(0));
									prizeListLayout.removeView(prizeListLayout.getChildAt(0));
								}
								prizeNames.set(i, "");
								prizeRates.set(i, "");
								prizeTypes.set(i, "");
								maxPrizeNums.set(i, "");
							}
						}
						submitButton.setVisibility(View.VISIBLE);
						bottomLayout.setVisibility(View.GONE);
					}
				},
				(call, error) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					ErrorHandler.handleError(getPageContext(), call, error);
				}));
	}

	/**
	 * 支付费用
	 */
	private void payLotteryOrder() {
		// Sends the open request with the order fields last set by saveLotterySet or
		// fillLotteryInfo, plus the current prize JSON. On code 100 it reads orderSN and
		// orderAmount from the result, opens the payment screen with them and closes this one. It
		// runs no checks of its own, and the pay button calls it directly.
		addRequestCallToMap("openLuckyDrawOrder", ApiRequests2.openLuckyDrawOrder(orderId, joinId, startTime, endTime,
				maxDrawNum, buildPrizeJson(), (call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						String orderSn = JsonUtils.getJsonString(response.result, "orderSN");
						String orderAmount = JsonUtils.getJsonString(response.result, "orderAmount");
						Intent intent = new Intent(getPageContext(), UserCenterBetRecordPayActivity.class);
						intent.putExtra("orderSN", orderSn);
						intent.putExtra("payAmount", orderAmount);
						intent.putExtra("mark", "1");
						intent.putExtra("payMark", "7");
						startActivity(intent);
						UserCenterLotterySetActivity.this.finish();
					}
				}, (call, error) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					ErrorHandler.handleError(getPageContext(), call, error);
				}));
	}

	/**
	 * 保存抽奖设置订单
	 */
	private void saveLotterySet() {
		// Checks in this order and stops at the first failure with a toast: switch on, start time,
		// end time, draw count, at least five typed slots, complete slot fields, member card
		// stock, and rates totalling 100. The field texts are copied into startTime, endTime and
		// maxDrawNum along the way, so payLotteryOrder sends the same values.
		if (!lotterySwitch.isSelected()) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_add_start_open);
			return;
		}

		startTime = startTimeView.getText().toString().trim();
		if (TextUtils.isEmpty(startTime)) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_add_start_time_choose_pls);
			return;
		}
		endTime = endTimeView.getText().toString().trim();
		if (TextUtils.isEmpty(endTime)) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_add_end_time_choose_pls);
			return;
		}
		maxDrawNum = numberEdit.getText().toString().trim();
		if (TextUtils.isEmpty(maxDrawNum)) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_lottery_set_please_input_num);
			return;
		}
		// Counts typed slots; an untyped slot is either unused or belongs to a row whose type was
		// never chosen.
		List<String> prizeLists = new ArrayList<>();
		for (int i = 0; i < prizeTypes.size(); i++) {
			if (!TextUtils.isEmpty(prizeTypes.get(i))) {
				prizeLists.add(prizeTypes.get(i));
			}
		}
		if (prizeLists.size() < 5) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_lottery_set_award_add_min);
			return;
		}
		// Type 5 needs a rate and a winner count, and other typed slots also need a prizeNames
		// value. An untyped slot must have all three blank, so a row with text but no chosen type
		// blocks the save.
		for (int i = 0; i < prizeTypes.size(); i++) {
			if ("5".equals(prizeTypes.get(i))) {
				if (!TextUtils.isEmpty(prizeTypes.get(i))) {
					if (TextUtils.isEmpty(prizeRates.get(i)) || TextUtils.isEmpty(maxPrizeNums.get(i))) {
						MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_lottery_set_award_null);
						return;
					}
				} else {
					if (!TextUtils.isEmpty(prizeRates.get(i)) || !TextUtils.isEmpty(maxPrizeNums.get(i))) {
						MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_lottery_set_award_null);
						return;
					}
				}
			} else {
				if (!TextUtils.isEmpty(prizeTypes.get(i))) {
					if (TextUtils.isEmpty(prizeNames.get(i)) || TextUtils.isEmpty(prizeRates.get(i)) || TextUtils
							.isEmpty(maxPrizeNums.get(i))) {
						MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_lottery_set_award_null);
						return;
					}
				} else {
					if (!TextUtils.isEmpty(prizeNames.get(i)) || !TextUtils.isEmpty(prizeRates
							.get(i)) || !TextUtils.isEmpty(maxPrizeNums.get(i))) {
						MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_lottery_set_award_null);
						return;
					}
				}
			}
		}
		// After a member card pick, the winner count of each type 2 slot may not exceed the
		// remaining cards. Example: residueNum 3 with MaxPrizeNum 5 fails, and 3 with 3 passes.
		// residueNum comes from the last pick, whichever row it was made for.
		if (!"0".equals(residueNum)) {
			for (int i = 0; i < prizeTypes.size(); i++) {
				if ("2".equals(prizeTypes.get(i))) {
					if (NumberUtils.parseDouble(residueNum, 0.0) < NumberUtils.parseDouble(maxPrizeNums
							.get(i), 0.0)) {
						MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_lottery_set_member);
						return;
					}
				}
			}
		}
		// Adds every slot's rate as a BigDecimal built from the double's decimal text, with 0.0
		// passed as the fallback for text that does not parse. Example: 33.3, 33.3 and 33.4 add up
		// to exactly 100.0, and compareTo ignores scale, so the sum equals 100.
		BigDecimal rate = BigDecimal.ZERO;
		for (int i = 0; i < prizeTypes.size(); i++) {
			rate = rate.add(BigDecimal.valueOf(NumberUtils.parseDouble(prizeRates.get(i), 0.0)));
		}
		if (rate.compareTo(BigDecimal.valueOf(100)) != 0) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_lottery_set_award_win);
			return;
		}
		if (lotterySetInfo == null) {
			orderId = "0";
		} else {
			orderId = lotterySetInfo.getOrderID();
		}
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("saveLuckyDrawOrder", ApiRequests2.saveLuckyDrawOrder(orderId, joinId, startTime, endTime,
				maxDrawNum, buildPrizeJson(), (call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						// A new order goes straight to payLotteryOrder, which reuses the same
						// fields; a loaded order just closes the screen.
						if (lotterySetInfo == null) {
							// 保存完成后就立即支付
							payLotteryOrder();
						} else {
							UserCenterLotterySetActivity.this.finish();
						}
					}
				}, (call, error) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					ErrorHandler.handleError(getPageContext(), call, error);
				}));
	}

	/**
	 * Sets the buttons and fields from the loaded order, or only the new-order buttons when there
	 * is none. Pay state "2" disables the time rows, the draw count and the add button and hides
	 * both button areas, but leaves the switch enabled; any other state shows the bottom bar
	 * instead of submit.
	 */
	private void fillLotteryInfo() {
		if (lotterySetInfo == null) {
			closeOrderId = "0";
			submitButton.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
		} else {
			closeOrderId = lotterySetInfo.getOrderID();
			if ("2".equals(lotterySetInfo.getPayState())) {
				submitButton.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				lotterySwitch.setEnabled(true);
				startTimeLayout.setEnabled(false);
				endTimeLayout.setEnabled(false);
				numberEdit.setEnabled(false);
				addButton.setEnabled(false);
			} else {
				submitButton.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
			}
			// The switch is off only for the exact value "0"; any other value, null included,
			// turns it on.
			if ("0".equals(lotterySetInfo.getIsOpenLotteryDraw())) {
				lotterySwitch.setSelected(false);
			} else {
				lotterySwitch.setSelected(true);
			}
			startTimeView.setText(lotterySetInfo.getStartTime());
			endTimeView.setText(lotterySetInfo.getEndTime());
			// Also copied into the fields, so the pay button can send them without a save.
			startTime = lotterySetInfo.getStartTime();
			endTime = lotterySetInfo.getEndTime();
			maxDrawNum = lotterySetInfo.getMaxDrawNum();
			numberEdit.setText(lotterySetInfo.getMaxDrawNum());
			orderId = lotterySetInfo.getOrderID();
			// Builds one row per loaded prize. When no rows exist yet, freePrizeSlot hands out the
			// lowest free slot, so row i gets slot i, which fillPrizeItem relies on when it writes
			// the lists at index i.
			for (int i = 0; i < lotterySetInfo.getLsLuckyDrawPrize().size(); i++) {
				addPrizeRow();
				fillPrizeItem(i);
			}
		}
	}

	/**
	 * Fetches the order for joinId. Code 100 loads and shows it, and 101 leaves the new-order
	 * buttons showing; both count as success. Any other code, or a failed call, shows the failure
	 * state.
	 */
	@Override
	protected void onPageLoad() {
		addRequestCallToMap("luckyDrawOrderInfo", ApiRequests2.luckyDrawOrderInfo(joinId, (call, response) -> {
			if (100 == response.code) {
				lotterySetInfo = (LotterySetInfo) response.object;
				fillLotteryInfo();
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else if (101 == (response.code)) {
				if (lotterySetInfo == null) {
					submitButton.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.GONE);
				}
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else {
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call, error) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * Shows the same inputs onTypeSelected would for the loaded type, puts the stored values in
	 * them and writes the slot lists at position, which must equal the row's slot. Type 2 shows
	 * the grade name but stores the member card ID; types 3 and 4 store the fish coins and the red
	 * packet amount in prizeNames; type 5 stores an empty name. A type outside 1 to 5 leaves the
	 * row untyped.
	 */
	private void fillPrizeItem(int position) {
		if ("1".equals(lotterySetInfo.getLsLuckyDrawPrize().get(position).getPrizeType())) {// 商品
			prizeHolders.get(position).numberLayout.setVisibility(View.GONE);
			prizeHolders.get(position).moneyLayout.setVisibility(View.GONE);
			prizeHolders.get(position).nameLayout.setVisibility(View.VISIBLE);
			prizeHolders.get(position).memberLayout.setVisibility(View.GONE);
			prizeHolders.get(position).peopleLayout.setVisibility(View.VISIBLE);
			prizeHolders.get(position).typeView.setText(getPageContext().getString(R.string.user_center_lottery_set_award_goods));
			// setText on these inputs also fires the row's watchers, which write the same values
			// into the row's slot.
			prizeHolders.get(position).nameInput.setText(lotterySetInfo.getLsLuckyDrawPrize().get(position)
					.getPrizeName());
			prizeHolders.get(position).peopleInput.setText(lotterySetInfo.getLsLuckyDrawPrize().get(position)
					.getMaxPrizeNum());
			prizeHolders.get(position).rateInput.setText(lotterySetInfo.getLsLuckyDrawPrize().get(position)
					.getPrizeRate());
			prizeTypes.set(position, lotterySetInfo.getLsLuckyDrawPrize().get(position).getPrizeType());
			prizeNames.set(position, lotterySetInfo.getLsLuckyDrawPrize().get(position).getPrizeName());
			maxPrizeNums.set(position, lotterySetInfo.getLsLuckyDrawPrize().get(position).getMaxPrizeNum());
			prizeRates.set(position, lotterySetInfo.getLsLuckyDrawPrize().get(position).getPrizeRate());
		} else if ("2".equals(lotterySetInfo.getLsLuckyDrawPrize().get(position).getPrizeType())) {// 会员
			prizeHolders.get(position).numberLayout.setVisibility(View.GONE);
			prizeHolders.get(position).moneyLayout.setVisibility(View.GONE);
			prizeHolders.get(position).nameLayout.setVisibility(View.GONE);
			prizeHolders.get(position).memberLayout.setVisibility(View.VISIBLE);
			prizeHolders.get(position).peopleLayout.setVisibility(View.VISIBLE);
			prizeHolders.get(position).typeView.setText(getPageContext().getString(R.string.user_center_business_member_card));
			prizeHolders.get(position).memberView.setText(lotterySetInfo.getLsLuckyDrawPrize().get(position)
					.getGradeName());
			prizeHolders.get(position).peopleInput.setText(lotterySetInfo.getLsLuckyDrawPrize().get(position)
					.getMaxPrizeNum());
			prizeHolders.get(position).rateInput.setText(lotterySetInfo.getLsLuckyDrawPrize().get(position)
					.getPrizeRate());
			prizeTypes.set(position, lotterySetInfo.getLsLuckyDrawPrize().get(position).getPrizeType());
			prizeNames.set(position, lotterySetInfo.getLsLuckyDrawPrize().get(position).getMemberCardID());
			maxPrizeNums.set(position, lotterySetInfo.getLsLuckyDrawPrize().get(position).getMaxPrizeNum());
			prizeRates.set(position, lotterySetInfo.getLsLuckyDrawPrize().get(position).getPrizeRate());
		} else if ("3".equals(lotterySetInfo.getLsLuckyDrawPrize().get(position).getPrizeType())) {// 鱼币
			prizeHolders.get(position).numberLayout.setVisibility(View.VISIBLE);
			prizeHolders.get(position).moneyLayout.setVisibility(View.GONE);
			prizeHolders.get(position).nameLayout.setVisibility(View.GONE);
			prizeHolders.get(position).memberLayout.setVisibility(View.GONE);
			prizeHolders.get(position).peopleLayout.setVisibility(View.VISIBLE);
			prizeHolders.get(position).typeView.setText(getPageContext().getString(R.string.user_center_lottery_set_award_fish));
			prizeHolders.get(position).numberInput.setText(lotterySetInfo.getLsLuckyDrawPrize().get(position)
					.getFishCoins());
			prizeHolders.get(position).peopleInput.setText(lotterySetInfo.getLsLuckyDrawPrize().get(position)
					.getMaxPrizeNum());
			prizeHolders.get(position).rateInput.setText(lotterySetInfo.getLsLuckyDrawPrize().get(position)
					.getPrizeRate());
			prizeTypes.set(position, lotterySetInfo.getLsLuckyDrawPrize().get(position).getPrizeType());
			prizeNames.set(position, lotterySetInfo.getLsLuckyDrawPrize().get(position).getFishCoins());
			maxPrizeNums.set(position, lotterySetInfo.getLsLuckyDrawPrize().get(position).getMaxPrizeNum());
			prizeRates.set(position, lotterySetInfo.getLsLuckyDrawPrize().get(position).getPrizeRate());
		} else if ("4".equals(lotterySetInfo.getLsLuckyDrawPrize().get(position).getPrizeType())) {// 红包
			prizeHolders.get(position).numberLayout.setVisibility(View.GONE);
			prizeHolders.get(position).moneyLayout.setVisibility(View.VISIBLE);
			prizeHolders.get(position).nameLayout.setVisibility(View.GONE);
			prizeHolders.get(position).memberLayout.setVisibility(View.GONE);
			prizeHolders.get(position).peopleLayout.setVisibility(View.VISIBLE);
			prizeHolders.get(position).typeView.setText(getPageContext().getString(R.string.user_center_lottery_set_award_red));
			prizeHolders.get(position).moneyInput.setText(lotterySetInfo.getLsLuckyDrawPrize().get(position)
					.getRedPacketAmount());
			prizeHolders.get(position).peopleInput.setText(lotterySetInfo.getLsLuckyDrawPrize().get(position)
					.getMaxPrizeNum());
			prizeHolders.get(position).rateInput.setText(lotterySetInfo.getLsLuckyDrawPrize().get(position)
					.getPrizeRate());
			prizeTypes.set(position, lotterySetInfo.getLsLuckyDrawPrize().get(position).getPrizeType());
			prizeNames.set(position, lotterySetInfo.getLsLuckyDrawPrize().get(position).getRedPacketAmount());
			maxPrizeNums.set(position, lotterySetInfo.getLsLuckyDrawPrize().get(position).getMaxPrizeNum());
			prizeRates.set(position, lotterySetInfo.getLsLuckyDrawPrize().get(position).getPrizeRate());
		} else if ("5".equals(lotterySetInfo.getLsLuckyDrawPrize().get(position).getPrizeType())) {// 谢谢惠顾
			prizeHolders.get(position).numberLayout.setVisibility(View.GONE);
			prizeHolders.get(position).moneyLayout.setVisibility(View.GONE);
			prizeHolders.get(position).nameLayout.setVisibility(View.GONE);
			prizeHolders.get(position).memberLayout.setVisibility(View.GONE);
			prizeHolders.get(position).peopleLayout.setVisibility(View.VISIBLE);
			prizeHolders.get(position).typeView.setText(getPageContext().getString(R.string.user_center_lottery_set_award_thank));
			prizeHolders.get(position).peopleInput.setText(lotterySetInfo.getLsLuckyDrawPrize().get(position)
					.getMaxPrizeNum());
			prizeHolders.get(position).rateInput.setText(lotterySetInfo.getLsLuckyDrawPrize().get(position)
					.getPrizeRate());
			prizeTypes.set(position, lotterySetInfo.getLsLuckyDrawPrize().get(position).getPrizeType());
			prizeNames.set(position, "");
			maxPrizeNums.set(position, lotterySetInfo.getLsLuckyDrawPrize().get(position).getMaxPrizeNum());
			prizeRates.set(position, lotterySetInfo.getLsLuckyDrawPrize().get(position).getPrizeRate());
		}
		// A paid order disables every input of the row, matching the disabled top fields.
		if ("2".equals(lotterySetInfo.getPayState())) {
			prizeHolders.get(position).typeView.setEnabled(false);
			prizeHolders.get(position).numberInput.setEnabled(false);
			prizeHolders.get(position).moneyInput.setEnabled(false);
			prizeHolders.get(position).nameInput.setEnabled(false);
			prizeHolders.get(position).memberView.setEnabled(false);
			prizeHolders.get(position).peopleInput.setEnabled(false);
			prizeHolders.get(position).rateInput.setEnabled(false);
		}
	}

	/**
	 * 选择结束时间
	 */
	private void showEndTimePicker() {
		// Opens a picker set to the current time, limited from now to 1 January, 00:00, 120 years
		// ahead, since 10 * 12 is added to the year and Calendar month 0 is January. Example:
		// opened in year Y, the latest choice falls in Y + 120.
		Calendar endCalendar = Calendar.getInstance();
		Calendar startCalendar = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		endDate.set(endDate.get(Calendar.YEAR) + 10 * 12, 0, 1, 0, 0);
		TimePickerBuilder pvCustomTime = new TimePickerBuilder(getPageContext(), (date, v) -> {
			long endData = date.getTime();
			// Accepts only a time strictly after startTimeMillis. That field is set only by the
			// start picker and is 0 before it is used, so until then any picked time passes.
			if ((endData - startTimeMillis) > 0) {
				String end_time = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
				// Only the view changes here; saveLotterySet later reads the end time from it.
				endTimeView.setText(end_time);
			} else {
				MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_endtime_and_starttime);
			}

		});
		pvCustomTime.setDate(endCalendar);
		// Six true flags enable every picker column, matching the six fields of the date format.
		pvCustomTime.setType(new boolean[]{true, true, true, true, true, true});
		pvCustomTime.setTextColorOut(ContextCompat.getColor(getPageContext(), R.color.text_gray));
		pvCustomTime.setTextColorCenter(ContextCompat.getColor(getPageContext(), R.color.text_black));
		pvCustomTime.setRangeDate(startCalendar, endDate);
		pvCustomTime.build().show();
	}

	/**
	 * 选择开始时间
	 */
	private void showStartTimePicker() {
		// Uses the same range and starting date as the end picker but does not compare the choice
		// with the end time; it records the choice in milliseconds for the end picker's check and
		// shows it formatted.
		Calendar endCalendar = Calendar.getInstance();
		Calendar startCalendar = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		endDate.set(endDate.get(Calendar.YEAR) + 10 * 12, 0, 1, 0, 0);

		TimePickerBuilder pvCustomTime = new TimePickerBuilder(getPageContext(), (date, v) -> {
			startTimeMillis = date.getTime();
			String starTime = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
			startTimeView.setText(starTime);
		});
		pvCustomTime.setDate(endCalendar);
		pvCustomTime.setType(new boolean[]{true, true, true, true, true, true});
		pvCustomTime.setTextColorOut(ContextCompat.getColor(getPageContext(), R.color.text_gray));
		pvCustomTime.setTextColorCenter(ContextCompat.getColor(getPageContext(), R.color.text_black));
		pvCustomTime.setRangeDate(startCalendar, endDate);
		pvCustomTime.build().show();
	}

	/**
	 * Handles only RESULT_OK (-1) for request code 1 from a row's member cell. The card ID goes
	 * into the slot of the row saved in selectedPrizeIndex, the card name into its label, and
	 * residueNum is overwritten for the stock check in saveLotterySet.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (-1 == resultCode && requestCode == 1) {
			//会籍名称
			String memberCardName = data.getStringExtra("memberCardName");
			//会籍ID
			String memberCardID = data.getStringExtra("memberCardID");
			//剩余会籍
			residueNum = data.getStringExtra("residueNum");
			prizeNames.set(prizeHolders.get(selectedPrizeIndex).slot, memberCardID);
			prizeHolders.get(selectedPrizeIndex).memberView.setText(memberCardName);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_lottery_set: {
				// The switch state flips before anything else. Turning it off sends the close
				// request; turning it on re-saves only a loaded order, which passes the switch
				// check because the switch is now selected.
				lotterySwitch.setSelected(!lotterySwitch.isSelected());
				if (!lotterySwitch.isSelected()) {
					closeLuckyDraw();
				} else {
					if (lotterySetInfo != null) {
						saveLotterySet();
					}
				}
			}
			break;
			case R.id.ll_lottery_set_start: {
				showStartTimePicker();
			}
			break;
			case R.id.ll_lottery_set_end: {
				showEndTimePicker();
			}
			break;
			case R.id.tv_lottery_set_add: {
				// Caps the rows at ten, the number of slots, so a free slot exists whenever a row
				// is added here.
				if (prizeItemViews.size() >= 10) {
					MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_lottery_set_award_add_max);
					return;
				}
				addPrizeRow();
			}
			break;
			// Submit and save run the same checks; which button is visible depends on the order
			// state.
			case R.id.tv_lottery_set_submit:
			case R.id.tv_lottery_set_save: {
				saveLotterySet();
			}
			break;
			case R.id.tv_lottery_set_pay: {
				// Goes straight to the request without saveLotterySet's checks.
				payLotteryOrder();
			}
			break;
		}
	}

	/**
	 * The content view must be inflated before initDefaultPrizes, which attaches listeners to its
	 * views and creates the ten slots that rows need. A tap on the no-data state switches back to
	 * loading.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.user_center_business_luck_draw_set);
		joinId = getIntent().getStringExtra("joinID");
		getContainerView().addView(createContentView());
		initDefaultPrizes();
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/**
	 * 设置点击监听并初始化奖品数据
	 */
	private void initDefaultPrizes() {
		// Registers this activity for every top-level button, then creates ten blank entries in
		// each parallel list, one per possible row; freePrizeSlot and every list write depend on
		// these entries.
		lotterySwitch.setOnClickListener(this);
		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
		addButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		/* 预留10个空的奖品位置 */
		for (int i = 0; i < 10; i++) {
			prizeTypes.add(i, "");// 1：商品 2：会员 3：鱼币 4：红包 5：谢谢惠顾
			prizeNames.add(i, "");
			maxPrizeNums.add(i, "");
			prizeRates.add(i, "");
		}
	}

	/**
	 * Inflates the page and binds the top-level views. The switch starts selected, so a new order
	 * passes the switch check without a tap.
	 */
	private View createContentView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_center_lottery_setting, null);
		lotterySwitch = (TextView) getViewByID(view, R.id.tv_lottery_set);
		startTimeLayout = (LinearLayout) getViewByID(view, R.id.ll_lottery_set_start);
		startTimeView = (TextView) getViewByID(view, R.id.tv_lottery_set_start);
		endTimeLayout = (LinearLayout) getViewByID(view, R.id.ll_lottery_set_end);
		endTimeView = (TextView) getViewByID(view, R.id.tv_lottery_set_end);
		numberEdit = (EditText) getViewByID(view, R.id.et_lottery_set_number);
		addButton = (TextView) getViewByID(view, R.id.tv_lottery_set_add);
		prizeListLayout = (LinearLayout) getViewByID(view, R.id.ll_lottery_set_type);
		submitButton = (TextView) getViewByID(view, R.id.tv_lottery_set_submit);
		bottomLayout = (LinearLayout) getViewByID(view, R.id.ll_lottery_set_bottom);
		saveButton = (TextView) getViewByID(view, R.id.tv_lottery_set_save);
		payButton = (TextView) getViewByID(view, R.id.tv_lottery_set_pay);
		lotterySwitch.setSelected(true);
		return view;
	}
}
