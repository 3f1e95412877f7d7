/*
 * Robolectric tests of the base activities: the load hook and the failed-tap retry, paging of a
 * list whose requests are held open so each test answers them in its own order, cancellation of
 * registered Retrofit calls on destroy, and routing of permission results. Each test builds a
 * fresh activity and drives it through its public hooks or the list's own scroll listener. It then
 * checks counts, requested pages and load states.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.ui.activity.BaseActivity2;
import app.base.ui.activity.BaseListActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {
    public static class LoadPage extends BaseActivity2 {
        /**
         * Counts onPageLoad calls; in these tests each switch to LOADING, including the retry tap,
         * adds one.
         */
        int loads;

        @Override
        protected void onPageLoad() {
            loads++;
        }
    }

    public static class ListPage extends BaseListActivity<String> {
        /**
         * Callbacks are stored unanswered, so the test picks when and with what each page request
         * completes; index i is request number i+1.
         */
        final List<LoadDataCallback<String>> pending = new ArrayList<>();
        final List<Integer> askedPages = new ArrayList<>();

        @Override
        protected void getListData(LoadDataCallback<String> callback) {
            askedPages.add(getPageIndex());
            pending.add(callback);
        }

        @Override
        protected int getPageSize() {
            // With a page size of 2, a two-item answer counts as a full page and a one-item answer
            // as the last page.
            return 2;
        }

        @Override
        protected BaseAdapter createAdapter(List<String> list) {
            return new ArrayAdapter<>(getPageContext(), android.R.layout.simple_list_item_1, list);
        }
    }

    interface Api {
        @GET("x")
        Call<String> get();
    }

    @Test
    public void loadingCallsTheLoadHookAndATapOnFailedLoadsAgain() {
        LoadPage page = Robolectric.buildActivity(LoadPage.class).setup().get();
        // setup() alone has not called the hook, since the count is 1 right after this switch.
        page.getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        assertEquals(1, page.loads);
        page.getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        // The view added for the FAILED state is taken as the container's last child.
        View failedView = page.getContainerView().getChildAt(page.getContainerView().getChildCount() - 1);
        failedView.performClick();
        assertEquals(HHSoftLoadStatus.LOADING, page.getLoadViewManager().getLoadStatus());
        assertEquals(2, page.loads);
        page.getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        // SUCCESS removes every load-state view, leaving the container empty.
        assertEquals(0, page.getContainerView().getChildCount());
    }

    @Test
    public void listPagesByPageSizeAndStopsAfterAShortPage() {
        ListPage page = Robolectric.buildActivity(ListPage.class).setup().visible().get();
        page.getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        page.pending.get(0).onDataLoaded(new ArrayList<>(List.of("a", "b")));
        // Runs the work the first answer posted to the main looper, so the load state has settled
        // before it is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(HHSoftLoadStatus.SUCCESS, page.getLoadViewManager().getLoadStatus());
        // The base list's own scroll listener is read from AbsListView's private field, so the
        // test can signal a rest without real scrolling.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(page.getPageListView(), "mOnScrollListener");
        scroll.onScrollStateChanged(page.getPageListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Page 1 came back full with 2 of 2 items, so the rest asked for page 2.
        assertEquals(List.of(1, 2), page.askedPages);
        page.pending.get(1).onDataLoaded(new ArrayList<>(List.of("c")));
        assertEquals(3, page.getPageDataList().size());
        scroll.onScrollStateChanged(page.getPageListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Page 2 came back with 1 item, fewer than 2, so a further rest asks for nothing.
        assertEquals(2, page.askedPages.size());
    }

    @Test
    public void aFailedLaterPageIsAskedAgainAndAPullMeanwhileKeepsTheList() {
        ListPage page = Robolectric.buildActivity(ListPage.class).setup().visible().get();
        page.getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        page.pending.get(0).onDataLoaded(new ArrayList<>(List.of("a", "b")));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(page.getPageListView(), "mOnScrollListener");
        scroll.onScrollStateChanged(page.getPageListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A null answer is how these tests report a failed request.
        page.pending.get(1).onDataLoaded(null);
        // The next rest at the list's end asks the failed page again; a pull while it is pending adds to the list.
        scroll.onScrollStateChanged(page.getPageListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(List.of(1, 2, 2), page.askedPages);
        page.getPageListView().autoRefresh();
        // Index 2 is the retried page-2 request; its one item is appended after a and b.
        page.pending.get(2).onDataLoaded(new ArrayList<>(List.of("c")));
        assertEquals(List.of("a", "b", "c"), page.getPageDataList());
    }

    @Test
    public void emptyFirstPageShowsNoDataAndFailureShowsFailed() {
        ListPage page = Robolectric.buildActivity(ListPage.class).setup().get();
        page.getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        page.pending.get(0).onDataLoaded(Collections.emptyList());
        assertEquals(HHSoftLoadStatus.NODATA, page.getLoadViewManager().getLoadStatus());
        // Loading again after NODATA sends a new first-page request, answered through pending
        // index 1.
        page.getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        page.pending.get(1).onDataLoaded(null);
        assertEquals(HHSoftLoadStatus.FAILED, page.getLoadViewManager().getLoadStatus());
    }

    @Test
    public void registeredCallsAreCancelledOnDestroy() {
        ActivityController<LoadPage> controller = Robolectric.buildActivity(LoadPage.class).setup();
        Call<String> call = new Retrofit.Builder().baseUrl("http://127.0.0.1:9/").client(new OkHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(Api.class).get();
        controller.get().addRequestCallToMap("x", call);
        assertFalse(call.isCanceled());
        controller.destroy();
        assertTrue(call.isCanceled());
    }

    public static class PermissionPage extends BaseActivity2 {
        /**
         * Counts grant callbacks and keeps the last denied list, so each result can be checked
         * separately.
         */
        int granted;
        List<String> denied;

        @Override
        protected void onPermissionsGranted() {
            granted++;
        }

        @Override
        protected void onPermissionsDenied(List<String> deniedPermissions) {
            denied = deniedPermissions;
        }
    }

    @Test
    public void permissionResultsRouteToGrantedOrDenied() {
        PermissionPage page = Robolectric.buildActivity(PermissionPage.class).setup().get();
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        page.requestPermission("tip", perms);
        // 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED. One denial routes to
        // onPermissionsDenied with only the denied name, and the grant hook does not run.
        page.onRequestPermissionsResult(1001, perms, new int[]{0, -1});
        assertEquals(0, page.granted);
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), page.denied);
        // With every result granted, the grant hook runs once.
        page.onRequestPermissionsResult(1001, perms, new int[]{0, 0});
        assertEquals(1, page.granted);
    }
}
