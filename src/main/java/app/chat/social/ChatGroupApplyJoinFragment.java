/*
 * Shows requests from users to join groups as a paged list. The current user can open an
 * applicant's profile, approve a request, or refuse it with a reason. requestData fetches group
 * news with the fixed state "1", the current page index and a page size of 16. The agree view
 * calls submitApply with status "1" and an empty reason. The refuse view opens a popup whose
 * confirm button submits status "2" with the trimmed reason text. After a successful submission
 * the list is fetched again from page 1.
 */
package app.chat.social;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GroupInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.ui.fragment.BaseListFragment;
import app.chat.adapter.GroupNoticeAdapter;
import app.chat.popup.RefuseReasonPopup;
import app.net.api.ApiRequests;
import app.base.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupApplyJoinFragment extends BaseListFragment<GroupInfo> {

    @Override
    protected void requestData(final LoadDataCallback callback) {
        String userId = UserSession.getUserId(getContext());
        String state = "1";
        // Code 100 passes the fetched items and 101 an empty list; every other code or exception
        // passes null, so an empty result stays distinct from a failure.
        addRequestCallToMap("groupNewsList", ApiRequests.getGroupNews(getPageIndex(), 16, userId, state, (call, response) -> {
            if (100 == response.code) {
                callback.onDataLoaded(response.object);
            } else if (101 == response.code) {
                callback.onDataLoaded(new ArrayList<GroupInfo>());
            } else {
                callback.onDataLoaded(null);
            }
        }, (call, exception) -> callback.onDataLoaded(null)));
    }

    protected void onPageChanged(int pageIndex) {

    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected BaseAdapter createAdapter(List<GroupInfo> items) {
        return new GroupNoticeAdapter(getPageContext(), items, new ItemEventListener() {
            @Override
            public void onItemClick2(final int position, View view) {
                // The group and member IDs are read before the switch so the popup's listener can
                // capture them as effectively final locals.
                String groupID = getPageDataList().get(position).getGroupID();
                String memberID = getPageDataList().get(position).getMemberID();
                switch (view.getId()) {
                    // Avatar and nickname fall through to the same case, and both open the
                    // applicant's profile by user ID.
                    case R.id.iv_item_chat_group_notice_apply_join_head:
                    case R.id.tv_item_chat_group_notice_apply_join_nickName:
                        Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
                        intent.putExtra("friendsID", getPageDataList().get(position).getUserID());
                        startActivity(intent);
                        break;
                    case R.id.tv_item_chat_group_notice_apply_join_agree:
                        submitApply(groupID, memberID, "1", "");
                        break;
                    case R.id.tv_item_chat_group_notice_apply_join_refuse:
                        final RefuseReasonPopup refuseReasonPopup = new RefuseReasonPopup(getPageContext());
                        if (!refuseReasonPopup.isShowing()) {
                            refuseReasonPopup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
                        }
                        // The confirm listener is attached to this tap's popup instance, so the
                        // reason is submitted for the row that opened it.
                        refuseReasonPopup.getSureButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The reason text is read only when confirm is tapped. The popup
                                // closes as soon as the request is started, not when it completes.
                                submitApply(groupID, memberID, "2", refuseReasonPopup.getReasonEdit().getText().toString().trim());
                                refuseReasonPopup.dismiss();
                            }
                        });
                        break;
                }
            }

            @Override
            public void onItemChildClick(int position, int type, View view) {

            }
        });
    }

    /**
     * Sends the decision with the session user as the applying user and the row's member ID. A
     * progress dialog shows while the request runs, and the response callback dismisses it before
     * the toast.
     */
    private void submitApply(String groupID, String memberID, String status, String refusedReason) {
        String applyUserID = UserSession.getUserId(getContext());
        MessageUtils.getInstance().showProgressDialog(getContext(), R.string.waiting, false);
        ApiRequests.editGroupMemberAuditState(groupID, applyUserID, memberID, status, refusedReason, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            // The server message is toasted for every response code, not only on success.
            MessageUtils.getInstance().showToast(getContext(), response.msg);
            if (100 == response.code) {
                // On success paging goes back to page 1 and the list is fetched again from its
                // start.
                setPageIndex(1);
                onPageLoad();
            }
        }, (call, exception) -> ErrorHandler.handleError(getContext(), call));
    }

    @Override
    protected void initView() {
        super.initView();
        getTopViewManager().getTopLayout().removeAllViews();
        // The list starts in the loading state, and a tap on the no-data view returns it to
        // loading.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        });
    }
}
