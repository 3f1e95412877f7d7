/*
 * Shows a small wrap-content menu of three entries, and each one closes the popup and opens
 * another screen: a scanning screen, a screen for adding friends or groups, or a group-creation
 * screen. All wiring happens in the constructor, so the caller only builds the menu and positions
 * it with one of the PopupWindow show methods.
 */
package app.chat.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.modules.zxing.activity.CaptureActivity;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole2.activity.chat.ChatAddFriendAndGroupActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatGroupCreateActivity;

public class AddMenuPopup extends PopupWindow {
    /**
     * The context both inflates the menu layout and starts each target activity, so it must still
     * be able to start activities whenever the menu can be tapped.
     */
    @SuppressLint("InflateParams")
    public AddMenuPopup(Context context) {
        super(context);
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chat_window_message_index_add, null);
        TextView mAddScanTextView = contentView.findViewById(R.id.tv_chat_add_scan);
        TextView mAddAddressListTextView = contentView.findViewById(R.id.tv_chat_add_friend_or_group);
        TextView mAddCreateGroupTextView = contentView.findViewById(R.id.tv_chat_add_create_group);
        mAddScanTextView.setOnClickListener(v -> {
            // Each handler dismisses first, so the menu is already closed before the new screen is
            // started.
            dismiss();
            Intent scanIntent = new Intent(context, CaptureActivity.class);
            context.startActivity(scanIntent);
        });
        mAddAddressListTextView.setOnClickListener(v -> {
            dismiss();
            context.startActivity(new Intent(context, ChatAddFriendAndGroupActivity.class));
        });
        mAddCreateGroupTextView.setOnClickListener(v -> {
            dismiss();
            context.startActivity(new Intent(context, ChatGroupCreateActivity.class));
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
    }
}
