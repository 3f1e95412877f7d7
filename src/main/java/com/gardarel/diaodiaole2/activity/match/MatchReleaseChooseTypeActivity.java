/*
 * Loads the list of activity classes from the server and returns the tapped class's id and name to
 * the calling screen as "eventActivitiesClassId" and "typeName". getListData reports code 100 as
 * the server list, 101 as an empty list, and anything else as null. onCreate only styles the title
 * and puts the view into the loading state.
 */
package com.gardarel.diaodiaole2.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.EventActivitiesClassInfo;

import app.base.ui.activity.BaseListActivity;
import app.net.api.EventActivityApi;
import app.activity.adapter.EventClassAdapter;

import java.util.ArrayList;
import java.util.List;

public class MatchReleaseChooseTypeActivity extends BaseListActivity<EventActivitiesClassInfo> {
    @Override
    protected int getPageSize() {
        // Returned to the base list, although the class-list request below sends no page index or
        // size.
        return 16;
    }

    @Override
    protected void getListData(LoadDataCallback callback) {
        // The request is registered under "eventActivitiesClassAllList"; the "1" argument is
        // passed through unchanged.
        addRequestCallToMap("eventActivitiesClassAllList", EventActivityApi.getEventActivityClassList("1", (call, response) -> {
            int code = response.code;
            if (code == 100) {
                callback.onDataLoaded(response.object);
            } else if (code == 101) {
                callback.onDataLoaded(new ArrayList<EventActivitiesClassInfo>());
            } else {
                callback.onDataLoaded(null);
            }
        }, (call, t) -> callback.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<EventActivitiesClassInfo> list) {
        return new EventClassAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent();
        // Both extras come from the same tapped row, so the id and the name always match.
        intent.putExtra("eventActivitiesClassId", getPageDataList().get(position).getEventActivitiesClassID());
        intent.putExtra("typeName", getPageDataList().get(position).getEventActivitiesClassName());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1.标题设置
        getTopViewManager().getTitleTextView().setText(R.string.business_match_match_type);
        getTopViewManager().getTitleTextView().setTextSize(18);
        TextPaint tp = getTopViewManager().getTitleTextView().getPaint();
        tp.setFakeBoldText(true);
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        // Tapping the no-data view only switches the view back to the loading state.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));

    }

}
