/*
 * Shows a business's event activities page by page for the "joinID" extra, and routes taps on each
 * row's three buttons according to the row's activity state string. getListData turns the server's
 * result code into a list for the base class's LoadDataCallback. createAdapter sends button taps
 * either to other screens or to one of three requests: openDrawNum, deleteActivity or
 * updateShelfStatus. Each of those requests shows a progress dialog and toasts the server message,
 * and on code 100 it resets to page 1 and reloads. onResume also reloads from page 1, so changes
 * made in screens started from here appear on return.
 */
package com.gardarel.diaodiaole2.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;
import com.gardarel.diaodiaole2.activity.user.UserDrawNumRecordActivity;
import com.gardarel.diaodiaole2.activity.user.UserOpenDrawNumActivity;

import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;
import app.activity.adapter.EventActivitiesAdapter;
import app.dialog.Dialogs;
import app.net.api.EventActivityApi;
import app.net.api.ApiRequests2;

import java.util.ArrayList;
import java.util.List;

public class MatchManagerListActivity extends BaseListActivity<EventActivitiesInfo> {

    @Override
    protected int getPageSize() {
        // Sent to the server as a string with every list request, together with the current page
        // index.
        return 16;
    }

    @Override
    protected void getListData(final LoadDataCallback callback) {
        // 1.从意图里获取joinID
        String id = getIntent().getStringExtra("joinID");
        // The request is registered under the key "matchList" through addRequestCallToMap, with
        // page index and size converted to strings.
        addRequestCallToMap("matchList", EventActivityApi.getBusinessEventActivities(String
                .valueOf(getPageIndex()), String.valueOf(getPageSize()), id,
                (call, response) -> {
                    // Code 100 passes the server's list on, code 101 passes an empty list, and any
                    // other code or a network failure passes null, leaving the base list to decide
                    // how to show each case.
                    int code = response.code;
                    if (code == 100) {
                        callback.onDataLoaded(response.object);
                    } else if (code == 101) {
                        callback.onDataLoaded(new ArrayList<EventActivitiesInfo>());
                    } else {
                        callback.onDataLoaded(null);
                    }
                },
                (call, t) -> callback.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<EventActivitiesInfo> list) {
        // The adapter reports button taps through onItemClick2 with the row position and the
        // tapped view, and the switch below tells the buttons apart by view id.
        return new EventActivitiesAdapter(getPageContext(), list, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {
                // Later branches call getPageDataList().get(position) again instead of using info,
                // but both reach the same row object.
                EventActivitiesInfo info = getPageDataList().get(position);
                switch (view.getId()) {
                    // 编辑或删除：状态为0或2时进入编辑页面；
                    // 状态为3或1时处理抽号；其余状态弹出确认删除的弹出窗
                    case R.id.tv_business_match_manager_list_edit_or_del:
                        // States "0" and "2" open the release screen in edit mode for this row;
                        // for example, state "2" starts MatchReleaseActivity with the row's
                        // activitiesID and isEditBusinessMatchRelease "1".
                        if ("0".equals(getPageDataList().get(position).getActivityState()) || "2".equals(getPageDataList().get(position).getActivityState())) {
                            Intent intent = new Intent(getPageContext(), MatchReleaseActivity.class);
                            intent.putExtra("joinID", getIntent().getStringExtra("joinID"));
                            intent.putExtra("activitiesID", getPageDataList().get(position).getActivitiesID());
                            intent.putExtra("isEditBusinessMatchRelease", "1");
                            startActivity(intent);
                        } else if ("3".equals(getPageDataList().get(position).getActivityState()) || "1".equals(getPageDataList().get(position).getActivityState())) {
                            // With isOpenDrawNum "1" no screen opens; instead openDrawNum sends
                            // closeActivityUserNum for the row and reloads the list. Any other
                            // value opens UserOpenDrawNumActivity.
                            if ("1".equals(info.getIsOpenDrawNum())) {
                                openDrawNum(info.getActivitiesID());
                            } else {
                                Intent intent = new Intent(getPageContext(), UserOpenDrawNumActivity.class);
                                intent.putExtra("activitiesID", info.getActivitiesID());
                                startActivity(intent);
                            }
                        } else {
                            // 弹出确认是否删除当前活动的弹出窗
                            confirmDelete(position);
                        }
                        break;
                    case R.id.tv_business_match_manager_list_on_or_off_shelves:
                        // State "4" and "5" rows use this button to publish guess results or delete, never
                        // to change the shelf status.
                        if ("4".equals(getPageDataList().get(position).getActivityState()) || "5".equals(getPageDataList().get(position).getActivityState())) {
                            // 未开启任何竞猜时弹出确认删除的弹出窗
                            if ("0".equals(getPageDataList().get(position).getIsOpenChampionGuess()) && "0"
                                    .equals(getPageDataList().get(position).getIsOpenNumGuess())) {
                                // The delete confirmation appears only when both guess flags are
                                // exactly "0"; any other combination, including a null flag, goes
                                // to the guess-result screen.
                                confirmDelete(position);
                            } else {
                                // 进入公布竞猜结果界面
                                Intent intent = new Intent(getPageContext(), MatchGuessResultActivity.class);
                                // Only joinID is passed to the guess-result screen; no activity id
                                // goes with it.
                                intent.putExtra("joinID", getIntent().getStringExtra("joinID"));
                                startActivity(intent);
                            }
                        } else {
                            // 未上架时直接请求服务端上架
                            if ("0".equals(getPageDataList().get(position).getIsShow())) {
                                // Putting an activity on the shelf needs no confirmation. The
                                // second check below reads the same unchanged row, because the
                                // request only refreshes the list later, so only one branch runs
                                // per tap. An isShow other than "0" or "1" does nothing.
                                updateShelfStatus(getPageDataList().get(position).getActivitiesID(), "1");
                            }
                            // 已上架时弹窗确认是否下架
                            if ("1".equals(getPageDataList().get(position).getIsShow())) {
                                confirmOffShelves(position);
                            }
                        }
                        break;
                    // State "1" reuses this button to open the release editor; every other state
                    // opens the draw-number record screen for the row.
                    case R.id.tv_business_match_manager_list_draw_num_record:
                        if ("1".equals(getPageDataList().get(position).getActivityState())) {
                            // 进入比赛发布页面编辑
                            Intent intent = new Intent(getPageContext(), MatchReleaseActivity.class);
                            intent.putExtra("joinID", getIntent().getStringExtra("joinID"));
                            intent.putExtra("activitiesID", getPageDataList().get(position).getActivitiesID());
                            intent.putExtra("isEditBusinessMatchRelease", "1");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getPageContext(), UserDrawNumRecordActivity.class);
                            intent.putExtra("activitiesID", info.getActivitiesID());
                            startActivity(intent);
                        }
                        break;
                }
            }

            // Left empty; this list has no child rows.
            @Override
            public void onItemChildClick(int groupPosition, int childPosition, View view) {
            }
        });
    }

    @Override
    protected void onItemClick(int position) {
        // 进入详情
        Intent intent = new Intent(getPageContext(), MatchDetailOfBusinessActivity.class);
        // The detail screen receives the id under "activityID", unlike the "activitiesID" key used
        // by the other screens started here.
        intent.putExtra("activityID", getPageDataList().get(position).getActivitiesID());
        intent.putExtra("joinID", getIntent().getStringExtra("joinID"));
        startActivity(intent);
    }

    /**
     * 更新抽号状态并刷新列表
     */
    private void openDrawNum(String activitiesID) {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // response.msg is toasted for every result code, but the list is reloaded only on code
        // 100.
        ApiRequests2.closeActivityUserNum(activitiesID, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // Resetting to page 1 before onPageLoad makes the reload replace the list from the
                // first page rather than fetch the next one.
                setPageIndex(1);
                onPageLoad();
            }
        }, (call, t) -> ErrorHandler.handleError(getPageContext(), call));
    }

    /**
     * 删除活动
     */
    private void deleteActivity(String activitiesID) {
        // Same flow as openDrawNum: dialog, toast, then a reload from page 1 on code 100.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        EventActivityApi.setActivityDeleted(activitiesID, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                setPageIndex(1);
                onPageLoad();
            }
        }, (call, t) -> ErrorHandler.handleError(getPageContext(), call));
    }

    /**
     * 作用：弹出确认删除活动的对话框
     */
    private void confirmDelete(final int position) {
        // The row's id is looked up only when the user confirms, using the position captured when
        // the dialog opened.
        Dialogs.showConfirmDialog(getPageContext(), getPageContext().getString(R.string.sure_delete_address), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                deleteActivity(getPageDataList().get(position).getActivitiesID());
            }
        });
    }

    /**
     * 作用：弹出确认下架活动的对话框
     */
    private void confirmOffShelves(final int position) {
        // Confirming sends isShow "0"; cancelling only closes the dialog.
        Dialogs.showConfirmDialog(getPageContext(), getPageContext().getString(R.string.business_match_manager_sure_to_off), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                updateShelfStatus(getPageDataList().get(position).getActivitiesID(), "0");
            }
        });
    }

    /**
     * 作用：更新活动上下架状态
     */
    private void updateShelfStatus(String activityID, String isShow) {
        // Callers pass "1" to put an activity on the shelf and "0" to take it off; on code 100 the
        // list reloads from page 1.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        EventActivityApi.editActivityShow(activityID, isShow, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                setPageIndex(1);
                onPageLoad();
            }
        }, (call, t) -> ErrorHandler.handleError(getPageContext(), call));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1.标题设置
        getTopViewManager().getTitleTextView().setText(R.string.business_match_manager);
        getTopViewManager().getTitleTextView().setTextSize(18);
        TextPaint tp = getTopViewManager().getTitleTextView().getPaint();
        tp.setFakeBoldText(true);

        // The title bar's right-hand text view gets the add icon, with 15dp of right padding
        // converted to pixels.
        getTopViewManager().getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.match_add, 0);
        getTopViewManager().getMoreTextView().setPadding(0, 0, DensityUtils.dip2px(getPageContext(), 15), 0);
        getTopViewManager().getMoreTextView().setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), MatchReleaseActivity.class);
            intent.putExtra("joinID", getIntent().getStringExtra("joinID"));
            // A new activity is started with activitiesID "0" and no isEditBusinessMatchRelease
            // extra, unlike the edit paths, which pass the row's real id and "1".
            intent.putExtra("activitiesID", "0");
            startActivity(intent);
        });
        // Tapping the no-data view only switches the view back to the loading state.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first load of the list happens here.
        setPageIndex(1);
        onPageLoad();
    }
}
