/*
 * Lists one merchant's fishing platforms that match a search keyword, one page at a time, on top
 * of BaseListActivity. The keyword comes first from the "searchContent" extra and is later
 * replaced by the search bar, while the merchant id comes from "joinID". getListData sends the
 * page index, the page size, that id, the class id and the keyword. Row buttons either open
 * MerchantFishPlatformAddActivity in edit mode or lead, after a confirm dialog, to a delete
 * request. A successful delete reloads the list from page 1. searchKeyword and joinId are the
 * state shared by loading, editing and deleting.
 */
package com.gardarel.diaodiaole2.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformInfo;

import app.adapter.item.FishingPlatformManageAdapter;
import app.net.api.FishingApi;
import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;
import app.dialog.Dialogs;

import java.util.ArrayList;
import java.util.List;

public class MerchantFishPlatformSearchResultActivity extends BaseListActivity<FishingPlatformInfo> {
    private String searchKeyword = "";
    private EditText searchEdit;
    private FishingPlatformManageAdapter adapter;//钓场adapter
    private String joinId;//店铺id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats that
        // the same as "". The keyword therefore always ends up as a non-null string.
        searchKeyword = getIntent().getStringExtra("searchContent");
        if (TextUtils.isEmpty(searchKeyword)) {
            searchKeyword = "";
        }
        joinId = getIntent().getStringExtra("joinID");
        // The default title bar content is replaced by the search bar. This must come after
        // searchKeyword is set, because createTopSearchView copies the keyword into the edit text.
        getTopViewManager().getContentLayout().removeAllViews();
        getTopViewManager().getContentLayout().addView(createTopSearchView());
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(),R.color.main_base_color));
        // Tapping the no-data view switches the state back to LOADING.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA,v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected int getPageSize() {
        // Each request asks for 16 rows.
        return 16;
    }

    @Override
    protected void getListData(final com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback responseCallBack) {
        //获取传递的二级标签id
        Intent intent = getIntent();
        // The class id is read from the intent on every page request and is sent as is, which may
        // be null if the caller did not pass it.
        String fishingPlatformClassID = intent.getStringExtra("fishingPlatformClassID");
        addRequestCallToMap("merchantFishingPlatformList",FishingApi.getSecondFishingPlatformList(getPageIndex(),getPageSize(),joinId,fishingPlatformClassID,searchKeyword,
                (call, response) -> {
                    int code = response.code;
                    // Code 100 delivers the server list and code 101 delivers an empty list, so
                    // "no results" differs from a failure. Any other code, and a failed request,
                    // deliver null.
                    if (100 == code) {
                        //请求成功
                        responseCallBack.onDataLoaded(response.object);
                    } else if (101 == code) {
                        //无数据
                        responseCallBack.onDataLoaded(new ArrayList<>());
                    } else {
                        //其他
                        responseCallBack.onDataLoaded(null);
                    }
                },(call, e) -> responseCallBack.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<FishingPlatformInfo> list) {
        adapter = new FishingPlatformManageAdapter(getPageContext(), list, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {
                switch (view.getId()) {
                    case R.id.tv_fishing_platform_edit:
                        Intent intent = new Intent(getPageContext(), MerchantFishPlatformAddActivity.class);
                        intent.putExtra("isEdit", true);
                        intent.putExtra("joinID", joinId);
                        // The platform id is looked up by the clicked row position in the page
                        // data list.
                        intent.putExtra("fishingPlatformID", getPageDataList().get(position).getFishingPlatformID());
                        startActivityForResult(intent, 1);
                        break;
                    case R.id.tv_fishing_platform_delete:
                        showDeleteDialog(position);
                        break;
                }
            }

            @Override
            public void onItemChildClick(int itemPosition, int childPosition, View view) {

            }
        });
        return adapter;
    }

    /**
     * 删除提示对话框
     */
    private void showDeleteDialog(final int position) {
        Dialogs.showConfirmDialog(getPageContext(), getPageContext().getString(R.string.sure_delete_address), (dialog, which) -> {
            // The dialog closes on every action, but deletion runs only for the positive button.
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                deleteFishingPlatform(position);
            }
        });
    }

    /**
     * 删除钓场
     */
    private void deleteFishingPlatform(final int position){
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // The row's platform id is read when the request is built, right after the user confirms.
        addRequestCallToMap("fishingPlatformDel",FishingApi.deleteFishingPlatformInfo(
                joinId,
                getPageDataList().get(position).getFishingPlatformID(),
                (call, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    // The server message is shown whether or not the delete succeeded.
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        // 重新加载数据
                        setPageIndex(1);
                        getPageListView().autoRefresh();
                    }
                },(call, e) -> ErrorHandler.handleError(getPageContext(), call, e)));
    }

    /**
     * 初始化搜索框
     */
    private View createTopSearchView() {
        View view = View.inflate(getPageContext(), R.layout.top_search_result, null);
        searchEdit = (EditText) getViewByID(view, R.id.et_search_key_word);
        ImageView iv_fishing_circle_search_key_word_clean = (ImageView) getViewByID(view, R.id.iv_search_key_word_clean);
        TextView tv_fishing_circle_search_key_word_close = (TextView) getViewByID(view, R.id.tv_search_key_word_close);
        // Clearing only empties the field; the list keeps its current results until a new search
        // is submitted.
        iv_fishing_circle_search_key_word_clean.setOnClickListener(v -> searchEdit.setText(""));
        searchEdit.setText(searchKeyword);
        tv_fishing_circle_search_key_word_close.setOnClickListener(v -> finish());
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // On the keyboard's search action, the trimmed text becomes the keyword.
            // Whitespace-only input becomes "", so the search runs without a keyword. The page
            // goes back to 1 and onPageLoad reloads. Returning true consumes the action, and any
            // other action returns false for default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchText = MerchantFishPlatformSearchResultActivity.this.searchEdit.getText().toString().trim();
                searchKeyword = TextUtils.isEmpty(searchText) ? "" : searchText;
                setPageIndex(1);
                onPageLoad();
                return true;
            }
            return false;
        });
        return view;
    }
}
