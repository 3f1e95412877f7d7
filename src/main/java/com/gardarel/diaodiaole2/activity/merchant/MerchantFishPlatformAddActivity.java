/*
 * Builds the form for creating or editing a fishing platform: a name, or a type and number, plus
 * prices for either three fixed sessions or one or more hour-based duration rows, and named extra
 * conditions priced per session or row. Two parallel sets of model lists back the form, and the
 * selected state of sessionTab decides which set the table, validation and submit use. Pickers,
 * text watchers and row or chip removals write into these model objects and then rebuild the price
 * table. Loading runs through onPageLoad and, in edit mode or after a type is picked,
 * fillPlatformData. validateForm must pass before either submit sends platformParam.
 */
package com.gardarel.diaodiaole2.activity.merchant;

import android.content.Context;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.fishing.MerchantFishingPlatformTypeActivity;
import com.gardarel.diaodiaole.model.ExplainSetting;
import com.gardarel.diaodiaole.model.FishingPlatformAdditionalInfo;
import com.gardarel.diaodiaole.model.FishingPlatformGroundInfo;
import com.gardarel.diaodiaole.model.FishingPlatformInfo;
import com.gardarel.diaodiaole.param.FishingPlatformReq;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.InputFilterUtils;
import app.base.utils.NumberUtils;
import app.net.api.FishingApi;
import app.net.api.UserApi2;
import app.fish.popup.AdditionalConditionsWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handles clicks on the fixed form views through onClick. bindClickListeners binds them, and
 * resetForm and fillPlatformData rebind or clear the two mode tabs. Chip close buttons and
 * duration row delete buttons use their own lambdas.
 */
public class MerchantFishPlatformAddActivity extends BaseActivity2 implements View.OnClickListener {

    private LinearLayout nameInputLayout;
    private LinearLayout typeLayout;
    private TextView failReasonText;
    private EditText nameEdit;
    private LinearLayout numberLayout;
    private EditText numberEdit;
    private TextView submitButton;
    private TextView typeText;
    private TextView sessionTab;
    private TextView durationTab;
    private ImageView addDurationButton;
    private LinearLayout sessionLayout;
    private LinearLayout durationLayout;
    /**
     * True when opened with the isEdit extra. In that case the name field replaces type and
     * number, the mode tabs get no listener, and submit goes to the edit API.
     */
    private boolean editMode;
    private TextView morningBeginText;
    private TextView morningEndText;
    private EditText morningPriceEdit;
    private TextView afternoonBeginText;
    private TextView afternoonEndText;
    private EditText afternoonPriceEdit;
    private TextView nightBeginText;
    private TextView nightEndText;
    private EditText nightPriceEdit;
    private ImageView addConditionButton;
    private FlexboxLayout conditionsLayout;
    private LinearLayout tableLayout;
    private TextView explainText;
    /**
     * Request body filled in across the screen. joinId and the platform id come from the intent,
     * the class id from the type picker, and name or number, time type and both price lists from
     * validateForm.
     */
    private FishingPlatformReq platformParam = new FishingPlatformReq();

    private TextView tableTitleText;

    /**
     * Holds one name block per condition, in condition order, so child i matches condition i of
     * the current mode's list.
     */
    private LinearLayout additionalTitleLayout;
    /**
     * Header row of the price table with one cell per session or duration row. refreshPriceTitles
     * rebuilds it from scratch.
     */
    private LinearLayout priceTitleLayout;
    /**
     * Holds one price row per condition, in the same order as additionalTitleLayout, so
     * removeConditionAt can drop child i from both.
     */
    private LinearLayout priceLayout;

    /**
     * Last platform data returned by the type lookup or the details request. fillPlatformData
     * reads it.
     */
    private FishingPlatformInfo platformInfo;

    /**
     * Holds three entries once resetSessionGroups has run: at start in create mode, or on load in
     * edit mode. The time picker and validateForm index them directly as 0, 1 and 2 for the
     * morning, afternoon and night fields.
     */
    private List<FishingPlatformGroundInfo> sessionGroundInfos = new ArrayList<>();
    /**
     * One entry per duration row, in the row order of durationLayout. A row view's tag is its
     * index in this list.
     */
    private List<FishingPlatformGroundInfo> durationGroundInfos = new ArrayList<>();
    /**
     * Condition names behind the chips in conditionsLayout. The chip tagged i belongs to entry i.
     */
    private List<FishingPlatformAdditionalInfo> additionalInfos = new ArrayList<>();
    /**
     * For each condition, its prices for the three sessions, in the same index order as
     * sessionGroundInfos.
     */
    private List<FishingPlatformAdditionalInfo> sessionAdditionalInfos = new ArrayList<>();
    /**
     * For each condition, its prices for each duration row. Each inner list must stay as long as
     * durationGroundInfos, and addDurationRow and the row delete handler keep them in step.
     */
    private List<FishingPlatformAdditionalInfo> durationAdditionalInfos = new ArrayList<>();

    /**
     * Time type to display: "1" selects the session layout and any other value the duration layout
     * (see switchTimeType). It defaults to "1" and is replaced by the type picker's result.
     */
    private String platformTimeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editMode = getIntent().getBooleanExtra("isEdit", false);
        platformTimeType = getIntent().getStringExtra("platformTimeType");
        // Without the extra, the form opens in session mode.
        if (TextUtils.isEmpty(platformTimeType)) {
            platformTimeType = "1";
        }
        platformParam.setJoinId(getIntent().getStringExtra("joinID"));
        // initView must run first, because updateModeVisibility and bindClickListeners use the
        // views it looks up.
        initView();
        updateModeVisibility();
        bindClickListeners();
        if (editMode) {
            // Only loadPlatformDetails needs this id, and onPageLoad calls it in edit mode.
            platformParam.setFishingPlatformId(getIntent().getStringExtra("fishingPlatformID"));
            getTopViewManager().getTitleTextView().setText(getResources().getText(R.string.fishing_platform_edit_title));
        } else {
            getTopViewManager().getTitleTextView().setText(R.string.fishing_platform_creat_title);
        }
        // The page stays in the loading state until onPageLoad's requests set SUCCESS, NODATA or
        // FAILED.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Registers this activity for the fixed clickable views. Every id bound here needs a matching
     * case in onClick.
     */
    private void bindClickListeners() {
        typeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        morningBeginText.setOnClickListener(this);
        morningEndText.setOnClickListener(this);
        afternoonBeginText.setOnClickListener(this);
        afternoonEndText.setOnClickListener(this);
        nightBeginText.setOnClickListener(this);
        nightEndText.setOnClickListener(this);
        addDurationButton.setOnClickListener(this);
        addConditionButton.setOnClickListener(this);
        //新建时才允许切换时点/时长
        if (!editMode) {
            sessionTab.setOnClickListener(this);
            durationTab.setOnClickListener(this);
        }
    }

    /**
     * Rebuilds the three session slots with blank times and prices. Indices 0, 1 and 2 get "1",
     * "2" and "3", the same group types that fillPlatformData maps to those indices.
     */
    private void resetSessionGroups() {
        sessionGroundInfos.clear();
        FishingPlatformGroundInfo entity;
        entity = new FishingPlatformGroundInfo("", "", "", "1");
        sessionGroundInfos.add(entity);
        entity = new FishingPlatformGroundInfo("", "", "", "2");
        sessionGroundInfos.add(entity);
        entity = new FishingPlatformGroundInfo("", "", "", "3");
        sessionGroundInfos.add(entity);
    }

    /**
     * Shows the name field in edit mode, or the type and number fields in create mode. Create mode
     * also seeds three empty sessions and one empty duration row. It then applies
     * platformTimeType, which also builds the table.
     */
    private void updateModeVisibility() {
        if (editMode) {
            nameInputLayout.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.GONE);
            numberLayout.setVisibility(View.GONE);
        } else {
            nameInputLayout.setVisibility(View.GONE);
            typeLayout.setVisibility(View.VISIBLE);
            numberLayout.setVisibility(View.VISIBLE);
            resetSessionGroups();
            resetDurationList();
        }
        switchTimeType(platformTimeType);
    }

    private boolean isSessionMode() {
        // switchTimeType is the only code that sets the tabs' selected flag, so this flag alone
        // decides which mode is active everywhere.
        return sessionTab.isSelected();
    }

    /**
     * Treats the soft keyboard as open when the visible frame ends above two thirds of the decor
     * height. With a 1800 px decor the cutoff is 1200, so a frame bottom of 1000 returns true and
     * 1800 returns false.
     */
    private boolean isKeyboardVisible() {
        int softHeight = getWindow().getDecorView().getHeight() * 2 / 3;
        final Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return softHeight > r.bottom;
    }

    /**
     * Opens an hour-and-minute picker for one of the six session time labels. checkTimeValid
     * checks the chosen value. If accepted, it is written to the label, to the matching session
     * slot and to that slot in every condition, and then the header is rebuilt.
     */
    private void showTimePicker(final View clickedView) {
        Calendar selectedDate = Calendar.getInstance();
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getPageContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Zero-padded HH:mm lets checkTimeValid compare times as plain strings.
                final String selectedTime = DateUtils.formatDate(date, "HH:mm");
                switch (clickedView.getId()) {
                    case R.id.tv_fishingpf_night_endtime:
                        // For end times, the begin label's current text is passed so the check can
                        // compare against it.
                        if (checkTimeValid(selectedTime, "end", "night", nightBeginText.getText().toString())) {
                            nightEndText.setText(selectedTime);
                            // Index 2 is the night slot. Each condition's list uses the same
                            // index, so headers and submitted prices stay aligned.
                            sessionGroundInfos.get(2).setEndTime(selectedTime);
                            for (FishingPlatformAdditionalInfo additionalInfo : sessionAdditionalInfos) {
                                additionalInfo.getGroundInfoList().get(2).setEndTime(selectedTime);
                            }
                            refreshPriceTitles();
                        }
                        break;
                    case R.id.tv_fishingpf_night_begantime:
                        if (checkTimeValid(selectedTime, "begin", "night", "")) {
                            nightBeginText.setText(selectedTime);
                            sessionGroundInfos.get(2).setStartTime(selectedTime);
                            for (FishingPlatformAdditionalInfo additionalInfo : sessionAdditionalInfos) {
                                additionalInfo.getGroundInfoList().get(2).setStartTime(selectedTime);
                            }
                            refreshPriceTitles();
                        }
                        break;
                    case R.id.tv_fishingpf_afternoon_endtime:
                        if (checkTimeValid(selectedTime, "end", "pm", afternoonBeginText.getText().toString())) {
                            afternoonEndText.setText(selectedTime);
                            sessionGroundInfos.get(1).setEndTime(selectedTime);
                            for (FishingPlatformAdditionalInfo additionalInfo : sessionAdditionalInfos) {
                                additionalInfo.getGroundInfoList().get(1).setEndTime(selectedTime);
                            }
                            refreshPriceTitles();
                        }
                        break;
                    case R.id.tv_fishingpf_afternoon_begintime:
                        if (checkTimeValid(selectedTime, "begin", "pm", "")) {
                            afternoonBeginText.setText(selectedTime);
                            sessionGroundInfos.get(1).setStartTime(selectedTime);
                            for (FishingPlatformAdditionalInfo additionalInfo : sessionAdditionalInfos) {
                                additionalInfo.getGroundInfoList().get(1).setStartTime(selectedTime);
                            }
                            refreshPriceTitles();
                        }
                        break;
                    case R.id.tv_fishingpf_moring_endtime:
                        if (checkTimeValid(selectedTime, "end", "am", morningBeginText.getText().toString())) {
                            morningEndText.setText(selectedTime);
                            sessionGroundInfos.get(0).setEndTime(selectedTime);
                            for (FishingPlatformAdditionalInfo additionalInfo : sessionAdditionalInfos) {
                                additionalInfo.getGroundInfoList().get(0).setEndTime(selectedTime);
                            }
                            refreshPriceTitles();
                        }
                        break;
                    case R.id.tv_fishingpf_moring_begantime:
                        if (checkTimeValid(selectedTime, "begin", "am", "")) {
                            morningBeginText.setText(selectedTime);
                            sessionGroundInfos.get(0).setStartTime(selectedTime);
                            for (FishingPlatformAdditionalInfo additionalInfo : sessionAdditionalInfos) {
                                additionalInfo.getGroundInfoList().get(0).setStartTime(selectedTime);
                            }
                            refreshPriceTitles();
                        }
                        break;
                }
            }
        });
        timePickerBuilder.setTextColorCenter(
                ContextCompat.getColor(getPageContext(), R.color.main_green));
        timePickerBuilder.setTextColorOut(
                ContextCompat.getColor(getPageContext(), R.color.main_green));
        // The six flags are year, month, day, hour, minute and second, so only hours and minutes
        // are shown.
        timePickerBuilder.setType(new boolean[]{false, false, false, true, true, false});
        // The picker starts on the current time, not on the label's existing value.
        timePickerBuilder.setDate(selectedDate);
        timePickerBuilder.setLabel("", "", "", "时", "分", "");

        timePickerBuilder.build().show();
    }

    /**
     * Asks for a condition name and appends a new condition at the same index in all three lists.
     * That means a name-only entry for the chips, one entry per session slot and one entry per
     * duration row, built through objectAdditionalInfo. Because both mode lists get the condition,
     * switching tabs in create mode keeps it.
     */
    private void showAddConditionDialog() {
        AdditionalConditionsWindow additionalConditionsWindow = new AdditionalConditionsWindow(getPageContext(), value -> {
            String conditionName = (String) value;
            FishingPlatformAdditionalInfo entity;

            //附加条件列表的数据
            entity = new FishingPlatformAdditionalInfo();
            entity.setAdditionalName(conditionName);
            additionalInfos.add(entity);
            //时点里的数据
            entity = new FishingPlatformAdditionalInfo();
            entity.setAdditionalName(conditionName);
            List<FishingPlatformGroundInfo> sessions = new ArrayList<>();
            for (FishingPlatformGroundInfo session : sessionGroundInfos) {
                sessions.add(FishingPlatformGroundInfo.objectAdditionalInfo(session));
            }
            entity.setGroundInfoList(sessions);
            sessionAdditionalInfos.add(entity);
            //时长里的数据
            entity = new FishingPlatformAdditionalInfo();
            entity.setAdditionalName(conditionName);
            List<FishingPlatformGroundInfo> duration = new ArrayList<>();
            for (FishingPlatformGroundInfo session : durationGroundInfos) {
                duration.add(FishingPlatformGroundInfo.objectAdditionalInfo(session));
            }
            entity.setGroundInfoList(duration);
            durationAdditionalInfos.add(entity);

            // addConditionView must come after the additionalInfos append, because it reads the
            // entry at the new chip's index.
            addConditionView();
            // Builds only the new condition's name block and price row for the current mode. Size
            // minus one is the index just appended.
            refreshConditionColumns((isSessionMode() ? sessionAdditionalInfos : durationAdditionalInfos).size() - 1);
        });
        additionalConditionsWindow.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Sends platformParam, already filled by validateForm, to the create API. When a response
     * arrives its message is toasted, and only code 100 closes the screen with RESULT_OK.
     */
    private void submitCreate() {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("addFishingPlatform", FishingApi.addFishingPlatformInfo(platformParam, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                setResult(RESULT_OK);
                finish();
            }
        }, (call, throwable) -> ErrorHandler.handleError(getPageContext(), call)));
    }

    /**
     * Adds a removable chip for the newest additionalInfos entry. Its tag starts as the chip's
     * position, which matches the entry's index because chips and entries are appended together.
     * Closing it drops the entry, the chip and the condition's table parts, and
     * updateConditionsVisibility then renumbers the remaining tags.
     */
    private void addConditionView() {
        conditionsLayout.setVisibility(View.VISIBLE);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtils.dip2px(getPageContext(), 10);
        layoutParams.setMargins(0, 0, margin, margin);

        final View conditionView = View.inflate(getPageContext(), R.layout.fish_item_additional_conditions_title, null);
        int index = conditionsLayout.getChildCount();
        conditionView.setTag(index);
        // Captured so the close handler removes this exact object even after tags are renumbered.
        final FishingPlatformAdditionalInfo conditionEntity = additionalInfos.get((Integer) conditionView.getTag());
        TextView titleText = (TextView) getViewByID(conditionView, R.id.tv_additional_conditions_title);
        ImageView closeImage = (ImageView) getViewByID(conditionView, R.id.iv_additional_conditions_close);
        titleText.setText(conditionEntity.getAdditionalName());
        closeImage.setOnClickListener(v -> {
            additionalInfos.remove(conditionEntity);
            conditionsLayout.removeView(conditionView);
            // The tag is read at click time, so it reflects any renumbering since creation.
            // Example: with chips tagged 0, 1 and 2, closing chip 1 retags the last chip to 1, so
            // closing it next removes index 1.
            removeConditionAt((Integer) conditionView.getTag());

            updateConditionsVisibility();
        });
        conditionsLayout.addView(conditionView, layoutParams);
        // The header row is built here only while it is empty, as for the first condition. Later
        // conditions reuse it.
        if (priceTitleLayout.getChildCount() == 0) {
            refreshPriceTitles();
        }
    }

    /**
     * Appends one empty duration row (hour "0", blank price) to the model and the layout. Every
     * condition gets a matching blank entry, so each condition list keeps one entry per row. The
     * table is then rebuilt because the column count changed.
     */
    private void addDurationRow() {
        //数据类的数据添加
        durationGroundInfos.add(new FishingPlatformGroundInfo("0", ""));
        //视图中添加一行
        durationLayout.addView(createDurationRow(durationGroundInfos.size() - 1));
        //如果附加条件大于0，那么对条件数据和附加条件视图都进行添加。
        if (durationAdditionalInfos.size() > 0) {
            //每个附加条件补一个时长价格，并刷新表头和价格栏
            for (FishingPlatformAdditionalInfo durationAdditionalInfo : durationAdditionalInfos) {
                // Each condition gets its own new entry object, so prices typed later stay per
                // condition.
                durationAdditionalInfo.getGroundInfoList().add(new FishingPlatformGroundInfo("0", ""));
            }
            refreshPriceTitles();
            refreshPriceTable();
        }
    }


    /**
     * Inflates the form, looks up every view the screen uses and adds the form to the base
     * container. All view fields are null until this runs.
     */
    private void initView() {
        View rootView = View.inflate(getPageContext(), R.layout.activity_merchant_platform_edit, null);
        failReasonText = (TextView) rootView.findViewById(R.id.tv_failreason);
        submitButton = (TextView) rootView.findViewById(R.id.tv_fishingpf_submit);

        nameInputLayout = (LinearLayout) rootView.findViewById(R.id.ll_input_fishingpf_nmae);
        typeLayout = (LinearLayout) rootView.findViewById(R.id.ll_select_fishingpf_type);

        numberLayout = (LinearLayout) getViewByID(rootView, R.id.ll_input_fishingpf_number);
        nameEdit = (EditText) getViewByID(rootView, R.id.et_input_fishingpf_nmae);
        typeText = (TextView) getViewByID(rootView, R.id.tv_select_fishingpf_type);
        numberEdit = (EditText) getViewByID(rootView, R.id.et_select_fishingpf_number);
        sessionTab = (TextView) getViewByID(rootView, R.id.tv_fishingpf_session);
        durationTab = (TextView) getViewByID(rootView, R.id.tv_fishingpf_duration);
        addDurationButton = (ImageView) getViewByID(rootView, R.id.iv_fishingpf_add);
        sessionLayout = (LinearLayout) getViewByID(rootView, R.id.ll_fishingpf_session);
        morningBeginText = (TextView) rootView.findViewById(R.id.tv_fishingpf_moring_begantime);
        morningEndText = (TextView) rootView.findViewById(R.id.tv_fishingpf_moring_endtime);
        morningPriceEdit = (EditText) rootView.findViewById(R.id.et_fishingpf_input_moringprice);
        InputFilterUtils.setDecimalFilter(morningPriceEdit, 2, 9);
        afternoonBeginText = (TextView) rootView.findViewById(R.id.tv_fishingpf_afternoon_begintime);
        afternoonEndText = (TextView) rootView.findViewById(R.id.tv_fishingpf_afternoon_endtime);
        afternoonPriceEdit = (EditText) rootView.findViewById(R.id.et_fishingpf_input_afternoonprice);
        InputFilterUtils.setDecimalFilter(afternoonPriceEdit, 2, 9);
        nightBeginText = (TextView) rootView.findViewById(R.id.tv_fishingpf_night_begantime);
        nightEndText = (TextView) rootView.findViewById(R.id.tv_fishingpf_night_endtime);
        nightPriceEdit = (EditText) rootView.findViewById(R.id.et_fishingpf_input_nightprice);
        InputFilterUtils.setDecimalFilter(nightPriceEdit, 2, 9);
        durationLayout = (LinearLayout) getViewByID(rootView, R.id.ll_fishingpf_duration);
        addConditionButton = (ImageView) getViewByID(rootView, R.id.iv_fishingpf_additional_conditions_add);
        conditionsLayout = (FlexboxLayout) getViewByID(rootView, R.id.view_fishingpf_additional_conditions);
        tableLayout = (LinearLayout) getViewByID(rootView, R.id.ll_fishingpf_table);
        tableTitleText = (TextView) getViewByID(rootView, R.id.tv_fishingpf_table_title);
        additionalTitleLayout = (LinearLayout) getViewByID(rootView, R.id.ll_fishingpf_table_additional_title);
        priceTitleLayout = (LinearLayout) getViewByID(rootView, R.id.ll_fishingpf_table_price_title);
        priceLayout = (LinearLayout) getViewByID(rootView, R.id.ll_fishingpf_table_price);
        explainText = (TextView) getViewByID(rootView, R.id.tv_fishingpf_explain_content);

        // The inflated view goes into the base class's container rather than being set as the
        // content view.
        getContainerView().addView(rootView);
    }

    /**
     * Inflates one duration row bound to durationGroundInfos[index]. It fills the row from the
     * entity, keeps the entity in step with typing, and deletes the row together with its entry in
     * every condition. The view's tag holds the row's current index and is renumbered after
     * deletions.
     */
    private View createDurationRow(int index) {
        final View duration = View.inflate(getPageContext(), R.layout.include_merchant_platform_duration, null);
        EditText hourEdit = (EditText) getViewByID(duration, R.id.et_fishingpf_input_duration);
        EditText priceEdit = (EditText) getViewByID(duration, R.id.et_fishingpf_input_durationprice);
        TextView delView = (TextView) getViewByID(duration, R.id.tv_delete);

        duration.setTag(index);

        InputFilterUtils.setDecimalFilter(priceEdit, 2, 9);

        FishingPlatformGroundInfo entity = durationGroundInfos.get((Integer) duration.getTag());
        // Hour "0" marks an unset row, so the field stays empty and shows its hint.
        if (!"0".equals(entity.getHourNumber())) {
            hourEdit.setText(entity.getHourNumber());
        }
        if (!TextUtils.isEmpty(entity.getPrice())) {
            priceEdit.setText(entity.getPrice());
        }

        hourEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only positive numbers are stored, so clearing the field or typing 0 leaves the
                // entity's last value in place. A value such as "1.5" passes because the check
                // parses a float.
                if (isPositivePrice(s.toString())) {
                    entity.setHourNumber(s.toString());
                    for (FishingPlatformAdditionalInfo additionalInfo : durationAdditionalInfos) {
                        // The tag is read now rather than captured at creation. After an earlier
                        // row is deleted, this still updates the right entry in each condition.
                        additionalInfo.getGroundInfoList().get((Integer) duration.getTag()).setHourNumber(s.toString());
                    }
                    refreshPriceTitles();
                }
            }
        });

        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same positive-only rule. Duration row prices reach the request only through this
                // watcher, because validateForm reads no duration field.
                if (isPositivePrice(s.toString())) {
                    entity.setPrice(s.toString());
                }
            }
        });

        delView.setOnClickListener(v -> {
            // At least one duration row is always kept.
            if (durationGroundInfos.size() <= 1) {
                return;
            }
            //数据类中把这一行删除
            durationGroundInfos.remove(durationGroundInfos.get((Integer) duration.getTag()));
            //时长整体布局中把这一行布局删除
            durationLayout.removeView(duration);
            //附加条件类中把这一行的数据删除
            for (FishingPlatformAdditionalInfo additionalInfo : durationAdditionalInfos) {
                // intValue selects List.remove(int), which drops the entry at that position.
                // Passing the Integer would call remove(Object) instead.
                additionalInfo.getGroundInfoList().remove(((Integer) duration.getTag()).intValue());
            }
            //刷新价格栏表头。
            refreshPriceTitles();
            // Rebuilding the whole table drops the deleted row's price cell from every condition.
            refreshPriceTable();
            //重置标签
            for (int i = 0; i < durationLayout.getChildCount(); i++) {
                // Renumbers the remaining rows so their tags equal their positions again. For
                // example, deleting row 1 of rows 0, 1 and 2 turns the last row's tag from 2 into
                // 1.
                durationLayout.getChildAt(i).setTag(i);
            }
        });
        return duration;
    }

    /**
     * Adds both parts of one condition's table entry, its name block and its price row, for the
     * current mode. Name and price children therefore stay at the same index.
     */
    private void refreshConditionColumns(int index) {
        //添加一列附加条件
        addConditionTitle(index);
        //一列价格栏目
        addPriceColumn(index);
    }


    /**
     * Appends a price row for the condition at index in the current mode. The row has a 1 dp top
     * divider, then one 100 x 40 dp EditText per session or duration entry, with a 1 dp vertical
     * divider before every cell but the first. Each cell writes positive values straight into the
     * condition's entry, the same object later passed to setAdditionalInfos.
     */
    private void addPriceColumn(int index) {
        tableLayout.setVisibility(View.VISIBLE);
        int priceWidth = DensityUtils.dip2px(getPageContext(), 100);
        int priceHeight = DensityUtils.dip2px(getPageContext(), 40);
        int divideHeight = DensityUtils.dip2px(getPageContext(), 1);

        LinearLayout addLineLayout = new LinearLayout(getPageContext());
        addLineLayout.setOrientation(LinearLayout.VERTICAL);
        TextView lineView = new TextView(getPageContext());
        lineView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.shallow_black));
        addLineLayout.addView(lineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, divideHeight));
        LinearLayout priceLineLayout = new LinearLayout(getPageContext());
        priceLineLayout.setOrientation(LinearLayout.HORIZONTAL);
        addLineLayout.addView(priceLineLayout);
        // The row length follows the condition's own list. It lines up with the header only while
        // that list matches the base session or duration list in length.
        List<FishingPlatformGroundInfo> priceEntities = isSessionMode() ? sessionAdditionalInfos.get(index).getGroundInfoList() : durationAdditionalInfos.get(index).getGroundInfoList();
        for (final FishingPlatformGroundInfo entity : priceEntities) {
            // This local variable shadows the priceLayout field inside the loop. The addView after
            // the loop goes to the field.
            LinearLayout priceLayout = new LinearLayout(getPageContext());
            priceLayout.setOrientation(LinearLayout.HORIZONTAL);
            int priceIndex = priceLineLayout.getChildCount();
            TextView line2View = new TextView(getPageContext());
            line2View.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.shallow_black));
            // The count is zero for the first cell, so no divider precedes it.
            if (priceIndex != 0) {
                priceLayout.addView(line2View, new LinearLayout.LayoutParams(divideHeight, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            EditText priceEdit = new EditText(getPageContext());
            priceEdit.setTextSize(14);
            priceEdit.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
            priceEdit.setGravity(Gravity.CENTER);
            priceEdit.setHintTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray_hint));
            priceEdit.setHint(R.string.fishing_platform_creat_setprice);
            priceEdit.setBackgroundResource(0);
            priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            InputFilterUtils.setDecimalFilter(priceEdit, 2);
            // Zero or blank prices are left out so the hint shows.
            if (isPositivePrice(entity.getPrice())) {
                priceEdit.setText(entity.getPrice());
            }
            priceEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.e("devlog", "afterTextChanged==");
                    if (isPositivePrice(s.toString())) {
                        entity.setPrice(s.toString());
                    }
                }
            });
            priceLayout.addView(priceEdit, new LinearLayout.LayoutParams(priceWidth, priceHeight));
            priceLineLayout.addView(priceLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, priceHeight));
        }
        // Uses the priceLayout field, which holds every condition's row.
        priceLayout.addView(addLineLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Appends one 100 dp wide name block for the condition at index in the current mode's list: a
     * 1 dp divider above a single-line, ellipsized title.
     */
    private void addConditionTitle(int index) {
        int titleWidth = DensityUtils.dip2px(getPageContext(), 100);
        int titleHeight = DensityUtils.dip2px(getPageContext(), 40);
        int divideHeight = DensityUtils.dip2px(getPageContext(), 1);
        LinearLayout addlineLayout = new LinearLayout(getPageContext());
        addlineLayout.setOrientation(LinearLayout.VERTICAL);
        TextView addlineView = new TextView(getPageContext());
        addlineView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.shallow_black));
        addlineLayout.addView(addlineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, divideHeight));

        TextView titleText = new TextView(getPageContext());
        titleText.setTextSize(14);
        titleText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
        titleText.setGravity(Gravity.CENTER);
        titleText.setMaxLines(1);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        addlineLayout.addView(titleText, new LinearLayout.LayoutParams(titleWidth, titleHeight));

        FishingPlatformAdditionalInfo conditionEntity = isSessionMode() ? sessionAdditionalInfos.get(index) : durationAdditionalInfos.get(index);
        titleText.setText(conditionEntity.getAdditionalName());

        additionalTitleLayout.addView(addlineLayout, new LinearLayout.LayoutParams(titleWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

    }


    //刷新价格表头
    private void refreshPriceTitles() {
        // Starts from empty, so each call yields exactly one header cell per session or duration
        // row of the current mode. It is called after any time, hour or row change.
        priceTitleLayout.removeAllViews();

        if (isSessionMode()) {
            for (FishingPlatformGroundInfo groundInfo : sessionGroundInfos) {
                int priceTitleWidth = DensityUtils.dip2px(getPageContext(), 100);
                int priceTitleHeight = DensityUtils.dip2px(getPageContext(), 40);
                int divideLineWidth = DensityUtils.dip2px(getPageContext(), 1);

                LinearLayout addSessionLayout = new LinearLayout(getPageContext());
                addSessionLayout.setOrientation(LinearLayout.HORIZONTAL);
                TextView durationLine2View = new TextView(getPageContext());
                durationLine2View.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.shallow_black));
                // Checked before this cell is added, so only the first cell has no divider.
                if (priceTitleLayout.getChildCount() != 0) {
                    addSessionLayout.addView(durationLine2View, new LinearLayout.LayoutParams(divideLineWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                }

                TextView durationTitleText = new TextView(getPageContext());
                durationTitleText.setTextSize(14);
                durationTitleText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                durationTitleText.setGravity(Gravity.CENTER);
                durationTitleText.setMaxLines(1);
                durationTitleText.setEllipsize(TextUtils.TruncateAt.END);
                addSessionLayout.addView(durationTitleText, new LinearLayout.LayoutParams(priceTitleWidth, priceTitleHeight));
                // With blank times the header reads just "-" until both ends are picked.
                durationTitleText.setText(groundInfo.getStartTime() + "-" + groundInfo.getEndTime());
                priceTitleLayout.addView(addSessionLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, priceTitleHeight));
            }
        } else {
            for (FishingPlatformGroundInfo groundInfo : durationGroundInfos) {
                int priceTitleWidth = DensityUtils.dip2px(getPageContext(), 100);
                int priceTitleHeight = DensityUtils.dip2px(getPageContext(), 40);
                int divideLineWidth = DensityUtils.dip2px(getPageContext(), 1);

                // No orientation is set here, so LinearLayout's default horizontal orientation
                // applies, the same one the session branch sets explicitly.
                LinearLayout addSessionLayout = new LinearLayout(getPageContext());
                TextView durationLine2View = new TextView(getPageContext());
                durationLine2View.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.shallow_black));
                if (priceTitleLayout.getChildCount() != 0) {
                    addSessionLayout.addView(durationLine2View, new LinearLayout.LayoutParams(divideLineWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                }

                TextView durationTitleText = new TextView(getPageContext());
                durationTitleText.setTextSize(14);
                durationTitleText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                durationTitleText.setGravity(Gravity.CENTER);
                durationTitleText.setMaxLines(1);
                durationTitleText.setEllipsize(TextUtils.TruncateAt.END);
                addSessionLayout.addView(durationTitleText, new LinearLayout.LayoutParams(priceTitleWidth, priceTitleHeight));
                // Shows the raw hour text plus the unit string, so an unset row shows "0".
                durationTitleText.setText(groundInfo.getHourNumber() + (getString(R.string.fish_duration_unit)));
                priceTitleLayout.addView(addSessionLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, priceTitleHeight));
            }
        }
    }

    //刷新时点或者时长价格表
    private void refreshPriceTable() {
        // Empties both the name blocks and the price rows before rebuilding every condition in
        // order, so child i matches condition i again.
        additionalTitleLayout.removeAllViews();
        priceLayout.removeAllViews();
        if (isSessionMode()) {
            for (int i = 0; i < sessionAdditionalInfos.size(); i++) {
                refreshConditionColumns(i);
            }
        } else {
            for (int i = 0; i < durationAdditionalInfos.size(); i++) {
                refreshConditionColumns(i);
            }
        }
    }

    /**
     * Loads platformInfo into the form. It resets everything and locks the mode tabs, then fills
     * the name, the session slots or duration rows, and the conditions. Finally it switches to the
     * loaded time type, which rebuilds the table.
     */
    private void fillPlatformData() {
        resetForm();
        // Clears the listeners resetForm just set, so the time type cannot be switched once server
        // data is shown.
        sessionTab.setOnClickListener(null);
        durationTab.setOnClickListener(null);
        if (!TextUtils.isEmpty(platformInfo.getPlatformName())) {
            nameEdit.setText(platformInfo.getPlatformName());
        }
        if ("1".equals(platformInfo.getPlatformTimeType())) {
            resetSessionGroups();
            // Entries are matched by group type, not by position. A type other than "1", "2" or
            // "3" is skipped, and its slot stays blank.
            for (FishingPlatformGroundInfo groundEntity : platformInfo.getLsFishingGroupPrice()) {
                if ("1".equals(groundEntity.getGroupType())) {
                    morningBeginText.setText(groundEntity.getStartTime());
                    morningEndText.setText(groundEntity.getEndTime());
                    morningPriceEdit.setText(groundEntity.getPrice());
                    morningPriceEdit.setSelection(morningPriceEdit.getText().toString().length());
                    // Keeps the model in step with the labels just set, because submit reads the
                    // times from the model.
                    sessionGroundInfos.get(0).refreshData(groundEntity);
                } else if ("2".equals(groundEntity.getGroupType())) {
                    afternoonBeginText.setText(groundEntity.getStartTime());
                    afternoonEndText.setText(groundEntity.getEndTime());
                    afternoonPriceEdit.setText(groundEntity.getPrice());
                    afternoonPriceEdit.setSelection(afternoonPriceEdit.getText().toString().length());
                    sessionGroundInfos.get(1).refreshData(groundEntity);
                } else if ("3".equals(groundEntity.getGroupType())) {
                    nightBeginText.setText(groundEntity.getStartTime());
                    nightEndText.setText(groundEntity.getEndTime());
                    nightPriceEdit.setText(groundEntity.getPrice());
                    nightPriceEdit.setSelection(nightPriceEdit.getText().toString().length());
                    sessionGroundInfos.get(2).refreshData(groundEntity);
                }
            }
        } else {
            // The server's list replaces the duration rows, one row per entry. An empty list
            // leaves no rows.
            durationGroundInfos.clear();
            durationLayout.removeAllViews();
            for (FishingPlatformGroundInfo groundEntity : platformInfo.getLsFishingGroupPrice()) {
                durationGroundInfos.add(new FishingPlatformGroundInfo(groundEntity));
                durationLayout.addView(createDurationRow(durationGroundInfos.size() - 1));
            }
        }
        List<FishingPlatformAdditionalInfo> conditionInfos = platformInfo.getLsAdditonalName();
        if (conditionInfos != null && conditionInfos.size() > 0) {
            conditionsLayout.setVisibility(View.VISIBLE);
            tableLayout.setVisibility(View.VISIBLE);
            // Only the loaded mode's condition list gets entries here. The other list stays empty,
            // which is the case removeConditionAt handles.
            additionalInfos.clear();
            sessionAdditionalInfos.clear();
            durationAdditionalInfos.clear();
            for (FishingPlatformAdditionalInfo conditionEntity : conditionInfos) {
                additionalInfos.add(new FishingPlatformAdditionalInfo(conditionEntity));
                if ("1".equals(platformInfo.getPlatformTimeType())) {
                    FishingPlatformAdditionalInfo mConditionEntity = new FishingPlatformAdditionalInfo();
                    mConditionEntity.setAdditionalName(conditionEntity.getAdditionalName());
                    List<FishingPlatformGroundInfo> sessions2 = new ArrayList<>();
                    for (FishingPlatformGroundInfo session : sessionGroundInfos) {
                        boolean hasData = false;
                        // For each session slot, takes the server entry whose additional type
                        // equals the slot's group type, or else an entry built from the slot
                        // itself. The condition's list therefore has one entry per slot, in slot
                        // order.
                        for (FishingPlatformGroundInfo session2 : conditionEntity.getLsAdditonal()) {
                            if (session.getGroupType().equals(session2.getAdditionalType())) {
                                sessions2.add(FishingPlatformGroundInfo.objectAdditionalInfoFromServer(session2));
                                hasData = true;
                                break;
                            }
                        }
                        if (!hasData) {
                            sessions2.add(FishingPlatformGroundInfo.objectAdditionalInfo(session));
                        }
                    }
                    mConditionEntity.setGroundInfoList(sessions2);
                    sessionAdditionalInfos.add(mConditionEntity);
                } else {
                    // Duration conditions are built from the server entry by the
                    // FishingPlatformAdditionalInfo constructor, so their list comes from the
                    // server's data.
                    durationAdditionalInfos.add(new FishingPlatformAdditionalInfo(conditionEntity));
                }
                // Called after the additionalInfos append, so the new chip's index points at this
                // entry.
                addConditionView();
            }
        } else {
            conditionsLayout.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);
        }
        // Switches to the server's time type rather than platformTimeType. This also builds the
        // price table for the loaded conditions.
        switchTimeType(platformInfo.getPlatformTimeType());
    }

    /**
     * Runs after a chip is removed. With no conditions left it hides the chips and the table.
     * Otherwise it renumbers chip tags to their positions, so later removals index the lists
     * correctly.
     */
    private void updateConditionsVisibility() {
        if (additionalInfos.size() > 0) {
            conditionsLayout.setVisibility(View.VISIBLE);
            //重置标签
            for (int i = 0; i < conditionsLayout.getChildCount(); i++) {
                conditionsLayout.getChildAt(i).setTag(i);
            }
            tableLayout.setVisibility(View.VISIBLE);
        } else {
            conditionsLayout.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Treats time type "1" as session mode and any other value, null included, as duration mode.
     * It updates the tab selection that isSessionMode reads, the visible inputs and the table
     * title, then rebuilds the header and table for that mode.
     */
    private void switchTimeType(String timeType) {
        if ("1".equals(timeType)) {
            sessionTab.setSelected(true);
            durationTab.setSelected(false);
            sessionLayout.setVisibility(View.VISIBLE);
            durationLayout.setVisibility(View.GONE);
            addDurationButton.setVisibility(View.GONE);
            tableTitleText.setText(R.string.fish_period);
        } else {
            sessionTab.setSelected(false);
            durationTab.setSelected(true);
            sessionLayout.setVisibility(View.GONE);
            durationLayout.setVisibility(View.VISIBLE);
            addDurationButton.setVisibility(View.VISIBLE);
            tableTitleText.setText(R.string.fish_duration);
        }
        refreshPriceTitles();
        refreshPriceTable();
    }

    /**
     * Checks the form and copies its values into platformParam. At the first failing check it
     * shows a toast and returns false. Edit mode needs a name; create mode needs a picked type
     * with a positive class id and a platform number.
     */
    private boolean validateForm() {
        if (editMode) {
            String name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.fishing_platform_creat_input_name);
                return false;
            } else {
                platformParam.setPlatformName(name);
            }
        } else {
            // toInt falls back to 0, so a missing or non-numeric id fails the same way as no
            // selection.
            if (NumberUtils.toInt(platformParam.getFishingPlatformClassId(), 0) <= 0) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.fishing_platform_creat_selecttype);
                return false;
            }
            String num = numberEdit.getText().toString().trim();
            if (TextUtils.isEmpty(num)) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.fishing_platform_creat_input_number);
                return false;
            } else {
                platformParam.setPlatformNum(num);
            }
        }
        if (isSessionMode()) {
            platformParam.setPlatformTimeType("1");
            // The lists are passed by reference, so the price writes just below still reach
            // platformParam.
            platformParam.setGroundInfos(sessionGroundInfos);
            platformParam.setAdditionalInfos(sessionAdditionalInfos);

            // Session prices are read from their fields only here, at submit time. The picked
            // times were stored when chosen.
            sessionGroundInfos.get(0).setPrice(morningPriceEdit.getText().toString().trim());
            sessionGroundInfos.get(1).setPrice(afternoonPriceEdit.getText().toString().trim());
            sessionGroundInfos.get(2).setPrice(nightPriceEdit.getText().toString().trim());

            // A true result from hasValidGround is treated as a failure here, and a true
            // hasValidAdditional the same way below.
            if (platformParam.hasValidGround()) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.fishing_platform_at_last_one);
                return false;
            }
            if (platformParam.hasValidAdditional()) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.fish_additional_empty);
                return false;
            }


        } else {
            platformParam.setPlatformTimeType("2");
            // Duration hours and prices are already in the model from the row watchers.
            platformParam.setGroundInfos(durationGroundInfos);
            platformParam.setAdditionalInfos(durationAdditionalInfos);

            if (platformParam.hasValidGround()) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.fishing_platform_duration_at_last_one);
                return false;
            }
            if (platformParam.hasValidAdditional()) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.fish_additional_empty);
                return false;
            }
        }
        return true;
    }

    /**
     * Parses with a 0 fallback, so blank, non-numeric, zero and negative input all give false,
     * while "0.01" gives true.
     */
    private boolean isPositivePrice(String priceStr) {
        return NumberUtils.parseFloat(priceStr, 0f) > 0;
    }

    /**
     * Validates a picked HH:mm time by string comparison, which orders correctly because the
     * picker zero-pads hours and minutes. beforeStr is "begin" or "end", dayStr is "am", "pm" or
     * "night", and timeStr2 is the begin time used by the am end check. Any other combination
     * returns false. Each rejection shows a toast.
     */
    private boolean checkTimeValid(String timeStr, String beforeStr, String dayStr, String timeStr2) {
        String timeType = beforeStr;
        if (timeType.equals("begin")) {
            if (dayStr.equals("am")) {
                // Accepts 05:00 through 19:00. A morning begin later than an already set morning
                // end is rejected; indexOf(":") > 0 tells a set time from an empty label.
                if (timeStr.compareTo("19:01") < 0 && timeStr.compareTo("04:59") > 0) {
                    if (morningEndText.getText().toString().indexOf(":") > 0 && timeStr.compareTo(morningEndText.getText().toString()) > 0) {
                        MessageUtils.getInstance().showToast(getPageContext(), R.string.timepickerview_toast_endtime_befor);
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.timepickerview_toast_day_limit);
                    return false;
                }
            } else if (dayStr.equals("pm")) {
                // Accepts 00:00 through 07:00 or 17:00 through 23:59. For example, 12:00 is
                // rejected and 18:30 is accepted.
                if (timeStr.compareTo("07:01") < 0 || timeStr.compareTo("16:59") > 0) {
                    return true;
                } else {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.timepickerview_toast_night_limit);
                    return false;
                }
            } else if (dayStr.equals("night")) {
                // Accepts 05:00 through 23:59.
                if (timeStr.compareTo("04:59") > 0) {
                    return true;
                } else {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.timepickerview_toast_all_day_limit);
                    return false;
                }
            }
        } else if (timeType.equals("end")) {
            if (dayStr.equals("am")) {
                if (timeStr.compareTo("19:01") < 0 && timeStr.compareTo("04:59") > 0) {
                    // Same window as the begin check. Once a morning begin is set, an end earlier
                    // than timeStr2 is rejected, for example begin 08:00 with end 07:30.
                    if (morningBeginText.getText().toString().indexOf(":") > 0 && timeStr.compareTo(timeStr2) < 0) {
                        MessageUtils.getInstance().showToast(getPageContext(), R.string.timepickerview_toast_night_end_time);
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.timepickerview_toast_day_limit);
                    return false;
                }
            } else if (dayStr.equals("pm")) {
                if (timeStr.compareTo("07:01") < 0 || timeStr.compareTo("16:59") > 0) {
                    return true;
                } else {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.timepickerview_toast_night_limit);
                    return false;
                }
            } else if (dayStr.equals("night")) {
                // Night end times are accepted without any check.
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the form to a blank state for the current platformTimeType. It re-enables the mode
     * tabs, drops all conditions and their table parts, and clears the session fields. It then
     * reseeds three empty sessions and one empty duration row before switching mode.
     */
    private void resetForm() {
        sessionTab.setOnClickListener(this);
        durationTab.setOnClickListener(this);

        additionalInfos.clear();
        sessionAdditionalInfos.clear();
        durationAdditionalInfos.clear();

        conditionsLayout.removeAllViews();

        priceTitleLayout.removeAllViews();
        additionalTitleLayout.removeAllViews();
        priceLayout.removeAllViews();

        morningBeginText.setText("");
        morningEndText.setText("");
        morningPriceEdit.setText("");
        afternoonBeginText.setText("");
        afternoonEndText.setText("");
        afternoonPriceEdit.setText("");
        nightBeginText.setText("");
        nightEndText.setText("");
        nightPriceEdit.setText("");


        resetSessionGroups();
        resetDurationList();

        switchTimeType(platformTimeType);
    }

    /**
     * In edit mode, fillPlatformData fills only the list for the loaded time type, so only that
     * list holds this index. In create mode a list loaded by fillPlatformData may be empty, so each
     * list drops this index only when it holds it.
     */
    private void removeConditionAt(int index) {
        if (editMode) {
            if (isSessionMode()) {
                sessionAdditionalInfos.remove(index);
            } else {
                durationAdditionalInfos.remove(index);
            }
        } else {
            // Example: removing index 1 when sessionAdditionalInfos has 2 entries and
            // durationAdditionalInfos has none drops only the session entry.
            if (index < sessionAdditionalInfos.size()) {
                sessionAdditionalInfos.remove(index);
            }
            if (index < durationAdditionalInfos.size()) {
                durationAdditionalInfos.remove(index);
            }
        }

        //刷新附加条件表头的一列
        additionalTitleLayout.removeView(additionalTitleLayout.getChildAt(index));
        //刷新附加条件价格的一列
        priceLayout.removeView(priceLayout.getChildAt(index));
    }

    /**
     * Leaves exactly one empty duration row (hour "0", blank price) in both the model and the
     * layout. createDurationRow(0) reads the entry just added.
     */
    private void resetDurationList() {
        durationGroundInfos.clear();
        durationGroundInfos.add(new FishingPlatformGroundInfo("0", ""));
        durationLayout.removeAllViews();
        durationLayout.addView(createDurationRow(0));
    }

    /**
     * Same flow as submitCreate but calls the edit API. platformParam carries the platform id
     * taken from the intent.
     */
    private void submitEdit() {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("addFishingPlatform", FishingApi.editFishingPlatformInfo(platformParam, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                setResult(RESULT_OK);
                finish();
            }
        }, (call, throwable) -> ErrorHandler.handleError(getPageContext(), call)));
    }

    /**
     * Fetches existing data for the picked platform type. On code 100 it fills the form with it,
     * on 101 it clears the form, and otherwise it shows the server message. The picked class id
     * and name are stored in every case, request failure included, so validation sees a selection.
     */
    private void loadPlatformData(final String typeId, final String typeName) {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("fishingGroupData", FishingApi.getFishingGroupData(typeId, platformParam.getJoinId(), (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            platformParam.setFishingPlatformClassId(typeId);
            typeText.setText(typeName);
            int code = response.code;
            if (100 == code) {
                platformInfo = (FishingPlatformInfo) response.object;
                fillPlatformData();
            } else if (101 == code) {
                // resetForm uses platformTimeType, which onActivityResult has already set from the
                // picker.
                resetForm();
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, throwable) -> {
            platformParam.setFishingPlatformClassId(typeId);
            typeText.setText(typeName);
            ErrorHandler.handleError(getPageContext(), call);
        }));
    }

    //请求平台数据
    private void loadPlatformDetails() {
        // Runs in edit mode only. Code 100 fills the form and shows the page, 101 shows the empty
        // state, and any other code or a failure shows the error state.
        addRequestCallToMap("getFishingPlatformDetails", FishingApi.getFishingPlatformInfo(platformParam.getFishingPlatformId(), (call, response) -> {
            int code = response.code;
            if (100 == code) {
                platformInfo = (FishingPlatformInfo) response.object;
                fillPlatformData();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == code) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, throwable) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onPageLoad() {
        // The page is shown only after the explanation text loads. In edit mode the platform
        // details load next and decide the final state, so a failure at either step shows the
        // error state.
        addRequestCallToMap("getExplainSetting", UserApi2.getExplainSetting("40", (call, response) -> {
            if (100 == response.code) {
                ExplainSetting explainSetting = (ExplainSetting) response.object;
                explainText.setText(explainSetting.getExplainContent());
                if (editMode) {
                    loadPlatformDetails();
                } else {
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                }
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, throwable) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one onClick uses to open the type picker.
        if (resultCode == RESULT_OK && requestCode == 0) {
            if (data == null) return;
            String id = data.getExtras().getString("fishingPlatformClassId");
            String typeName = data.getExtras().getString("fishingpfType");
            String timeType = data.getExtras().getString("fishingPlatformTimeType");
            // Stored before loading so resetForm can switch to the picked type. A missing extra
            // leaves it null, which switchTimeType treats as duration mode.
            this.platformTimeType = timeType;
            loadPlatformData(id, typeName);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fishingpf_night_endtime:
            case R.id.tv_fishingpf_night_begantime:
            case R.id.tv_fishingpf_afternoon_endtime:
            case R.id.tv_fishingpf_afternoon_begintime:
            case R.id.tv_fishingpf_moring_endtime:
            case R.id.tv_fishingpf_moring_begantime:
                // Hides the soft keyboard before opening the picker so the keyboard does not stay
                // over it. peekDecorView returns null while no decor view exists, hence the check.
                View v = this.getWindow().peekDecorView();
                if (isKeyboardVisible() && null != v) {
                    if (v.getWindowToken() != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                showTimePicker(view);
                break;
            case R.id.tv_fishingpf_session:
                // Reachable only while the tabs have listeners, which means create mode before any
                // server data was loaded.
                switchTimeType("1");
                break;
            case R.id.tv_fishingpf_duration:
                switchTimeType("2");
                break;
            case R.id.ll_select_fishingpf_type:
                Intent typeIntent = new Intent(getPageContext(), MerchantFishingPlatformTypeActivity.class);
                startActivityForResult(typeIntent, 0);
                break;
            case R.id.tv_fishingpf_submit:
                // Submits only after validateForm has copied the form into platformParam.
                boolean isChecked = validateForm();
                if (isChecked) {
                    if (editMode) {
                        submitEdit();
                    } else {
                        submitCreate();
                    }
                }
                break;
            case R.id.iv_fishingpf_add:
                addDurationRow();
                break;
            case R.id.iv_fishingpf_additional_conditions_add:
                showAddConditionDialog();
                break;
            default:
                break;
        }
    }
}
