/*
 * Collects a new fishing activity (title, start and end dates, fish types with a per-fish amount,
 * an introduction and up to nine images) and publishes it for the joinID passed in the intent.
 * Fish choices live in two parallel 100-slot lists, fishIds and fishMoneys. Slot 0 belongs to the
 * fixed fish row and slot i+1 to the i-th row added by addFishItem; onFishChosen and the amount
 * text watchers fill these slots. On publish, validateAndPublish checks every field and uploads
 * the images, and only after that upload succeeds does it call submitActivity with JSON built from
 * the slots and from the returned image URLs. After a successful submit the user either goes on to
 * add fish or returns RESULT_OK to the caller.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Context;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishNameInfo;
import com.gardarel.diaodiaole.model.UserUploadImgInfo;
import com.gardarel.diaodiaole.model.viewmodel.ContractPathsInfo;
import com.gardarel.diaodiaole.model.viewmodel.GalleryUploadImageInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.view.GalleryUploadImageView;

import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.base.utils.InputFilterUtils;
import app.dialog.Dialogs;
import app.net.api.JsonUtils;
import app.net.api.ShopApi;
import app.net.api.ApiRequests2;
import app.ui.popup.FishPriceChoosePopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserCenterPublicActivity extends BaseActivity implements View.OnClickListener , FishPriceChoosePopup.FishChooseListener {
    /**
     * Stays 0 until the start picker is used, so until then the end picker's interval check
     * accepts any date.
     */
    private long startTimeMillis;//开始时间的毫秒
    private String joinId;
    /**
     * Set asynchronously by loadFishList on code 100 and handed to every fish popup.
     */
    private List<FishNameInfo> fishNameList;//鱼种列表
    /**
     * Views of the added rows in insertion order, parallel to fishItems.
     */
    private List<View> fishItemViews = new ArrayList<>();
    /**
     * One holder per added row. A row's position here is its index i, and its data lives in slot
     * i+1 of fishIds and fishMoneys.
     */
    private List<FishItemHolder> fishItems = new ArrayList<>();
    /**
     * Index of the most recently added row; starting at -1 makes the first addFishItem produce 0.
     */
    private int itemCount = -1;

    //参数列表
    private EditText titleInput;
    private LinearLayout startDateLayout;
    private TextView startDateText;
    private LinearLayout endDateLayout;
    private TextView endDateText;
    private LinearLayout fishLayout;
    private LinearLayout priceLayout;
    private LinearLayout fishAddLayout;
    private TextView fishAddText;
    private EditText fishMoneyInput;
    private EditText introduceInput;
    private GalleryUploadImageView imageGallery;
    private TextView publishButton;
    private FishPriceChoosePopup fishPopup;

    /**
     * setupDefaults fills this list with 100 empty strings so that set() by slot index works; an
     * empty string means no fish chosen.
     */
    private List<String> fishIds = new ArrayList<>();
    /**
     * Amount text per slot, indexed like fishIds; an empty string means no amount entered.
     */
    private List<String> fishMoneys = new ArrayList<>();
    /**
     * Set only from a successful image upload response, then read by buildImageJson right after.
     */
    private List<UserUploadImgInfo> uploadImgList;

    /**
     * 点击结束时间进行选择
     */
    private void showEndDatePicker() {
        // The picker opens on the current time and allows dates from now up to January 1 of the
        // year 120 years ahead (month 0 is January in Calendar).
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int currentYear = endDate.get(Calendar.YEAR);
        endDate.set(currentYear + 120, 0, 1, 0, 0);

        TimePickerBuilder pvBuilder = new TimePickerBuilder(getPageContext(), (date, v) -> {
            long endMillis = date.getTime();
            // An end at or before the start is rejected with a toast and the end text stays
            // unchanged. For example, picking the same instant gives an interval of 0.
            long interval = endMillis - startTimeMillis;
            if (interval <= 0) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_endtime_and_starttime);
            } else {
                String time = DateUtils.formatDate(date, "yyyy-MM-dd");
                endDateText.setText(time);
            }
        });
        pvBuilder.setDate(selectedDate);
        pvBuilder.setTextColorOut(ContextCompat.getColor(getPageContext(), R.color.text_gray));
        pvBuilder.setTextColorCenter(ContextCompat.getColor(getPageContext(), R.color.text_black));
        pvBuilder.setRangeDate(startDate, endDate);
        pvBuilder.build().show();
    }

    /**
     * 点击开始时间进行选择
     */
    private void showStartDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int currentYear = endDate.get(Calendar.YEAR);
        endDate.set(currentYear + 120, 0, 1, 0, 0);

        TimePickerBuilder pvBuilder = new TimePickerBuilder(getPageContext(), (date, v) -> {
            // Kept for the end picker's comparison. An end date that was already chosen is not
            // checked again against the new start.
            startTimeMillis = date.getTime();
            String time = DateUtils.formatDate(date, "yyyy-MM-dd");
            startDateText.setText(time);
        });
        pvBuilder.setDate(selectedDate);
        pvBuilder.setTextColorOut(ContextCompat.getColor(getPageContext(), R.color.text_gray));
        pvBuilder.setTextColorCenter(ContextCompat.getColor(getPageContext(), R.color.text_black));
        pvBuilder.setRangeDate(startDate, endDate);
        pvBuilder.build().show();
    }

    //隐藏键盘
    private void hideKeyboard() {
        //当键盘开着的时候隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Maps a row's createTime back to its current index in fishItems, returning the first match or
     * -1. The row listeners call this instead of keeping a captured position.
     */
    private int findItemIndex(long time) {
        if (fishItems == null || fishItems.size() == 0) {
            return -1;
        }
        for (int i = 0; i < fishItems.size(); i++) {
            if (time == fishItems.get(i).createTime) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取fish请求所需要的json
     */
    private String buildFishJson() {
        // Returns an empty string only if the slot list is empty; after setupDefaults it holds 100
        // slots.
        if (fishIds.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        int i;
        for (i = 0; i < fishIds.size(); i++) {
            // Slots that lack an ID or an amount are skipped. validateAndPublish has already
            // rejected half-filled slots and requires one filled ID, so at least one object is
            // written and the delete below removes only the trailing comma. For example, slot 0
            // holding ("7", "12.5") gives [{"FingerLingID":"7","EachAmount":"12.5"}].
            if (TextUtils.isEmpty(fishIds.get(i)) || TextUtils.isEmpty(fishMoneys.get(i))) {
                continue;
            }
            builder.append("{");
            builder.append("\"").append("FingerLingID").append("\"").append(":").append("\"").append(fishIds.get(i)).append("\"");
            builder.append(",");
            builder.append("\"").append("EachAmount").append("\"").append(":").append("\"").append(fishMoneys.get(i)).append("\"");
            builder.append("},");
        }
        builder.delete(builder.length() - 1, builder.length());
        builder.append("]");
        return builder.toString();
    }

    private void loadFishList() {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The progress dialog is closed on success and on error; a code other than 100 leaves
        // fishNameList as it was.
        addRequestCallToMap("fingerlingList",
                ApiRequests2.fingerlingList("0", (tag, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    if (100 ==response.code) {
                        fishNameList = (List<FishNameInfo>) response.object;
                    }
                }, (tag, error) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    ErrorHandler.handleError(getPageContext(), tag, error);
                }));
    }

    private void initFishItem(View itemView, final int index) {
        final FishItemHolder holder = new FishItemHolder();
        // createTime is the row's identity key for findItemIndex.
        holder.createTime = System.currentTimeMillis();
        holder.chooseView = (TextView) itemView.findViewById(R.id.tv_public_activity_choose);
        holder.inputView = (EditText) itemView.findViewById(R.id.et_public_activity_input);
        holder.chooseLayout = (LinearLayout) itemView.findViewById(R.id.ll_public_activity_choose);
        InputFilterUtils.setDecimalFilter(holder.inputView, 2, 10);

        // The holder is added before the lookup below, so findItemIndex returns this row's new
        // index and the watcher writes to slot index+1.
        fishItems.add(holder);
        fishItemViews.add(itemView);
        bindAmountWatcher(holder.inputView, findItemIndex(holder.createTime));

        holder.chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up again on every click rather than taken from the index
                // parameter.
                showFishPopup(findItemIndex(holder.createTime));
            }
        });
    }

    private void addFishItem() {
        itemCount++;
        View itemView = LayoutInflater.from(getPageContext()).inflate(R.layout.item_user_center_public_activity_list, null);
        // The view id is set to the row index.
        itemView.setId(itemCount);
        // Inserting at itemCount puts the added rows at the top of priceLayout, in the order they
        // were added and ahead of the layout's other children.
        priceLayout.addView(itemView, itemCount);
        initFishItem(itemView,  itemCount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_public_start:
                hideKeyboard();
                showStartDatePicker();
                break;

            case R.id.ll_public_end:
                hideKeyboard();
                showEndDatePicker();
                break;

            case R.id.ll_public_fish:
                hideKeyboard();
                addFishItem();
                break;

            case R.id.tv_public_public:
                validateAndPublish();
                break;

            case R.id.ll_public_fish_add:
                // Type "1" with index -1 stands for the fixed row, so onFishChosen writes slot 0
                // and fishAddText. A new popup is built on every click.
                fishPopup = new FishPriceChoosePopup(getPageContext(), fishNameList, "1", -1, UserCenterPublicActivity.this);
                if (!fishPopup.isShowing()) {
                    fishPopup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_center_public_activity);
        joinId = getIntent().getStringExtra("joinID");
        // The content must be inflated before setupDefaults and initImageGallery run, because both
        // use the view fields that inflateContentView assigns.
        getContainerView().addView(inflateContentView());
        loadFishList();
        setupDefaults();
        initImageGallery();
        getTopViewManager().backTextView().setOnClickListener(v -> {
            // The back button in the title bar asks for confirmation the same way onBackPressed
            // does.
            Dialogs.showConfirmDialog(getPageContext(), getString(R.string.user_center_sure_cancel), (dialog, action) -> {
                if (action == HHSoftDialogActionEnum.POSITIVE) {
                    finish();
                }
            });
        });

    }

    private void setupDefaults() {
        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);
        fishLayout.setOnClickListener(this);
        fishAddLayout.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        // Fills 100 slots so that set() by slot index works: slot 0 is the fixed row and slots 1
        // to 99 are added rows 0 to 98.
        for (int i = 0; i < 100; i++) {
            fishIds.add(i, "");
            fishMoneys.add(i, "");
        }
        // Index -1 makes this watcher write slot 0, the fixed row's amount.
        bindAmountWatcher(fishMoneyInput, -1);
    }

    private void initImageGallery() {
        GalleryUploadImageView.GalleryUploadConfig config = new GalleryUploadImageView.GalleryUploadConfig(getPageContext());
        // Allows at most 9 images in a 3-column grid with 15dp spacing; the grid width is the
        // screen width minus 32dp.
        config.setMaxCount(9);
        config.setColumnCount(3);
        config.setSpacing(DensityUtils.dip2px(getPageContext(), 15.0F));
        config.setTotalWidth(ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 32.0F));
        GalleryUploadImageView.GalleryImageListener listener = new UploadImageCallback();
        config.setImageListener(listener);
        imageGallery.setConfig(config);
    }

    private View inflateContentView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_user_center_public_activity, null);
        titleInput = (EditText) getViewByID(contentView, R.id.et_public_tittle);
        startDateLayout = (LinearLayout) getViewByID(contentView, R.id.ll_public_start);
        startDateText = (TextView) getViewByID(contentView, R.id.tv_public_start);
        endDateLayout = (LinearLayout) getViewByID(contentView, R.id.ll_public_end);
        endDateText = (TextView) getViewByID(contentView, R.id.tv_public_end);
        fishLayout = (LinearLayout) getViewByID(contentView, R.id.ll_public_fish);
        priceLayout = (LinearLayout) getViewByID(contentView, R.id.ll_public_price);
        fishAddLayout = (LinearLayout) getViewByID(contentView, R.id.ll_public_fish_add);
        fishAddText = (TextView) getViewByID(contentView, R.id.tv_public_fish_add);
        fishMoneyInput = (EditText) getViewByID(contentView, R.id.et_public_fish_money);
        introduceInput = (EditText) getViewByID(contentView, R.id.et_public_introduce);
        imageGallery = (GalleryUploadImageView) getViewByID(contentView, R.id.gv_public_img);
        publishButton = (TextView) getViewByID(contentView, R.id.tv_public_public);
        // The fixed amount field gets the same decimal filter as the inputs of added rows.
        InputFilterUtils.setDecimalFilter(fishMoneyInput, 2, 10);
        return contentView;
    }

    /**
     * 绑定金额输入框
     */
    private void bindAmountWatcher(final EditText amountInput, final int index) {
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit stores the full text, so clearing the field leaves an empty amount,
                // which validateAndPublish reports if that slot has a fish.
                fishMoneys.set(index + 1, s.toString());
            }
        });
    }

    @Override
    public void onFishChosen(int positions, String fishType, String item, String fishID, String money) {
        // Rejects a fish already present in any slot, including the slot being edited, so choosing
        // a row's current fish again shows the duplicate toast.
        boolean flag = false;
        for (int i = 0; i < fishIds.size(); i++) {
            if (fishIds.get(i).equals(fishID)) {
                flag = true;
            }
        }
        if (!flag) {
            // Type "1" writes slot 0 and type "2" writes slot positions+1; any other type changes
            // nothing.
            if ("1".equals(fishType)) {
                fishAddText.setText(item);
                fishIds.set(0, fishID);
            } else if ("2".equals(fishType)) {
                fishItems.get(positions).chooseView.setText(item);
                fishIds.set(positions + 1, fishID);
            }
        } else {
            MessageUtils.getInstance().showToast(getPageContext(), getPageContext().getString(R.string.fish_style_equal));
        }
    }


    /**
     * 显示选鱼种的popu
     */
    private void showFishPopup(int index) {
        // Type "2" with the row's current index tells onFishChosen which added row and slot to
        // fill.
        fishPopup = new FishPriceChoosePopup(getPageContext(), fishNameList, "2", index, UserCenterPublicActivity.this);
        if (!fishPopup.isShowing()) {
            fishPopup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
        }
    }

    private void submitActivity(String tittle, String beginData, String endData,
                                String finshTypeJson, String introduce, String imgJson) {
        // The progress dialog opened in validateAndPublish stays open through the image upload and
        // this request, and is closed in each callback.
        addRequestCallToMap("addFishKingActivitya",
                ApiRequests2.addFishKingActivity(UserSession.getUserId(getPageContext()), joinId, tittle, beginData,
                        endData, introduce, imgJson, finshTypeJson, (tag, response) -> {
                            MessageUtils.getInstance().dismissProgressDialog();
                            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                            if (100 == response.code) {
                                // The new activity's ID from the result JSON is handed to the
                                // add-fish screen.
                                final String activityID = JsonUtils.getJsonString(response.result, "activityID");
                                Dialogs.showConfirmDialog(getPageContext(), getPageContext().getString(R.string.user_center_public_activity_to_set_fish), (dialog, action) -> {
                                    dialog.dismiss();
                                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                                        Intent intent = new Intent(getPageContext(), UserCenterAddFishActivity.class);
                                        intent.putExtra("activityID", activityID);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // Only this branch sets RESULT_OK, which makes the calling
                                        // list reload. Going on to add fish finishes without a
                                        // result.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                            } else {
                                MessageUtils.getInstance().dismissProgressDialog();
                            }
                        }, (tag, error) -> {
                            MessageUtils.getInstance().dismissProgressDialog();
                            ErrorHandler.handleError(getPageContext(), tag, error);
                        }));
    }

    /**
     * 点击提交的内部逻辑
     */
    private void validateAndPublish() {
        // The checks run in order; the first failure shows its toast and stops the publish.
        String title = titleInput.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_public_activity_please_input_tittle);
            return;
        }

        String beginDate = startDateText.getText().toString().trim();
        if (TextUtils.isEmpty(beginDate)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_public_activity_please_choose_begin_date);
            return;
        }

        String endDate = endDateText.getText().toString().trim();
        if (TextUtils.isEmpty(endDate)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_public_activity_please_choose_end_date);
            return;
        }
        // Zero-padded yyyy-MM-dd strings sort the same way as the dates they stand for, so this
        // string compare orders the days; an end on the same day as the start passes here.
        if (endDate.compareTo(beginDate) < 0) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.business_match_endtime_and_starttime);
            return;
        }
        List<String> checkList = new ArrayList<>();
        // Collects the filled fish IDs only to confirm that at least one fish was chosen.
        for (int i = 0; i < fishIds.size(); i++) {
            if (!TextUtils.isEmpty(fishIds.get(i))) {
                checkList.add(fishIds.get(i));
            }
        }
        if (checkList.size() == 0) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_public_activity_please_set_fish_and_money);
            return;
        }
        // Each slot must have both an ID and an amount, or neither.
        for (int i = 0; i < fishIds.size(); i++) {
            if (!TextUtils.isEmpty(fishIds.get(i)) && TextUtils.isEmpty(fishMoneys.get(i))) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_public_activity_fish_and_money_null);
                return;
            } else if (TextUtils.isEmpty(fishIds.get(i)) && !TextUtils.isEmpty(fishMoneys.get(i))) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_public_activity_fish_and_money_null);
                return;
            }
        }
        String introduce = introduceInput.getText().toString().trim();
        if (TextUtils.isEmpty(introduce)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_public_activity_please_input_introduce);
            return;
        }
        int imageNum = imageGallery.getChooseImageSize();
        if (imageNum == 0) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_public_activity_please_choose_activity_img);
            return;
        }
        Map<String, String> map = new LinkedHashMap<>();
        // Entries whose thumbImage is "add" are left out. Keys are list positions, so any skipped
        // entry leaves a gap in the key numbering.
        for (int i = 0; i < imageGallery.getChooseImageList().size(); i++) {
            if (!"add".equals(imageGallery.getChooseImageList().get(i).thumbImage())) {
                map.put(i + "", imageGallery.getChooseImageList().get(i).thumbImage());
            }
        }
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("userUploadImgMultipleSheets",
                ShopApi.uploadUserImages("21", map, (tag, response) -> {
                    if (100 == response.code) {
                        uploadImgList = (List<UserUploadImgInfo>) response.object;
                        submitActivity(title, beginDate, endDate, buildFishJson(),
                                introduce, buildImageJson());
                    } else {
                        MessageUtils.getInstance().dismissProgressDialog();
                    }
                }, (tag, error) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    ErrorHandler.handleError(getPageContext(), tag, error);
                }));
    }

    public String buildImageJson() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        // Writes one object per uploaded image with its source, big and thumb URLs, then removes
        // the trailing comma.
        for (int i = 0; i < uploadImgList.size(); i++) {
            builder.append("{");
            builder.append("\"").append("SourceImg").append("\"").append(":").append("\"").append(uploadImgList.get(i).getSourceImgUrl()).append("\"");
            builder.append(",");
            builder.append("\"").append("BigImg").append("\"").append(":").append("\"").append(uploadImgList.get(i).getBigImgUrl()).append("\"");
            builder.append(",");
            builder.append("\"").append("ThumbImg").append("\"").append(":").append("\"").append(uploadImgList.get(i).getThumbImgUrl()).append("\"");
            builder.append("},");
        }
        builder.delete(builder.length() - 1, builder.length());
        builder.append("]");
        return builder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode) {
            return;

        }
        // result of the image picker
        if (requestCode == 188) {
            List<MediaItem> mSelectList =
                    PictureSelector.obtainMultipleResult(data);
            List<String> imgList = new ArrayList<>();
            for (int i = 0; i < mSelectList.size(); i++) {
                // The compressed file is used when the picker made one, otherwise the original
                // path.
                imgList.add(mSelectList.get(i).isCompressed() ? mSelectList.get(i).getCompressPath() : mSelectList.get(i).getPath());
            }
            imageGallery.addImages(imgList);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so pressing back leaves the screen only after the
        // user confirms.
        Dialogs.showConfirmDialog(getPageContext(), getString(R.string.user_center_sure_cancel), (dialog, action) -> {
            if (action == HHSoftDialogActionEnum.POSITIVE) {
                finish();
            }
        });
    }

    /**
     * Connects the image gallery's events to image loading, deletion, the image browser and the
     * picture selector.
     */
    private class UploadImageCallback implements GalleryUploadImageView.GalleryImageListener {
        @Override
        public void loadImage(String imgUrl, ImageView imageView) {
            // default_upload_img is shown while the image loads.
            ImageUtils.loadImage(getPageContext(), R.drawable.default_upload_img, imgUrl, imageView);
        }

        @Override
        public void onImageDelete(int position, String image) {
            imageGallery.removeImage(position);
        }

        @Override
        public void onImageClick(int position, List<GalleryUploadImageInfo> imgList) {
            ArrayList<ContractPathsInfo> list = new ArrayList<>();
            // Copies each image's three URLs into ContractPathsInfo so the browser can open at the
            // tapped position.
            for (GalleryUploadImageInfo item : imgList) {
                ContractPathsInfo info = new ContractPathsInfo();
                info.setBigImg(item.bigImage());
                info.setThumbImg(item.thumbImage());
                info.setSourceImg(item.sourceImage());
                list.add(info);
            }
            MediaUtils.openImageBrowser(getPageContext(), position, list);
        }

        @Override
        public void onAddImage(int position) {
            MediaUtils.openPictureSelector(getPageContext(), 1, position, true);
        }
    }

    /**
     * Holds the views of one added fish row; createTime stays -1 until initFishItem sets it as the
     * row's lookup key.
     */
    public static class FishItemHolder {
        private TextView chooseView;
        private EditText inputView;
        private LinearLayout chooseLayout;
        private long createTime = -1;
    }
}
