/*
 * Builds the win-judgment choices for a match release from the two guess flags passed in, with no
 * network request, and returns the tapped choice to the caller. The extra option appears only when
 * both champion and number guessing are "1".
 */
package com.gardarel.diaodiaole2.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;

import app.base.ui.activity.BaseListActivity;
import app.activity.adapter.MatchChooseTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class MatchReleaseChooseGuessedJudgmentActivity extends BaseListActivity<String> {
	private String championGuessOpen, numGuessOpen;


	@Override
	protected void getListData(LoadDataCallback callback) {
		List<String> list = new ArrayList<>();
		// For example, champion "1" and number "0" gives a single row; "1" and "1" gives two rows.
		if ("1".equals(championGuessOpen) && "1".equals(numGuessOpen)) {
			list.add("两者全中");
		}
		list.add("只中一项");
		callback.onDataLoaded(list);
	}

	@Override
	protected BaseAdapter createAdapter(List<String> list) {
		return new MatchChooseTextAdapter(getPageContext(), list);
	}

	@Override
	protected void onItemClick(int position) {
		Intent intent = new Intent();
		// The display string itself is returned as "judgmentType", so the caller receives the text
		// shown in the list.
		intent.putExtra("judgmentType", getPageDataList().get(position));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected int getPageSize() {
		return 16;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 1.标题设置
		getTopViewManager().getTitleTextView().setText(R.string.business_match_add_win_judgment);
		getTopViewManager().getTitleTextView().setTextSize(18);
		TextPaint tp = getTopViewManager().getTitleTextView().getPaint();
		tp.setFakeBoldText(true);
		// Both flags are read from the intent; any value other than "1", including a missing
		// extra, counts as closed.
		championGuessOpen = getIntent().getStringExtra("isOpenChampionGuess");
		numGuessOpen = getIntent().getStringExtra("isOpenNumGuess");
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
	}
}
