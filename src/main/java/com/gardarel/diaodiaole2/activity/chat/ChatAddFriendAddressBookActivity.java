/*
 * Shows which of the device's contacts are app users and lets the user follow them. onPageLoad
 * reads every contact phone number from the contacts provider, normalises the numbers into one
 * comma-joined digit string and sends it in a single request. The returned users fill the shared
 * userList, are sorted and feed the indexed list. A row tap opens the user's page with their id.
 * The adapter's item event calls follow, which sends a follow request and updates that row's
 * relation type in place. The load view manager's states (loading, no data, failed, success) drive
 * what the page shows.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.zenvirix.view.indexlistview.HHIndexListView;
import com.zenvirix.view.indexlistview.IndexItem;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.AddressBookUserInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.chat.adapter.AddressBookAdapter;
import app.net.api.ApiRequests;
import app.net.api.ApiRequests2;
import app.net.api.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 通讯录好友: the phone numbers of the device's contacts are sent to the server, which answers
 * with the app users among them; a row opens the user's page, "follow" follows the user.
 */
public class ChatAddFriendAddressBookActivity extends BaseActivity2 {
    /**
     * Shared by the adapter and both click handlers; it holds only AddressBookUserInfo entries,
     * which the casts in follow and the row click rely on.
     */
    private final List<IndexItem> userList = new ArrayList<>();
    private HHIndexListView listView;
    private AddressBookAdapter adapter;

    /** The device contacts' numbers, digits only, without repeats, joined with commas. */
    private String readPhoneList() {
        // The LinkedHashSet drops numbers that repeat after normalising and keeps the order in
        // which they were first read.
        Set<String> phones = new LinkedHashSet<>();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        // A null cursor yields an empty string, which onPageLoad treats as no data.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (!TextUtils.isEmpty(number)) {
                    // Keeps only digits, so separators and a leading plus are removed: "+1 (555)
                    // 010-2030" becomes "15550102030". A number with no digits becomes empty and
                    // is skipped.
                    number = number.replaceAll("[^0-9]", "");
                    if (!TextUtils.isEmpty(number)) {
                        phones.add(number);
                    }
                }
            }
            cursor.close();
        }
        return TextUtils.join(",", phones);
    }

    private void follow(int position) {
        // position comes from the adapter and indexes the same list the adapter shows.
        AddressBookUserInfo userInfo = (AddressBookUserInfo) userList.get(position);
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The progress dialog is dismissed only in the response callback; the failure path is
        // handed to ErrorHandler.
        addRequestCallToMap("editUserIsUse", ApiRequests2.editUserIsUse(UserSession.getUserId(getPageContext()),
                userInfo.getUserID(), "1", (call, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    // Only code 100 changes the row: its relationType is read from the result JSON
                    // and the list is redrawn. Other codes only show the server message.
                    if (100 == response.code) {
                        userInfo.setRelationType(JsonUtils.optJsonString(response.result, "relationType"));
                        adapter.notifyDataSetChanged();
                    }
                }, (call, t) -> ErrorHandler.handleError(getPageContext(), call, t)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.chat_add_friend_address_book);
        listView = new HHIndexListView(getPageContext());
        // Inserted as the container's first child.
        getContainerView().addView(listView, 0);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
            intent.putExtra("friendsID", ((AddressBookUserInfo) userList.get(position)).getUserID());
            startActivity(intent);
        });
        adapter = new AddressBookAdapter(getPageContext(), userList, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {
                follow(position);
            }

            @Override
            public void onItemChildClick(int position, int childPosition, View view) {
            }
        });
        listView.setAdapter(adapter);
        // Tapping the no-data view sets the state back to LOADING, the same state onCreate ends
        // on.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        String phoneList = readPhoneList();
        // With no numbers no request is sent, and the page goes straight to no data.
        if (TextUtils.isEmpty(phoneList)) {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            return;
        }
        addRequestCallToMap("phoneDirectory", ApiRequests.getPhoneDirectory(UserSession.getUserId(getPageContext()),
                phoneList, (call, response) -> {
                    // Cleared before every response outcome, so an empty or failed reload does not
                    // keep old rows; a network failure leaves the list as it was.
                    userList.clear();
                    if (100 == response.code) {
                        userList.addAll((List<AddressBookUserInfo>) response.object);
                        // Collections.sort needs IndexItem to be Comparable, so the rows follow
                        // IndexItem's own ordering.
                        Collections.sort(userList);
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                    adapter.notifyDataSetChanged();
                }, (call, t) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }
}
