// Stand-in for RongCloud IMKit (io.rong.imkit.RongExtension): the conversation's input bar (a text
// field and a send button, sending a TextMessage into the in-memory store) and the bridge the "+"
// plugins use to start Activities and ask for permissions through the conversation fragment.
package io.rong.imkit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongExtension extends LinearLayout {
    private final Fragment fragment;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    public final EditText inputView;
    public final Button sendButton;
    public final Button pluginButton;
    private IPluginModule resultPlugin;
    private IPluginRequestPermissionResultCallback permissionCallback;

    public RongExtension(Fragment fragment, Conversation.ConversationType conversationType, String targetId) {
        super(fragment.requireContext());
        this.fragment = fragment;
        this.conversationType = conversationType;
        this.targetId = targetId;
        setOrientation(HORIZONTAL);
        // "+" opens the panel of the plugins the registered extension modules give for this conversation.
        pluginButton = new Button(getContext());
        pluginButton.setText("+");
        addView(pluginButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        pluginButton.setOnClickListener(v -> showPluginPanel());
        inputView = new EditText(getContext());
        inputView.setHint("输入消息");
        addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(getContext());
        sendButton.setText("发送");
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sendButton.setOnClickListener(v -> {
            String text = inputView.getText().toString();
            if (TextUtils.isEmpty(text.trim())) {
                return;
            }
            RongIMClient.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null);
            inputView.setText("");
        });
    }

    public java.util.List<IPluginModule> getPluginModules() {
        java.util.List<IPluginModule> plugins = new java.util.ArrayList<>();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            plugins.addAll(module.getPluginModules(conversationType));
        }
        return plugins;
    }

    private void showPluginPanel() {
        java.util.List<IPluginModule> plugins = getPluginModules();
        String[] titles = new String[plugins.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = plugins.get(i).obtainTitle(getContext());
        }
        new AlertDialog.Builder(getContext())
                .setItems(titles, (dialog, which) -> plugins.get(which).onClick(fragment, this))
                .show();
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    /** Burn-after-reading mode; the stand-in bar has no switch for it. */
    public boolean isFireStatus() {
        return false;
    }

    /**
     * The request code is passed on unchanged and only the latest plugin is remembered; the real
     * RongExtension rejects codes above 255 and packs the plugin's position into the code to route
     * the result.
     */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        resultPlugin = plugin;
        fragment.startActivityForResult(intent, requestCode);
    }

    public void requestPermissionForPluginResult(String[] permissions, int requestCode, IPluginRequestPermissionResultCallback callback) {
        permissionCallback = callback;
        fragment.requestPermissions(permissions, requestCode);
    }

    public void showRequestPermissionFailedAlter(String content) {
        new AlertDialog.Builder(getContext()).setMessage(content).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Every result goes to the last plugin that started an Activity, whatever its request code;
     * permission results below likewise go to the last callback given.
     */
    public void onPluginActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultPlugin != null) {
            resultPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onPluginPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionCallback != null) {
            permissionCallback.onRequestPermissionResult(fragment, this, requestCode, permissions, grantResults);
        }
    }
}
