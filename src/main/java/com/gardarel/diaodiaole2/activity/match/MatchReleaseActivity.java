/*
 * Builds the form for publishing a match event or editing an existing one, then sends it to the
 * server. onCreate inflates the layout, styles the agreement text and routes each tappable view to
 * onClick. onPageLoad either loads the saved event and copies it into the form through fillForm,
 * or shows the form empty. Four Date fields, shared by the date pickers, keep signup start, signup
 * end, match start and match end in order. Child screens return the type, address and judgment
 * through onActivityResult, and submitRelease validates the form before making one
 * EventActivityApi call.
 */
package com.gardarel.diaodiaole2.activity.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.modules.tencentmap.activity.TMapLocationActivity;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.base.WebViewHelperActivity;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;
import com.gardarel.diaodiaole.model.UserUploadImgInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.InputFilterUtils;
import app.base.utils.NumberUtils;
import app.net.api.EventActivityApi;
import app.net.api.ShopApi;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds the form state in view references plus a few string flags ("0"/"1" style values) that are
 * sent to the server as they are. The guess toggles, the judgment chooser and fillForm all write
 * the same flags, so a change in one path must keep the others consistent.
 */
public class MatchReleaseActivity extends BaseActivity2 implements View.OnClickListener {
    //报名开始时间布局
    private LinearLayout signupStartLayout;
    //报名开始时间
    private TextView signupStartText;
    //报名结束时间布局
    private LinearLayout signupEndLayout;
    //报名结束时间
    private TextView signupEndText;
    /**
     * The four Date fields are null until a picker accepts a value or fillForm parses one from the
     * server. Each picker callback checks its choice against whichever of them is already set, so
     * their null state decides which ordering rule applies.
     */
    private Date signupStartDate;
    private Date signupEndDate;
    private Date startDate;
    private Date endDate;
    //封面图片地址
    private String coverImageUrl = "";
    //赛事标题
    private EditText matchTitleEdit;
    //选择赛事类型布局
    private LinearLayout matchTypeLayout;
    //选择赛事类型
    private TextView matchTypeText;
    /**
     * Class id of the chosen match type; it is set only by the type chooser result (request code
     * 2) or by fillForm. submitRelease refuses to send while it is empty or null.
     */
    private String typeId;
    //报名费用
    private EditText feeEdit;
    //参赛人数
    private EditText peopleEdit;
    //开始时间布局
    private LinearLayout startTimeLayout;
    //开始时间
    private TextView startTimeText;
    //结束时间布局
    private LinearLayout endTimeLayout;
    //结束时间
    private TextView endTimeText;

    //地址布局
    private LinearLayout addressLayout;
    //地址
    private TextView addressText;
    /**
     * Filled from the location screen's result and copied into addressText and addressDetailEdit.
     * submitRelease reads the views rather than these fields, so whatever the user edits in the
     * detail box is what gets sent.
     */
    private String addressTitle;
    private String addressDesc;
    /**
     * Free-text address detail; the location result overwrites it, so text typed before picking a
     * location is replaced.
     */
    private EditText addressDetailEdit;
    //赛事介绍
    private EditText addressInfoEdit;
    //上传封面
    private ImageView uploadImage;
    //竞猜信息布局
    private LinearLayout guessInfoLayout;
    //竞猜信息
    private EditText guessInfoEdit;
    //竞猜所需渔币布局
    private LinearLayout guessGoldLayout;
    //竞猜所需渔币
    private EditText guessGoldEdit;
    //猜比分布局
    private LinearLayout guessCountLayout;
    //是否开启猜比分
    private TextView guessCountToggle;
    //竞猜冠军布局
    private LinearLayout guessChampionLayout;
    //是否开启猜冠军
    private TextView guessChampionToggle;
    //竞猜冠军奖励
    private EditText championPrizeEdit;
    //是否开启猜冠军
    private String championGuessOpen = "1";
    //猜比分奖励
    private EditText guessCountPrizeEdit;
    //是否猜比分
    private String numGuessOpen = "1";
    //输赢判断
    private LinearLayout prizeJudgmentLayout;
    /**
     * An empty label here blocks submission while either guess is on, because submitRelease uses
     * this text, not judgmentType, to check that a judgment was chosen.
     */
    private TextView prizeJudgmentText;
    private View prizeJudgmentDivider;


    /**
     * Judgment mode sent to the server. The chooser result sets "1" for one label and "2" for any
     * other. A guess toggle sets "2" when only one guess stays on, and "0" when it clears both.
     * submitRelease forces "0" whenever both guesses are off.
     */
    private String judgmentType = "1";

    //阅读并同意xx
    private TextView pactText;
    //是否同意协议
    private String pactAgreed = "0";
    //确认发布
    private TextView releaseButton;

    /**
     * Coordinates travel as strings; they stay "0" until a location is picked or fillForm copies
     * the server's values.
     */
    private String longitude = "0";
    private String latitude = "0";

    /**
     * Replaced by the parcelable returned from the location screen; only its latitude and
     * longitude are read, to fill the two string fields.
     */
    private LatLng latLng = new LatLng();
    /**
     * Sent as the event id on submit. It stays "0" when creating and is replaced by the
     * "activitiesID" intent extra when the edit flow loads.
     */
    private String activitiesId = "0";


    /**
     * Picks the match end time. onClick opens it only once the start-time text is filled. A choice
     * is stored in endDate and shown as "yyyy-MM-dd HH:mm" only if it passes the ordering check;
     * otherwise a toast appears and endDate keeps its old value.
     */
    private void showEndTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        final Calendar startDate = Calendar.getInstance();
        // Calendar.set with year, month, day, hour and minute leaves seconds and milliseconds
        // unchanged, so this lower bound is simply the current moment and no past time can be
        // chosen.
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 11 means December: the upper bound is the last day of
        // the year 100 years from now.
        endDate.set(selectedDate.get(Calendar.YEAR) + 100, 11, 31);
        // Only the first non-null bound, in the order match start, signup end, signup start, is
        // checked. The choice must be strictly later: with a start of 09:30, picking 09:30 is
        // rejected and 09:31 is accepted.
        TimePickerBuilder pvTime = new TimePickerBuilder(getPageContext(), (date, view) -> {
            if (this.startDate != null) {
                if (date.before(this.startDate)||date.equals(this.startDate)) {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_endtime_and_starttime);
                }else {
                    this.endDate=date;
                    String dateString = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
                    endTimeText.setText(dateString);
                }
            } else if (this.signupEndDate != null   ) {
                if (date.before(this.signupEndDate)||date.equals(this.signupEndDate)) {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_endtime_and_starttime_lite_signup_tip4);
                }else {
                    this.endDate=date;
                    String dateString = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
                    endTimeText.setText(dateString);
                }
            }else if (this.signupStartDate != null   ) {
                if (date.before(this.signupStartDate)||date.equals(this.signupStartDate)) {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_endtime_and_starttime_lite_signup_tip3);
                }else {
                    this.endDate=date;
                    String dateString = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
                    endTimeText.setText(dateString);
                }
            }else if (this.startDate != null) {
                if (date.before(this.startDate) ||date.equals(this.startDate)) {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_endtime_and_starttime);
                }else {
                    this.endDate=date;
                    String dateString = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
                    endTimeText.setText(dateString);
                }
            } else {
                this.endDate=date;
                String dateString = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
                endTimeText.setText(dateString);
            }

        });

        pvTime.setDate(selectedDate);
        // In this picker library the six flags switch on the year, month, day, hour, minute and
        // second columns in that order, so the year and seconds wheels are hidden and the year
        // comes from the initial date.
        pvTime.setType(new boolean[]{false, true, true, true, true, false});
        pvTime.setTitleText("");
        pvTime.setContentTextSize(15);
        pvTime.setTextColorOut(ContextCompat.getColor(getPageContext(), R.color.text_gray));
        pvTime.setTextColorCenter(ContextCompat.getColor(getPageContext(),  R.color.text_black));
        // Limits the wheels to the window from now to the far-future bound computed above; the
        // callback's ordering checks apply on top of this range.
        pvTime.setRangeDate(startDate, endDate);
        pvTime.build().show();
    }

    /**
     * Edit mode only: shows a non-cancelable progress dialog and fetches the saved event for the
     * id in the "activitiesID" extra. Code 100 marks the page loaded and fills the form, 101 shows
     * the no-data state, and any other code shows the failed state. A network failure is passed to
     * ErrorHandler.
     */
    private void loadActivityDetail() {
        activitiesId = getIntent().getStringExtra("activitiesID");
        MessageUtils messageUtils = MessageUtils.getInstance();
        Context context = getPageContext();
        messageUtils.showProgressDialog(context, R.string.waiting, false);
        EventActivityApi.getEventActivityEditInfo(activitiesId, (call1, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            switch (response.code) {
                // The response object is cast to EventActivitiesInfo. The page is switched to
                // SUCCESS before fillForm runs, so the form is visible while it is being filled.
                case 100: {
                    EventActivitiesInfo activitiesInfo = (EventActivitiesInfo) response.object;
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    fillForm(activitiesInfo);
                }
                break;
                case 101:
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    break;
                default:
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    break;
            }
        }, (call12, t) -> ErrorHandler.handleError(getPageContext(), call12));
    }

    /**
     * Hides the soft keyboard using the decor view's window token, so it works whichever text
     * field has focus. It is called before each picker opens so a keyboard left open by a text
     * field does not stay over the wheels.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The time rows enforce the entry order signup start, signup end, match start, match end.
        // Each later row refuses to open, with a toast, until the previous row's text is filled.
        // These checks read the TextViews, not the Date fields; fillForm fills both in edit mode.
        switch (v.getId()) {
            case R.id.ll_business_match_release_match_type: {
                Intent intent = new Intent(getPageContext(), MatchReleaseChooseTypeActivity.class);
                startActivityForResult(intent, 2);
            }
            break;
            // Match start needs signup end: the start picker then has a bound to check against
            // when no end time exists yet.
            case R.id.ll_business_match_release_match_start_time: {
                if (TextUtils.isEmpty(this.signupEndText.getText().toString().trim())) {
                    MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.business_match_add_end_time_choose_pls_signup_end_pls));
                    return;
                }
                hideKeyboard();
                showStartTimePicker();
            }
            break;
            case R.id.ll_business_match_release_match_end_time: {
                if (TextUtils.isEmpty(this.startTimeText.getText().toString().trim())) {
                    MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.business_match_add_start_time_choose_plss));
                    return;
                }
                hideKeyboard();
                showEndTimePicker();
            }
            break;
            case R.id.ll_business_match_release_match_start_time_signup: {
                hideKeyboard();
                showSignupStartPicker();
            }
            break;
            // Signup end needs signup start: the signup-end callback compares against
            // signupStartDate without a null check, so this guard keeps that field set in the
            // create flow.
            case R.id.ll_business_match_release_match_end_time_signup: {
                if (TextUtils.isEmpty(this.signupStartText.getText().toString().trim())) {
                    MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.business_match_add_end_time_choose_pls_signup_start_pls));
                    return;
                }
                hideKeyboard();
                showSignupEndPicker();
            }
            break;
            case R.id.ll_business_match_release_match_address: {
                Intent addressIntent = new Intent(getPageContext(), TMapLocationActivity.class);
                addressIntent.putExtra("isFromMatch", "1");
                startActivityForResult(addressIntent, 4);
            }
            break;
            case R.id.iv_business_match_release_match_upload: {
                // The chosen image comes back through onActivityResult, where it is uploaded
                // before becoming the cover URL.
                MediaUtils.openPictureSelector(getPageContext(), 1, 1, true);
            }
            break;
            // Score-guess toggle. Turning it off while the champion guess stays on keeps the
            // shared guess fields, fixes the judgment label to the single-guess text and sets
            // judgmentType "2". Turning it off when it is the last guess on hides and clears every
            // guess field, with judgmentType "0". Either way numGuessOpen becomes "0" and the
            // score prize is cleared.
            case R.id.iv_business_match_release_match_guess_count: {
                if (guessCountToggle.isSelected()) {
                    if (guessChampionToggle.isSelected()) {
                        guessInfoLayout.setVisibility(View.VISIBLE);
                        guessGoldLayout.setVisibility(View.VISIBLE);
                        // This VISIBLE is undone a few lines below, where the score layout is
                        // hidden on every path that turns the toggle off; the later GONE is what
                        // the user sees.
                        guessCountLayout.setVisibility(View.VISIBLE);
                        prizeJudgmentLayout.setVisibility(View.VISIBLE);
                        prizeJudgmentDivider.setVisibility(View.VISIBLE);
                        prizeJudgmentText.setText(R.string.business_match_add_win_judgment_just_one);
                        judgmentType = "2";
                    } else {
                        guessInfoLayout.setVisibility(View.GONE);
                        guessGoldLayout.setVisibility(View.GONE);
                        guessCountLayout.setVisibility(View.GONE);
                        guessChampionLayout.setVisibility(View.GONE);
                        prizeJudgmentLayout.setVisibility(View.GONE);
                        prizeJudgmentDivider.setVisibility(View.GONE);
                        guessInfoEdit.setText("");
                        guessGoldEdit.setText("");
                        guessCountPrizeEdit.setText("");
                        championPrizeEdit.setText("");
                        prizeJudgmentText.setText("");
                        judgmentType = "0";
                    }
                    numGuessOpen = "0";
                    guessCountPrizeEdit.setText("");
                    guessCountLayout.setVisibility(View.GONE);
                    guessCountToggle.setSelected(false);
                } else {
                    if (!guessChampionToggle.isSelected()) {
                        guessInfoLayout.setVisibility(View.GONE);
                        guessGoldLayout.setVisibility(View.GONE);
                        guessCountLayout.setVisibility(View.GONE);
                        guessChampionLayout.setVisibility(View.GONE);
                        prizeJudgmentLayout.setVisibility(View.GONE);
                        prizeJudgmentDivider.setVisibility(View.GONE);
                        guessInfoEdit.setText("");
                        guessGoldEdit.setText("");
                        guessCountPrizeEdit.setText("");
                        championPrizeEdit.setText("");
                        prizeJudgmentText.setText("");
                        judgmentType = "0";
                    }
                    numGuessOpen = "1";
                    guessInfoLayout.setVisibility(View.VISIBLE);
                    guessGoldLayout.setVisibility(View.VISIBLE);
                    prizeJudgmentLayout.setVisibility(View.VISIBLE);
                    prizeJudgmentDivider.setVisibility(View.VISIBLE);
                    guessCountLayout.setVisibility(View.VISIBLE);
                    guessCountToggle.setSelected(true);
                }
            }
            break;
            // Champion-guess toggle with the same rules as the score toggle, mirrored. For
            // example, with both guesses on, a tap leaves only the score guess, shows the
            // single-guess label and sets judgmentType "2" and championGuessOpen "0".
            case R.id.iv_business_match_release_match_guess_champion: {
                if (guessChampionToggle.isSelected()) {
                    if (guessCountToggle.isSelected()) {
                        guessInfoLayout.setVisibility(View.VISIBLE);
                        guessGoldLayout.setVisibility(View.VISIBLE);
                        guessChampionLayout.setVisibility(View.VISIBLE);
                        prizeJudgmentLayout.setVisibility(View.VISIBLE);
                        prizeJudgmentDivider.setVisibility(View.VISIBLE);
                        prizeJudgmentText.setText(R.string.business_match_add_win_judgment_just_one);
                        judgmentType = "2";
                    } else {
                        guessInfoLayout.setVisibility(View.GONE);
                        guessGoldLayout.setVisibility(View.GONE);
                        guessCountLayout.setVisibility(View.GONE);
                        guessChampionLayout.setVisibility(View.GONE);
                        prizeJudgmentLayout.setVisibility(View.GONE);
                        prizeJudgmentDivider.setVisibility(View.GONE);
                        guessInfoEdit.setText("");
                        guessGoldEdit.setText("");
                        guessCountPrizeEdit.setText("");
                        championPrizeEdit.setText("");
                        prizeJudgmentText.setText("");
                        judgmentType = "0";
                    }
                    championGuessOpen = "0";
                    championPrizeEdit.setText("");
                    guessChampionLayout.setVisibility(View.GONE);
                    guessChampionToggle.setSelected(false);
                } else {
                    if (!guessCountToggle.isSelected()) {
                        guessInfoLayout.setVisibility(View.GONE);
                        guessGoldLayout.setVisibility(View.GONE);
                        guessCountLayout.setVisibility(View.GONE);
                        guessChampionLayout.setVisibility(View.GONE);
                        prizeJudgmentLayout.setVisibility(View.GONE);
                        prizeJudgmentDivider.setVisibility(View.GONE);
                        guessInfoEdit.setText("");
                        guessGoldEdit.setText("");
                        guessCountPrizeEdit.setText("");
                        championPrizeEdit.setText("");
                        prizeJudgmentText.setText("");
                        judgmentType = "0";
                    }
                    championGuessOpen = "1";
                    guessInfoLayout.setVisibility(View.VISIBLE);
                    guessGoldLayout.setVisibility(View.VISIBLE);
                    prizeJudgmentLayout.setVisibility(View.VISIBLE);
                    guessChampionLayout.setVisibility(View.VISIBLE);
                    prizeJudgmentDivider.setVisibility(View.VISIBLE);
                    guessChampionToggle.setSelected(true);
                }
            }
            break;
            // The chooser receives both open flags so it can offer choices that fit the active
            // guesses; its answer returns under request code 3.
            case R.id.ll_business_match_release_match_guessed_prize_judgment: {
                Intent chooseIntent = new Intent(getPageContext(), MatchReleaseChooseGuessedJudgmentActivity.class);
                chooseIntent.putExtra("isOpenChampionGuess", championGuessOpen);
                chooseIntent.putExtra("isOpenNumGuess", numGuessOpen);
                startActivityForResult(chooseIntent, 3);
            }
            break;
            // Agreement is kept twice, as the view's selected state and as pactAgreed; this branch
            // flips both together, and submitRelease checks only the string.
            case R.id.tv_business_match_release_match_pact:
                if (pactText.isSelected()) {
                    pactAgreed = "0";
                    pactText.setSelected(false);
                } else {
                    pactAgreed = "1";
                    pactText.setSelected(true);
                }
                break;
            // Sends the activitiesId field, which is "0" in create mode and the loaded event id in
            // edit mode.
            case R.id.tv_business_match_release_match_sure_to_release:
                submitRelease(activitiesId);
                break;
            default:
                break;
        }
    }

    /**
     * initView must run first, because setupPactText and bindClickListeners use the views it looks
     * up. The page starts in the LOADING state, and onPageLoad later decides between create and
     * edit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.business_match_add);
        getTopViewManager().getTitleTextView().getPaint().setFakeBoldText(true);
        initView();
        setupPactText();
        bindClickListeners();
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        // Tapping the no-data view only switches the state back to LOADING; this class does not
        // call the detail request again here.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
    }

    /**
     * Picks the signup end. The choice must be strictly after signupStartDate, and, when a match
     * start is already set, strictly before it. For example, with signup start 08:00 and match
     * start 10:00, 08:00 and 10:00 are both rejected and 09:00 is accepted.
     */
    private void showSignupEndPicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        final Calendar startDate = Calendar.getInstance();
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));
        Calendar endDate = Calendar.getInstance();
        endDate.set(selectedDate.get(Calendar.YEAR) + 100, 11, 31);
        TimePickerBuilder pvTime = new TimePickerBuilder(getPageContext(), (date, view) -> {
            // Date.before throws on a null argument, so this line needs signupStartDate set;
            // onClick's check on the signup-start text and fillForm are what normally ensure that.
            if (date.before(this.signupStartDate) || date.equals(this.signupStartDate)) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_endtime_and_starttime_signup);
                return;
            }
            if (this.startDate != null) {
                if (date.after(this.startDate) || date.equals(this.startDate)) {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_endtime_and_starttime_lite_signup_tip2);
                    return;
                }
            }
            this.signupEndDate = date;
            String dateString = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
            signupEndText.setText(dateString);
        });

        pvTime.setDate(selectedDate);
        pvTime.setType(new boolean[]{false, true, true, true, true, false});
        pvTime.setTitleText("");
        pvTime.setContentTextSize(15);
        pvTime.setTextColorOut(ContextCompat.getColor(getPageContext(), R.color.text_gray));
        pvTime.setTextColorCenter(ContextCompat.getColor(getPageContext(), R.color.text_black));
        pvTime.setRangeDate(startDate, endDate);
        pvTime.build().show();
    }

    /**
     * Picks the signup start. The choice must be strictly earlier than the first non-null bound,
     * in the order signup end, match start, match end; with none set, any time in range is
     * accepted.
     */
    private void showSignupStartPicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        final Calendar startDate = Calendar.getInstance();
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));
        Calendar endDate = Calendar.getInstance();
        endDate.set(selectedDate.get(Calendar.YEAR) + 100, 11, 31);
        TimePickerBuilder pvTime = new TimePickerBuilder(getPageContext(), (date, view) -> {
                    // Example: with signup end 12:00 already chosen, 12:00 is refused and 11:59 is
                    // stored; match start and end are not consulted in that case.
                    if (this.signupEndDate != null) {
                        if (date.after(this.signupEndDate)||date.equals(this.signupEndDate)) {
                            MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_endtime_and_starttime_lite_signup);
                        }else {
                            this.signupStartDate=date;
                            String dateString = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
                            signupStartText.setText(dateString);
                        }
                    } else if (this.startDate != null   ) {
                        if (date.after(this.startDate)||date.equals(this.startDate)) {
                            MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_endtime_and_starttime_lite_signup_tip1);
                        }else {
                            this.signupStartDate=date;
                            String dateString = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
                            signupStartText.setText(dateString);
                        }
                    }else if (this.endDate != null   ) {
                        if (date.after(this.endDate)||date.equals(this.endDate)) {
                            MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_endtime_and_starttime_lite_signup_tip12);
                        }else {
                            this.signupStartDate=date;
                            String dateString = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
                            signupStartText.setText(dateString);
                        }
                    }else {
                        this.signupStartDate=date;
                        String dateString = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
                        signupStartText.setText(dateString);
                    }

                }
        );

        pvTime.setDate(selectedDate);
        pvTime.setType(new boolean[]{false, true, true, true, true, false});
        pvTime.setTitleText("");
        pvTime.setContentTextSize(15);
        pvTime.setTextColorOut(ContextCompat.getColor(getPageContext(), R.color.text_gray));
        pvTime.setTextColorCenter(ContextCompat.getColor(getPageContext(), R.color.text_black));
        pvTime.setRangeDate(startDate, endDate);
        pvTime.build().show();
    }

    /**
     * Picks the match start. The bound used is the first non-null of match end, signup end and
     * signup start. The start must be strictly before the end, or strictly after the signup time
     * checked, so equal times are always rejected.
     */
    private void showStartTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        final Calendar startDate = Calendar.getInstance();
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));
        Calendar endDate = Calendar.getInstance();
        endDate.set(selectedDate.get(Calendar.YEAR) + 100, 11, 31);
        TimePickerBuilder pvTime = new TimePickerBuilder(getPageContext(), (date, view) -> {
            // When an end time exists, only the end is checked here, not the signup times.
            if (this.endDate != null) {
                if (date.after(this.endDate)||date.equals(this.endDate)) {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_endtime_and_starttime_lite);
                }else {
                    this.startDate=date;
                    String dateString = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
                    startTimeText.setText(dateString);
                }
            } else if (this.signupEndDate != null   ) {
                if (date.before(this.signupEndDate)||date.equals(this.signupEndDate)) {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_endtime_and_starttime_lite_signup_tip4);
                }else {
                    this.startDate=date;
                    String dateString = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
                    startTimeText.setText(dateString);
                }
            }else if (this.signupStartDate != null   ) {
                if (date.before(this.signupStartDate)||date.equals(this.signupStartDate)) {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_endtime_and_starttime_lite_signup_tip3);
                }else {
                    this.startDate=date;
                    String dateString = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
                    startTimeText.setText(dateString);
                }
            }else {
                this.startDate=date;
                String dateString = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
                startTimeText.setText(dateString);
            }

        });

        pvTime.setDate(selectedDate);
        pvTime.setType(new boolean[]{false, true, true, true, true, false});
        pvTime.setTitleText("");
        pvTime.setContentTextSize(15);
        pvTime.setTextColorOut(ContextCompat.getColor(getPageContext(), R.color.text_gray));
        pvTime.setTextColorCenter(ContextCompat.getColor(getPageContext(), R.color.text_black));
        pvTime.setRangeDate(startDate, endDate);
        pvTime.build().show();
    }

    /**
     * Reads every field, runs the checks in the order of the form and stops at the first failure
     * with a toast. If all pass, it sends one add/edit request. Times are sent as the "yyyy-MM-dd
     * HH:mm" text shown in the views, not as the Date fields.
     */
    private void submitRelease(String activitiesId) {
        // joinId comes only from the intent and is passed through unchanged, null included, when
        // the extra is missing.
        String joinId = getIntent().getStringExtra("joinID");
        Log.e("lll", "submit: " + joinId);
        String userId = UserSession.getUserId(getPageContext());
        String title = matchTitleEdit.getText().toString().trim();
        String address = addressText.getText().toString().trim();
        String addressDetail = addressDetailEdit.getText().toString().trim();
        String startTime = startTimeText.getText().toString().trim();
        String endTime = endTimeText.getText().toString().trim();
        String fee = feeEdit.getText().toString().trim();
        String people = peopleEdit.getText().toString().trim();
        String addressInfo = addressInfoEdit.getText().toString().trim();
        String signUpStartTime = signupStartText.getText().toString().trim();
        String signUpEndTime = signupEndText.getText().toString().trim();
        // The coin amount depends on whether the guess-info text is empty: with no guess info, "0"
        // is sent even if a coin value was typed. With guess info present, the coin text is sent
        // as typed and checked below.
        String needFishCoin = TextUtils.isEmpty(guessInfoEdit.getText().toString().trim()) ? "0" : guessGoldEdit.getText().toString().trim();
        String guessInfo = TextUtils.isEmpty(guessInfoEdit.getText().toString().trim()) ? "" : guessInfoEdit.getText().toString().trim();
        String championGuess = championPrizeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(championGuess)) {
            championGuess = "";
        }
        String numGuess = guessCountPrizeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(numGuess)) {
            numGuess = "";
        }
        if (TextUtils.isEmpty(title)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_add_title_hint_pls);
            return;
        }
        if (TextUtils.isEmpty(typeId)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_add_type_pls);
            return;
        }
        if (TextUtils.isEmpty(fee)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_add_fee_hint);
            return;
        }
        // Only the exact text "0" is treated as zero people; any other non-empty text passes this
        // check.
        if (TextUtils.isEmpty(people) || "0".equals(people)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_add_people_hint);
            return;
        }
        if (TextUtils.isEmpty(signUpStartTime)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_add_end_time_choose_pls_signup_start);
            return;
        }
        if (TextUtils.isEmpty(signUpEndTime)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_add_end_time_choose_pls_signup_end);
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_add_start_time_choose_pls);
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_add_end_time_choose_pls);
            return;
        }
        if (TextUtils.isEmpty(address)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_add_address_hint_pls);
            return;
        }
        if (TextUtils.isEmpty(addressDetail)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_add_address_des_hint);
            return;
        }
        if (TextUtils.isEmpty(addressInfo)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_add_match_title_hint);
            return;
        }
        // Guess fields are required only while either open flag is "1". The champion prize is
        // required only when the champion toggle is selected. The score-guess prize is not checked
        // and is sent as typed, possibly empty.
        if ("1".equals(championGuessOpen) || "1".equals(numGuessOpen)) {
            if (TextUtils.isEmpty(guessInfo)) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_add_guess_info_hint);
                return;
            }
            if (TextUtils.isEmpty(needFishCoin)) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_add_guess_fish_gold_hint_pls);
                return;
            }
            if (guessChampionToggle.isSelected() && TextUtils.isEmpty(championGuess)) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_add_prize_hint_pls);
                return;
            }
            if (TextUtils.isEmpty(prizeJudgmentText.getText().toString().trim())) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_match_prize_judgment_pls);
                return;
            }
        }
        // With both guesses off, any leftover judgment value is replaced by "0" before sending,
        // whatever the chooser or fillForm stored earlier.
        if ("0".equals(championGuessOpen) && "0".equals(numGuessOpen)) {
            judgmentType = "0";
        }
        if ("0".equals(pactAgreed)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_match_pact_pls);
            return;
        }
        // The progress dialog is dismissed in the response callback; the request is registered in
        // the base activity's call map under the name "addEventActivities".
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        String finalChampionGuess = championGuess;
        String finalNumGuess = numGuess;
        addRequestCallToMap("addEventActivities", EventActivityApi.addEventActivities(activitiesId, joinId, userId, title, typeId, coverImageUrl, address, addressDetail, longitude, latitude, startTime, endTime, fee, addressInfo, championGuessOpen, numGuessOpen, needFishCoin, guessInfo, judgmentType, finalChampionGuess, finalNumGuess, signUpStartTime, signUpEndTime, people, (call1, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            // Code 100 closes the screen; any other code keeps the form open and shows the
            // server's message.
            if (response.code == 100) {
                finish();
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call12, t) -> ErrorHandler.handleError(getPageContext(), call12)));
    }

    /**
     * Only RESULT_OK results are handled, so cancelling any child screen leaves the form as it
     * was. Each request code matches the one used when that screen was started: 2 for type, 3 for
     * judgment and 4 for location. Code 188 carries the image picker's selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188: {
                    if (intent != null) {
                        List<MediaItem> pathList = PictureSelector.obtainMultipleResult(intent);
                        String picPath = "";
                        // Only the first selected item is used; with an empty or missing list the
                        // path stays an empty string and the upload is still attempted.
                        if (pathList != null && pathList.size() > 0) {
                            picPath = pathList.get(0).getPath();
                        }

                        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
                        // The server message is shown as a toast whatever the code. Only code 100
                        // parses the JSON result and sets the cover.
                        ShopApi.uploadUserImage("18", picPath, (call1, response) -> {
                            MessageUtils.getInstance().dismissProgressDialog();
                            MessageUtils.getInstance().showToast(getPageContext(), response.msg);

                            switch (response.code) {
                                case 100: {
                                    // The thumbnail URL is used both for the preview and as
                                    // coverImageUrl, so the thumbnail address is what
                                    // submitRelease sends as the cover.
                                    UserUploadImgInfo imgInfo = new Gson().fromJson(response.result, UserUploadImgInfo.class);
                                    ImageUtils.loadImage(getPageContext(), R.drawable.default_img_round, imgInfo.getThumbImgUrl(), uploadImage);
                                    coverImageUrl = imgInfo.getThumbImgUrl();
                                }
                            }
                        }, (call12, t) -> {
                            MessageUtils.getInstance().dismissProgressDialog();
                            MessageUtils.getInstance().showToast(getPageContext(), t.getMessage());
                        });
                    }
                }
                break;
                // Sets both the shown type name and the typeId that submitRelease requires.
                case 2: {
                    if (intent != null) {
                        String typeName = intent.getStringExtra("typeName");
                        typeId = intent.getStringExtra("eventActivitiesClassId");
                        matchTypeText.setText(typeName);
                    }
                }
                break;
                case 4: {
                    if (intent != null) {
                        addressTitle = intent.getStringExtra("title");
                        addressDesc = intent.getStringExtra("desc");
                        latLng = intent.getParcelableExtra("latLng");
                        // Concatenating with an empty string turns the double coordinates into the
                        // string form sent with the request.
                        latitude = latLng.getLatitude() + "";
                        longitude = latLng.getLongitude() + "";
                        Log.e("lll", "onActivityResult: " + addressTitle);
                        Log.e("lll", "onActivityResult: " + addressDesc);
                        Log.e("lll", "onActivityResult: " + latLng.getLatitude());
                        addressText.setText(addressTitle);
                        addressDetailEdit.setText(addressDesc);
                    }
                }
                break;
                // The returned label is shown as is. judgmentType becomes "1" only when the label
                // equals the literal compared here; any other label, including null, gives "2".
                case 3: {
                    if (intent != null) {
                        String judgmentName = intent.getStringExtra("judgmentType");
                        if ("两者全中".equals(judgmentName)) {
                            judgmentType = "1";
                        } else {
                            judgmentType = "2";
                        }
                        prizeJudgmentText.setText(judgmentName);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Inflates the form layout into the base activity's container view and looks up each view that
     * other methods use. It also attaches input rules to the two amount fields.
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_match_release, null);
        getContainerView().addView(view);
        //赛事标题
        matchTitleEdit = (EditText) view.findViewById(R.id.et_business_match_release_match_title);
        //选择赛事类型布局
        matchTypeLayout = (LinearLayout) view.findViewById(R.id.ll_business_match_release_match_type);
        //选择赛事类型
        matchTypeText = (TextView) view.findViewById(R.id.tv_business_match_release_match_type);
        //报名费用
        feeEdit = (EditText) view.findViewById(R.id.et_business_match_release_match_fee);
        //参赛人数
        peopleEdit = (EditText) view.findViewById(R.id.et_business_match_release_match_people);
        //开始时间布局
        startTimeLayout = (LinearLayout) view.findViewById(R.id.ll_business_match_release_match_start_time);
        //开始时间
        startTimeText = (TextView) view.findViewById(R.id.tv_business_match_release_match_start_time);
        //结束时间布局
        endTimeLayout = (LinearLayout) view.findViewById(R.id.ll_business_match_release_match_end_time);
        //结束时间
        endTimeText = (TextView) view.findViewById(R.id.tv_business_match_release_match_end_time);
        //报名开始时间布局
        signupStartLayout = (LinearLayout) view.findViewById(R.id.ll_business_match_release_match_start_time_signup);
        //报名开始时间
        signupStartText = (TextView) view.findViewById(R.id.tv_business_match_release_match_start_time_signup);
        //报名结束时间布局
        signupEndLayout = (LinearLayout) view.findViewById(R.id.ll_business_match_release_match_end_time_signup);
        //报名结束时间
        signupEndText = (TextView) view.findViewById(R.id.tv_business_match_release_match_end_time_signup);
        //地址布局
        addressLayout = (LinearLayout) view.findViewById(R.id.ll_business_match_release_match_address);
        //地址
        addressText = (TextView) view.findViewById(R.id.tv_business_match_release_match_address);
        addressDetailEdit = (EditText) view.findViewById(R.id.et_business_match_release_match_address_des);
        //赛事介绍
        addressInfoEdit = (EditText) view.findViewById(R.id.et_business_match_release_match_address_des_info);
        //上传封面
        uploadImage = (ImageView) view.findViewById(R.id.iv_business_match_release_match_upload);
        //竞猜信息布局
        guessInfoLayout = (LinearLayout) view.findViewById(R.id.ll_business_match_release_match_guess_info);
        //竞猜信息
        guessInfoEdit = (EditText) view.findViewById(R.id.et_business_match_release_match_guess_info);
        //竞猜所需渔币布局
        guessGoldLayout = (LinearLayout) view.findViewById(R.id.ll_business_match_release_match_guess_gold);
        //竞猜所需渔币
        guessGoldEdit = (EditText) view.findViewById(R.id.et_business_match_release_match_guess_gold);
        //猜比分布局
        guessCountLayout = (LinearLayout) view.findViewById(R.id.ll_business_match_release_match_guess_count);
        //竞猜冠军布局
        guessChampionLayout = (LinearLayout) view.findViewById(R.id.ll_business_match_release_match_guess_champion);
        //是否开启猜比分
        guessCountToggle = (TextView) view.findViewById(R.id.iv_business_match_release_match_guess_count);
        //猜比分奖励
        guessCountPrizeEdit = (EditText) view.findViewById(R.id.et_business_match_release_match_guessed_count_prize);
        //是否开启猜冠军
        guessChampionToggle = (TextView) view.findViewById(R.id.iv_business_match_release_match_guess_champion);
        //竞猜冠军奖励
        championPrizeEdit = (EditText) view.findViewById(R.id.et_business_match_release_match_guessed_champion_prize);
        //输赢判断
        prizeJudgmentLayout = (LinearLayout) view.findViewById(R.id.ll_business_match_release_match_guessed_prize_judgment);
        prizeJudgmentText = (TextView) view.findViewById(R.id.tv_business_match_release_match_guessed_prize_judgment);
        prizeJudgmentDivider = (View) view.findViewById(R.id.view_business_match_release_match_guessed_prize_judgment);
        //阅读并同意xx
        pactText = (TextView) view.findViewById(R.id.tv_business_match_release_match_pact);
        //确认发布
        releaseButton = (TextView) view.findViewById(R.id.tv_business_match_release_match_sure_to_release);
        //只能输入小数点后2位
        InputFilterUtils.setDecimalFilter(feeEdit, 2, 12);
        // Same filter arguments as the fee field, so the coin amount follows the same decimal
        // limit.
        InputFilterUtils.setDecimalFilter(guessGoldEdit, 2, 12);

        //金额不能以0开头
        feeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                MatchReleaseActivity.this.feeEdit.setSelection(editable.toString().length());
                // Strips one leading zero once the text has two or more characters, unless a
                // decimal point follows it, so "05" becomes "5" and "0.5" stays. setText fires
                // this watcher again, so "005" goes to "05" and then to
                // "5". The cursor is moved to the end first, so later typing appends.
                if (!TextUtils.isEmpty(editable.toString()) && editable.toString().length() >= 2) {
                    if (editable.toString().indexOf("0") == 0 && editable.toString().charAt(1) != '.') {
                        MatchReleaseActivity.this.feeEdit.setText(editable.toString().substring(1, editable.toString().length()));
                    }
                }
            }
        });
        // Applies the fee field's leading-zero watcher to the coin amount as well.
        guessGoldEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                MatchReleaseActivity.this.guessGoldEdit.setSelection(editable.toString().length());
                // Same leading-zero rule as the fee field: "07" becomes "7", "0.5" stays, and
                // setText re-runs the watcher until no leading zero is left before a digit.
                if (!TextUtils.isEmpty(editable.toString()) && editable.toString().length() >= 2) {
                    if (editable.toString().indexOf("0") == 0 && editable.toString().charAt(1) != '.') {
                        MatchReleaseActivity.this.guessGoldEdit.setText(editable.toString().substring(1, editable.toString().length()));
                    }
                }
            }
        });

    }

    /**
     * Registers this activity as the click handler for all twelve interactive views; each one has
     * a matching case in onClick, so a new tappable view needs both a line here and a case there.
     */
    private void bindClickListeners() {
        matchTypeLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        signupStartLayout.setOnClickListener(this);
        signupEndLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        uploadImage.setOnClickListener(this);
        guessCountToggle.setOnClickListener(this);
        guessChampionToggle.setOnClickListener(this);
        prizeJudgmentLayout.setOnClickListener(this);
        pactText.setOnClickListener(this);
        releaseButton.setOnClickListener(this);
    }

    /**
     * Besides building the agreement text, this selects both guess toggles, so a new form starts
     * with both guesses on. That matches the "1" defaults of championGuessOpen and numGuessOpen,
     * and judgmentType "1".
     */
    private void setupPactText() {

        guessCountToggle.setSelected(true);
        guessChampionToggle.setSelected(true);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.business_match_add_pact_before));
        // start and end mark only the appended agreement-title text, so the color and the click
        // apply to that part and not to the leading sentence.
        int start = builder.length();
        builder.append(getString(R.string.business_match_add_pact_after));
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.edit_green)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the highlighted part opens WebViewHelperActivity with a title and the
        // "explainId" extra; updateDrawState removes the default underline and keeps the green
        // color.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.business_match_add_pact_after_title));
                intent.putExtra("explainId", "38");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // ClickableSpan receives taps only when the TextView uses a LinkMovementMethod, so without
        // this line the agreement link would do nothing.
        pactText.setMovementMethod(LinkMovementMethod.getInstance());
        pactText.setText(builder);
    }

    /**
     * The "isEditBusinessMatchRelease" extra set to "1" switches the title to edit and starts the
     * detail load. Any other value, or none, shows the empty form straight away.
     */
    @Override
    protected void onPageLoad() {
        String isFromEdit = getIntent().getStringExtra("isEditBusinessMatchRelease");
        if ("1".equals(isFromEdit)) {
            getTopViewManager().getTitleTextView().setText(R.string.business_match_edit);
            loadActivityDetail();
        } else {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        }

    }

    /**
     * Copies a loaded event into the form and into the shared state the pickers and submit use.
     * The Date fields are parsed with seconds, while the views get the same times reformatted to
     * minutes. Several setText calls go through the amount watchers, so a coin value such as "05"
     * is shown as "5".
     */
    private void fillForm(EventActivitiesInfo activitiesInfo) {
        startDate=DateUtils.parseDate(activitiesInfo.getStartTime(), "yyyy-MM-dd HH:mm:ss");
        endDate=DateUtils.parseDate(activitiesInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        signupEndDate=DateUtils.parseDate(activitiesInfo.getApplyEndTime(), "yyyy-MM-dd HH:mm:ss");
        signupStartDate=DateUtils.parseDate(activitiesInfo.getApplyStartTime(), "yyyy-MM-dd HH:mm:ss");
        // Reads the event id from the intent again, so later submits carry the same id the detail
        // request used.
        activitiesId = getIntent().getStringExtra("activitiesID");
        latitude=activitiesInfo.getActivityLat();
        longitude=activitiesInfo.getActivityLng();
        matchTitleEdit.setText(activitiesInfo.getActivitiesName());
        typeId = activitiesInfo.getEventActivitiesClassID();
        matchTypeText.setText(activitiesInfo.getEventActivitiesClassName());
        peopleEdit.setText(activitiesInfo.getMaxSignNum());
        // The fallback of 0.0 means unparseable text is also shown as "0"; for example "0.00"
        // becomes "0", while "12.50" is kept as sent.
        if (0.0==NumberUtils.parseDouble(activitiesInfo.getSignUpFees(),0.0)){
            feeEdit.setText("0");
        }else {
            feeEdit.setText(activitiesInfo.getSignUpFees());
        }

        // The local names mention signup, but these two lines fill the match start and end views;
        // the apply times follow below.
        String signupStartDateString = DateUtils.convertDateFormat(activitiesInfo.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        startTimeText.setText(signupStartDateString);

        String signupEndDateString = DateUtils.convertDateFormat(activitiesInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        endTimeText.setText(signupEndDateString);

        String signupApplyStartDateString = DateUtils.convertDateFormat(activitiesInfo.getApplyStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        signupStartText.setText(signupApplyStartDateString);

        String signupApplyEndDateString = DateUtils.convertDateFormat(activitiesInfo.getApplyEndTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        signupEndText.setText(signupApplyEndDateString);
        addressText.setText(activitiesInfo.getActivityAddress());
        addressDetailEdit.setText(activitiesInfo.getAddressDetail());
        addressInfoEdit.setText(activitiesInfo.getActivityContent());
        coverImageUrl = activitiesInfo.getMasteImg();
        ImageUtils.loadImage(getPageContext(), R.drawable.default_upload_img, activitiesInfo.getMasteImg(), uploadImage);
        guessInfoEdit.setText(activitiesInfo.getGuessDesc());
        // This sets the coin value from the server even when both guesses are off; the guess
        // sections are hidden in that case but their text is kept.
        guessGoldEdit.setText(activitiesInfo.getNeedFishCoin());
        championGuessOpen = activitiesInfo.getIsOpenChampionGuess();
        numGuessOpen = activitiesInfo.getIsOpenNumGuess();
        // Each open flag controls only its own toggle and prize section. The shared guess-info,
        // coin and judgment sections are hidden only by the both-off block below; otherwise they
        // keep whatever visibility the layout gives them.
        if ("1".equals(activitiesInfo.getIsOpenNumGuess())) {
            guessCountToggle.setSelected(true);
            guessCountLayout.setVisibility(View.VISIBLE);
        } else {
            guessCountToggle.setSelected(false);
            guessCountLayout.setVisibility(View.GONE);
        }
        guessCountPrizeEdit.setText(activitiesInfo.getNumGuessEntity());
        if ("1".equals(activitiesInfo.getIsOpenChampionGuess())) {
            guessChampionToggle.setSelected(true);
            guessChampionLayout.setVisibility(View.VISIBLE);
        } else {
            guessChampionToggle.setSelected(false);
            guessChampionLayout.setVisibility(View.GONE);
        }
        // When both flags are "0", every guess section is hidden, which matches the state the
        // toggles produce after turning off the last guess.
        if ("0".equals(activitiesInfo.getIsOpenNumGuess()) && "0".equals(activitiesInfo.getIsOpenChampionGuess())) {
            guessCountToggle.setSelected(false);
            guessChampionToggle.setSelected(false);
            guessInfoLayout.setVisibility(View.GONE);
            guessGoldLayout.setVisibility(View.GONE);
            guessCountLayout.setVisibility(View.GONE);
            guessChampionLayout.setVisibility(View.GONE);
            prizeJudgmentLayout.setVisibility(View.GONE);
            prizeJudgmentDivider.setVisibility(View.GONE);
        }
        championPrizeEdit.setText(activitiesInfo.getChampionGuessEntity());
        // judgmentType takes the server value directly. Only "1" and "2" set a label; any other
        // value leaves the judgment text as it was.
        judgmentType = activitiesInfo.getWinType();
        if ("1".equals(activitiesInfo.getWinType())) {
            prizeJudgmentText.setText(R.string.business_match_add_win_judgment_all);
        } else if ("2".equals(activitiesInfo.getWinType())) {
            prizeJudgmentText.setText(R.string.business_match_add_win_judgment_just_one);
        }
        // Marks the agreement as accepted, both as the flag and as the view state, so an edit can
        // be submitted without ticking it again, and renames the release button for editing.
        pactAgreed="1";
        pactText.setSelected(true);
        releaseButton.setText(R.string.business_match_sure_to_change);
    }
}
