package app.base.ui.activity;

import android.os.Bundle;

import app.base.ui.LoadViewManager;

/**
 * A page with a load-state view over its content. Changing the state to LOADING calls
 * {@link #onPageLoad()}, which the page overrides to fetch its data.
 */
public class BaseActivity2 extends BaseActivity {
    private LoadViewManager loadViewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadViewManager = new LoadViewManager(this, getContainerView(), this::onPageLoad);
    }

    public LoadViewManager getLoadViewManager() {
        return loadViewManager;
    }

    /**
     * The page's load hook, called on every change to LOADING.
     */
    protected void onPageLoad() {
    }
}
