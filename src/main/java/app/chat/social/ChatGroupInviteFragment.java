package app.chat.social;

import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.gardarel.diaodiaole.model.viewmodel.GroupInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.BaseListFragment;
import app.chat.adapter.GroupNoticeAdapter2;
import app.net.api.ApiRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only list of group notices fetched with state "2". The adapter gets no item listener, so
 * rows have no actions here.
 */
public class ChatGroupInviteFragment extends BaseListFragment<GroupInfo> {


    @Override
    protected void requestData(final LoadCallback callback) {
        String userId = UserSession.getUserId(getContext());
        String state = "2";
        // The page size 16 must equal getPageSize. Code 101 gives an empty list; other codes and
        // network errors give null.
        addRequest("groupNewsList", ApiRequests.getGroupNews(getPage(), 16, userId, state, (call, response) -> {
            if (100 == response.code) {
                callback.onResult(response.object);
            } else if (101 == response.code) {
                callback.onResult(new ArrayList<GroupInfo>());
            } else {
                callback.onResult(null);
            }
        }, (call, exception) -> callback.onResult(null)));
    }

    @Override
    protected void onPageChanged(int pageIndex) {

    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected BaseAdapter createAdapter(List<GroupInfo> items) {
        return new GroupNoticeAdapter2(getContext(), items);
    }

    @Override
    protected void setupView() {
        super.setupView();
        getTopBar().getTopContainer().removeAllViews();
        getStatusView().changeLoadState(HHSoftLoadStatus.LOADING);
        getStatusView().setOnStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStatusView().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        });
    }
}
