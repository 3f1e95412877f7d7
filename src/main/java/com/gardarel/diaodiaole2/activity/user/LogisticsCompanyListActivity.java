/*
 * Lists logistics companies and hands the one the user taps back to the calling screen. The base
 * list class calls getListData to fetch a page of 15 rows and createAdapter to show them. A tap
 * puts that row's company ID and name into a result intent, sets RESULT_OK and closes the screen.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.LogisticsCompanyInfo;
import com.gardarel.diaodiaole2.adapter.user.LogisticsCompanyAdapter;

import app.base.ui.activity.BaseListActivity;
import app.net.api.MerchantApi;

import java.util.ArrayList;
import java.util.List;

public class LogisticsCompanyListActivity extends BaseListActivity<LogisticsCompanyInfo> {

    @Override
    protected void getListData(LoadDataCallback callback) {
        // Code 100 passes the server's rows to the base list, and 101 passes an empty list,
        // meaning no companies. Any other code, or a network failure, passes null instead of a
        // list.
        addRequestCallToMap("logisticsCompanyList", MerchantApi.getLogisticsCompanyList((call, response) -> {
            int code = response.code;
            if (100 == code) {
                callback.onDataLoaded(response.object);
            } else if (101 == code) {
                callback.onDataLoaded(new ArrayList<>());
            } else {
                callback.onDataLoaded(null);
            }
        }, (call, e) -> callback.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<LogisticsCompanyInfo> infoList) {
        return new LogisticsCompanyAdapter(getPageContext(), infoList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.choose_logistics_company);
        // The page starts in the loading state rather than showing an empty list.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent();
        // Callers read the result back under the keys "logisticsCompanyID" and "logisticsCompany".
        // Both extras come from the row at the tapped position in the current page data.
        intent.putExtra("logisticsCompanyID", getPageDataList().get(position).getLogisticsCompanyID());
        intent.putExtra("logisticsCompany", getPageDataList().get(position).getLogisticsCompany());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
