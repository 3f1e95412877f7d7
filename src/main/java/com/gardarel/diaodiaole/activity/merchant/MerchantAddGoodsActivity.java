/*
 * Builds a merchant screen that either creates a goods listing or edits an existing one. An intent
 * type of "1" starts an empty form; any other type calls onPageLoad to fetch the goods, and
 * fillGoodsInfo then copies it into the views and the image lists. Banner images (gallery type
 * "1"), detail images (type "2") and per-specification images are tracked side by side, and any
 * path that does not start with "http" is treated as a local file that still needs uploading.
 * Pressing release runs validateAndRelease, which builds a GoodsReq and starts a chain:
 * uploadMainImages, then uploadDetailImages, then uploadSpecImages, then submitGoods. Each step
 * either skips its upload or waits for the upload's callback before starting the next. Click,
 * picker and sub-screen results all flow through onClick and onActivityResult, which share the
 * pickTarget, specIndex and touchInGallery fields.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.content.Intent;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.pager.holder.BannerHolderCreator;
import com.zenvirix.customview.pager.holder.BannerViewHolder;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.AdvertInfo;
import com.gardarel.diaodiaole.model.UserUploadImgInfo;
import com.gardarel.diaodiaole.model.viewmodel.ContractPathsInfo;
import com.gardarel.diaodiaole.model.viewmodel.GalleryUploadImageInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantGoodsInfo;
import com.gardarel.diaodiaole.param.AddGoodsGalleryReq;
import com.gardarel.diaodiaole.param.GoodsReq;
import com.gardarel.diaodiaole.param.GoodsSpecification;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.utils.banner.BigImageBannerLoader;
import com.gardarel.diaodiaole.view.GalleryUploadImageView;

import app.net.api.MerchantApi;
import app.net.api.ShopApi;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.InputFilterUtils;
import app.base.utils.NumberUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加和编辑商品页面
 *
 */
public class MerchantAddGoodsActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * The four banner views are shown in pairs: the placeholder and "add" text when there are no
     * banner images, and the banner and "edit" text when there are some. Both refreshBanner and
     * createContentView switch them this way.
     */
    private ImageView bannerPlaceholder;
    private BannerView banner;
    private TextView bannerAddText;
    private TextView bannerEditText;
    /**
     * 商品名称
     */
    private TextView nameText;
    /**
     * 商品分类
     */
    private TextView classText;
    /**
     * 配送时间
     */
    private TextView deliveryTimeText;
    /**
     * 秒杀开始时间
     */
    private TextView spikeStartText;
    /**
     * 秒杀结束时间
     */
    private TextView spikeEndText;
    /**
     * 活动价格
     */
    private EditText activityPriceInput;
    /**
     * 原价
     */
    private EditText originalPriceInput;
    /**
     * 运费
     */
    private LinearLayout freightLayout;
    /**
     * Read at release only when distributionType is "1"; otherwise the request carries a logistics
     * fee of "0.00".
     */
    private EditText freightInput;
    /**
     * Tapping this opens the distribution type list with request code 3, and distributionText
     * shows the name that list returns.
     */
    private LinearLayout distributionLayout;
    private TextView distributionText;
    /**
     * Required only when goodsType is "2" or "3"; if it is left empty, the limit is sent as "0".
     */
    private EditText limitInput;
    /**
     * 配送时间
     */
    private LinearLayout deliveryLayout;
    /**
     * Visible only when goodsType is "2".
     */
    private LinearLayout spikeLayout;
    /**
     * 商品详情
     */
    private EditText detailInput;
    /**
     * Holds the detail images. At release its chosen-image list decides which local detail images
     * get uploaded and which existing ones are kept.
     */
    private GalleryUploadImageView galleryView;
    /**
     * 商家推荐
     */
    private TextView recommendText;
    /**
     * 商品支持退货
     */
    private TextView returnText;
    /**
     * Toggles chargeFlag.
     */
    private TextView payPerPieceText;
    /**
     * Visible for goodsType "1" and "2" and hidden for every other value.
     */
    private LinearLayout specialLayout;
    /**
     * 发布
     */
    private TextView releaseText;
    /**
     * "1" selects add mode. Any other value, null included, selects edit mode, which loads the
     * goods named by the "goodsID" extra and later submits through editGoodsInfo.
     */
    private String type;
    /**
     * 商品分类ID
     */
    private String classId;
    /**
     * 配送时间
     */
    private String deliveryTime = "";
    /**
     * 秒杀开始时间
     */
    private String spikeStartTime = "";
    /**
     * 秒杀结束时间
     */
    private String spikeEndTime = "";
    /**
     * 图片选择参数
     */
    private int pickTarget;
    private String extraInfo;
    /**
     * Holds "1", "2" or "3" from the intent. It decides which sections are visible and which
     * fields validateAndRelease requires; any value other than "1" or "2" gets the layout of "3".
     */
    private String goodsType;
    /**
     * Comes from the intent, and in edit mode is replaced by the loaded goods' own value before
     * release.
     */
    private String goodsSourceType;
    private String joinId;
    /**
     * Found in the layout but always kept hidden.
     */
    private HHAtMostGridView specGrid;
    /**
     * An insertion-ordered map from a stable key to a specification. Each key is stored as the tag
     * of its row's views, so watchers and click handlers still reach the right entry after other
     * rows are deleted. It starts with one empty specification at key 0.
     */
    private Map<Integer, GoodsSpecification> specMap;
    /**
     * Key of the specification whose image is being picked or whose row is being deleted. It is
     * set in onClick and read back when the picker returns.
     */
    private int specIndex = 0;
    /**
     * Filled only in edit mode by onPageLoad; submitGoods reads its goods ID, so an edit submit
     * depends on that load having succeeded.
     */
    private MerchantGoodsInfo goodsInfo;
    /**
     * 判断在不在图片添加界面
     */
    private boolean touchInGallery;
    /**
     * 切换开关"1"为开，"0"为关
     */
    private String recommendFlag = "0";
    /**
     * Uses the same "1"/"0" convention as recommendFlag. distributionType "2" hides the freight
     * input, and any other value shows it.
     */
    private String returnFlag = "0";
    private String chargeFlag = "0";
    private String distributionType = "1";
    /**
     * 添加商品请求对象
     */
    private GoodsReq goodsRequest;
    /**
     * 所有商品提交的图片
     */
    private List<AddGoodsGalleryReq> allGalleryReqs = new ArrayList<>();
    private List<GoodsSpecification> specList = new ArrayList<>();
    private LinearLayout specContainer;
    /**
     * 限购设置布局
     */
    private LinearLayout limitLayout;
    /**
     * 滚动图容器
     */
    private List<AdvertInfo> bannerAdverts = new ArrayList<>();
    /**
     * 原商品轮播图
     */
    private List<AddGoodsGalleryReq> originalGalleryReqs = new ArrayList<>();
    /**
     * 原商品详情图
     */
    private List<AddGoodsGalleryReq> detailGalleryReqs = new ArrayList<>();
    /**
     * validateAndRelease recomputes these flags before each upload chain. When a flag is false,
     * the matching upload step is skipped and the existing gallery entries are reused.
     */
    private boolean hasNewMainImages = false, hasNewSpecImages = false, hasNewDetailImages = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extras are read before createContentView, because the layout branches on
        // goodsType and type. specMap is seeded first so that refreshSpecViews inside
        // createContentView draws one empty row.
        super.onCreate(savedInstanceState);
        getTopViewManager().setLineVisibility(8);
        getTopViewManager().getTitleTextView().setText(R.string.release_goods);
        type = getIntent().getStringExtra("type");
        goodsType = getIntent().getStringExtra("goodsType");
        goodsSourceType = getIntent().getStringExtra("goodsSourceType");
        joinId = getIntent().getStringExtra("joinID");
        specMap = new LinkedHashMap<>();
        specMap.put(0, new GoodsSpecification());
        getContainerView().addView(createContentView());
        bindClickListeners();
        // Add mode has nothing to fetch, so the page is shown at once. Edit mode stays in the
        // loading state until onPageLoad's response changes it.
        if ("1".equals(type)) {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        } else {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    /**
     * 刷新滚动图
     */
    private void refreshBanner() {
        // A null or empty list switches back to the placeholder and "add" text, and leaves the
        // banner pages untouched.
        if (bannerAdverts == null || 0 == bannerAdverts.size()) {
            bannerPlaceholder.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
            bannerAddText.setVisibility(View.VISIBLE);
            bannerEditText.setVisibility(View.GONE);
        } else {
            bannerPlaceholder.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
            bannerAddText.setVisibility(View.GONE);
            bannerEditText.setVisibility(View.VISIBLE);
            // The banner is the screen width minus 30dp, at a 5:4 aspect ratio. For example, a
            // 1080 px screen at density 3 gives 1080 - 90 = 990 px wide and 990 * 4 / 5 = 792 px
            // high.
            int width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width * 4 / 5);
            banner.setLayoutParams(params);
            banner.setIndicatorVisible(false);
            banner.setPages(bannerAdverts, new BannerHolderCreator() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new BigImageBannerLoader();
                }
            });
        }
    }

    /**
     * target 1 fills the delivery time, 2 fills the spike start, and any other value fills the
     * spike end. Calendar months are zero-based, so the range runs from January 1 of this year at
     * 00:00 to December 31 of next year at 23:59, starting at now.
     */
    private void showDatePicker(final int target) {
        Calendar calendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        startDate.set(year, 0, 1, 0, 0);
        endDate.set(year + 1, 11, 31, 23, 59);
        TimePickerBuilder pickerView = new TimePickerBuilder(getPageContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // This format must match the pattern in isNotBefore, because the end time is
                // checked by parsing both strings back into dates.
                String time = DateUtils.formatDate(date, "yyyy年MM月dd日 HH:mm");
                if (1 == target) {
                    deliveryTime = time;
                    deliveryTimeText.setText(time);
                } else if (2 == target) {
                    spikeStartTime = time;
                    spikeStartText.setText(time);
                } else {
                    // The end time is accepted only if it is equal to or later than the start
                    // time. For example, with a start of 10:00 and an end of 09:59 on the same
                    // day, the toast is shown and spikeEndTime keeps its old value.
                    if (isNotBefore(spikeStartTime, time)) {
                        spikeEndText.setText(time);
                        spikeEndTime = time;
                    } else {
                        MessageUtils.getInstance().showToast(getPageContext(), R.string.please_choose_end_time_again);
                    }
                }
            }
        });
        pickerView.setDate(calendar);
        // The flags choose which picker columns appear: year, month, day, hour and minute are
        // shown, and seconds are not.
        pickerView.setType(new boolean[]{true, true, true, true, true, false});
        pickerView.setRangeDate(startDate, endDate);
        pickerView.build().show();
    }

    /**
     * 添加商品
     */
    private void uploadMainImages(Map<String, String> mainImgRequestList,
                                  Map<String, String> detailImgRequestList, Map<String, String> specImgRequestList) {
        // The progress dialog opened here stays up until a step gets a non-success code or
        // submitGoods's response arrives. goodsRequest's galleries start as a copy of
        // allGalleryReqs, but here they are cleared and refilled from originalGalleryReqs, so
        // local banner paths never reach the server.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        if (!hasNewMainImages) {
            List<AddGoodsGalleryReq> allGalleryReqs = goodsRequest.getGalleries();
            allGalleryReqs.clear();
            allGalleryReqs.addAll(originalGalleryReqs);
            uploadDetailImages(detailImgRequestList, specImgRequestList);
        } else {
            // Only local banner paths are sent. On code 100, each returned image becomes a type
            // "1" gallery entry appended after the kept originals, in the order the server returns
            // them, and the chain moves on to the detail images. Any other code dismisses the
            // dialog and shows the server message.
            addRequestCallToMap("userUploadImgMultipleSheets", ShopApi.uploadUserImages("11", mainImgRequestList,
                    (tag, o) -> {
                        if (100 == o.code) {
                            List<AddGoodsGalleryReq> allGalleryReqs = goodsRequest.getGalleries();
                            allGalleryReqs.clear();
                            allGalleryReqs.addAll(originalGalleryReqs);
                            List<UserUploadImgInfo> detailImgList = (List<UserUploadImgInfo>) o.object;
                            for (int i = 0; i < detailImgList.size(); i++) {
                                AddGoodsGalleryReq galleryReq = new AddGoodsGalleryReq();
                                galleryReq.setBigImage(detailImgList.get(i).getBigImgUrl());
                                galleryReq.setThumbImage(detailImgList.get(i).getThumbImgUrl());
                                galleryReq.setSourceImage(detailImgList.get(i).getSourceImgUrl());
                                galleryReq.setType("1");
                                allGalleryReqs.add(galleryReq);
                            }
                            uploadDetailImages(detailImgRequestList, specImgRequestList);
                        } else {
                            MessageUtils.getInstance().dismissProgressDialog();
                            MessageUtils.getInstance().showToast(getPageContext(), o.msg);
                        }
                    }, (tag, e) -> ErrorHandler.handleError(getPageContext(), tag)));
        }
    }

    private void uploadDetailImages(Map<String, String> detailImgRequestList, Map<String, String> specImgRequestList) {
        // Unlike the main step, this one does not clear the galleries. Kept detail entries are
        // appended after the banner entries from the previous step, and newly uploaded detail
        // images follow as type "2".
        if (!hasNewDetailImages) {
            List<AddGoodsGalleryReq> allGalleryReqs = goodsRequest.getGalleries();
            allGalleryReqs.addAll(detailGalleryReqs);
            uploadSpecImages(specImgRequestList);
        } else {
            // The same success and failure handling as the main upload: code 100 continues to
            // uploadSpecImages, and any other code ends the chain with the server message.
            addRequestCallToMap("userUploadImgMultipleSheets", ShopApi.uploadUserImages("11", detailImgRequestList,
                    (tag, o) -> {
                        if (100 == o.code) {
                            List<AddGoodsGalleryReq> allGalleryReqs = goodsRequest.getGalleries();
                            allGalleryReqs.addAll(detailGalleryReqs);
                            List<UserUploadImgInfo> detailImgList = (List<UserUploadImgInfo>) o.object;
                            for (int i = 0; i < detailImgList.size(); i++) {
                                AddGoodsGalleryReq galleryReq = new AddGoodsGalleryReq();
                                galleryReq.setBigImage(detailImgList.get(i).getBigImgUrl());
                                galleryReq.setThumbImage(detailImgList.get(i).getThumbImgUrl());
                                galleryReq.setSourceImage(detailImgList.get(i).getSourceImgUrl());
                                galleryReq.setType("2");
                                allGalleryReqs.add(galleryReq);
                            }
                            uploadSpecImages(specImgRequestList);
                        } else {
                            MessageUtils.getInstance().dismissProgressDialog();
                            MessageUtils.getInstance().showToast(getPageContext(), o.msg);
                        }
                    }, (tag, e) -> ErrorHandler.handleError(getPageContext(), tag)));
        }
    }

    private void uploadSpecImages(Map<String, String> specImgRequestList) {
        // With no local specification images, specList goes out as it stands.
        if (!hasNewSpecImages) {
            goodsRequest.setSpecifications(specList);
            submitGoods();
        } else {
            // specImgRequestList is a LinkedHashMap whose keys are specList indexes in ascending
            // insertion order, so the nth returned image belongs to the nth entry, and its
            // thumbnail URL replaces the local path. For example, keys "0" and "2" with two
            // results give spec 0 result 0 and spec 2 result 1.
            addRequestCallToMap("userUploadImg", ShopApi.uploadUserImages("12", specImgRequestList,
                    (tag, o) -> {
                        if (100 == o.code) {
                            List<UserUploadImgInfo> specImgUrls = (List<UserUploadImgInfo>) o.object;
                            int uploadIndex = 0;
                            for (Map.Entry<String, String> entry : specImgRequestList.entrySet()) {
                                specList.get(NumberUtils.toInt(entry.getKey(), 0)).setSpecificationImg(specImgUrls.get(uploadIndex).getThumbImgUrl());
                                uploadIndex++;
                            }
                            goodsRequest.setSpecifications(specList);
                            submitGoods();
                        } else {
                            MessageUtils.getInstance().dismissProgressDialog();
                            MessageUtils.getInstance().showToast(getPageContext(), o.msg);
                        }
                    }, (tag, e) -> ErrorHandler.handleError(getPageContext(), tag)));
        }
    }

    private void submitGoods() {
        // Add mode posts a new goods; edit mode first attaches the loaded goods ID. In both, the
        // dialog is dismissed, the message is shown, and code 100 returns RESULT_OK to the caller
        // and closes the screen.
        if ("1".equals(type)) {
            addRequestCallToMap("releaseGoods", MerchantApi.addGoodsInfo(goodsRequest,
                    (tag, o) -> {
                        MessageUtils.getInstance().dismissProgressDialog();
                        MessageUtils.getInstance().showToast(getPageContext(), o.msg);
                        if (100 == o.code) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            MessageUtils.getInstance().showToast(getPageContext(), o.msg);
                        }
                    }, (tag, e) -> ErrorHandler.handleError(getPageContext(), tag, e)));
        } else {
            goodsRequest.setGoodsId(goodsInfo.getGoodsID());
            addRequestCallToMap("editGoods", MerchantApi.editGoodsInfo(goodsRequest,
                    (tag, o) -> {
                        MessageUtils.getInstance().dismissProgressDialog();
                        MessageUtils.getInstance().showToast(getPageContext(), o.msg);
                        if (100 == o.code) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            MessageUtils.getInstance().showToast(getPageContext(), o.msg);
                        }
                    }, (tag, e) -> ErrorHandler.handleError(getPageContext(), tag, e)));
        }
    }

    private void refreshSpecViews() {
        // All rows are rebuilt from specMap on every change, and the old views with their watchers
        // are discarded. Only the first row shows the add button and every later row shows delete,
        // so the first specification cannot be removed from this screen.
        specContainer.removeAllViews();
        int index = 0;
        for (Map.Entry<Integer, GoodsSpecification> entry : specMap.entrySet()) {
            index++;
            View view = View.inflate(getPageContext(), R.layout.merchant_include_add_goods_specification, null);
            ImageView deleteImage = (ImageView) view.findViewById(R.id.iv_add_goods_spec_delete);
            ImageView addImage = (ImageView) view.findViewById(R.id.iv_add_goods_spec_add);
            EditText nameInput = (EditText) view.findViewById(R.id.et_add_goods_spec_name);
            EditText numberInput = (EditText) view.findViewById(R.id.et_add_goods_spec_number);
            EditText priceInput = (EditText) view.findViewById(R.id.et_add_goods_spec_price);
            InputFilterUtils.setDecimalFilter(priceInput, 2);
            ImageView specImage = (ImageView) view.findViewById(R.id.iv_add_goods_spec);
            FrameLayout specLayout = (FrameLayout) view.findViewById(R.id.fl_add_goods_spec_image);
            // The map key, not the row position, goes into the tags, so a click still finds its
            // specification after earlier rows are deleted.
            specLayout.setTag(entry.getKey());
            specLayout.setOnClickListener(this);
            deleteImage.setTag(entry.getKey());
            deleteImage.setOnClickListener(this);
            addImage.setTag(entry.getKey());
            addImage.setOnClickListener(this);
            if (1 == index) {
                addImage.setVisibility(View.VISIBLE);
                deleteImage.setVisibility(View.GONE);
            } else {
                addImage.setVisibility(View.GONE);
                deleteImage.setVisibility(View.VISIBLE);
            }
            // The watchers are attached before the saved text is set, so filling a field also
            // fires its watcher, which writes the same value back into the specification.
            bindSpecWatcher(nameInput, entry.getKey(), 1);
            bindSpecWatcher(numberInput, entry.getKey(), 2);
            bindSpecWatcher(priceInput, entry.getKey(), 3);
            GoodsSpecification spec = entry.getValue();
            if (!TextUtils.isEmpty(spec.getSpecificationImg())) {
                ImageUtils.loadImage(getPageContext(), R.drawable.add_spec_image, spec.getSpecificationImg(), specImage);
            } else {
                specImage.setImageResource(R.drawable.add_spec_image);
            }
            if (!TextUtils.isEmpty(spec.getSpecificationName())) {
                nameInput.setText(spec.getSpecificationName());
            } else {
                nameInput.setHint(R.string.please_input_spec_name);
            }
            if (!TextUtils.isEmpty(spec.getSpecificationStock())) {
                numberInput.setText(spec.getSpecificationStock());
            } else {
                numberInput.setHint(R.string.please_input_spec_number);
            }
            if (!TextUtils.isEmpty(spec.getSpecificationPrice())) {
                priceInput.setText(spec.getSpecificationPrice());
            } else {
                priceInput.setHint(R.string.please_input_spec_price);
            }
            // The field text is copied back so a specification left blank holds empty strings
            // rather than nulls.
            spec.setSpecificationName(nameInput.getText().toString());
            spec.setSpecificationStock(numberInput.getText().toString());
            spec.setSpecificationPrice(priceInput.getText().toString());
            // An existing price ID is kept, and a missing one defaults to "0".
            if (spec.getSpecificationPriceId() != null) {
                spec.setSpecificationPriceId(spec.getSpecificationPriceId());
            } else {
                spec.setSpecificationPriceId("0");
            }
            specContainer.addView(view);
        }
    }

    /**
     * inputType 1 writes the name, 2 writes the stock, and any other value writes the price.
     */
    private void bindSpecWatcher(EditText input, final int specMapId, final int inputType) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The containsKey check skips edits to a key whose specification has already been
                // removed from the map.
                if (specMap.containsKey(specMapId)) {
                    GoodsSpecification goodsSpecification = specMap.get(specMapId);
                    if (1 == inputType) {
                        goodsSpecification.setSpecificationName(s.toString());
                    } else if (2 == inputType) {
                        goodsSpecification.setSpecificationStock(s.toString());
                    } else {
                        goodsSpecification.setSpecificationPrice(s.toString());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void fillGoodsInfo() {
        // This first pass takes only entries of image type "1". Each one feeds the banner and is
        // added to both allGalleryReqs and originalGalleryReqs as one shared object, which later
        // lets release resend the kept banner URLs without uploading them again.
        for (int i = 0; i < goodsInfo.getGoodsGalleryList().size(); i++) {
            AdvertInfo advert = new AdvertInfo();
            AddGoodsGalleryReq galleryReq = new AddGoodsGalleryReq();
            if ("1".equals(goodsInfo.getGoodsGalleryList().get(i).getImgType())) {
                advert.setBigImg(goodsInfo.getGoodsGalleryList().get(i).getBigImg());
                galleryReq.setType("1");
                galleryReq.setBigImage(goodsInfo.getGoodsGalleryList().get(i).getBigImg());
                galleryReq.setThumbImage(goodsInfo.getGoodsGalleryList().get(i).getThumbImg());
                galleryReq.setSourceImage(goodsInfo.getGoodsGalleryList().get(i).getSourceImg());
                bannerAdverts.add(advert);
                allGalleryReqs.add(galleryReq);
                originalGalleryReqs.add(galleryReq);
            }
        }
        refreshBanner();
        // In edit mode the loaded source type replaces the intent's value.
        goodsSourceType = goodsInfo.getGoodsSourceType();
        classId = goodsInfo.getGoodsClassID();
        nameText.setText(goodsInfo.getGoodsName());
        classText.setText(goodsInfo.getGoodsClassName());
        deliveryTimeText.setText(goodsInfo.getSendTime());
        activityPriceInput.setText(goodsInfo.getMemberPrice());
        originalPriceInput.setText(goodsInfo.getMarketPrice());
        freightInput.setText(goodsInfo.getLogisticsFee());
        limitInput.setText(goodsInfo.getLimitPurchaseNum());
        spikeStartTime = goodsInfo.getSeckStartTime();
        spikeEndTime = goodsInfo.getSeckEndTime();
        spikeStartText.setText(goodsInfo.getSeckStartTime());
        spikeEndText.setText(goodsInfo.getSeckEndTime());
        deliveryTime = goodsInfo.getSendTime();
        // Loaded specifications go in at keys 0 to n-1, so the empty seed at key 0 is replaced. If
        // the list is empty, the seed stays.
        for (int i = 0; i < goodsInfo.getGoodsSpecificationList().size(); i++) {
            GoodsSpecification goodsSpecification = new GoodsSpecification();
            goodsSpecification.setSpecificationPriceId(goodsInfo.getGoodsSpecificationList().get(i).getSpecificationPriceID());
            goodsSpecification.setSpecificationPrice(goodsInfo.getGoodsSpecificationList().get(i).getSpecificationPrice());
            goodsSpecification.setSpecificationStock(goodsInfo.getGoodsSpecificationList().get(i).getSpecificationStock());
            goodsSpecification.setSpecificationName(goodsInfo.getGoodsSpecificationList().get(i).getSpecificationName());
            goodsSpecification.setSpecificationImg(goodsInfo.getGoodsSpecificationList().get(i).getSpecificationImg());
            specMap.put(i, goodsSpecification);
        }
        refreshSpecViews();
        detailInput.setText(goodsInfo.getGoodsDetail());
        List<GalleryUploadImageInfo> galleryUploadImageInfoList = new ArrayList<>();
        // This second pass takes only entries of image type "2". They fill the detail gallery view
        // and are recorded in allGalleryReqs and detailGalleryReqs, so release can tell kept
        // detail images from deleted ones.
        for (int i = 0; i < goodsInfo.getGoodsGalleryList().size(); i++) {
            GalleryUploadImageInfo galleryUploadImageInfo = new GalleryUploadImageInfo();
            AddGoodsGalleryReq goodsGalleryReq = new AddGoodsGalleryReq();
            if ("2".equals(goodsInfo.getGoodsGalleryList().get(i).getImgType())) {
                galleryUploadImageInfo.setThumbImage(goodsInfo.getGoodsGalleryList().get(i).getThumbImg());
                galleryUploadImageInfo.setBigImage(goodsInfo.getGoodsGalleryList().get(i).getBigImg());
                galleryUploadImageInfo.setSourceImage(goodsInfo.getGoodsGalleryList().get(i).getSourceImg());
                galleryUploadImageInfoList.add(galleryUploadImageInfo);
                goodsGalleryReq.setType("2");
                goodsGalleryReq.setBigImage(goodsInfo.getGoodsGalleryList().get(i).getBigImg());
                goodsGalleryReq.setThumbImage(goodsInfo.getGoodsGalleryList().get(i).getThumbImg());
                goodsGalleryReq.setSourceImage(goodsInfo.getGoodsGalleryList().get(i).getSourceImg());
                allGalleryReqs.add(goodsGalleryReq);
                detailGalleryReqs.add(goodsGalleryReq);
            }
        }
        galleryView.setImageList(galleryUploadImageInfoList);
        // The server's flags replace the defaults, and each switch icon is then set to match; any
        // value other than "1" shows the closed icon.
        chargeFlag = goodsInfo.getIsCharge();
        recommendFlag = goodsInfo.getIsRecommend();
        returnFlag = goodsInfo.getIsSupportRefund();
        if ("1".equals(chargeFlag)) {
            payPerPieceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.add_goods_open, 0);
        } else {
            payPerPieceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.add_goods_close, 0);
        }
        if ("1".equals(recommendFlag)) {
            recommendText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.add_goods_open, 0);
        } else {
            recommendText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.add_goods_close, 0);
        }
        if ("1".equals(returnFlag)) {
            returnText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.add_goods_open, 0);
        } else {
            returnText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.add_goods_close, 0);
        }
        // The loaded distribution type shows or hides freight the same way the request-code-3
        // result does.
        distributionType = goodsInfo.getDistributionType();
        if ("1".equals(distributionType)) {
            freightLayout.setVisibility(View.VISIBLE);
            distributionText.setText(R.string.goods_distribution_type_1);
        } else {
            freightLayout.setVisibility(View.GONE);
            distributionText.setText(R.string.goods_distribution_type_2);
        }
    }

    private void validateAndRelease() {
        // The checks run in screen order, and the first failure shows its toast and stops the
        // release. Which time and limit fields are required depends on goodsType, and freight is
        // required only for distribution type "1".
        String name = nameText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_goods_name));
            return;
        }
        if (TextUtils.isEmpty(classId)) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_choose_goods_class));
            return;
        }
        if ("2".equals(goodsType)) {
            if (TextUtils.isEmpty(spikeStartTime)) {
                MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_choose_spike_start_time));
                return;
            }
            if (TextUtils.isEmpty(spikeEndTime)) {
                MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_choose_spike_end_time));
                return;
            }
        }
        if ("3".equals(goodsType)) {
            if (TextUtils.isEmpty(deliveryTime)) {
                MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_choose_send_time));
                return;
            }
        }
        String activityPrice = activityPriceInput.getText().toString().trim();
        if (TextUtils.isEmpty(activityPrice)) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_activity_price));
            return;
        }
        String originalPrice = originalPriceInput.getText().toString().trim();
        if (TextUtils.isEmpty(originalPrice)) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_original_price));
            return;
        }
        if ("1".equals(distributionType)) {
            String freight = freightInput.getText().toString().trim();
            if (TextUtils.isEmpty(freight)) {
                MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_freight));
                return;
            }
        }
        if ("2".equals(goodsType) || "3".equals(goodsType)) {
            String limitNumber = limitInput.getText().toString().trim();
            if (TextUtils.isEmpty(limitNumber)) {
                MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_limit_number));
                return;
            }
        }
        String detail = detailInput.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_goods_detail));
            return;
        }
        // At least one detail image must be chosen in the gallery view.
        if (0 == galleryView.getChooseImageList().size()) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_goods_detail_gallery));
            return;
        }
        // The loop stops at the first incomplete specification; an empty map leaves specComplete
        // true.
        boolean specComplete = true;
        for (Map.Entry<Integer, GoodsSpecification> entry : specMap.entrySet()) {
            specComplete = entry.getValue().isComplete();
            if (!specComplete) {
                break;
            }
        }
        if (!specComplete) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.please_improve_spec_information);
            return;
        }
        // A fresh request is built for each release, so a retry after a failed upload starts from
        // the current form state.
        goodsRequest = new GoodsReq();
        goodsRequest.setDistributionType(distributionType);
        goodsRequest.setUserId(UserSession.getUserId(getPageContext()));
        goodsRequest.setJoinId(joinId);
        goodsRequest.setGoodsName(nameText.getText().toString().trim());
        goodsRequest.setGoodsClassId(classId);
        goodsRequest.setGoodsSourceType(goodsSourceType);
        goodsRequest.setGoodsType(goodsType);
        goodsRequest.setMemberPrice(activityPriceInput.getText().toString().trim());
        goodsRequest.setMarketPrice(originalPriceInput.getText().toString().trim());
        if ("1".equals(distributionType)) {
            goodsRequest.setLogisticsFee(freightInput.getText().toString().trim());
        } else {
            goodsRequest.setLogisticsFee("0.00");
        }
        goodsRequest.setSeckStartTime(spikeStartTime);
        goodsRequest.setSeckEndTime(spikeEndTime);
        goodsRequest.setSendTime(deliveryTime);
        if (TextUtils.isEmpty(limitInput.getText().toString().trim())) {
            goodsRequest.setLimitPurchaseNum("0");
        } else {
            goodsRequest.setLimitPurchaseNum(limitInput.getText().toString().trim());
        }
        goodsRequest.setIsRecommend(recommendFlag);
        goodsRequest.setIsSupportRefund(returnFlag);
        goodsRequest.setIsCharge(chargeFlag);
        goodsRequest.setPlaceholder(extraInfo);
        goodsRequest.setGoodsDetail(detailInput.getText().toString().trim());
        // A copy is passed, so the upload steps can clear and rebuild the request's galleries
        // without changing allGalleryReqs.
        goodsRequest.setGalleries(new ArrayList<>(allGalleryReqs));
        Map<String, String> mainImgRequestList = new HashMap<>();
        Map<String, String> detailImgRequestList = new HashMap<>();
        hasNewMainImages = false;
        hasNewDetailImages = false;
        // The thumbnails still chosen in the gallery view decide which local detail images are
        // uploaded.
        List<String> chosenDetailImgUrls = new ArrayList<>();
        for (int i = 0; i < galleryView.getChooseImageList().size(); i++) {
            chosenDetailImgUrls.add(galleryView.getChooseImageList().get(i).thumbImage());
        }
        // An entry whose big image does not start with "http" is local. Type "1" entries go to the
        // main upload, and other entries only if their thumbnail is still chosen. The string key
        // is the index in allGalleryReqs. For example, [http banner, /sdcard/a.jpg type 1,
        // /sdcard/b.jpg type 2 chosen] gives main {"1": a} and detail {"2": b}.
        for (int i = 0; i < allGalleryReqs.size(); i++) {
            if (!"http".equals(allGalleryReqs.get(i).getBigImage().substring(0, 4))) {
                if ("1".equals(allGalleryReqs.get(i).getType())) {
                    hasNewMainImages = true;
                    mainImgRequestList.put("" + i, allGalleryReqs.get(i).getBigImage());
                } else if (chosenDetailImgUrls.contains(allGalleryReqs.get(i).getThumbImage())) {
                    hasNewDetailImages = true;
                    detailImgRequestList.put("" + i, allGalleryReqs.get(i).getBigImage());
                }
            }
        }
        // detailImgUrls ends up holding the original detail thumbnails that are no longer chosen,
        // and matching entries are dropped from detailGalleryReqs so uploadDetailImages resends
        // only kept ones. For example, originals t1, t2 and t3 with t1 and t3 still chosen remove
        // t2.
        List<String> detailImgUrls = new ArrayList<>();
        List<String> removeDetailImgUrls = new ArrayList<>();
        for (int i = 0; i < detailGalleryReqs.size(); i++) {
            detailImgUrls.add(detailGalleryReqs.get(i).getThumbImage());
        }
        for (int i = 0; i < galleryView.getChooseImageList().size(); i++) {
            removeDetailImgUrls.add(galleryView.getChooseImageList().get(i).thumbImage());
        }
        detailImgUrls.removeAll(removeDetailImgUrls);
        for (int i = 0; i < detailGalleryReqs.size(); i++) {
            for (int j = 0; j < detailImgUrls.size(); j++) {
                if (detailGalleryReqs.get(i).getThumbImage().equals(detailImgUrls.get(j))) {
                    detailGalleryReqs.remove(i);
                }
            }
        }
        // specList is rebuilt in specMap's iteration order, so index i here is the same i used as
        // a key in specImgRequestList and when uploadSpecImages writes results back.
        specList.clear();
        for (Map.Entry<Integer, GoodsSpecification> entry : specMap.entrySet()) {
            GoodsSpecification specification = entry.getValue();
            specList.add(specification);
        }
        hasNewSpecImages = false;
        Map<String, String> specImgRequestList = new LinkedHashMap<>();
        // A specification image that does not start with "http" is a local file queued for upload
        // under its index.
        for (int i = 0; i < specList.size(); i++) {
            String imagePath = specList.get(i).getSpecificationImg();
            if (!"http".equals(imagePath.substring(0, 4))) {
                hasNewSpecImages = true;
                specImgRequestList.put("" + i, imagePath);
            }
        }
        // Every collection the chain needs is ready at this point; the actual requests start from
        // here.
        uploadMainImages(mainImgRequestList, detailImgRequestList, specImgRequestList);
    }

    public static boolean isNotBefore(String start, String end) {
        // Both strings must use the picker's pattern. If either fails to parse, the stack trace is
        // printed and the result is false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        boolean isBefore = false;
        try {
            Date startDate = sdf.parse(start);
            Date endDate = sdf.parse(end);
            long startTime = startDate.getTime();
            long endTime = endDate.getTime();
            long timeDifference = endTime - startTime;
            // A zero difference counts as not before, so equal start and end times pass. For
            // example, two identical strings give 0 and return true.
            if (0 <= timeDifference) {
                isBefore = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isBefore;
    }

    private void bindClickListeners() {
        // Every listener routes to onClick, which switches on view ID. The views in each
        // specification row get their listeners in refreshSpecViews instead, because those rows
        // are recreated.
        bannerPlaceholder.setOnClickListener(this);
        bannerEditText.setOnClickListener(this);
        classText.setOnClickListener(this);
        deliveryTimeText.setOnClickListener(this);
        spikeStartText.setOnClickListener(this);
        spikeEndText.setOnClickListener(this);
        galleryView.setOnClickListener(this);
        recommendText.setOnClickListener(this);
        returnText.setOnClickListener(this);
        payPerPieceText.setOnClickListener(this);
        releaseText.setOnClickListener(this);
        distributionLayout.setOnClickListener(this);
    }

    private View createContentView() {
        // The price and freight inputs are limited by InputFilterUtils to two decimal places.
        View view = View.inflate(getPageContext(), R.layout.merchant_activity_add_goods, null);
        bannerPlaceholder = (ImageView) view.findViewById(R.id.iv_add_goods_banner);
        banner = (BannerView) view.findViewById(R.id.bv_add_goods);
        bannerAddText = (TextView) view.findViewById(R.id.tv_add_goods_banner_add);
        bannerEditText = (TextView) view.findViewById(R.id.tv_add_goods_banner_edit);
        nameText = (TextView) view.findViewById(R.id.et_add_goods_name);
        classText = (TextView) view.findViewById(R.id.tv_add_goods_type);
        deliveryTimeText = (TextView) view.findViewById(R.id.tv_add_goods_delivery_time);
        deliveryLayout = (LinearLayout) view.findViewById(R.id.ll_add_goods_delivery_time);
        activityPriceInput = (EditText) view.findViewById(R.id.et_add_goods_activity_price);
        InputFilterUtils.setDecimalFilter(activityPriceInput, 2);
        originalPriceInput = (EditText) view.findViewById(R.id.et_add_goods_original_price);
        InputFilterUtils.setDecimalFilter(originalPriceInput, 2);
        freightLayout = (LinearLayout) view.findViewById(R.id.ll_add_goods_freight);
        freightInput = (EditText) view.findViewById(R.id.et_add_goods_freight);
        InputFilterUtils.setDecimalFilter(freightInput, 2);
        limitInput = (EditText) view.findViewById(R.id.et_add_goods_limit_number);
        limitLayout = (LinearLayout) view.findViewById(R.id.ll_add_goods_limit_number);
        spikeStartText = (TextView) view.findViewById(R.id.tv_add_goods_spike_start_time);
        spikeEndText = (TextView) view.findViewById(R.id.tv_add_goods_spike_end_time);
        spikeLayout = (LinearLayout) view.findViewById(R.id.ll_add_goods_spike_time);
        distributionLayout = (LinearLayout) view.findViewById(R.id.ll_add_goods_distribution_type);
        distributionText = (TextView) view.findViewById(R.id.tv_add_goods_distribution_type);
        detailInput = (EditText) view.findViewById(R.id.et_add_goods_detail);
        galleryView = (GalleryUploadImageView) view.findViewById(R.id.guiv_add_goods_detail);
        specGrid = (HHAtMostGridView) view.findViewById(R.id.gv_add_goods_detail);
        specGrid.setVisibility(View.GONE);
        recommendText = (TextView) view.findViewById(R.id.tv_add_goods_recommend);
        returnText = (TextView) view.findViewById(R.id.tv_add_goods_return);
        payPerPieceText = (TextView) view.findViewById(R.id.tv_add_goods_pay_per_piece);
        specialLayout = (LinearLayout) view.findViewById(R.id.ll_add_goods_special);
        releaseText = (TextView) view.findViewById(R.id.tv_add_goods_release);
        specContainer = (LinearLayout) view.findViewById(R.id.ll_add_goods_spec);
        // goodsType "1" shows only the special options. "2" adds the spike times and purchase
        // limit. Any other value shows the delivery time and limit and hides the special options.
        if ("1".equals(goodsType)) {
            deliveryLayout.setVisibility(View.GONE);
            spikeLayout.setVisibility(View.GONE);
            limitLayout.setVisibility(View.GONE);
            specialLayout.setVisibility(View.VISIBLE);
        } else if ("2".equals(goodsType)) {
            deliveryLayout.setVisibility(View.GONE);
            spikeLayout.setVisibility(View.VISIBLE);
            limitLayout.setVisibility(View.VISIBLE);
            specialLayout.setVisibility(View.VISIBLE);
        } else {
            deliveryLayout.setVisibility(View.VISIBLE);
            spikeLayout.setVisibility(View.GONE);
            limitLayout.setVisibility(View.VISIBLE);
            specialLayout.setVisibility(View.GONE);
        }
        // The initial banner state follows the mode: add mode starts on the placeholder, and edit
        // mode starts on the banner, which refreshBanner later fills or reverts once the goods
        // loads.
        if ("1".equals(type)) {
            bannerPlaceholder.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
            bannerAddText.setVisibility(View.VISIBLE);
            bannerEditText.setVisibility(View.GONE);
            specGrid.setVisibility(View.GONE);
        } else {
            bannerPlaceholder.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
            bannerAddText.setVisibility(View.GONE);
            bannerEditText.setVisibility(View.VISIBLE);
            specGrid.setVisibility(View.GONE);
        }
        // The detail gallery takes at most 9 images, with 10dp spacing, inside a width of the
        // screen minus 40dp. Its callbacks go to GalleryCallback.
        GalleryUploadImageView.GalleryUploadConfig config = new GalleryUploadImageView.GalleryUploadConfig(getPageContext());
        config.setMaxCount(9);
        config.setSpacing(DensityUtils.dip2px(getPageContext(), 10));
        config.setTotalWidth(ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 40));
        config.setImageListener(new GalleryCallback());
        galleryView.setConfig(config);
        // This runs last, because it needs specContainer to have been found above.
        refreshSpecViews();
        return view;
    }

    /**
     * 判断触摸位置是否在指定的控件上。
     *
     * @param view 控件
     * @param x    触摸的X值
     * @param y    触摸的Y值
     * @return true：在指定的控件上；false：不在指定控件上。
     */
    private boolean isTouchInside(View view, int x, int y) {
        // Returns false for a null view. Otherwise it compares screen coordinates against the
        // view's measured size, with edges inclusive. For example, a 400x200 view at (20, 300)
        // contains (420, 500) but not (421, 500).
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];
        // 控件左边x范围
        int leftRange = viewX;
        // 控件右边x范围
        int rightRange = viewX + view.getMeasuredWidth();
        // 控件上边y范围
        int topRange = viewY;
        // 控件下边y范围
        int bottomRange = viewY + view.getMeasuredHeight();
        return y >= topRange && y <= bottomRange && x >= leftRange && x <= rightRange;
    }

    @Override
    protected void onPageLoad() {
        // Fetches the goods named by the "goodsID" extra. Code 100 fills the form and then shows
        // the page, 101 shows the no-data state, and any other code or a network error shows the
        // failed state.
        addRequestCallToMap("merchantGoodsInfo", MerchantApi.getGoodsDetails(getIntent().getStringExtra("goodsID"),
                (tag, o) -> {
                    if (100 == o.code) {
                        goodsInfo = (MerchantGoodsInfo) o.object;
                        fillGoodsInfo();
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == o.code) {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (tag, e) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are used, because isTouchInside compares against
        // getLocationOnScreen.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        // Every touch records whether it landed on the detail gallery before normal dispatch.
        // onActivityResult later reads the last value to decide whether a picker result belongs to
        // the detail gallery or to the banner or specification picker.
        touchInGallery = isTouchInside(galleryView, x, y);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Request code 1 is the class list, 2 the banner
        // editor, 3 the distribution type list, and 188 the picture picker.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The chosen class replaces the ID sent at release and the name shown.
                    classId = data.getStringExtra("classID");
                    classText.setText(data.getStringExtra("className"));
                    break;
                case 2:
                    // The banner editor returns the full list it ended with. Every type "1" entry
                    // is removed, walking backwards so each removal does not shift indexes not yet
                    // visited, and is then re-added from the returned paths, which may be URLs or
                    // local files.
                    ArrayList<String> goodsGalleryList = data.getStringArrayListExtra("goodsGallery");
                    bannerAdverts.clear();
                    for (int i = allGalleryReqs.size() - 1; i >= 0; i--) {
                        if ("1".equals(allGalleryReqs.get(i).getType())) {
                            allGalleryReqs.remove(i);
                        }
                    }
                    List<String> imageList = new ArrayList<>();
                    List<String> removeImageList = new ArrayList<>();
                    for (int i = 0; i < goodsGalleryList.size(); i++) {
                        AdvertInfo advert = new AdvertInfo();
                        AddGoodsGalleryReq galleryReq = new AddGoodsGalleryReq();
                        advert.setBigImg(goodsGalleryList.get(i));
                        galleryReq.setType("1");
                        galleryReq.setBigImage(goodsGalleryList.get(i));
                        galleryReq.setThumbImage(goodsGalleryList.get(i));
                        galleryReq.setSourceImage(goodsGalleryList.get(i));
                        bannerAdverts.add(advert);
                        allGalleryReqs.add(galleryReq);
                        imageList.add(goodsGalleryList.get(i));
                    }
                    // Original banner URLs missing from the returned list are dropped from
                    // originalGalleryReqs, so uploadMainImages resends only kept ones. For
                    // example, originals u1 and u2 with u2 and a local path returned remove u1.
                    for (int i = 0; i < originalGalleryReqs.size(); i++) {
                        removeImageList.add(originalGalleryReqs.get(i).getBigImage());
                    }
                    removeImageList.removeAll(imageList);
                    for (int i = 0; i < originalGalleryReqs.size(); i++) {
                        for (int j = 0; j < removeImageList.size(); j++) {
                            if (originalGalleryReqs.get(i).getBigImage().equals(removeImageList.get(j))) {
                                originalGalleryReqs.remove(i);
                            }
                        }
                    }
                    refreshBanner();
                    break;
                case 3:
                    if (data != null) {
                        distributionType = data.getStringExtra("distributionType");
                        distributionText.setText(data.getStringExtra("distributionTypeName"));
                        // Type "2" hides the freight input, and any other returned type shows it.
                        if ("2".equals(distributionType)) {
                            freightLayout.setVisibility(View.GONE);
                        } else {
                            freightLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    switch (requestCode) {
                        case 188:
                            // A touch inside the gallery means the picker was opened by
                            // GalleryCallback, so every picked image becomes a type "2" detail
                            // entry and is shown in the gallery view.
                            if (touchInGallery) {
                                List<MediaItem> list = PictureSelector.obtainMultipleResult(data);
                                List<String> pickedImageList = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    AddGoodsGalleryReq galleryReq = new AddGoodsGalleryReq();
                                    String path = "";
                                    // The compressed file is used when the picker produced one,
                                    // and the original path otherwise.
                                    if (list.get(i).isCompressed()) {
                                        path = list.get(i).getCompressPath();
                                    } else {
                                        path = list.get(i).getPath();
                                    }
                                    pickedImageList.add(path);
                                    galleryReq.setBigImage(path);
                                    galleryReq.setThumbImage(path);
                                    galleryReq.setSourceImage(path);
                                    galleryReq.setType("2");
                                    allGalleryReqs.add(galleryReq);
                                }
                                galleryView.addImages(pickedImageList);
                            } else {
                                // pickTarget 1 replaces the banner list with the picked images and
                                // appends matching type "1" entries. pickTarget 2 gives only the
                                // first picked image to the specification at specIndex, and only
                                // if that key still exists.
                                if (1 == pickTarget) {
                                    List<MediaItem> list = PictureSelector.obtainMultipleResult(data);
                                    bannerAdverts = new ArrayList<>();
                                    for (int i = 0; i < list.size(); i++) {
                                        AdvertInfo advert = new AdvertInfo();
                                        AddGoodsGalleryReq galleryReq = new AddGoodsGalleryReq();
                                        String path = "";
                                        if (list.get(i).isCompressed()) {
                                            path = list.get(i).getCompressPath();
                                        } else {
                                            path = list.get(i).getPath();
                                        }
                                        advert.setBigImg(path);
                                        galleryReq.setType("1");
                                        galleryReq.setBigImage(path);
                                        galleryReq.setThumbImage(path);
                                        galleryReq.setSourceImage(path);
                                        bannerAdverts.add(advert);
                                        allGalleryReqs.add(galleryReq);
                                    }
                                    refreshBanner();
                                } else if (2 == pickTarget) {
                                    List<MediaItem> list = PictureSelector.obtainMultipleResult(data);
                                    if (list != null && 0 < list.size()) {
                                        if (specMap.containsKey(specIndex)) {
                                            MediaItem photo = list.get(0);
                                            specMap.get(specIndex).setSpecificationImg(photo.isCompressed() ? photo.getCompressPath() : photo.getPath());
                                            refreshSpecViews();
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_goods_recommend:
                // Each switch flips between "0" and "1", and its icon is updated to match, so any
                // value other than "0" turns it off.
                if ("0".equals(recommendFlag)) {
                    recommendText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.add_goods_open, 0);
                    recommendFlag = "1";
                } else {
                    recommendText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.add_goods_close, 0);
                    recommendFlag = "0";
                }
                break;
            case R.id.tv_add_goods_return:
                if ("0".equals(returnFlag)) {
                    returnText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.add_goods_open, 0);
                    returnFlag = "1";
                } else {
                    returnText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.add_goods_close, 0);
                    returnFlag = "0";
                }
                break;
            case R.id.tv_add_goods_pay_per_piece:
                if ("0".equals(chargeFlag)) {
                    payPerPieceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.add_goods_open, 0);
                    chargeFlag = "1";
                } else {
                    payPerPieceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.add_goods_close, 0);
                    chargeFlag = "0";
                }
                break;
            case R.id.iv_add_goods_spec_add:
                // 取比现有最大键大一的键，避免删除后覆盖已有规格
                int nextKey = 0;
                // For example, keys {0, 2} give 3, and an empty map gives 0.
                for (Integer key : specMap.keySet()) {
                    nextKey = Math.max(nextKey, key + 1);
                }
                specMap.put(nextKey, new GoodsSpecification());
                refreshSpecViews();
                break;
            case R.id.iv_add_goods_spec_delete:
                // The tag holds the specMap key set in refreshSpecViews.
                specIndex = (int) view.getTag();
                if (specMap.containsKey(specIndex)) {
                    specMap.remove(specIndex);
                    refreshSpecViews();
                }
                break;
            case R.id.fl_add_goods_spec_image:
                // pickTarget and specIndex tell onActivityResult which specification receives the
                // picked image.
                pickTarget = 2;
                specIndex = (int) view.getTag();
                MediaUtils.openPictureSelector(getPageContext(), 1, 1, true);
                break;
            case R.id.tv_add_goods_banner_edit:
                // The current banner images are passed to the editor, which returns its final list
                // under the same extra name with request code 2.
                Intent intent = new Intent(getPageContext(), MerchantAddGoodsBannerActivity.class);
                ArrayList<String> imgList = new ArrayList<>();
                for (int i = 0; i < bannerAdverts.size(); i++) {
                    imgList.add(bannerAdverts.get(i).getBigImg());
                }
                intent.putStringArrayListExtra("goodsGallery", imgList);
                startActivityForResult(intent, 2);
                break;
            case R.id.iv_add_goods_banner:
                // pickTarget 1 sends the picked images to the banner.
                pickTarget = 1;
                MediaUtils.openPictureSelector(getPageContext(), 1, 9, true);
                break;
            case R.id.guiv_add_goods_detail:
                pickTarget = 3;
                break;
            case R.id.tv_add_goods_type:
                Intent classIntent = new Intent(getPageContext(), MerchantGoodsClassListActivity.class);
                startActivityForResult(classIntent, 1);
                break;
            case R.id.ll_add_goods_distribution_type:
                Intent distributionIntent = new Intent(getPageContext(), MerchantGoodsDistributionTypeListActivity.class);
                startActivityForResult(distributionIntent, 3);
                break;
            case R.id.tv_add_goods_delivery_time:
                showDatePicker(1);
                break;
            case R.id.tv_add_goods_release:
                validateAndRelease();
                break;
            case R.id.tv_add_goods_spike_start_time:
                showDatePicker(2);
                break;
            case R.id.tv_add_goods_spike_end_time:
                // The end picker needs a start time to compare against, so it opens only once one
                // is set.
                if (TextUtils.isEmpty(spikeStartTime)) {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.please_choose_start_time_frist);
                } else {
                    showDatePicker(3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Connects the detail gallery view to this screen: it loads thumbnails, previews the tapped
     * image, and opens the picker, whose result touchInGallery routes to the detail images.
     * Deletions are not tracked here; release reads the gallery's chosen list instead.
     */
    private class GalleryCallback implements GalleryUploadImageView.GalleryImageListener {
        @Override
        public void loadImage(String url, ImageView imageView) {
            ImageUtils.loadImage(getPageContext(), R.drawable.base_gallery_add, url, imageView);
        }

        @Override
        public void onImageClick(int position, List<GalleryUploadImageInfo> images) {
            // Only the tapped image is passed to the browser, so it opens at index 0.
            ArrayList<ContractPathsInfo> picUrl = new ArrayList<>();
            ContractPathsInfo pathsInfo = new ContractPathsInfo();
            pathsInfo.setBigImg(images.get(position).bigImage());
            pathsInfo.setThumbImg(images.get(position).thumbImage());
            pathsInfo.setSourceImg(images.get(position).sourceImage());
            picUrl.add(pathsInfo);
            MediaUtils.openImageBrowser(getPageContext(), 0, picUrl);
        }

        @Override
        public void onAddImage(int position) {
            // The gallery's position value is passed straight to the picker.
            MediaUtils.openPictureSelector(getPageContext(), 1, position, true);
        }

        @Override
        public void onImageDelete(int position, String imagePath) {
        }
    }
}
