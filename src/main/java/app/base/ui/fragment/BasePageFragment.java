package app.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.ui.LoadViewManager;

/**
 * A fragment with a load-state view over its content. Changing the state to LOADING calls
 * {@link #onPageLoad()}.
 */
public class BasePageFragment extends BaseFragment {
    private LoadViewManager loadViewManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        loadViewManager = new LoadViewManager(getPageContext(), getContainerView(), this::onPageLoad);
        return view;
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
