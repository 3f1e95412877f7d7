/*
 * Lets the user search groups by keyword and apply to join one, with results in a paged list. A
 * search header placed in the top bar stores the typed keyword, resets paging to page 1 and puts
 * the list into its loading state. requestData then sends that keyword with the current page index
 * and a page size of 16. Tapping a result opens the join-request screen for that group's ID with
 * request code 1, and a RESULT_OK answer for that code reloads the list.
 */
package app.chat.social;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GroupInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.chat.ChatApplyGroupActivity;

import app.base.ui.fragment.BaseListFragment;
import app.chat.adapter.AddGroupAdapter;
import app.net.api.ApiRequests;

import java.util.ArrayList;
import java.util.List;

public class ChatAddGroupSearchFragment extends BaseListFragment<GroupInfo> {

    /**
     * Set to empty by the constructor, so any request made before a search sends an empty keyword.
     * It changes only on a search action with non-blank input.
     */
    private String keyword;

    public ChatAddGroupSearchFragment() {
        keyword = "";
    }

    private View buildSearchHeader() {
        View view = View.inflate(getPageContext(), R.layout.include_chat_add_group_top, null);
        final EditText etSearch = (EditText) getViewByID(view, R.id.et_group_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String input = etSearch.getText().toString().trim();
                    // A blank input keeps the previous keyword, so a later refresh or page load
                    // still queries with it.
                    if (!TextUtils.isEmpty(input)) {
                        keyword = input;
                        // Resetting to page 1 before entering the loading state makes a new
                        // keyword start from its first page. Otherwise it would continue from the
                        // page reached for the previous keyword.
                        setPageIndex(1);
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                    } else {
                        MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_add_group_search_input);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's own handling of
                // the search key still runs.
                return false;
            }
        });
        return view;
    }


    @Override
    protected void requestData(final LoadDataCallback callback) {
        String userId = UserSession.getUserId(getPageContext());
        String state = "2";
        addRequestCallToMap("msgGroupList", ApiRequests.getGroupList(userId, state, getPageIndex(), 16, keyword, (call, response) -> {
            // Code 100 hands over the received groups and 101 becomes an empty list. Any other
            // code, or a network exception, passes null, which keeps an empty result distinct from
            // a failure.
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
        // Matches the 16 sent as the page size in requestData; the two values should change
        // together.
        return 16;
    }

    @Override
    protected BaseAdapter createAdapter(List<GroupInfo> items) {
        return new AddGroupAdapter(getPageContext(), items, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {
                Intent intent = new Intent(getPageContext(), ChatApplyGroupActivity.class);
                intent.putExtra("groupID", getPageDataList().get(position).getGroupID());
                // Request code 1 is the value onActivityResult checks before reloading.
                startActivityForResult(intent, 1);
            }

            @Override
            public void onItemChildClick(int position, int type, View view) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (1 == requestCode) {
                // Reloads with whatever page index is current; the index is not reset here.
                onPageLoad();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The base initView runs first, then its top bar content is replaced by the search header.
        getTopViewManager().getTopLayout().removeAllViews();
        getContainerView().setBackgroundColor(getResources().getColor(R.color.background));
        getTopViewManager().getTopLayout().addView(buildSearchHeader());
    }
}
