/*
 * Shows one paged list of sign-ups for an event, with the adapter in mode "2". A row's child views
 * let the user toggle that row's champion flag or open the person's profile. requestData reads the
 * event ID and mark from the fragment arguments and hands each page to the base list through the
 * LoadDataCallback, and createAdapter routes child clicks to updateSignUpState or to the profile
 * screen. A successful toggle, and every call to setUserVisibleHint, resets to page 1 and reloads
 * through onPageLoad, so the list is refetched from the server rather than edited in place.
 */
package app.match.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.SignUpInfo;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.ui.fragment.BaseListFragment;
import app.net.api.EventActivityApi;
import app.activity.adapter.SignUpOrGuessAdapter;
import app.base.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事冠军报名列表
 */
public class ChampionSignUpFragment extends BaseListFragment<SignUpInfo> {


    private List<SignUpInfo> signUpList;
    /**
     * Event ID from the arguments, replaced by "0" when missing or empty. updateSignUpState sends
     * this same value, so at least one page request must have run before a toggle.
     */
    private String activitiesID;
    private SignUpOrGuessAdapter adapter;

    @Override
    protected void requestData(LoadDataCallback pageInfo) {
        // Re-read on every page request, so the arguments bundle must exist for the whole life of
        // the fragment; a null getArguments() would throw here.
        activitiesID = getArguments().getString("activitiesID");
        // TextUtils.isEmpty is true for both null and "", so either one is sent as "0".
        if (TextUtils.isEmpty(activitiesID)) {
            activitiesID = "0";
        }
        String mark = getArguments().getString("mark");
        // Stored under the key "matchSignUpList". Page index and size are sent as strings, e.g.
        // page 2 with size 16 sends "2" and "16".
        addRequestCallToMap("matchSignUpList",
                EventActivityApi.getSignUpInfoList(String.valueOf(getPageIndex()),
                        String.valueOf(getPageSize()),
                        mark,
                        activitiesID, "",
                        (task, response) -> {
                            // Code 100 passes the returned list, and code 101 passes an empty
                            // list. Any other code, or a network error, passes null, so the base
                            // list sees three distinct outcomes.
                            if (100 == response.code) {
                                signUpList = (List<SignUpInfo>) response.object;
                                pageInfo.onDataLoaded(signUpList);
                            } else if (101 == response.code) {
                                pageInfo.onDataLoaded(new ArrayList());
                            } else {
                                pageInfo.onDataLoaded(null);
                            }
                        },
                        (task, error) -> pageInfo.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List dataList) {
        adapter = new SignUpOrGuessAdapter(
                getContext(),
                "2",
                dataList,
                new ItemEventListener() {

                    @Override
                    public void onItemChildClick(int groupPosition,
                                                 int childPosition, View v) {

                    }

                    @Override
                    public void onItemClick2(int position, View v) {
                        switch (v.getId()) {
                            // A row whose getIsEventChampin() is "1" sends state "0". Any other
                            // value, null included, sends "1", so each tap flips the flag on the
                            // server. The row's user ID is passed as the second argument.
                            case R.id.tv_item_match_signup_or_guess_person_setting:
                                //设为冠军,取消按钮
                                if ("1".equals(getPageDataList().get(position).getIsEventChampin())) {
                                    //取消设为冠军
                                    updateSignUpState("0",
                                            getPageDataList().get(position).getUserID());
                                } else {
                                    //设为冠军
                                    updateSignUpState("1",
                                            getPageDataList().get(position).getUserID());
                                }
                                break;
                            // Opens the profile screen for the tapped row's user, passed under
                            // "friendsID".
                            case R.id.iv_item_match_signup_or_guess_person_head:
                                //头像
                                Intent infoIntent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
                                infoIntent.putExtra("friendsID", getPageDataList().get(position).getUserID());
                                startActivity(infoIntent);
                                break;
                        }
                    }
                });
        return adapter;
    }

    @Override
    protected void onItemClick(int position) {

    }

    /**
     * Shows a progress dialog, then posts the new state for activitiesID and the given ID. On a
     * response the dialog is dismissed and the server's message is shown as a toast whatever the
     * code. Only code 100 resets to page 1 and reloads, so the flag shown in each row always comes
     * from a fresh fetch. A network error goes to ErrorHandler with the task.
     */
    private void updateSignUpState(final String state, String signUpId) {
        MessageUtils.getInstance().showProgressDialog(getContext(),
                R.string.waiting, false);
        EventActivityApi.setEventActivitySignUpInfo(activitiesID,
                signUpId, state,
                (task, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getContext(),
                            response.msg);
                    if (100 == response.code) {
                        setPageIndex(1);
                        onPageLoad();
                    }
                },
                (task, error) -> ErrorHandler.handleError(getContext(), task));
    }

    @Override
    protected int getPageSize() {
        // Fixed at 16 rows per page; requestData sends this value as the page size.
        return 16;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs on every call whatever isVisibleToUser is, resetting to page 1 and reloading the
        // list.
        super.setUserVisibleHint(isVisibleToUser);
        setPageIndex(1);
        onPageLoad();
    }

    @Override
    protected void initView() {
        super.initView();
        // Empties the top layout supplied by the base fragment, so nothing sits above the list.
        getTopViewManager().getTopLayout().removeAllViews();
        // Starts in the loading state until the first page arrives.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        // In the no-data state a tap only switches the display back to LOADING; this listener
        // issues no request itself.
        getLoadViewManager().setOnStatusClickListener(
                HHSoftLoadStatus.NODATA,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLoadViewManager().changeLoadState(
                                HHSoftLoadStatus.LOADING);
                    }
                });
    }

}
