/*
 * Lists group invitations as a read-only paged list. requestData fetches group news with the fixed
 * state "2", the current page index and a page size of 16, and the adapter gets no item listener.
 * Loading enters the loading state on start and again when the no-data view is tapped.
 */
package app.chat.social;

import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.model.viewmodel.GroupInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.fragment.BaseListFragment;
import app.chat.adapter.GroupNoticeAdapter2;
import app.net.api.ApiRequests;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupInviteFragment extends BaseListFragment<GroupInfo> {


    @Override
    protected void requestData(final LoadDataCallback callback) {
        String userId = UserSession.getUserId(getContext());
        String state = "2";
        // Code 100 forwards the items and 101 becomes an empty list; other codes and exceptions
        // pass null.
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
        // Equal to the page size sent in requestData; keep both in step.
        return 16;
    }

    @Override
    protected BaseAdapter createAdapter(List<GroupInfo> items) {
        return new GroupNoticeAdapter2(getContext(), items);
    }

    @Override
    protected void initView() {
        super.initView();
        getTopViewManager().getTopLayout().removeAllViews();
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        });
    }
}
