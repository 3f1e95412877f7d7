/*
 * Runs the booking screen for a fishing platform: it fetches the platform's order data, lets the
 * user pick a date, a scene, an arrival time, an optional add-on and a quantity, and then submits
 * the booking. Network results arrive in onPageLoad, which stores orderInfo and calls
 * bindOrderInfo; most other methods read orderInfo and assume it is already set. The pair
 * selectedIndex and the fields groupType, orderDate and additionalId hold the current choice. Each
 * picker or input changes these and then calls updateSelectedInfo and/or updatePrice to redraw the
 * scene text and the total on the submit button.
 */
package com.gardarel.diaodiaole2.activity.fish;

import android.content.Intent;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformAdditionalInfo;
import com.gardarel.diaodiaole.model.FishingPlatformOrderInfo;
import com.gardarel.diaodiaole.model.OrderPayInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserCenterFishKingActivityDetailsActivity;

import app.net.api.FishingApi;
import app.config.PrefKeys;
import app.fish.adapter.FishAdditionalInfoAdapter;
import app.model.holder.IntHolder;
import app.fish.popup.AppointmentSuccessWindow;
import app.fish.popup.WeatherDetailsWindow;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.base.utils.PreferenceUtils;
import app.dialog.Dialogs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * describe:钓台预约
 */
public class FishPlatformAppointmentActivity extends BaseActivity2 implements View.OnClickListener {
    //钓场名字
    private TextView groundNameText;
    //报名活动入口
    private ImageView kingActivityIcon;
    //日期
    private LinearLayout dateLayout;
    private TextView dateText;
    //附加选项
    private LinearLayout additionalLayout;
    private HHAtMostGridView additionalGrid;
    private FishAdditionalInfoAdapter additionalAdapter;
    //底部
    private TextView sureText;
    //商品名字
    private TextView nameText;
    private TextView priceText;

    /**
     * Index 0 is the position in orderInfo's date list (getLsFishiingGround) and index 1 is the
     * scene position in that date's getLsGround list; both start at the first entry, so the first
     * date and first scene show by default.
     */
    private int[] selectedIndex = {0, 0};
    //场景
    private LinearLayout sceneLayout;
    private TextView sceneText;
    private LinearLayout sceneTimeLayout;
    private TextView startTimeText, endTimeText;
    private TextView isLiveText;
    private TextView liveConnectText;
    //说明
    private TextView scheduleText;
    //使用说明
    private TextView useMemoText;
    //到台时间
    private LinearLayout arriveLayout;
    private TextView arriveText;

    private TextView appointmentText;
    //联系人
    private EditText contactsEdit;
    //手机号
    private EditText phoneEdit;
    //数量组件
    private TextView numAddText, numCutText;
    private EditText numEdit;
    //未支付记录数
    private View groundDetailsView;
    private FrameLayout unPayOrderLayout;
    private TextView unPayOrderNumText;
    //天气
    private ImageView weatherIcon;
    private TextView weatherTempText;
    private TextView weatherBriefText;
    /**
     * Set only by a successful load in onPageLoad; click handlers and pickers read it without a
     * null check.
     */
    private FishingPlatformOrderInfo orderInfo;
    /**
     * Group type of the chosen scene, refreshed by updateSelectedInfo; "1" shows as morning, "2"
     * as afternoon, anything else as night, and it also decides whether the arrival time is
     * checked against the scene's end time.
     */
    private String groupType;
    /**
     * "0" stands for no add-on chosen; it is reset to "0" whenever the scene changes or the chosen
     * add-on is tapped again, and is sent as is in the order request.
     */
    private String additionalId = "0";
    /**
     * orderDate is built as year + "-" + date in updateSelectedInfo and used as the prefix of the
     * arrival text and as the order date sent on submit.
     */
    private String platformId, orderDate;
    /**
     * Built on the first successful order and then reused for later ones.
     */
    private AppointmentSuccessWindow payDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be inflated before bindListeners runs, because bindListeners sets
        // listeners on views looked up in createContentView.
        getContainerView().addView(createContentView());
        bindListeners();
        platformId = getIntent().getStringExtra("fishing_platform_id");
        getTopViewManager().getLineView().setVisibility(View.GONE);
        // The page stays in the loading state until the appointment request in onPageLoad reports
        // success or failure.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // The same "join_id" extra is sent here, on submit, and passed on to the unpaid-order
        // screen.
        String orderID = getIntent().getStringExtra("join_id");
        addRequestCallToMap("fishingAppointment", FishingApi.appointFishingPlatform(UserSession.getUserId(getPageContext()),
                platformId, orderID, (call, response) -> {
                    // A response code of 100 counts as success; orderInfo is bound before the load
                    // state flips to SUCCESS, so the content is filled in when it becomes visible.
                    if (100 == response.code) {
                        orderInfo = (FishingPlatformOrderInfo) response.object;
                        bindOrderInfo();
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, error) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void bindListeners() {
        isLiveText.setOnClickListener(this);
        liveConnectText.setOnClickListener(this);
        sceneLayout.setOnClickListener(this);
        arriveLayout.setOnClickListener(this);
        kingActivityIcon.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        sureText.setOnClickListener(this);
        numAddText.setOnClickListener(this);
        numCutText.setOnClickListener(this);
        // Every edit of the quantity box goes through changeNum(0), including the edits changeNum
        // makes itself; this keeps the value within 1..99 and redraws the price.
        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeNum(0);
            }
        });
    }

    /**
     * Inflates the booking layout and caches each view it needs in fields. The returned view is
     * added to the container by onCreate.
     */
    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_fishing_appointment, null);
        //钓场名字、报名活动入口
        groundNameText = (TextView) getViewByID(view, R.id.tv_fish_appointment_ground_name);
        kingActivityIcon = (ImageView) getViewByID(view, R.id.iv_fish_appointment_king_activity);
        //日期
        dateLayout = (LinearLayout) getViewByID(view, R.id.ll_fishing_appointment_date);
        dateText = (TextView) getViewByID(view, R.id.tv_fishing_appointment_date);
        //附加选项
        additionalLayout = (LinearLayout) getViewByID(view, R.id.ll_fish_appointment_additional_conditions);
        additionalGrid = (HHAtMostGridView) getViewByID(view, R.id.view_fish_appointment_additional_conditions);
        //底部
        sureText = (TextView) getViewByID(view, R.id.tv_fish_appointment_sure);


        //钓台分类名字、价格
        nameText = (TextView) getViewByID(view, R.id.tv_fishing_appointment_name);
        priceText = (TextView) getViewByID(view, R.id.tv_fishing_appointment_price);

        //场景
        sceneLayout = (LinearLayout) getViewByID(view, R.id.ll_fishing_appointment_scene);
        sceneText = (TextView) getViewByID(view, R.id.tv_fishing_appointment_scene);
        sceneTimeLayout = (LinearLayout) getViewByID(view, R.id.ll_fishing_appointment_scene_time);
        startTimeText = (TextView) getViewByID(view, R.id.tv_fishing_appointment_start_time);
        endTimeText = (TextView) getViewByID(view, R.id.tv_fishing_appointment_end_time);
        isLiveText = (TextView) getViewByID(view, R.id.tv_fishing_appointment_is_live);
        liveConnectText = (TextView) getViewByID(view, R.id.tv_fishing_appointment_live_connect);
        //说明
        scheduleText = (TextView) getViewByID(view, R.id.tv_fishing_appointment_explain);
        //使用说明
        useMemoText = (TextView) getViewByID(view, R.id.tv_fishing_appointment_user_explain);
        //到台时间
        arriveLayout = (LinearLayout) getViewByID(view, R.id.ll_fishing_appointment_arrive);
        arriveText = (TextView) getViewByID(view, R.id.tv_fishing_appointment_arrive);

        appointmentText = (TextView) getViewByID(view, R.id.tv_fishing_is_appointment);
        //联系人
        contactsEdit = (EditText) getViewByID(view, R.id.et_fishing_appointment_contacts);
        //手机号
        phoneEdit = (EditText) getViewByID(view, R.id.et_fishing_appointment_phone);
        //数量组件
        numAddText = (TextView) getViewByID(view, R.id.tv_fishing_appointment_num_add);
        numCutText = (TextView) getViewByID(view, R.id.tv_fishing_appointment_num_cut);
        numEdit = (EditText) getViewByID(view, R.id.et_fishing_appointment_num);
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fish_appointment_king_activity://报名活动入口
                Intent intent = new Intent(getPageContext(), UserCenterFishKingActivityDetailsActivity.class);
                // The icon only shows when the activity ID parses to a number above 0 (see
                // bindOrderInfo), so the detail screen gets a positive ID; source "2" is sent
                // along with it.
                intent.putExtra("activityID", orderInfo.getActivityID());
                intent.putExtra("source", "2");
                startActivity(intent);
                break;
            case R.id.ll_fishing_appointment_date:
                showDateDialog();
                break;
            case R.id.tv_fishing_appointment_is_live:
                boolean isLive = !isLiveText.isSelected();
                isLiveText.setSelected(isLive);
                break;
            case R.id.tv_fishing_appointment_live_connect:
                boolean isLiveConnect = !liveConnectText.isSelected();
                liveConnectText.setSelected(isLiveConnect);
                break;
            case R.id.ll_fishing_appointment_scene://场景选择
                showSceneDialog();
                break;
            case R.id.ll_fishing_appointment_arrive://到台时间
                showArriveTimeDialog();
                break;
            case R.id.tv_fishing_appointment_num_add:
                changeNum(1);
                break;
            case R.id.tv_fishing_appointment_num_cut:
                changeNum(2);
                break;
            case R.id.tv_fish_appointment_sure:
                submitOrder();
                break;
            // This view is the unpaid-order badge that initUnPayOrderView adds to the container.
            case R.id.fl_fish_ground_details_right_order:
                gotoUnPayOrder();
                break;

        }
    }

    /**
     * Fills the whole form from orderInfo after a successful load. The unpaid badge and weather
     * header are created lazily on the first call and only refreshed after that. Then the name,
     * price range, activity icon, notes, the current date/scene choice and the total are shown.
     * The contact fields are prefilled from stored preferences, and both live toggles are cleared.
     */
    private void bindOrderInfo() {
        initUnPayOrderView();
        initWeatherView();
        groundNameText.setText(orderInfo.getJoinName());
        nameText.setText(orderInfo.getFishingPlatformClassName());
        //价格设置
        if (orderInfo.getMinPrice().equals(orderInfo.getMaxPrice())) {
            String price = String.format(getPageContext().getResources().getString(R.string.fish_order_price_format), orderInfo.getMinPrice());
            SpannableString spannableString = new SpannableString(price);
            // The enlarged span starts at index 1, so it assumes one leading character before the
            // price. For a min price of "25" it covers indexes 1 to 2 and enlarges just the
            // digits.
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 16.0F)), 1, orderInfo.getMinPrice().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setText(spannableString);
        } else {
            String price = String.format(getPageContext().getResources().getString(R.string.fish_order_price_multiple_format), orderInfo.getMinPrice(), orderInfo.getMaxPrice());
            SpannableString spannableString = new SpannableString(price);
            // The span end is min length + 2 + max length. For "20" and "35" that is 6, so indexes
            // 1 to 5 are enlarged: the min price, one separator character and the max price.
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 16.0F)), 1, orderInfo.getMinPrice().length() + 2 + orderInfo.getMaxPrice().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setText(spannableString);
        }
        //钓王入口
        if (NumberUtils.toInt(orderInfo.getActivityID(), 0) > 0) {
            kingActivityIcon.setVisibility(View.VISIBLE);
        } else {
            kingActivityIcon.setVisibility(View.GONE);
        }
        //说明
        scheduleText.setText(orderInfo.getScheduleDesc());
        useMemoText.setText(orderInfo.getUseMemo());
        //场景以及时间选择
        updateSelectedInfo();
        updatePrice();
        //联系人以及手机号填充
        Map<String, String> map = new HashMap<>();
        map.put(PrefKeys.loginName, "");
        map.put(PrefKeys.nickName, "");
        PreferenceUtils.getValues(getPageContext(), map);
        String nickName = map.get(PrefKeys.nickName);
        if (TextUtils.isEmpty(nickName)) {
            nickName = "";
        }
        contactsEdit.setText(nickName);
        contactsEdit.setSelection(nickName.length());
        String phone = map.get(PrefKeys.loginName);
        if (TextUtils.isEmpty(phone)) {
            phone = "";
        }
        phoneEdit.setText(phone);
        phoneEdit.setSelection(phone.length());
        isLiveText.setSelected(false);
        liveConnectText.setSelected(false);
    }

    /**
     * flag 0 checks typed input, 1 adds one and 2 subtracts one, always within 1..99. Calls 1 and
     * 2 only set the text; the text watcher then runs changeNum(0), which calls updatePrice once
     * the value is in range. A correction in case 0 sets new text, which fires the watcher again;
     * that second pass falls into the in-range branch and redraws the price.
     */
    private void changeNum(int flag) {
        String num = numEdit.getText().toString();
        // Text that does not parse gives 0, so for example "abc" is reset to 1 by the checks
        // below.
        int numInt = NumberUtils.toInt(num, 0);
        //输入校验
        if (0 == flag) {
            if (TextUtils.isEmpty(num)) {
                num = 1 + "";
                numEdit.setText(num);
                numEdit.setSelection(num.length());
            } else if (numInt > 99) {
                numEdit.setText(99 + "");
                numEdit.setSelection(2);
            } else if (numInt < 1) {
                numEdit.setText(1 + "");
                numEdit.setSelection(1);
            } else {
                updatePrice();
            }
        }
        //加按钮
        else if (1 == flag) {
            // Pressing plus at 99 gives 100, which is capped back to 99; pressing minus at 1 gives
            // 0, which is raised back to 1.
            numInt++;
            if (numInt > 99) {
                num = 99 + "";
            } else {
                num = numInt + "";
            }
            numEdit.setText(num);
            numEdit.setSelection(num.length());
        } else if (2 == flag) {
            numInt--;
            if (numInt < 1) {
                num = 1 + "";
            } else {
                num = numInt + "";
            }
            numEdit.setText(num);
            numEdit.setSelection(num.length());
        }
    }

    //显示日期选择框
    private void showDateDialog() {
        List<String> dateList = new ArrayList<>();
        for (int i = 0; i < orderInfo.getLsFishiingGround().size(); i++) {
            dateList.add(DateUtils.convertDateFormat(orderInfo.getLsFishiingGround().get(i).getNowYear() + "-" + orderInfo.getLsFishiingGround().get(i).getNowDate(), "yyyy-MM-dd", "yyyy年MM月dd日"));
        }
        OptionsPickerView singleOptionsView = new OptionsPickerBuilder(getPageContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                selectedIndex[0] = options1;
                selectedIndex[1] = 0;
                updateSelectedInfo();
                updatePrice();
                //重置到台时间
                arriveText.setText("");
            }
        }).build();
        singleOptionsView.setPicker(dateList);
        singleOptionsView.show();
    }

    /**
     * Builds one label per scene of the selected date. Fishing type "2" shows an hour count with a
     * price; other types show a morning/afternoon/night label from the scene's group type,
     * followed by the price. The picker's index maps straight to selectedIndex[1], so the list
     * order must match getLsGround.
     */
    private void showSceneDialog() {
        List<String> sceneList = new ArrayList<>();
        for (int i = 0; i < orderInfo.getLsFishiingGround().get(selectedIndex[0]).getLsGround().size(); i++) {
            if ("2".equals(orderInfo.getFishingType())) {
                sceneList.add(String.format(getString(R.string.fish_order_time_point_format), orderInfo.getLsFishiingGround().get(selectedIndex[0]).getLsGround().get(i).getHourNumber(), orderInfo.getLsFishiingGround().get(selectedIndex[0]).getLsGround().get(i).getPrice()));
            } else {
                String scene;
                String scind = orderInfo.getLsFishiingGround().get(selectedIndex[0]).getLsGround().get(i).getGroupType();
                String morning = getString(R.string.fish_scene_am);
                String afternoon = getString(R.string.fish_scene_pm);
                String night = getString(R.string.fish_scene_night);
                if ("1".equals(scind)) {
                    scene = morning;
                } else if ("2".equals(scind)) {
                    scene = afternoon;
                } else {
                    scene = night;
                }
                sceneList.add(scene + " " + String.format(getString(R.string.fish_order_price_format), orderInfo.getLsFishiingGround().get(selectedIndex[0]).getLsGround().get(i).getPrice()));
            }
        }
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(getPageContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                selectedIndex[1] = options1;
                updateSelectedInfo();
                updatePrice();
                //重置到台时间
                arriveText.setText("");
            }
        });
        optionsPickerBuilder.setTextColorOut(ContextCompat.getColor(getPageContext(), R.color.main_green));
        optionsPickerBuilder.setTextColorCenter(ContextCompat.getColor(getPageContext(), R.color.main_green));
        OptionsPickerView singleOptionsView = optionsPickerBuilder.build();
        singleOptionsView.setPicker(sceneList);
        singleOptionsView.show();
    }

    //显示到达时间选择框
    private void showArriveTimeDialog() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int currentYear = selectedDate.get(Calendar.YEAR);
        // The range runs from the first to the last minute of the current year; Calendar months
        // are zero-based, so 0 is January and 11 is December.
        startDate.set(currentYear, 0, 1, 0, 0);
        endDate.set(currentYear, 11, 31, 23, 59);
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getPageContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = DateUtils.formatDate(date, "HH:mm");
                String[] selectedTime = time.split(":");
                String endTime = orderInfo.getLsFishiingGround().get(selectedIndex[0]).getLsGround().get(selectedIndex[1]).getEndTime();
                String[] endTimes = endTime.split(":");
                int endHour = NumberUtils.toInt(endTimes[0], 0);
                int endMinute = NumberUtils.toInt(endTimes[1], 0);
                int selectedHour = NumberUtils.toInt(selectedTime[0], 0);
                int selectedMinute = NumberUtils.toInt(selectedTime[1], 0);
                // Fishing type "2" and group types "3" and "2" accept any time. Other scenes (the
                // morning one among them) must be no later than the scene's end time.
                if ("2".equals(orderInfo.getFishingType())) {
                    arriveText.setText(orderDate + " " + time);
                } else if ("3".equals(groupType)) {
                    arriveText.setText(orderDate + " " + time);
                } else if ("2".equals(groupType)) {
                    arriveText.setText(orderDate + " " + time);
                } else {
                    // For example, with an end time of "18:30", picking 17:50 is accepted, 18:30
                    // is accepted because the minutes are equal, and 18:45 or 19:00 shows the
                    // invalid-time toast and leaves the text unchanged.
                    if (endHour > selectedHour) {
                        arriveText.setText(orderDate + " " + time);
                    } else if (endHour == selectedHour) {
                        if (endMinute >= selectedMinute) {
                            arriveText.setText(orderDate + " " + time);
                        } else {
                            MessageUtils.getInstance().showToast(getPageContext(), R.string.fishing_choose_time_no_true);
                        }
                    } else {
                        MessageUtils.getInstance().showToast(getPageContext(), R.string.fishing_choose_time_no_true);
                    }
                }
            }
        });
        timePickerBuilder.setTextColorOut(ContextCompat.getColor(getPageContext(), R.color.main_green));
        timePickerBuilder.setTextColorCenter(ContextCompat.getColor(getPageContext(), R.color.main_green));
        timePickerBuilder.setDate(selectedDate);
        timePickerBuilder.setType(new boolean[]{false, false, false, true, true, false});
        timePickerBuilder.setRangeDate(startDate, endDate);
        timePickerBuilder.build().show();
    }

    /**
     * Checks the form in a fixed order (arrival time, contact, phone, phone format) and stops at
     * the first failure with a toast. It then asks for confirmation. Only the positive dialog
     * action sends the order, using the values read at that moment.
     */
    private void submitOrder() {
        String userId = UserSession.getUserId(getPageContext());
        String orderID = getIntent().getStringExtra("join_id");
        // The price ID comes from the selected date and scene, read before validation.
        String priceID = orderInfo.getLsFishiingGround().get(selectedIndex[0]).getLsGround().get(selectedIndex[1]).getGroupPriceID();
        // This text holds the order date followed by the time, and it is sent whole as the arrival
        // time.
        String time = arriveText.getText().toString();
        if (TextUtils.isEmpty(time)) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.fishing_please_choose_arrival_time));
            return;
        }
        // The year/month/day markers are turned into dashes and the day marker is dropped, giving
        // a dash-separated date. This rewrites the field itself, so the next updateSelectedInfo
        // call rebuilds it.
        orderDate = orderDate.replace("年", "-");
        orderDate = orderDate.replace("月", "-");
        orderDate = orderDate.replace("日", "");
        String contact = contactsEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.fishing_input_name));
            return;
        }
        String mobile = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.fishing_input_phone));
            return;
        }
        if (!isValidPhone(mobile)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.phone_format_error_tip);
            return;
        }
        Dialogs.showConfirmDialog(getPageContext(),
                getResources().getString(R.string.fishing_sure_confirm_fee_no_after), (dialog, action) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                        // The live toggles and the quantity are read inside the dialog callback,
                        // so they reflect the form when the user confirms.
                        String isLive = isLiveText.isSelected() ? "1" : "0";
                        String isConnect = liveConnectText.isSelected() ? "1" : "0";
                        String num = numEdit.getText().toString();
                        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
                        addRequestCallToMap("fishingPlatformAdd", FishingApi.addFishingPlatformOrder(userId, orderID, platformId,
                                time, orderDate, priceID, additionalId, contact, mobile, isLive, isConnect, num,
                                (call, response) -> {
                                    MessageUtils.getInstance().dismissProgressDialog();
                                    if (100 == response.code) {
                                        // The new unpaid count is the loaded unpaid count plus the
                                        // quantity just ordered, for example 2 + 3 = 5; it is
                                        // posted on the EventBus as an IntHolder.
                                        int count = NumberUtils.toInt(orderInfo.getUnPayCount(), 0) + NumberUtils.toInt(num, 0);
                                        EventBus.getDefault().post(new IntHolder(count));
                                        showPayDialog((OrderPayInfo) response.object);
                                    } else {
                                        MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                                    }
                                }, (call, error) -> ErrorHandler.handleError(getPageContext(), call, error)));
                    }
                });
    }

    //初始未支付订单入口
    private void initUnPayOrderView() {
        //未支付订单数显示
        if (groundDetailsView == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // It is placed at the bottom-right of the container, over the form.
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            groundDetailsView = View.inflate(getPageContext(), R.layout.fish_include_fish_ground_details_right, null);
            ImageView leaderboardImage = (ImageView) getViewByID(groundDetailsView, R.id.iv_fish_ground_details_right_leaderboard);
            // The shared layout also has a leaderboard image, which is hidden on this screen.
            leaderboardImage.setVisibility(View.GONE);
            unPayOrderLayout = (FrameLayout) getViewByID(groundDetailsView, R.id.fl_fish_ground_details_right_order);
            unPayOrderNumText = (TextView) getViewByID(groundDetailsView, R.id.tv_fish_ground_details_right_order_num);
            getContainerView().addView(groundDetailsView, params);
            unPayOrderLayout.setOnClickListener(this);
        }
        int count = NumberUtils.toInt(orderInfo.getUnPayCount(), 0);
        unPayOrderLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are shown as "99+"; a count of 0 hides the whole badge.
        if (count > 99) {
            unPayOrderNumText.setText("99+");
        } else {
            unPayOrderNumText.setText(count + "");
        }
    }

    //初始天气入口
    private void initWeatherView() {
        // weatherIcon doubles as the created-once flag: the weather header replaces the title and
        // is built only on the first bind.
        if (null == weatherIcon) {
            View mRightHalfLayout = View.inflate(getPageContext(), R.layout.fish_include_weather, null);
            weatherIcon = (ImageView) getViewByID(mRightHalfLayout, R.id.iv_weather_icon);  //天气小图标
            weatherTempText = (TextView) getViewByID(mRightHalfLayout, R.id.tv_weather_text_and_temperature);  //天气和温差
            weatherBriefText = (TextView) getViewByID(mRightHalfLayout, R.id.tv_weather_text_brief);  //天气简介
            getTopViewManager().getTitleTextView().setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            getTopViewManager().getContentLayout().addView(mRightHalfLayout, params);
            //默认显示
            weatherIcon.setImageResource(R.drawable.level_weather_icon);
        }
        weatherIcon.setImageLevel(NumberUtils.toInt(orderInfo.getWeatherCode(), 0));
        weatherTempText.setText(orderInfo.getWeatherText() + " " + orderInfo.getWeatherHigh() + "/" + orderInfo.getWeatherLow() + "℃");
        weatherBriefText.setText(orderInfo.getWeatherBrief());
        // The listener is set again on each bind so the popup shows the latest orderInfo's
        // details.
        weatherBriefText.setOnClickListener(v -> {
            WeatherDetailsWindow weatherDetailsView = new WeatherDetailsWindow(getPageContext(), orderInfo.getWeatherDetails());
            weatherDetailsView.showAsDropDown(getTopViewManager().getTopLayout());
        });
    }

    /**
     * Shows the booked dialog. Option 0 closes the screen. Any other option goes to the payment
     * screen when getIsFirst is "1", and to the unpaid-order list otherwise; both paths finish
     * this screen.
     */
    private void showPayDialog(OrderPayInfo orderPayInfo) {
        if (null == payDialog) {
            payDialog = new AppointmentSuccessWindow(getPageContext(), o -> {
                if (0 == (Integer) o) {
                    finish();
                } else {
                    if ("1".equals(orderPayInfo.getIsFirst())) {
                        Intent payIntent = new Intent(getPageContext(), FishPlatformAppointmentPayActivity.class);
                        payIntent.putExtra("payAmount", orderPayInfo.getPayAmount());
                        payIntent.putExtra("payMark", "2");
                        payIntent.putExtra("orderSN", orderPayInfo.getPlatformOrderSn());
                        payIntent.putExtra("orderID", orderPayInfo.getPlatformOrderID());
                        payIntent.putExtra("list", (Serializable) orderPayInfo.getLsUserMenberCard());
                        startActivity(payIntent);
                        finish();
                    } else {
                        gotoUnPayOrder();
                    }
                }
            });
        }

        // Shown at the center of the container with no offset.
        payDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Opens the unpaid-order list for the same join ID and closes this screen, so going back does
     * not return to the filled form.
     */
    private void gotoUnPayOrder() {
        Intent intent = new Intent(getPageContext(), FishAppointmentUnPayOrderActivity.class);
        intent.putExtra("joinID", getIntent().getStringExtra("join_id"));
        startActivity(intent);
        finish();
    }


    /**
     * Copies the date and scene chosen by selectedIndex into groupType, orderDate and the visible
     * labels. It also rebuilds the add-on grid for that scene. Callers then run updatePrice so the
     * total matches the new scene.
     */
    private void updateSelectedInfo() {
        //场景选择
        groupType = orderInfo.getLsFishiingGround().get(selectedIndex[0]).getLsGround().get(selectedIndex[1]).getGroupType();
        orderDate = orderInfo.getLsFishiingGround().get(selectedIndex[0]).getNowYear() + "-" + orderInfo.getLsFishiingGround().get(selectedIndex[0]).getNowDate();
        dateText.setText(DateUtils.convertDateFormat(orderInfo.getLsFishiingGround().get(selectedIndex[0]).getNowYear() + "-" + orderInfo.getLsFishiingGround().get(selectedIndex[0]).getNowDate(), "yyyy-MM-dd", "yyyy年MM月dd日"));
        // Fishing type "2" has no start/end window, so the time row is hidden and the scene shows
        // an hour count with a price instead.
        if ("2".equals(orderInfo.getFishingType())) {
            sceneTimeLayout.setVisibility(View.GONE);
            sceneText.setText(String.format(getString(R.string.fish_order_time_point_format), orderInfo.getLsFishiingGround().get(selectedIndex[0]).getLsGround().get(selectedIndex[1]).getHourNumber(), orderInfo.getLsFishiingGround().get(selectedIndex[0]).getLsGround().get(selectedIndex[1]).getPrice()));
        } else {
            sceneTimeLayout.setVisibility(View.VISIBLE);
            String morning = getString(R.string.fish_scene_am);
            String afternoon = getString(R.string.fish_scene_pm);
            String night = getString(R.string.fish_scene_night);
            String scene;
            if ("1".equals(groupType)) {
                scene = morning;
            } else if ("2".equals(groupType)) {
                scene = afternoon;
            } else {
                scene = night;
            }
            sceneText.setText(scene + " " + String.format(getString(R.string.fish_order_price_format), orderInfo.getLsFishiingGround().get(selectedIndex[0]).getLsGround().get(selectedIndex[1]).getPrice()));
            startTimeText.setText(orderInfo.getLsFishiingGround().get(selectedIndex[0]).getLsGround().get(selectedIndex[1]).getStartTime());
            endTimeText.setText(orderInfo.getLsFishiingGround().get(selectedIndex[0]).getLsGround().get(selectedIndex[1]).getEndTime());
        }
        //附加选项
        final List<FishingPlatformAdditionalInfo> additionalInfoList = orderInfo.getLsFishiingGround().get(selectedIndex[0]).getLsGround().get(selectedIndex[1]).getLsFishingAddtional();
        if (additionalInfoList != null && additionalInfoList.size() > 0) {
            additionalLayout.setVisibility(View.VISIBLE);
            // A fresh adapter is made for every scene change, so any earlier add-on choice is
            // dropped along with it.
            additionalAdapter = new FishAdditionalInfoAdapter(getPageContext(), additionalInfoList);
            additionalId = "0";
            additionalGrid.setAdapter(additionalAdapter);
            additionalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the chosen add-on again clears it (position -1, id "0"); tapping
                    // another selects it and stores its ID.
                    if (additionalAdapter.getSelectedPosition() == position) {
                        additionalAdapter.setSelectedPosition(-1);
                        additionalId = "0";
                    } else {
                        additionalAdapter.setSelectedPosition(position);
                        additionalId = additionalInfoList.get(position).getFishingAdditionalID();
                    }
                    updatePrice();
                }
            });
        } else {
            additionalLayout.setVisibility(View.GONE);
            //当前场景没有附加选项，清除之前的选择
            additionalAdapter = null;
            additionalId = "0";
        }
    }

    /**
     * Computes the total shown on the submit button as unit price times quantity. A chosen
     * add-on's price replaces the scene price rather than adding to it.
     */
    private void updatePrice() {
        String unitPrice = orderInfo.getLsFishiingGround().get(selectedIndex[0]).getLsGround().get(selectedIndex[1]).getPrice();
        if (additionalAdapter != null && additionalAdapter.getSelectedPosition() != -1) {
            unitPrice = orderInfo.getLsFishiingGround().get(selectedIndex[0]).getLsGround().get(selectedIndex[1]).getLsFishingAddtional().get(additionalAdapter.getSelectedPosition()).getPrice();
        }
        // An empty or non-numeric quantity counts as 1 here; changeNum corrects the box itself.
        int num = NumberUtils.toInt(numEdit.getText().toString(), 1);

        // For example, a unit price of "30" and a quantity of 3 give 90, formatted with two
        // decimals; an unparsable price counts as 0.
        String unitPriceTmp = NumberUtils.formatDecimal(NumberUtils.parseFloat(unitPrice, 0.0F) * num, 2);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("¥");
        builder.append(unitPriceTmp);
        builder.append(getString(R.string.fishing_fishing_platform_appointment));
        // Only the leading currency sign is set to the smaller 12dp size; the amount and the
        // trailing label keep the default size.
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 12.0F)), 0, "¥".length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        sureText.setText(builder);
    }

    /**
     * Accepts exactly 11 digits starting with 1; for example "13800000000" passes, while a
     * 10-digit number or one with a leading "+" fails.
     */
    private boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            return phone.matches("^1\\d{10}$");
        }
    }
}
