package app.base.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gardarel.diaodiaole.R;
import com.zenvirix.hhsoftsdkkit.model.LoadViewConfig;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows the load state over a page's content: a spinner while LOADING (which also starts the page's
 * load), nothing for SUCCESS, and a tip for FAILED and NODATA whose tap loads again unless the page
 * set its own listener for that state.
 */
public class LoadViewManager {
    private final Context context;
    private final FrameLayout parent;
    private final Runnable loadHook;
    private final Map<HHSoftLoadStatus, View.OnClickListener> clickListeners = new EnumMap<>(HHSoftLoadStatus.class);
    private HHSoftLoadStatus loadStatus = HHSoftLoadStatus.SUCCESS;
    private View stateView;
    private LoadViewConfig config;

    /**
     * @param parent   the content container the state views cover
     * @param loadHook the page's load hook, run on every change to LOADING
     */
    public LoadViewManager(Context context, FrameLayout parent, Runnable loadHook) {
        this.context = context;
        this.parent = parent;
        this.loadHook = loadHook;
    }

    public void changeLoadState(HHSoftLoadStatus status) {
        if (stateView != null) {
            parent.removeView(stateView);
            stateView = null;
        }
        loadStatus = status;
        if (status != HHSoftLoadStatus.SUCCESS) {
            int layout = status == HHSoftLoadStatus.LOADING ? R.layout.base_load_loading
                    : status == HHSoftLoadStatus.FAILED ? R.layout.base_load_failed : R.layout.base_load_nodata;
            stateView = View.inflate(context, layout, null);
            if (config != null && config.backgroundColor != null) {
                stateView.setBackgroundColor(android.graphics.Color.parseColor(config.backgroundColor));
            }
            View.OnClickListener listener = clickListeners.get(status);
            if (listener == null && status != HHSoftLoadStatus.LOADING) {
                listener = v -> changeLoadState(HHSoftLoadStatus.LOADING);
            }
            stateView.setOnClickListener(listener);
            parent.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (status == HHSoftLoadStatus.LOADING) {
            loadHook.run();
        }
    }

    public HHSoftLoadStatus getLoadStatus() {
        return loadStatus;
    }

    public void setOnStatusClickListener(HHSoftLoadStatus status, View.OnClickListener listener) {
        clickListeners.put(status, listener);
        if (status == loadStatus && stateView != null) {
            stateView.setOnClickListener(listener);
        }
    }

    public void setLoadViewConfig(LoadViewConfig config) {
        this.config = config;
    }
}
