/*
 * Lists the signed-in user's event sign-ups page by page, filtered by the mark argument. It
 * reloads on every onResume, so the list is fetched again after returning from another screen.
 * Tapping a row opens MatchDetailNewActivity for that activity ID.
 */
package app.user.fragment;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.model.EventActivitiesSignUpInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.match.MatchDetailNewActivity;

import app.user.adapter.SignUpAdapter;
import app.net.api.ApiRequests2;
import app.base.ui.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class UserSignupListFragment extends BaseListFragment<EventActivitiesSignUpInfo> {

    @Override
    protected void requestData(LoadDataCallback proxy) {
        addRequestCallToMap("userSignupList", ApiRequests2.userEventActivitiesList(UserSession.getUserId(getPageContext()), getArguments().getString("mark"), getPageIndex(), (call, response) -> {
            // Code 100 passes the list and 101 an empty page. Any other code, or a failed call,
            // passes null.
            if (response.code == 100) {
                proxy.onDataLoaded(response.object);
            } else if (response.code == 101) {
                proxy.onDataLoaded(new ArrayList<>());
            } else {
                proxy.onDataLoaded(null);
            }
        }, (call, e) -> proxy.onDataLoaded(null)));
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected BaseAdapter createAdapter(List<EventActivitiesSignUpInfo> dataList) {
        return new SignUpAdapter(getPageContext(), dataList);
    }

    @Override
    protected void onItemClick(int position) {
        EventActivitiesSignUpInfo signUpInfo = getPageDataList().get(position);
        Intent intent = null;
        // Activity type "1" opens the detail with mark "0". Any other type, including null, opens
        // it with mark "1".
        if ("1".equals(signUpInfo.getActivityType())) {
            intent = new Intent(getPageContext(), MatchDetailNewActivity.class);
            intent.putExtra("mark", "0");
        } else {
            intent = new Intent(getPageContext(), MatchDetailNewActivity.class);
            intent.putExtra("mark", "1");
        }
        intent.putExtra("activityID", signUpInfo.getActivitiesID());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after initView has set the loading state.
        onPageLoad();
    }

    @Override
    protected void initView() {
        super.initView();
        getTopViewManager().getTopLayout().removeAllViews();
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        // Tapping the no-data view switches the load view back to loading.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
    }
}
