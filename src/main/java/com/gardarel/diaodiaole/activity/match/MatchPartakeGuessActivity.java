/*
 * Lets the user place a guess on a match by picking a champion option from a grid and a count
 * range from a popup, then sending both selected setting IDs. onCreate reads the match detail from
 * the intent and builds the view. initData then preselects the first champion and the first count
 * range, and bindListeners wires the taps. The guess_type extra hides one of the two choices, but
 * the hidden choice's preselected ID is still sent. Submitting either goes straight to the server
 * or first asks for confirmation when the match needs a nonzero coin fee. Only response code 100
 * returns RESULT_OK and closes the page.
 */
package com.gardarel.diaodiaole.activity.match;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ChampionSetting;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;
import com.gardarel.diaodiaole.model.viewmodel.GuessCountSettingInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.dialog.Dialogs;
import app.net.api.EventActivityApi;
import app.popup.GuessNumPopup;
import f.h.a.b.match.ChampionAdapter;

import java.util.List;

public class MatchPartakeGuessActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_partake_guess_champion, tv_partake_guess_num;
    private HHAtMostGridView gv_partake_guess;
    private LinearLayout ll_partake_guess_num;
    private TextView tv_partake_guess_commit;
    private GuessNumPopup countPopup;
    private List<GuessCountSettingInfo> lsGuessCount;
    private EventActivitiesInfo matchDetailInfo;
    private List<ChampionSetting> lsChampion;
    private ChampionAdapter championAdapter;
    /**
     * "0" is what gets sent for a choice whose list is null or empty, since initData only
     * overwrites these fields when the list has at least one item.
     */
    private String countSettingID = "0", championSettingID = "0";

    /**
     * 将拿到的数据显示到界面上
     */
    private void initData() {
        // The first champion is preselected twice over: its ID becomes the value to send, and its
        // check flag becomes "1" so the grid shows it as chosen.
        lsChampion = matchDetailInfo.getLsChampion();
        if (lsChampion != null && lsChampion.size() > 0) {
            championSettingID = lsChampion.get(0).getChampionSettingID();
            lsChampion.get(0).setIsGuessCheck("1");
        }
        // The adapter is given the same list object, so flag changes made on its items later show
        // up once notifyDataSetChanged is called.
        championAdapter = new ChampionAdapter(getPageContext(), lsChampion);
        gv_partake_guess.setAdapter(championAdapter);
        lsGuessCount = matchDetailInfo.getLsGuessCount();
        if (lsGuessCount != null && lsGuessCount.size() > 0) {
            countSettingID = lsGuessCount.get(0).getCountSettingID();
            // The label is the range followed by the match_strip string; for example, min 5 and
            // max 10 give "5-10" plus that suffix.
            tv_partake_guess_num.setText(lsGuessCount.get(0).getMinGuessCount() + "-" + lsGuessCount.get(0).getMaxGuessCount() + getString(R.string.match_strip));
        }
    }

    /**
     * 初始化各种控件的监听事件
     */
    private void bindListeners() {
        ll_partake_guess_num.setOnClickListener(this);
        tv_partake_guess_commit.setOnClickListener(this);
        // Keeps a single selection by clearing every flag to "0", then marking the tapped position
        // "1" and taking its ID as the one to send.
        gv_partake_guess.setOnItemClickListener((parent, view1, position, id) -> {
            //设置选中
            for (int i = 0; i < lsChampion.size(); i++) {
                lsChampion.get(i).setIsGuessCheck("0");
            }
            lsChampion.get(position).setIsGuessCheck("1");
            championSettingID = lsChampion.get(position).getChampionSettingID();
            championAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_partake_guess_num:
                // The popup is built on the first tap and reused afterwards. Its item callback
                // updates the label and countSettingID in the same format as initData, then
                // dismisses itself.
                if (countPopup == null) {
                    countPopup = new GuessNumPopup(getPageContext(), lsGuessCount, (parent, view, index, id) -> {
                        tv_partake_guess_num.setText(lsGuessCount.get(index).getMinGuessCount() + "-" + lsGuessCount.get(index).getMaxGuessCount() + getString(R.string.match_strip));
                        countSettingID = lsGuessCount.get(index).getCountSettingID();
                        countPopup.dismiss();
                    });
                }
                // The isShowing check keeps a second tap from showing the same popup again while
                // it is open.
                if (!countPopup.isShowing()) {
                    countPopup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.tv_partake_guess_commit:
                String fishCoin = matchDetailInfo.getNeedFishCoin();
                // The fee string is parsed with 0.00 as the fallback, and a parsed value of
                // exactly zero submits with no prompt. For example, a fee of "5" is instead
                // formatted into the confirmation message.
                if (0.0 == NumberUtils.parseDouble(fishCoin, 0.00)) {
                    submitGuess();
                } else {
                    String message = String.format(getString(R.string.match_add_guess_need_coin), fishCoin);
                    // Only the positive action submits; any other choice leaves the page as it is.
                    Dialogs.showConfirmDialog(getPageContext(), message, (dialog, action) -> {
                        if (action == HHSoftDialogActionEnum.POSITIVE) {
                            submitGuess();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The match detail must be present, because initData and submitGuess dereference it. The
        // default guess_type of 3 falls through both checks below, so both choices stay visible.
        matchDetailInfo = (EventActivitiesInfo) getIntent().getSerializableExtra("match_detail_info");
        int guessType = getIntent().getIntExtra("guess_type", 3);
        // The content view has to be created before initData runs, because createContentView
        // assigns the widget fields that initData writes to.
        getContainerView().addView(createContentView());
        getTopViewManager().getLineView().setVisibility(View.GONE);
        initData();
        bindListeners();
        //1:只猜数量,隐藏冠军选择;2:只猜冠军,隐藏数量选择
        if (1 == guessType) {
            tv_partake_guess_champion.setVisibility(View.GONE);
            gv_partake_guess.setVisibility(View.GONE);
        } else if (2 == guessType) {
            ll_partake_guess_num.setVisibility(View.GONE);
        }
        getTopViewManager().getTitleTextView().setText(getString(R.string.partake_match_guess));

    }

    private void submitGuess() {
        String matchID = matchDetailInfo.getActivitiesID();
        String userID = UserSession.getUserId(getPageContext());
        String fishCoin = matchDetailInfo.getNeedFishCoin();
        MessageUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting), false);
        // The server message is toasted whatever the code, and only code 100 sets RESULT_OK and
        // finishes.
        addRequestCallToMap("guessRecordAdd", EventActivityApi.addGuessRecord(matchID, userID, championSettingID, countSettingID, fishCoin,
                (call, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (call, throwable) -> {
                    ErrorHandler.handleError(getPageContext(), call, throwable);
                }));
    }

    /**
     * Inflates the page layout and caches the five widgets that the other methods read and hide.
     */
    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_partake_guess, null);
        tv_partake_guess_champion = (TextView) getViewByID(view, R.id.tv_partake_guess_champion);
        gv_partake_guess = (HHAtMostGridView) getViewByID(view, R.id.gv_partake_guess);
        ll_partake_guess_num = (LinearLayout) getViewByID(view, R.id.ll_partake_guess_num);
        tv_partake_guess_num = (TextView) getViewByID(view, R.id.tv_partake_guess_num);
        tv_partake_guess_commit = (TextView) getViewByID(view, R.id.tv_partake_guess_commit);
        return view;
    }
}
