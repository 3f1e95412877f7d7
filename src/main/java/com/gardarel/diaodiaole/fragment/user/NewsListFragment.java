/*
 * A paged news list for the class id in the "news_class_id" argument. requestData asks
 * ApiRequests2.newsList for page getPageIndex() at 16 items per page, with an empty third
 * argument. A click opens the news detail with "news_id", or opens login first when no user is
 * signed in.
 */
package com.gardarel.diaodiaole.fragment.user;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.activity.user.UserPlatformInformationDetailActivity;
import com.gardarel.diaodiaole.model.NewsInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.user.adapter.NewsAdapter;
import app.net.api.ApiRequests2;
import app.base.ui.fragment.BaseListFragment;

import java.util.List;

public class NewsListFragment extends BaseListFragment<NewsInfo> {

	@Override
	protected int getPageSize() {
		// Also sent in the request as the page size.
		return 16;
	}

	@Override
	protected BaseAdapter createAdapter(List<NewsInfo> items) {
		return new NewsAdapter(getPageContext(), items);
	}

	@Override
	protected void requestData(LoadDataCallback callback) {
		// Read from the arguments again on every page request.
		String newClassID = getArguments().getString("news_class_id");
		addRequestCallToMap("newslist", ApiRequests2.newsList(getPageIndex(), getPageSize(), "", newClassID,
				(call, response) -> callback.onDataLoaded(response.object), (call, tr) -> {
					callback.onDataLoaded(null);
				}));
	}

	@Override
	protected void onItemClick(int index) {
		// "0" means no user is logged in
		if ("0".equals(UserSession.getUserId(getPageContext()))) {
			startActivity(new Intent(getPageContext(), LoginActivity.class));
		} else {
			Intent intent = new Intent(getPageContext(), UserPlatformInformationDetailActivity.class);
			intent.putExtra("news_id", getPageDataList().get(index).getNewsID());
			startActivity(intent);
		}

	}

	@Override
	protected void initView() {
		super.initView();
		// Hides the top bar, where the other lists remove its views.
		getTopViewManager().getTopLayout().setVisibility(View.GONE);
		getContainerView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
		// Tapping the no-data view goes back to the loading state, which acts as a retry.
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA,
				view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}
}
