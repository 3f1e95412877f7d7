/*
 * Shows the signed-in user's system messages as a paged list of sixteen per page, built on the
 * list base class, which calls getListData and createAdapter. Each request is registered under a
 * name with addRequestCallToMap, and a server reply counts as a success only when its code is 100.
 * Tapping a message first marks it read on the server if its read flag is not "1", then opens a
 * screen chosen by the message type, or a web page for its URL when no type matches. A long press
 * deletes one message and reloads from page one. A title-bar button, added after the first page
 * loads, clears all messages.
 */
package com.gardarel.diaodiaole.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.live.LiveAnchorApplyActivity;
import com.gardarel.diaodiaole.activity.mall.GoodsInfoActivity;
import com.gardarel.diaodiaole.activity.mall.UserOrderDetailsActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantJoinClubActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantJoinFarmActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantJoinFishingActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantOrderInfoActivity;
import com.gardarel.diaodiaole.base.WebViewHelperActivity;
import com.gardarel.diaodiaole.model.SystemUserInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.fish.FishGroundDetailsActivity;
import com.gardarel.diaodiaole2.activity.fish.FishPlatformAppointmentOrderDetailActivity;
import com.gardarel.diaodiaole2.activity.match.MatchDetailNewActivity;
import com.gardarel.diaodiaole2.activity.user.UserCenterFishKingActivityDetailsActivity;
import com.gardarel.diaodiaole2.activity.user.UserCenterTodayFishPriceSureOrderAndOrderDetailsActivity;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;
import com.gardarel.diaodiaole2.activity.user.UserLuckyPanActivity;
import com.gardarel.diaodiaole2.activity.user.UserMemberCardBuyRecordActivity;
import com.gardarel.diaodiaole2.activity.user.UserNameActivity;

import app.user.adapter.SystemMessageAdapter;
import app.net.api.ApiRequests2;
import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;
import app.dialog.Dialogs;

import java.util.List;

/**
 * 系统消息
 */
public class UserSystemMessageActivity extends BaseListActivity<SystemUserInfo> {

    /**
     * Kept from createAdapter so that markMessageReadAndOpen can refresh the rows after it changes
     * a read flag; like any object field, it is null until createAdapter has run.
     */
    private SystemMessageAdapter adapter;

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected BaseAdapter createAdapter(List<SystemUserInfo> list) {
        // The adapter is built over the list the base class passes in, and the same reference is
        // saved in the field for later refreshes.
        adapter = new SystemMessageAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected void getListData(com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback loadDataCallback) {
        // Requests the page given by getPageIndex, sent as a string, for the current user id. The
        // response object goes to the callback whatever its code, and a failed call reports null,
        // so the base class decides how an empty or missing page is shown.
        addRequestCallToMap("getSystemMessage", ApiRequests2.systemList(UserSession.getUserId(getPageContext()), getPageIndex() + "",
                (call, response) -> {
                    loadDataCallback.onDataLoaded(response.object);
                    // 加载数据成功，页数为第一页，添加清空按钮
                    if (100 == response.code && 1 == getPageIndex()) {
                        // Only a code-100 reply for page 1 recolours the list and installs the
                        // clear-all button; later pages leave both alone. Each reload that starts
                        // from page 1 runs this again and sets the same text and listener anew.
                        getPageListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
                        setupClearAllButton();
                    }
                }, (call, error) -> loadDataCallback.onDataLoaded(null)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.sys_notice);
        getTopViewManager().getTitleTextView().getPaint().setFakeBoldText(true);

        // 长按删除消息
        getPageListView().setOnItemLongClickListener((parent, view, position, id) -> {
            // Here the list view position is one ahead of the data list index, so it is reduced by
            // one before deleteMessage indexes getPageDataList; a long press on view row 3 deletes
            // data item 2. The dialog is dismissed for every action, and only the positive one
            // deletes.
            Dialogs.showConfirmDialog(getPageContext(), getResources().getString(R.string.delete_one_system_message_tip),
                    (dialog, action) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                            deleteMessage(position - 1);
                        }
                    });

            // Returning true consumes the long press, so the ordinary item click does not also
            // fire for the same touch.
            return true;
        });

        // Tapping the no-data view puts the screen back into the loading state, the same state it
        // is given on creation.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 清空所有消息
     */
    private void clearAllMessages() {
        // The progress dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds, is refused or fails.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("clearSystemMessage", ApiRequests2.emptySystemUserMsg(UserSession.getUserId(getPageContext()),
                (call, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    // The server's message is shown for any reply code, but only code 100 switches
                    // to the no-data view; the page data list itself is not emptied here.
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    // 清空成功，显示无数据
                    if (100 == response.code) {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    }
                }, (call, error) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    // On a failed call the shared error handler gets the call, and the screen
                    // state does not change.
                    ErrorHandler.handleError(getPageContext(), call);
                }));
    }

    /**
     * 删除一条消息
     *
     * @param position 要删除的消息位置
     */
    private void deleteMessage(int position) {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // The message id is read from getPageDataList when the request is built, so position must
        // be a valid index into the loaded data at that moment.
        addRequestCallToMap("delOneMsg",
                ApiRequests2.delSingleSystemUserMsg(getPageDataList().get(position).getInfoID(),
                        UserSession.getUserId(getPageContext()), (call, response) -> {
                            MessageUtils.getInstance().dismissProgressDialog();
                            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                            if (100 == response.code) {
                                // 删除成功，从第一页重新加载列表
                                setPageIndex(1);
                                // Resetting to page 1 before onPageLoad makes the reload start
                                // over instead of going on from the page already reached, so the
                                // list is fetched again from its first page.
                                onPageLoad();
                            }
                        }, (call, error) -> {
                            MessageUtils.getInstance().dismissProgressDialog();
                            ErrorHandler.handleError(getPageContext(), call);
                        }));
    }

    /**
     * Unlike in the long-press handler, the position here is used directly as a data list index.
     * Only the exact string "1" counts as read; any other flag, null included, goes through
     * markMessageReadAndOpen first.
     */
    @Override
    protected void onItemClick(int position) {
        // 已读的消息直接打开，未读的先设置为已读
        if ("1".equals(getPageDataList().get(position).getIsRead())) {
            // 打开消息所在位置
            openMessageTarget(position);
        } else {
            // 设置消息为已读
            markMessageReadAndOpen(position);
        }
    }

    /**
     * 设置消息已读，并打开对应位置
     *
     * @param position 消息位置
     */
    private void markMessageReadAndOpen(int position) {
        // Navigation waits for the server. A reply with a code other than 100 closes the dialog
        // but does not update the row or open the target, and it shows no toast.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("editsystemusermsgstate",
                ApiRequests2.editSystemRead(UserSession.getUserId(getPageContext()),
                        getPageDataList().get(position).getInfoID(),
                        (call, response) -> {
                            MessageUtils.getInstance().dismissProgressDialog();
                            if (100 == response.code) {
                                // The local flag is set to "1" to match the server, so the next
                                // tap on this row opens it at once with no request, and the
                                // adapter refresh redraws the row as read.
                                getPageDataList().get(position).setIsRead("1");
                                adapter.notifyDataSetChanged();

                                // 打开消息所在位置
                                openMessageTarget(position);
                            }
                        }, (call, error) -> {
                            MessageUtils.getInstance().dismissProgressDialog();
                            ErrorHandler.handleError(getPageContext(), call);
                        }));
    }

    /**
     * 跳转到消息对应位置
     *
     * @param position 消息所在位置
     */
    private void openMessageTarget(int position) {
        // Routes on the message type string. Most cases pass the message's logo id under the extra
        // name the target reads, such as joinID, activityID, orderID or goodsId. The wallet screen
        // gets a type-dependent index: type "19" opens it with index 2, "17" with index 0, "18"
        // with index 1 and "32" with none. Any type not listed falls to the web view.
        switch (getPageDataList().get(position).getType()) {
            case "1":
            case "2":
                Intent joinIntent = new Intent(getPageContext(), MerchantJoinFarmActivity.class);
                // The three merchant join screens (types 1–2 farm, 8–9 club, 10–11 fishing) each
                // receive type "1" and the logo id as joinID.
                joinIntent.putExtra("type", "1");
                joinIntent.putExtra("joinID", getPageDataList().get(position).getLogoID());
                startActivity(joinIntent);
                break;
            case "3":
            case "56":
            case "58":
                Intent intent = new Intent(getPageContext(), MatchDetailNewActivity.class);
                intent.putExtra("activityID", getPageDataList().get(position).getLogoID());
                // MatchDetailNewActivity gets mark "1" for types 3, 56 and 58, mark "2" for 55 and
                // 57, and no mark at all for 28, 36, 43 and 51.
                intent.putExtra("mark", "1");
                startActivity(intent);
                break;
            case "4":
            case "5":
                startActivity(new Intent(getPageContext(), LiveAnchorApplyActivity.class));
                break;
            case "8":
            case "9":
                Intent keepIntent = new Intent(getPageContext(), MerchantJoinClubActivity.class);
                keepIntent.putExtra("type", "1");
                keepIntent.putExtra("joinID", getPageDataList().get(position).getLogoID());
                startActivity(keepIntent);
                break;
            case "7":
            case "19":
            case "27":
                Intent walletIntent = new Intent(getPageContext(), UserMyWalletActivity.class);
                walletIntent.putExtra("index", 2);
                startActivity(walletIntent);
                break;
            case "10":
            case "11":
                Intent fishingIntent = new Intent(getPageContext(), MerchantJoinFishingActivity.class);
                fishingIntent.putExtra("type", "1");
                fishingIntent.putExtra("joinID", getPageDataList().get(position).getLogoID());
                startActivity(fishingIntent);
                break;
            case "12":
            case "13":
            case "14":
            case "15":
            case "31":
            case "54":
                Intent orderIntent = new Intent(getPageContext(), UserOrderDetailsActivity.class);
                orderIntent.putExtra("orderID", getPageDataList().get(position).getLogoID());
                startActivity(orderIntent);
                break;
            case "64":
                Intent merchantOrderIntent = new Intent(getPageContext(), MerchantOrderInfoActivity.class);
                merchantOrderIntent.putExtra("type", "1");
                merchantOrderIntent.putExtra("orderID", getPageDataList().get(position).getLogoID());
                // Here the join id comes from the user session rather than the message, and the
                // logo id is sent as the order id.
                merchantOrderIntent.putExtra("joinID", UserSession.getJoinId(getPageContext()));
                startActivity(merchantOrderIntent);
                break;
            case "17":
            case "26":
            case "63":
                Intent walletActivity = new Intent(getPageContext(), UserMyWalletActivity.class);
                walletActivity.putExtra("index", 0);
                startActivity(walletActivity);
                break;
            case "18":
                Intent tradeIntent = new Intent(getPageContext(), UserMyWalletActivity.class);
                tradeIntent.putExtra("index", 1);
                startActivity(tradeIntent);
                break;
            case "20":
            case "21":
                Intent goodsIntent = new Intent(getPageContext(), GoodsInfoActivity.class);
                // Both goods types open the goods screen with isEdit set and the logo id as
                // goodsId.
                goodsIntent.putExtra("isEdit", true);
                goodsIntent.putExtra("goodsId", getPageDataList().get(position).getLogoID());
                startActivity(goodsIntent);
                break;
            case "32":
            case "34":
            case "44":
                Intent payIntent = new Intent(getPageContext(), UserMyWalletActivity.class);
                startActivity(payIntent);
                break;
            case "28":
            case "36":
            case "43":
            case "51":
                Intent applyIntent = new Intent(getPageContext(), MatchDetailNewActivity.class);
                applyIntent.putExtra("activityID", getPageDataList().get(position).getLogoID());
                startActivity(applyIntent);
                break;
            case "37":
            case "45":
                Intent friendsIntent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
                friendsIntent.putExtra("friendsID", getPageDataList().get(position).getLogoID());
                startActivity(friendsIntent);
                break;
            case "41":
            case "52":
            case "60":
            case "61":
                Intent kingActivityIntent = new Intent(getPageContext(), UserCenterFishKingActivityDetailsActivity.class);
                kingActivityIntent.putExtra("activityID", getPageDataList().get(position).getLogoID());
                startActivity(kingActivityIntent);
                break;
            case "42":
                Intent fishingDetailIntent = new Intent(getPageContext(), FishGroundDetailsActivity.class);
                fishingDetailIntent.putExtra("joinID", getPageDataList().get(position).getLogoID());
                startActivity(fishingDetailIntent);
                break;
            case "46":
                Intent todayFishPriceIntent = new Intent(getPageContext(), UserCenterTodayFishPriceSureOrderAndOrderDetailsActivity.class);
                todayFishPriceIntent.putExtra("mark", "1");
                todayFishPriceIntent.putExtra("orderID", getPageDataList().get(position).getLogoID());
                startActivity(todayFishPriceIntent);
                break;

            case "47":
                Intent memberCardIntent = new Intent(getPageContext(), UserMemberCardBuyRecordActivity.class);
                memberCardIntent.putExtra("memberCardID", getPageDataList().get(position).getLogoID());
                // The card id comes from the message while the join id comes from the session, as
                // for type 64.
                memberCardIntent.putExtra("joinID", UserSession.getJoinId(getPageContext()));
                startActivity(memberCardIntent);
                break;
            case "48":
                // Types 48 and 59 open the same lucky pan screen, each passing the logo id as
                // joinID.
                Intent panIntent = new Intent(getPageContext(), UserLuckyPanActivity.class);
                panIntent.putExtra("joinID", getPageDataList().get(position).getLogoID());
                startActivity(panIntent);
                break;
            case "49":
            case "50":
                startActivity(new Intent(getPageContext(), UserNameActivity.class));
                break;
            case "55":
            case "57":
                Intent platform = new Intent(getPageContext(), MatchDetailNewActivity.class);
                platform.putExtra("activityID", getPageDataList().get(position).getLogoID()
                );
                platform.putExtra("mark", "2");
                startActivity(platform);
                break;
            case "59":

                Intent panIntent2 = new Intent(getPageContext(), UserLuckyPanActivity.class);
                panIntent2.putExtra("joinID", getPageDataList().get(position).getLogoID());
                startActivity(panIntent2);
                break;
            case "35":
                Intent platforms = new Intent(getPageContext(), FishPlatformAppointmentOrderDetailActivity.class);
                platforms.putExtra("platform_order_id", getPageDataList().get(position).getLogoID());
                // Platform appointment orders get type "2" for message type 35 and type "1" for
                // types 53 and 62, in both cases with the logo id as platform_order_id.
                platforms.putExtra("type", "2");
                startActivity(platforms);
                break;
            case "53":
            case "62":

                Intent platform2 = new Intent(getPageContext(), FishPlatformAppointmentOrderDetailActivity.class);
                platform2.putExtra("platform_order_id", getPageDataList().get(position).getLogoID());
                platform2.putExtra("type", "1");
                startActivity(platform2);
                break;
            default:
                Intent webViewIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
                // Unmatched types show the message's info URL under the generic system message
                // title.
                webViewIntent.putExtra("title", getString(R.string.system_message));
                webViewIntent.putExtra("url", getPageDataList().get(position).getInfoUrl());
                startActivity(webViewIntent);
                break;
        }
    }

    /**
     * 设置一键清空按钮
     */
    private void setupClearAllButton() {
        // Turns the top bar's more text view into the clear-all button. Its listener asks for
        // confirmation, dismisses the dialog for every action, and calls clearAllMessages only on
        // the positive one.
        getTopViewManager().getMoreTextView().setText(R.string.clear_all);
        getTopViewManager().getMoreTextView().setTextColor(getResources().getColor(R.color.text_black));
        getTopViewManager().getMoreTextView().setOnClickListener(v ->
                Dialogs.showConfirmDialog(getPageContext(),
                        getResources().getString(R.string.clear_system_message_tip),
                        (dialog, action) -> {
                            dialog.dismiss();
                            if (HHSoftDialogActionEnum.POSITIVE == action) {
                                // 清空系统消息
                                clearAllMessages();
                            }
                        }));
    }
}
