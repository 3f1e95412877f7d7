/*
 * Makes BaseListActivity build its list as a SwipeListView and keeps that same object, so pages
 * reach the swipe-specific calls through getSwipeListView().
 */
package app.base.ui.activity;

import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;
import com.zenvirix.view.swipe.SwipeListView;

/**
 * A {@link BaseListActivity} whose rows open swipe menus.
 */
public abstract class BaseSwipeListActivity<T> extends BaseListActivity<T> {
    private SwipeListView swipeListView;

    @Override
    HHSoftRefreshListView instanceListView() {
        swipeListView = new SwipeListView(getPageContext());
        return swipeListView;
    }

    public SwipeListView getSwipeListView() {
        return swipeListView;
    }
}
