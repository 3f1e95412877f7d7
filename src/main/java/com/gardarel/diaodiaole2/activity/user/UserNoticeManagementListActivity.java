/*
 * Shows the two announcement rows for the club whose joinID came in the launching Intent, and
 * sends taps to the normal or fish announcement editor. getListData fetches the records and, when
 * the server returns exactly one, adds a blank record of the other type so a type "1" row comes
 * before a type "2" row; a 101 reply gives two untyped placeholders instead. The adapter's click
 * handler reads the same page list by position. An empty-row tap opens an editor without edit
 * extras, while an edit tap passes isEdit and the stored noticeID unless the row's remaining count
 * is "0".
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ClubNoticeRecordInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.adapter.user.NoticeManagementAdapter;
import com.gardarel.diaodiaole2.adapter.user.UserEditFishNoticeActivity;
import com.gardarel.diaodiaole2.adapter.user.UserEditNormalNoticeActivity;

import app.base.ui.activity.BaseListActivity;
import app.net.api.ApiRequests2;

import java.util.ArrayList;
import java.util.List;

/**
 * 通告管理
 */

public class UserNoticeManagementListActivity extends BaseListActivity<ClubNoticeRecordInfo> implements View.OnClickListener {

    /**
     * The load view starts in LOADING, and tapping the no-data placeholder only sets it back to
     * LOADING; the request itself is issued from onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_announcement_management);
        getTopViewManager().getTitleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list is requested
        // again each time an editor screen is closed and this one returns.
        onPageLoad();
    }

    @Override
    protected BaseAdapter createAdapter(final List<ClubNoticeRecordInfo> clubNotices) {
        // The listener reads rows through getPageDataList() by position, but the edit branch scans
        // the clubNotices list passed to this method when it looks for a noticeID.
        return new NoticeManagementAdapter(getPageContext(), clubNotices, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View convertView) {
                // 第一个为通知，第二个为通告。有通知，进入通知修改。有通告，进入通告修改。都没有，那就第一个进通知，第二个进通告
                Intent intent = null;
                // Dispatches on which view inside the row was tapped: the empty-row container or
                // the edit control.
                switch (convertView.getId()) {
                    case R.id.ll_item_user_notice_management_nodata:
                        // Type "1" opens the normal editor and type "2" the fish editor. Untyped
                        // placeholders from a 101 reply fall through to the position rule, so row
                        // 0 opens the normal editor and row 1 opens the fish editor.
                        if ("1".equals(getPageDataList().get(position).getNoticeType())) {
                            intent = new Intent(getPageContext(), UserEditNormalNoticeActivity.class);

                        } else if ("2".equals(getPageDataList().get(position).getNoticeType())) {
                            intent = new Intent(getPageContext(), UserEditFishNoticeActivity.class);

                        } else {
                            if (position == 0) {
                                intent = new Intent(getPageContext(), UserEditNormalNoticeActivity.class);
                            } else {
                                intent = new Intent(getPageContext(), UserEditFishNoticeActivity.class);
                            }
                        }
                        // Only joinID is passed here, with no isEdit or noticeID extra, unlike the
                        // edit branch below.
                        intent.putExtra("joinID", getIntent().getStringExtra("joinID"));
                        startActivity(intent);
                        break;
                    case R.id.ll_user_notice_management_fish_edit:
                        // A remaining count of "0" shows a toast and opens nothing.
                        if ("0".equals(getPageDataList().get(position).getLastNum())) {
                            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_announcement_management_no_chance);
                            return;
                        }
                        if ("1".equals(getPageDataList().get(position).getNoticeType())) {

                            // Both edit branches set isEdit to "1" and take noticeID from a record
                            // in clubNotices of the matching type. If several records match, the
                            // last one wins, and if none matches, no noticeID extra is added.
                            if (clubNotices != null && clubNotices.size() > 0) {
                                intent = new Intent(getPageContext(), UserEditNormalNoticeActivity.class);
                                intent.putExtra("joinID", getIntent().getStringExtra("joinID"));
                                intent.putExtra("isEdit", "1");
                                for (ClubNoticeRecordInfo clubNoticeRecordInfo : clubNotices) {
                                    if ("1".equals(clubNoticeRecordInfo.getNoticeType())) {
                                        intent.putExtra("noticeID", clubNoticeRecordInfo.getNoticeID());
                                    }
                                }
                                startActivity(intent);
                            }

                        } else {
                            // Any type other than "1" reaches this branch, including a blank
                            // placeholder, and opens the fish editor with a type "2" noticeID.
                            if (clubNotices != null && clubNotices.size() > 0) {
                                intent = new Intent(getPageContext(), UserEditFishNoticeActivity.class);
                                intent.putExtra("joinID", getIntent().getStringExtra("joinID"));
                                intent.putExtra("isEdit", "1");
                                for (ClubNoticeRecordInfo clubNoticeRecordInfo : clubNotices) {
                                    if ("2".equals(clubNoticeRecordInfo.getNoticeType())) {
                                        intent.putExtra("noticeID", clubNoticeRecordInfo.getNoticeID());
                                    }
                                }
                                startActivity(intent);
                            }

                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onItemChildClick(int position, int childPosition, View convertView) {

            }
        });
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void getListData(LoadDataCallback callBack) {
        // The request is registered under the key "noticeList" and sends the session user id
        // together with the joinID from the Intent.
        addRequestCallToMap("noticeList", ApiRequests2.noticeList(UserSession.getUserId(getPageContext()), getIntent().getStringExtra("joinID"), (call, response) -> {
            if (response.code == 100) {
                List<ClubNoticeRecordInfo> lsNotice = ((ClubNoticeRecordInfo) response.object).getLsNotice();
                // Example: the server returns [type "2"], so a blank type "1" is inserted at index
                // 0, giving [1, 2]. If it returns [type "1"], a blank "2" is appended. Empty lists
                // and lists of two or more pass through unchanged.
                if (lsNotice != null && lsNotice.size() > 0 && lsNotice.size() == 1) {
                    if ("1".equals(lsNotice.get(0).getNoticeType())) {
                        ClubNoticeRecordInfo info = new ClubNoticeRecordInfo();
                        info.setNoticeType("2");
                        lsNotice.add(info);
                    } else {
                        ClubNoticeRecordInfo info = new ClubNoticeRecordInfo();
                        info.setNoticeType("1");
                        lsNotice.add(0, info);
                    }
                }
                callBack.onDataLoaded(lsNotice);
            } else if (response.code == 101) {
                // A 101 reply still yields two placeholder rows with an empty type, so both rows
                // render and a tap uses the position rule.
                List<ClubNoticeRecordInfo> lsNotice = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    ClubNoticeRecordInfo info = new ClubNoticeRecordInfo();
                    info.setNoticeType("");
                    lsNotice.add(info);
                }
                callBack.onDataLoaded(lsNotice);
            } else {
                // Any other code, and any request failure, reports null to the callback.
                callBack.onDataLoaded(null);
            }
        }, (call, error) -> callBack.onDataLoaded(null)));
    }

    @Override
    protected void onPageChanged(final int pageIndex) {

    }

    @Override
    public void onClick(View v) {
    }

}
