/*
 * Gives each fragment the same frame as BaseActivity: a vertical root holding the top bar, a
 * content container that takes the remaining height and a bottom container. onCreateView builds
 * this frame, and onViewCreated then calls initView, so subclasses can use the getters from there
 * on. Calls registered by tag are cancelled in onDestroy. Permission results from EasyPermissions
 * are filtered by this class's request code and handed to the no-argument hooks.
 */
package app.base.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.ui.TopViewManager;
import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;

/**
 * Base of the app's fragments: a top bar and a content container, built before {@link #initView()}
 * runs; network calls registered by tag are cancelled on destroy; permission results are routed
 * to {@link #onPermissionsGranted()} and {@link #onPermissionsDenied(List)}.
 */
public class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    /**
     * The two EasyPermissions callbacks below ignore results that carry any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1002;

    /**
     * One call per tag: registering a second call under the same tag replaces the first, which is
     * then no longer cancelled on destroy.
     */
    private final Map<String, Call<String>> requestCallMap = new HashMap<>();
    private TopViewManager topViewManager;
    private FrameLayout containerView;
    private LinearLayout bottomLayout;
    /**
     * Remembers the last request, so a grant can be checked as complete; it stays empty until
     * requestPermission is called.
     */
    private String[] requestedPermissions = new String[0];

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getPageContext() is the host activity, so this relies on the fragment being attached, as
        // it is while its view is created.
        LinearLayout rootLayout = new LinearLayout(getPageContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Null hides the back button, so a fragment's bar has no back action.
        topViewManager = new TopViewManager(getPageContext(), null);
        rootLayout.addView(topViewManager.getTopLayout(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        containerView = new FrameLayout(getPageContext());
        // Height 0 with weight 1 lets the container fill whatever the top bar and the bottom area
        // leave.
        rootLayout.addView(containerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        bottomLayout = new LinearLayout(getPageContext());
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(bottomLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return rootLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the whole onCreateView has returned, so views that subclasses add after
        // calling super also exist here.
        initView();
    }

    /**
     * Sets up the page's views; the top bar and container exist when it runs.
     */
    protected void initView() {
    }

    public Context getPageContext() {
        // getActivity() gives null when the fragment is not attached, and so does this.
        return getActivity();
    }

    public FrameLayout getContainerView() {
        return containerView;
    }

    public LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    public TopViewManager getTopViewManager() {
        return topViewManager;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getViewByID(View parent, int id) {
        return (V) parent.findViewById(id);
    }

    /**
     * Keeps the call under its tag so that it is cancelled when the fragment is destroyed.
     */
    public void addRequestCallToMap(String tag, Call<String> call) {
        requestCallMap.put(tag, call);
    }

    public boolean hasPermissions(String... permissions) {
        return EasyPermissions.hasPermissions(getPageContext(), permissions);
    }

    public void requestPermission(String tip, String... permissions) {
        requestedPermissions = permissions;
        // Passing the fragment itself sends the system result back to this fragment's
        // onRequestPermissionsResult.
        EasyPermissions.requestPermissions(this, tip, PERMISSION_REQUEST_CODE, permissions);
    }

    protected void onPermissionsGranted() {
    }

    protected void onPermissionsDenied(List<String> deniedPermissions) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions splits the raw result into the granted and denied callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The hook runs only when every permission of the last request came back granted. If two
        // were asked and one was granted, nothing runs here, and the denied callback gets the
        // other.
        if (requestCode == PERMISSION_REQUEST_CODE && perms.size() == requestedPermissions.length) {
            onPermissionsGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            onPermissionsDenied(perms);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every registered call before the fragment goes away, then clears the map so none
        // is held.
        for (Call<String> call : requestCallMap.values()) {
            call.cancel();
        }
        requestCallMap.clear();
        super.onDestroy();
    }
}
