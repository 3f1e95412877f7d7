/*
 * Merchant centre screen: it builds one layout of fishing-spot, farm and club tiles, loads the
 * merchant's data in two chained requests, shows the matching sections and count badges, and opens
 * a management screen when a tile is tapped. The first request fills merchantInfos and the second
 * fills centerData. updateCountViews needs both, which is why it runs only from the second
 * callback. Per-module fields such as joinID, isUse and the refund address ID are copied into
 * fishingItem, farmItem and clubItem, and onClick reads only those three holders when it builds
 * intents.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.user.UserPlatformInformationActivity;
import com.gardarel.diaodiaole.fragment.IndexRecordActivity;
import com.gardarel.diaodiaole.model.viewmodel.MerchantCenterDataInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantCenterInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantCenterItemInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.merchant.MerchantFishAppointmentOrderIndexActivity;
import com.gardarel.diaodiaole2.activity.merchant.MerchantFishPlatformListActivity;

import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.dialog.Dialogs;
import app.net.api.JsonUtils;
import app.net.api.MerchantApi;
import app.net.api.VideoApi;

import java.util.List;

/**
 * 商家中心
 */
public class MerchantCenterActivity extends BaseActivity2 implements View.OnClickListener {

    private LinearLayout fishingGoodsLayout, fishingDataLayout, fishingOrderLayout, fishingAfterSaleLayout,
            fishingManagerLayout, fishingReservationLayout, fishingPlatformInfoLayout;
    private LinearLayout farmGoodsLayout, farmDataLayout, farmOrderLayout, farmAfterSaleLayout;
    private LinearLayout clubMemberLayout;

    private LinearLayout fishingSpotLayout, farmLayout, clubLayout;
    private LinearLayout liveLayout;
    private TextView fishingAfterSaleNumberText, farmAfterSaleNumberText, clubMemberNumberText, fishingOrderNumberText,
            farmOrderNumberText, fishingReservationNumberText;
    /**
     * One holder per module, created up front and never reassigned, so onClick always has an
     * object to read even before any data arrives. Their fields are overwritten on each load, and
     * when the list holds several entries of one join type the last entry wins.
     */
    private MerchantCenterItemInfo fishingItem = new MerchantCenterItemInfo(), farmItem = new MerchantCenterItemInfo(),
            clubItem = new MerchantCenterItemInfo();
    /**
     * Module list from the first request, stored through an unchecked cast of response.object and
     * set only on code 100.
     */
    private List<MerchantCenterInfo> merchantInfos;
    /**
     * Pending counts from the second request, held as strings and compared with "0" to decide
     * whether each badge is shown.
     */
    private MerchantCenterDataInfo centerData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.merchant_center);
        getTopViewManager().setMenuVisibility(View.GONE);
        // Must run before any listener is attached, because it assigns every view field used
        // below.
        initView();

        // Only the fishing goods tile listens from the start. Every other tile gets its listener
        // in bindClickListeners, after both requests have succeeded.
        fishingGoodsLayout.setOnClickListener(this);

        // Entering the loading state starts the page's load path, which ends in onPageLoad and the
        // two requests.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);// 加载

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is put back into the loading state on every resume, so the counts are refreshed
        // after returning from any screen opened here.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);// 加载
    }

    private void initView() {
        // The layout is inflated with no parent and then appended to the container view that the
        // base activity provides.
        View view = View.inflate(getPageContext(), R.layout.merchant_activity_center, null);
        fishingGoodsLayout = (LinearLayout) view.findViewById(R.id.ll_center_fishing_goods);
        fishingDataLayout = (LinearLayout) view.findViewById(R.id.ll_center_fishing_data);
        fishingOrderLayout = (LinearLayout) view.findViewById(R.id.ll_center_fishing_order);
        fishingAfterSaleLayout = (LinearLayout) view.findViewById(R.id.ll_center_fishing_after_sale);
        fishingManagerLayout = (LinearLayout) view.findViewById(R.id.ll_center_fishing_manager);
        fishingReservationLayout = (LinearLayout) view.findViewById(R.id.ll_center_fishing_reservation);
        fishingPlatformInfoLayout = view.findViewById(R.id.ll_center_fishing_platform_information);

        farmGoodsLayout = (LinearLayout) view.findViewById(R.id.ll_center_farm_goods);
        farmDataLayout = (LinearLayout) view.findViewById(R.id.ll_center_farm_data);
        farmOrderLayout = (LinearLayout) view.findViewById(R.id.ll_center_farm_order);
        farmAfterSaleLayout = (LinearLayout) view.findViewById(R.id.ll_center_farm_after_sale);

        clubMemberLayout = (LinearLayout) view.findViewById(R.id.ll_center_club_member);

        fishingSpotLayout = (LinearLayout) view.findViewById(R.id.ll_center_fishing_spot);
        farmLayout = (LinearLayout) view.findViewById(R.id.ll_center_farm);
        clubLayout = (LinearLayout) view.findViewById(R.id.ll_center_club);
        farmAfterSaleNumberText = (TextView) view.findViewById(R.id.tv_center_farm_after_sale_number);
        fishingAfterSaleNumberText = (TextView) view.findViewById(R.id.tv_center_fishing_after_sale_number);
        clubMemberNumberText = (TextView) view.findViewById(R.id.tv_center_club_member_number);
        fishingOrderNumberText = (TextView) view.findViewById(R.id.tv_center_fishing_order_number);
        farmOrderNumberText = (TextView) view.findViewById(R.id.tv_center_farm_order_number);
        fishingReservationNumberText = (TextView) view.findViewById(R.id.tv_center_fishing_reservation_number);
        liveLayout = view.findViewById(R.id.ll_center_live);
        getContainerView().addView(view);
    }

    @Override
    protected void onPageLoad() {
        // Step one fetches the joined modules for the logged-in user ID. Code 100 stores the list
        // and chains to loadCenterData. Code 101 means no modules and shows the empty state. Any
        // other code, or a transport failure, shows the failed state.
        addRequestCallToMap("merchantCenter", MerchantApi.getStoreCentreList(UserSession.getUserId(getPageContext()), (call, response) -> {
            int code = response.code;
            switch (code) {
                case 100:
                    merchantInfos = (List<MerchantCenterInfo>) response.object;
                    loadCenterData();
                    break;
                case 101:
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    break;

                default:
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    break;
            }

        }, (call, t) -> {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);

        }));
    }

    private void loadCenterData() {
        // Step two is reached only after step one succeeded, and it fetches the pending counts.
        // The page switches to SUCCESS only here, after the badges are filled and the listeners
        // bound. A failure leaves every tile except fishing goods without a listener. Transport
        // failures also go through ErrorHandler, which step one does not call.
        addRequestCallToMap("merchantCenterData", MerchantApi.getMerchantTipData(UserSession.getUserId(getPageContext()), (call, response) -> {
            if (100 == response.code) {
                centerData = (MerchantCenterDataInfo) response.object;
                updateCountViews();
                bindClickListeners();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> {
            ErrorHandler.handleError(getPageContext(), call);
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    private void updateCountViews() {
        // Each entry's joinType picks its section: "1" is the farm, "2" is the club, and anything
        // else, null included, is the fishing spot. That section is made visible. Sections with no
        // matching entry keep the visibility set in the layout file.
        for (int i = 0; i < merchantInfos.size(); i++) {
            // 按加入类型更新对应模块的信息和数量
            if ("1".equals(merchantInfos.get(i).getJoinType())) {
                // 农场
                farmItem.setIsUse(merchantInfos.get(i).getIsUse());
                farmItem.setJoinID(merchantInfos.get(i).getJoinID());
                farmItem.setUserID(merchantInfos.get(i).getUserID());
                farmItem.setNumber(merchantInfos.get(i).getNeedRefundNum());
                farmItem.setRefundAddressID(merchantInfos.get(i).getRefundAddressID());
                farmLayout.setVisibility(View.VISIBLE);
                // Badge rule used for every count: the exact string "0" hides the badge, and any
                // other value, e.g. "3", shows it with that text. A null count is not equal to
                // "0", so its badge is shown with empty text.
                if ("0".equals(centerData.getFarmRefundNum())) {
                    farmAfterSaleNumberText.setVisibility(View.GONE);
                } else {
                    farmAfterSaleNumberText.setVisibility(View.VISIBLE);
                    farmAfterSaleNumberText.setText(centerData.getFarmRefundNum());
                }
                if ("0".equals(centerData.getFarmWaitDealNum())) {
                    farmOrderNumberText.setVisibility(View.GONE);
                } else {
                    farmOrderNumberText.setVisibility(View.VISIBLE);
                    farmOrderNumberText.setText(centerData.getFarmWaitDealNum());
                }
            } else if ("2".equals(merchantInfos.get(i).getJoinType())) {
                // Club branch. Only one badge, the pending member applications, belongs to it.
                clubItem.setIsUse(merchantInfos.get(i).getIsUse());
                clubItem.setJoinID(merchantInfos.get(i).getJoinID());
                clubItem.setUserID(merchantInfos.get(i).getUserID());
                clubItem.setNumber(merchantInfos.get(i).getClubApplyNum());
                clubItem.setRefundAddressID(merchantInfos.get(i).getRefundAddressID());
                clubLayout.setVisibility(View.VISIBLE);
                // Unlike the other badges, the text is set before the visibility check, so it is
                // updated even when the badge ends up hidden.
                clubMemberNumberText.setText(centerData.getClubSpplyNum());
                if ("0".equals(centerData.getClubSpplyNum())) {
                    clubMemberNumberText.setVisibility(View.GONE);
                } else {
                    clubMemberNumberText.setVisibility(View.VISIBLE);
                }
            } else {
                // Every joinType other than "1" or "2" lands here, so each such entry overwrites
                // fishingItem.
                fishingItem.setIsUse(merchantInfos.get(i).getIsUse());
                fishingItem.setJoinID(merchantInfos.get(i).getJoinID());
                fishingItem.setUserID(merchantInfos.get(i).getUserID());
                fishingItem.setNumber(merchantInfos.get(i).getNeedRefundNum());
                fishingItem.setRefundAddressID(merchantInfos.get(i).getRefundAddressID());
                fishingSpotLayout.setVisibility(View.VISIBLE);
                if ("0".equals(centerData.getFishRefundNum())) {
                    fishingAfterSaleNumberText.setVisibility(View.GONE);
                } else {
                    fishingAfterSaleNumberText.setVisibility(View.VISIBLE);
                    fishingAfterSaleNumberText.setText(centerData.getFishRefundNum());
                }
                if ("0".equals(centerData.getFishWaitDealNum())) {
                    fishingOrderNumberText.setVisibility(View.GONE);
                } else {
                    fishingOrderNumberText.setVisibility(View.VISIBLE);
                    fishingOrderNumberText.setText(centerData.getFishWaitDealNum());
                }
                // The reservation badge exists only in the fishing section and follows the same
                // "0" rule.
                if ("0".equals(centerData.getFishAppointNum())) {
                    fishingReservationNumberText.setVisibility(View.GONE);
                } else {
                    fishingReservationNumberText.setVisibility(View.VISIBLE);
                    fishingReservationNumberText.setText(centerData.getFishAppointNum());
                }
            }
        }
    }

    /**
     * Runs after every successful load. Setting the same listener again replaces the previous one,
     * so a reload leaves exactly one listener per tile.
     */
    private void bindClickListeners() {
        farmGoodsLayout.setOnClickListener(this);
        farmDataLayout.setOnClickListener(this);
        farmOrderLayout.setOnClickListener(this);
        farmAfterSaleLayout.setOnClickListener(this);

        clubMemberLayout.setOnClickListener(this);

        fishingGoodsLayout.setOnClickListener(this);
        fishingDataLayout.setOnClickListener(this);
        fishingOrderLayout.setOnClickListener(this);
        fishingAfterSaleLayout.setOnClickListener(this);

        fishingManagerLayout.setOnClickListener(this);
        fishingReservationLayout.setOnClickListener(this);
        fishingPlatformInfoLayout.setOnClickListener(this);

        liveLayout.setOnClickListener(this);
    }

    /**
     * 查询直播视频 刚开始时跳转到视频录像页面,展示视频信息
     */
    private void openVideoRecord() {
        // On code 100 it copies four string fields from the raw JSON result into extras with the
        // same key names and opens IndexRecordActivity. Any other code shows the server's message
        // as a toast.
        String uid = UserSession.getUserId(getPageContext());

        // The progress dialog is dismissed in both the response callback and the failure callback,
        // so each way out of the request closes it.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);

        VideoApi.getVideoLimitData(uid, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                // Values are read straight from response.result rather than from a parsed model,
                // and they are passed on as String extras.
                String videoTime = JsonUtils.getJsonString(response.result, "videoTime");
                String videoSize = JsonUtils.getJsonString(response.result, "videoSize");
                String isTakeGoods = JsonUtils.getJsonString(response.result, "isTakeGoods");
                String isHaveFishOrder = JsonUtils.getJsonString(response.result, "isHaveFishOrder");

                Intent intent = new Intent(getPageContext(), IndexRecordActivity.class);

                intent.putExtra("videoTime", videoTime);
                intent.putExtra("videoSize", videoSize);
                intent.putExtra("isTakeGoods", isTakeGoods);
                intent.putExtra("isHaveFishOrder", isHaveFishOrder);

                startActivity(intent);
            } else {

                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            ErrorHandler.handleError(getPageContext(), call);
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the tapped view's ID. Fishing tiles pass fishingItem's joinID and farm
        // tiles pass farmItem's, so one target screen, e.g. MerchantStatisticsActivity, serves
        // both modules.
        switch (v.getId()) {
            case R.id.ll_center_fishing_platform_information:
                startActivity(new Intent(getPageContext(), UserPlatformInformationActivity.class));
                break;
            case R.id.ll_center_fishing_reservation:
                Intent intent2 = new Intent(getPageContext(), MerchantFishAppointmentOrderIndexActivity.class);
                intent2.putExtra("joinID", fishingItem.getJoinID());
                startActivity(intent2);
                break;
            case R.id.ll_center_fishing_goods:
                // Goods management is gated twice. An isUse of "1" shows a not-in-use toast and
                // stops. A refund address ID of "0" asks for an after-sale address first, and only
                // a positive answer opens the address screen, with request code 1 and addressType
                // "2" here.
                if ("1".equals(fishingItem.getIsUse())) {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.not_use);
                    break;
                }
                if ("0".equals(fishingItem.getRefundAddressID())) {
                    Dialogs.showConfirmDialog(getPageContext(), getString(R.string.not_merchant_address), (dialog, which) -> {
                        if (HHSoftDialogActionEnum.POSITIVE == which) {
                            Intent addressIntent = new Intent(getPageContext(), MerchantAfterSaleAddressActivity.class);
                            addressIntent.putExtra("joinID", fishingItem.getJoinID());
                            addressIntent.putExtra("type", "1");
                            addressIntent.putExtra("addressType", "2");
                            startActivityForResult(addressIntent, 1);
                        }
                    });
                } else {
                    // goodsSourceType "3" is sent for the fishing spot, while the farm branch
                    // sends "1" to the same screens.
                    intent = new Intent(getPageContext(), MerchantGoodsManagerActivity.class);
                    intent.putExtra("joinID", fishingItem.getJoinID());
                    intent.putExtra("goodsSourceType", "3");
                    startActivity(intent);
                }
                break;

            case R.id.ll_center_fishing_data:
                intent = new Intent(getPageContext(), MerchantStatisticsActivity.class);
                intent.putExtra("joinID", fishingItem.getJoinID());
                startActivity(intent);
                break;
            case R.id.ll_center_fishing_order:
                intent = new Intent(getPageContext(), MerchantOrderManagerActivity.class);
                intent.putExtra("joinID", fishingItem.getJoinID());
                startActivity(intent);
                break;
            case R.id.ll_center_fishing_after_sale:
                intent = new Intent(getPageContext(), MerchantAfterSaleManagerActivity.class);
                intent.putExtra("joinID", fishingItem.getJoinID());
                // The after-sale screen also receives the refund address ID under "refundID".
                intent.putExtra("refundID", fishingItem.getRefundAddressID());
                intent.putExtra("goodsSourceType", "3");
                startActivity(intent);
                break;
            case R.id.ll_center_fishing_manager:
                Intent intent1 = new Intent(getPageContext(), MerchantFishPlatformListActivity.class);
                intent1.putExtra("joinID", fishingItem.getJoinID());
                startActivity(intent1);
                break;
            case R.id.ll_center_farm_goods:
                // Same two gates as the fishing goods tile, but the address screen gets
                // addressType "1" and request code 0.
                if ("1".equals(farmItem.getIsUse())) {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.not_use);
                    break;
                }
                if ("0".equals(farmItem.getRefundAddressID())) {
                    Dialogs.showConfirmDialog(getPageContext(), getString(R.string.not_merchant_address), (dialog, which) -> {
                        if (HHSoftDialogActionEnum.POSITIVE == which) {
                            Intent addressIntent = new Intent(getPageContext(), MerchantAfterSaleAddressActivity.class);
                            addressIntent.putExtra("joinID", farmItem.getJoinID());
                            addressIntent.putExtra("type", "1");
                            addressIntent.putExtra("addressType", "1");
                            startActivityForResult(addressIntent, 0);
                        }
                    });
                } else {
                    intent = new Intent(getPageContext(), MerchantGoodsManagerActivity.class);
                    intent.putExtra("joinID", farmItem.getJoinID());
                    intent.putExtra("goodsSourceType", "1");
                    startActivity(intent);
                }
                break;
            case R.id.ll_center_farm_data:
                intent = new Intent(getPageContext(), MerchantStatisticsActivity.class);
                intent.putExtra("joinID", farmItem.getJoinID());
                startActivity(intent);
                break;
            case R.id.ll_center_farm_order:
                intent = new Intent(getPageContext(), MerchantOrderManagerActivity.class);
                intent.putExtra("joinID", farmItem.getJoinID());
                startActivity(intent);
                break;
            case R.id.ll_center_farm_after_sale:
                intent = new Intent(getPageContext(), MerchantAfterSaleManagerActivity.class);
                intent.putExtra("joinID", farmItem.getJoinID());
                intent.putExtra("goodsSourceType", "1");
                intent.putExtra("refundID", farmItem.getRefundAddressID());
                startActivity(intent);
                break;
            case R.id.ll_center_club_member:
                // The club screen needs only clubItem's joinID, which it hands on to both of its
                // member tabs.
                intent = new Intent(getPageContext(), MerchantClubMemberActivity.class);
                intent.putExtra("joinID", clubItem.getJoinID());
                startActivity(intent);
                break;
            case R.id.ll_center_live:
                // Live recording does not depend on any module holder; it only needs the user ID.
                openVideoRecord();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the address screen matters. Request code 0 (farm) or 1 (fishing)
        // puts the page back into loading, so the refund address ID is fetched again and the goods
        // tile stops asking for an address.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);// 加载
                    break;
                case 1:
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);// 加载
                default:
                    break;
            }
        }
    }

}
