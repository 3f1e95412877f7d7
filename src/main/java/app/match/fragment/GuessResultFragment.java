/*
 * Lists successful guess records page by page and offers three row actions: opening a reward
 * screen for the record, copying the winner's delivery details to the clipboard, and opening the
 * user's profile. initView must run before requestData, because it stores the mark and joinID
 * arguments that every request sends. Each onResume resets to page 1 and reloads, so the list is
 * refetched whenever the fragment comes back, for example after returning from the reward screen.
 */
package app.match.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GuessRecordInfo;
import com.gardarel.diaodiaole.utils.AppUtils;
import com.gardarel.diaodiaole2.activity.match.MatchGiveOutRewardsActivity;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.ui.fragment.BaseListFragment;
import app.net.api.EventActivityApi;
import app.activity.adapter.GuessRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞猜成功记录
 */
public class GuessResultFragment extends BaseListFragment<GuessRecordInfo> {

    /**
     * Read once in initView from the arguments and sent unchanged with every page request.
     */
    private String mark;
    private String joinID;


    @Override
    protected void requestData(final LoadDataCallback pageInfo) {
        // Page size is sent as the literal 16, the same value getPageSize returns; changing one
        // does not change the other.
        addRequestCallToMap("guessResult",
                EventActivityApi.getGuessResultList(String.valueOf(getPageIndex()),
                        String.valueOf(16),
                        mark,
                        joinID,
                        "",
                        (task, response) -> {
                            // Code 100 hands response.object to the callback as it is, and code
                            // 101 hands over an empty list. Any other code, or a network error,
                            // hands over null.
                            if (100 == response.code) {
                                pageInfo.onDataLoaded(response.object);
                            } else if (101 == response.code) {
                                pageInfo.onDataLoaded(new ArrayList<>());
                            } else {
                                pageInfo.onDataLoaded(null);
                            }
                        },
                        (task, error) -> pageInfo.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List dataList) {
        return new GuessRecordAdapter(getPageContext(), dataList, new ItemEventListener() {

            @Override
            public void onItemChildClick(int groupPosition,
                                         int childPosition, View v) {

            }

            @Override
            public void onItemClick2(int position, View v) {
                switch (v.getId()) {
                    // Passes the tapped row's record ID under "recordID".
                    case R.id.tv_guess_result_issued_prize:
                        //发放奖励
                        Intent granIntent = new Intent(getPageContext(), MatchGiveOutRewardsActivity.class);
                        granIntent.putExtra("recordID", getPageDataList().get(position).getRecordID());
                        startActivity(granIntent);
                        break;
                    // Builds three lines: a label plus the name, a label plus the phone, and a
                    // label plus the city name followed directly by the detail address with no
                    // separator. A null field is appended as the text "null" by string
                    // concatenation.
                    case R.id.tv_guess_result_user_address_copy:
                        //复制地址
                        String address = getString(R.string.guess_result_name)
                                + getPageDataList().get(position).getConsignee() + "\n"
                                + getString(R.string.guess_result_tel)
                                + getPageDataList().get(position).getTelPhone() + "\n"
                                + getString(R.string.guess_result_address)
                                + getPageDataList().get(position).getCityName()
                                + getPageDataList().get(position).getAddressDetail();
                        AppUtils.copyToClipboard(getPageContext(), address);
                        break;
                    // Avatar and nickname share one case, so a tap on either opens the same
                    // profile screen.
                    case R.id.iv_guess_result_avatar:
                    case R.id.tv_guess_result_nickname:
                        //好友信息
                        Intent friendsIntent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
                        friendsIntent.putExtra("friendsID", getPageDataList().get(position).getUserID());
                        startActivity(friendsIntent);
                        break;
                }
            }
        });
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets to page 1 before loading, so a resume refetches from the first page rather than
        // from the page last reached.
        setPageIndex(1);
        onPageLoad();

    }

    @Override
    protected void initView() {
        super.initView();
        getTopViewManager().getTopLayout().removeAllViews();
        mark = getArguments().getString("mark");
        joinID = getArguments().getString("joinID");
        getPageListView().setBackgroundColor(getContext().getResources().getColor(R.color.main_base_color));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        // In the no-data state a tap only switches the display to LOADING; this listener makes no
        // request.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        });
    }

    @Override
    protected int getPageSize() {
        // 16 rows per page, the same as the literal sent in requestData.
        return 16;
    }
}
