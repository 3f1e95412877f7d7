/*
 * Presents the add-friend entry screen with three tappable rows: search, the phone address book
 * and nearby users. Each tap goes to its own activity. buildView inflates the layout and registers
 * this fragment as the click listener for all three rows, and onClick dispatches on the view ID.
 * The address-book row is gated by the contacts permission: if the permission is already held the
 * screen opens at once, otherwise a request is made and the screen opens through
 * onPermissionsGranted.
 */
package app.chat.social;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole2.activity.chat.ChatAddFriendAddressBookActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatAddFriendNearbyActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatAddFriendSearchActivity;

import app.base.ui.fragment.BaseFragment;
import app.config.Permissions;

public class ChatAddFriendFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflates without a parent because initView attaches the result to the container itself. All
     * three rows share this fragment as their listener, so a new clickable row needs both a
     * listener here and a case in onClick.
     */
    private View buildView() {
        View view = View.inflate(getPageContext(), R.layout.fragment_chat_add_friend, null);
        LinearLayout friendSearch = (LinearLayout) getViewByID(view, R.id.ll_friend_search);
        TextView friendAddressBook = (TextView) getViewByID(view, R.id.tv_friend_address_book);
        TextView friendNearby = (TextView) getViewByID(view, R.id.tv_friend_nearby);

        friendSearch.setOnClickListener(this);
        friendAddressBook.setOnClickListener(this);
        friendNearby.setOnClickListener(this);
        return view;
    }

    private void openAddressBook() {
        Intent intentAddFriendFromAddressBook = new Intent(getPageContext(), ChatAddFriendAddressBookActivity.class);
        startActivity(intentAddFriendFromAddressBook);
    }

    /**
     * Once the contacts permission asked for on the address-book tap is granted, the address book
     * screen opens.
     */
    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        openAddressBook();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_friend_search:
                intent = new Intent(getPageContext(), ChatAddFriendSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_friend_address_book:
                // With the permission present this opens at once; without it, the request shows
                // the address-book rationale string and the open is deferred to the grant
                // callback.
                if (hasPermissions(Permissions.contactsPerms)) {
                    openAddressBook();
                } else {
                    requestPermission(getString(R.string.quit_allow_access_address_book), Permissions.contactsPerms);
                }
                break;
            case R.id.tv_friend_nearby:
                intent = new Intent(getPageContext(), ChatAddFriendNearbyActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void initView() {

        // The top bar is emptied before the content is added, so this screen shows no base header.
        getTopViewManager().getTopLayout().removeAllViews();
        getContainerView().addView(buildView());
    }
}
