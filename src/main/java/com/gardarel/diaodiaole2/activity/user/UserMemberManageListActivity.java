/*
 * Shows a paged, swipeable list of member cards for the business whose id arrives in the "joinID"
 * extra, 16 cards per page. getListData loads each page through businessMemberCardList. Swiping a
 * row reveals a delete icon, which opens a confirmation dialog for that row. Tapping a row works
 * in one of two modes. In choose mode it returns the card to the caller; otherwise it opens the
 * card editor. The bottom add button opens the same editor for a new card. After a successful add,
 * edit or delete the list is reloaded from page 1 so its rows match the server.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.zenvirix.view.swipe.SwipeMenuItem;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.base.WebViewHelperActivity;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole2.adapter.user.MemberCardManageAdapter;

import app.net.api.ApiRequests2;
import app.base.ui.activity.BaseSwipeListActivity;
import app.base.utils.ErrorHandler;
import app.dialog.Dialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户会员卡管理列表页
 *
 */
public class UserMemberManageListActivity extends BaseSwipeListActivity<UserInfo> implements View.OnClickListener {
    /**
     * Taken from the "joinID" extra in onCreate. It is sent with every list and delete request and
     * passed on to the purchase-record page.
     */
    private String joinId;
    /**
     * From the "IsChooseMember" extra, defaulting to false. It decides whether a row tap returns a
     * result or opens the editor.
     */
    private boolean chooseMember;

    /**
     * 创建底部视图
     *
     * @return 返回底部添加按钮
     */
    private View createBottomView() {
        View bottomView = View.inflate(getPageContext(), R.layout.include_member_manage_list_bottom, null);
        LinearLayout addLayout = (LinearLayout) getViewByID(bottomView, R.id.ll_user_member_add);
        addLayout.setOnClickListener(this);
        return bottomView;
    }

    /**
     * Shows a waiting dialog and asks the server to delete the card for this business. On code 100
     * it resets to page 1 and reloads, because the removed row may shift every later page. Any
     * other code shows the server message. A network failure goes to ErrorHandler with the
     * throwable.
     */
    final void deleteMemberCard(final String memberCardID) {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("delBusinessMemberCardInfo", ApiRequests2.delBusinessMemberCard(joinId, memberCardID, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                // 重新刷新数据，跳转到第一页
                setPageIndex(1);
                onPageLoad();
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            ErrorHandler.handleError(getPageContext(), call, t);
        }));

    }

    private void initSwipeMenu() {
        // Every row gets the same single menu item: a delete icon on a transparent background,
        // 80dp wide.
        getSwipeListView().setMenuCreator((menu, position) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getPageContext());
            deleteItem.setBackground(ContextCompat.getDrawable(getPageContext(), R.color.transparent));
            deleteItem.setWidth(DensityUtils.dip2px(getPageContext(), 80.0F));
            deleteItem.setIcon(ContextCompat.getDrawable(getPageContext(), R.drawable.user_center_delete_black));
            menu.addMenuItem(deleteItem);
            return true;
        });
        getSwipeListView().setOnMenuItemClickListener((position, menu, index) -> {
            // Nothing is deleted here. The row position is handed to the confirmation dialog's
            // listener, and deletion happens only if the user confirms.
            Dialogs.showConfirmDialog(getPageContext(), getString(R.string.mall_sure_delete_member_card), new UserMemberDeleteListener(UserMemberManageListActivity.this, position));
            return false;
        });
    }

    @Override
    protected int getPageSize() {
        // The same value is sent to the server as the page-size parameter.
        return 16;
    }

    @Override
    protected void getListData(final LoadDataCallback loader) {
        // The page index and size are sent as strings, for example "1" and "16" for the first
        // page.
        addRequestCallToMap("businessMemberCardList", ApiRequests2.businessMemberCardList(joinId, getPageIndex() + "", getPageSize() + "", (call, response) -> {
            int resultCode = response.code;
            // Code 100 delivers the server rows. Code 101 delivers an empty list, so it counts as
            // "no cards" rather than an error. Any other code, or a network failure, delivers null
            // instead.
            if (resultCode == 100) {
                loader.onDataLoaded(response.object);
            } else if (resultCode == 101) {
                loader.onDataLoaded(new ArrayList<UserInfo>());
            } else {
                loader.onDataLoaded(null);
            }
        }, (call, t) -> loader.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<UserInfo> dataList) {
        return new MemberCardManageAdapter(getPageContext(), dataList, new ItemEventListener() {

            @Override
            public void onItemClick2(int position, View view) {
                // 查看记录
                if (view.getId() == R.id.tv_user_member_use) {
                    Intent intent = new Intent(getPageContext(), UserMemberCardBuyRecordActivity.class);
                    intent.putExtra("joinID", joinId);
                    intent.putExtra("memberCardID", getPageDataList().get(position).getMemberCardID());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemChildClick(int position, int which, View view) {

            }
        });
    }

    @Override
    protected void onItemClick(int position) {
        // 编辑会员卡
        if (chooseMember) {
            // Choose mode: the card's id, grade name and remaining count go back to the caller
            // with RESULT_OK, and this page closes.
            Intent intent = new Intent();
            intent.putExtra("memberCardID", getPageDataList().get(position).getMemberCardID());
            intent.putExtra("memberCardName", getPageDataList().get(position).getGradeName());
            intent.putExtra("residueNum", getPageDataList().get(position).getResidueNum());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Edit mode: the editor receives the card's id, template and background gallery, and
            // answers under REQUEST_EDIT_MEMBER.
            Intent intent = new Intent(getPageContext(), UserAddMemberCardActivity.class);
            intent.putExtra("memberCardID", getPageDataList().get(position).getMemberCardID());
            intent.putExtra("templateID", getPageDataList().get(position).getTemplateID());
            intent.putExtra("backgroundGallery", getPageDataList().get(position).getBackgroundGallery());
            startActivityForResult(intent, REQUEST_EDIT_MEMBER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only add and edit results trigger a reload; a cancelled editor or any other request
            // code leaves the list as it is.
            if (requestCode == REQUEST_ADD_MEMBER || requestCode == REQUEST_EDIT_MEMBER) {
                setPageIndex(1);
                onPageLoad();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_user_member_add) {
            Intent intent = new Intent(getPageContext(), UserAddMemberCardActivity.class);
            // A new card is opened with memberCardID "0" instead of an existing card's id, and its
            // result returns under REQUEST_ADD_MEMBER.
            intent.putExtra("memberCardID", "0");
            startActivityForResult(intent, REQUEST_ADD_MEMBER);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_center_business_member_card);
        joinId = getIntent().getStringExtra("joinID");
        chooseMember = getIntent().getBooleanExtra("IsChooseMember", false);
        getTopViewManager().getMoreTextView().setText(R.string.user_center_name_explain);
        getTopViewManager().getMoreTextView().setTextColor(getResources().getColor(R.color.text_black));
        getTopViewManager().getMoreTextView().setTextSize(14);
        // The explanation page is opened with explainId "35" and a localized title.
        getTopViewManager().getMoreTextView().setOnClickListener(v -> {
            Intent explainIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
            explainIntent.putExtra("explainId", "35");
            explainIntent.putExtra("title", getPageContext().getString(R.string.user_center_business_member_card_explain));
            startActivity(explainIntent);
        });
        getBottomLayout().addView(createBottomView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        initSwipeMenu();
        // Tapping the empty-list state switches back to LOADING, so the user can retry.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        // No request is issued directly in onCreate; the first page is fetched after the state is
        // switched to LOADING.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    // 添加会员卡
    private static final int REQUEST_ADD_MEMBER = 1;
    // 编辑会员卡
    private static final int REQUEST_EDIT_MEMBER = 2;

}
