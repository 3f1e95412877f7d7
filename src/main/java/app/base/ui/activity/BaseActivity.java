package app.base.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.ui.TopViewManager;
import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;

/**
 * Base of the app's pages: a top bar (title, back button that finishes the page), a content
 * container and a bottom container; network calls registered by tag are cancelled on destroy;
 * permission results are routed to {@link #onPermissionsGranted()} and
 * {@link #onPermissionsDenied(List)}.
 */
public class BaseActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks {
    private static final int PERMISSION_REQUEST_CODE = 1001;

    protected Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Call<String>> requestCallMap = new HashMap<>();
    private TopViewManager topViewManager;
    private FrameLayout containerView;
    private LinearLayout bottomLayout;
    private String[] requestedPermissions = new String[0];
    private boolean translucentStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isImmersiveStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            translucentStatus = true;
        }
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        topViewManager = new TopViewManager(this, v -> finish());
        rootLayout.addView(topViewManager.getTopLayout(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        containerView = new FrameLayout(this);
        rootLayout.addView(containerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        bottomLayout = new LinearLayout(this);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(bottomLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(rootLayout);
    }

    public Context getPageContext() {
        return this;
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
     * Keeps the call under its tag so that it is cancelled when the page is destroyed.
     */
    public void addRequestCallToMap(String tag, Call<String> call) {
        requestCallMap.put(tag, call);
    }

    /**
     * Whether the page wants a translucent status bar; read once in onCreate.
     */
    protected boolean isImmersiveStatusBar() {
        return false;
    }

    /**
     * Whether the status bar was made translucent (the page draws under it).
     */
    protected boolean isTranslucentStatus() {
        return translucentStatus;
    }

    public boolean hasPermissions(String... permissions) {
        return EasyPermissions.hasPermissions(this, permissions);
    }

    /**
     * Asks for the permissions, showing the tip as rationale when the user denied them before.
     */
    public void requestPermission(String tip, String... permissions) {
        requestedPermissions = permissions;
        EasyPermissions.requestPermissions(this, tip, PERMISSION_REQUEST_CODE, permissions);
    }

    /**
     * All permissions of the last request were granted.
     */
    protected void onPermissionsGranted() {
    }

    /**
     * Some permissions of the last request were denied.
     */
    protected void onPermissionsDenied(List<String> deniedPermissions) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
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
    protected void onDestroy() {
        for (Call<String> call : requestCallMap.values()) {
            call.cancel();
        }
        requestCallMap.clear();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
