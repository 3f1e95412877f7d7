/*
 * Lets a user place a guess on a match. The EventActivitiesInfo passed as "match_detail_info"
 * supplies the option grid, the coin price and the activity id, and "guess_type" (default 3)
 * decides which inputs are shown. Type 1 hides the option grid, type 2 hides the number entry, and
 * any other type shows both. Tapping an option makes it the only checked one and stores its id in
 * selectedChampionId. The commit button requires a number for types 1 and 3, sends the guess
 * through addGuessRecord, and returns RESULT_OK to the caller when the reply code is 100.
 */
package com.gardarel.diaodiaole2.activity.match;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ChampionSetting;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import f.h.a.b.match.ChampionAdapter;
import app.net.api.EventActivityApi;

import java.util.List;

/**
 * 比赛-参加竞猜
 */
public class MatchJoinGuessActivity extends BaseActivity implements View.OnClickListener {

	private TextView championTextView, commitButton;
	private HHAtMostGridView gridView;
	private FrameLayout numLayout;
	private EditText numInput;
	private ChampionAdapter guessAdapter;
	private List<ChampionSetting> championSettings;
	private EventActivitiesInfo activitiesInfo;
	private int guessType;
	/**
	 * This stays "0" when the option list is null or empty. Otherwise initChampionList preselects
	 * the first option's id.
	 */
	private String selectedChampionId = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置标题
		getTopViewManager().getTitleTextView().setText(getString(R.string.partake_match_guess));
		getTopViewManager().getTitleTextView().getPaint().setFakeBoldText(true);
		// 获取比赛数据和猜测类型
		activitiesInfo = (EventActivitiesInfo) getIntent().getSerializableExtra("match_detail_info");
		// When the caller gives no type, 3 is used, which shows both the option grid and the
		// number entry.
		guessType = getIntent().getIntExtra("guess_type", 3);
		// 添加主页面显示
		getContainerView().addView(createContentView());
		// 隐藏菜单
		getTopViewManager().getMoreLayout().setVisibility(View.GONE);
		// 初始化冠军列表
		initChampionList();
		// 绑定点击事件和选中事件
		bindListeners();
		// 根据不同的猜测类型来更新页面的显示状态
		if (1 == guessType) {
			// 类型为1时，隐藏人员列表
			championTextView.setVisibility(View.GONE);
			// Hiding the grid does not clear selectedChampionId, so type 1 still sends the
			// preselected first option or "0".
			gridView.setVisibility(View.GONE);
		} else if (2 == guessType) {
			// 类型为2时，隐藏竞猜数量
			numLayout.setVisibility(View.GONE);
		}
	}

	// 创建主页面的View
	private View createContentView() {
		// The views are looked up on the inflated view before it is added to the container.
		View contentView = View.inflate(getPageContext(), R.layout.activity_join_guess, null);
		championTextView = getViewByID(contentView, R.id.tv_join_guess_champion);
		gridView = getViewByID(contentView, R.id.gv_join_guess);
		numLayout = getViewByID(contentView, R.id.ll_join_guess_num);
		numInput = getViewByID(contentView, R.id.tv_join_guess_num);
		commitButton = getViewByID(contentView, R.id.tv_join_guess_commit);
		return contentView;
	}

	private void bindListeners() {
		numLayout.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		// 选择竞猜选项
		gridView.setOnItemClickListener((parent, view, position, id) -> {
			// 将所有的列表的猜测状态置为未选择
			for (int i = 0; i < championSettings.size(); i++) {
				// Every option is cleared before the tapped one is set, so exactly one option
				// holds "1" after a tap.
				championSettings.get(i).setIsGuessCheck("0");
			}
			// 当前的选项置为选中状态
			championSettings.get(position).setIsGuessCheck("1");
			// 保存选择的ID
			selectedChampionId = championSettings.get(position).getChampionSettingID();
			// 刷新适配器
			guessAdapter.notifyDataSetChanged();
		});
	}

	/**
	 * Reads the price and the options from activitiesInfo; this fails if activitiesInfo is null.
	 */
	private void initChampionList() {
		// 竞猜币不为0时，显示提交按钮的价格
		String fishCoin = activitiesInfo.getNeedFishCoin();
		// parseDouble falls back to 0.0, so a missing or unparseable price keeps the button's
		// default text. A price of "5" puts "5" into the formatted commit label.
		if (0.0 != NumberUtils.parseDouble(activitiesInfo.getNeedFishCoin(), 0.0)) {
			String commitText = String.format(getString(R.string.match_active_pay_gold_to_guess), fishCoin);
			commitButton.setText(commitText);
		}
		championSettings = activitiesInfo.getLsChampion();
		if (championSettings != null && championSettings.size() > 0) {
			// 设置选中ID
			selectedChampionId = championSettings.get(0).getChampionSettingID();
			championSettings.get(0).setIsGuessCheck("1");
		}
		// The adapter gets the same list that the grid click handler edits, so
		// notifyDataSetChanged shows the new check flags.
		guessAdapter = new ChampionAdapter(getPageContext(), championSettings);
		gridView.setAdapter(guessAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_join_guess_commit:
			submitGuess();
			break;
		default:
			break;
		}
	}

	// 提交竞猜
	private void submitGuess() {
		// 当竞猜类型为1或3时，如果数量没填写，就弹出提示
		if (1 == guessType || 3 == guessType) {
			// Type 2 skips this check and may send an empty number.
			if (TextUtils.isEmpty(numInput.getText().toString().trim())) {
				MessageUtils.getInstance().showToast(getPageContext(), R.string.match_active_input_guess_num_pls);
				return;
			}
		}
		// 活动ID
		String activeId = activitiesInfo.getActivitiesID();
		// 用户ID
		String userId = UserSession.getUserId(getPageContext());
		// 付款价格
		String price = activitiesInfo.getNeedFishCoin();
		MessageUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting), false);
		// The request is registered under "guessRecordAdd"; its callbacks dismiss the progress
		// dialog before they act.
		addRequestCallToMap("guessRecordAdd",
				EventActivityApi.addGuessRecord(activeId, userId, selectedChampionId, numInput.getText().toString().trim(),
						price, (call, response) -> {
							MessageUtils.getInstance().dismissProgressDialog();
							MessageUtils.getInstance().showToast(getPageContext(), response.msg);
							if (100 == response.code) {
								// The caller only receives RESULT_OK after a reply with code 100;
								// any other code keeps this page open.
								setResult(RESULT_OK);
								finish();
							}
						}, (call, throwable) -> {
							MessageUtils.getInstance().dismissProgressDialog();
							ErrorHandler.handleError(getPageContext(), call, throwable);
						}));
	}
}
