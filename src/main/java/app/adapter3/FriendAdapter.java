/*
 * Shows recommended users as fixed-width cards in a RecyclerView, each with an avatar, a name, a
 * mutual-friend line and a follow button. Binding picks the avatar ring from the join type and the
 * button state from the relation type. Tapping the button runs sendFriendRequest, which sends a
 * follow or unfollow request, writes the relation type returned by the server back into the list
 * item and redraws the list. Tapping the card opens that user's profile. The adapter reads and
 * edits the list the caller passed in, so both share its items.
 */
package app.adapter3;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.viewmodel.MainIndexChildFishInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.utils.ErrorHandler;
import app.net.api.ApiRequests2;
import app.net.api.JsonUtils;

import java.util.List;

/**
 * 主页面_推荐好友适配器
 */
public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.FriendViewHolder> {
    private Context context;
    /**
     * Kept by reference. sendFriendRequest edits its items in place and getItemCount reads its
     * size, so it must not be null.
     */
    private List<MainIndexChildFishInfo> friends;

    public FriendAdapter(Context context, List<MainIndexChildFishInfo> friends) {
        this.context = context;
        this.friends = friends;
    }

    /**
     * 添加好友，或者取消关注
     */
    private void sendFriendRequest(int position) {
        // Relation "5" shows the add button, so the request sends "1"; any other relation sends
        // "2" to undo the follow.
        final String followClient = "5".equals(friends.get(position).getRelationType()) ? "1" : "2";
        MessageUtils.getInstance().showProgressDialog(context, R.string.waiting, false);
        ApiRequests2.editUserIsUse(UserSession.getUserId(context), friends.get(position).getUserID(),
                followClient, (call, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    // Code 100 is success. The relationType from the server replaces the item's
                    // value, so the button flips on redraw. Any other code shows the server
                    // message as a toast.
                    if (response.code == 100) {
                        String relationType = JsonUtils.optJsonString(response.result, "relationType");
                        friends.get(position).setRelationType(relationType);
                        // Redraws every item, not just this position.
                        notifyDataSetChanged();
                    } else {
                        MessageUtils.getInstance().showToast(context, response.msg);
                    }
                }, (call, throwable) -> {
                    ErrorHandler.handleError(context, call);
                });
    }


    @Override
    public void onBindViewHolder(FriendViewHolder viewHolder, int position) {
        MainIndexChildFishInfo friend = friends.get(position);
        viewHolder.nameText.setText(friend.getNickName());
        ImageUtils.loadCircleImage(context, R.drawable.default_head_circle,friend.getHeadImg(),viewHolder.avatarImage);

        final String joinType = friend.getJoinType();
        // Join types "1" and "3" get a coloured ring behind the avatar. Every other value, null
        // included, clears it with resource 0, which also resets a recycled holder.
        if (TextUtils.equals("1", joinType)) {
            //养殖场
            viewHolder.avatarImage.setBackgroundResource(R.drawable.shape_bg_circle_orange);
        } else if (TextUtils.equals("3", joinType)) {
            //钓场
            viewHolder.avatarImage.setBackgroundResource(R.drawable.shape_bg_circle_green);
        } else {
            //个人
            viewHolder.avatarImage.setBackgroundResource(0);
        }

        //计算每个条目的宽度
        int imageSize = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 36)) / 3;
        // Three cards fit across the screen after 36dp of margins, with wrapped height: a 1080px
        // screen at density 3 gives (1080 - 108) / 3 = 324px per card.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(imageSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewHolder.itemLayout.setLayoutParams(params);
        // With no mutual-friend name the line is made INVISIBLE, not GONE, so it keeps its space
        // in the card.
        if (TextUtils.isEmpty(friend.getOurFriendsNicaName())) {
            viewHolder.recommendDescText.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.recommendDescText.setVisibility(View.VISIBLE);
            //同时关注
            viewHolder.recommendDescText.setText(String.format(context.getString(R.string.main_index_format_recommend_friend_desc),
                    friend.getOurFriendsNicaName(), friend.getOurFriendsNum()));
        }

        // Only relation "5" shows the add icon and text; any other value, null included, shows the
        // followed label with no icon.
        if (TextUtils.equals("5", friend.getRelationType())) {
            viewHolder.addFriendText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.main_index_add_friend, 0, 0, 0);
            viewHolder.addFriendText.setText(R.string.main_index_add_friend);
        } else {
            viewHolder.addFriendText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewHolder.addFriendText.setText(R.string.user_center_have_follow);
        }

        viewHolder.addFriendText.setOnClickListener(v -> {
            // A logged-out user is sent to login, so the request only runs with a session.
            if (!UserSession.isLoggedIn(context)) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            } else {
                sendFriendRequest(position);
            }

        });

        viewHolder.itemLayout.setOnClickListener(v -> {
            //个人信息
            Intent intent = new Intent(context, UserFriendsInfoActivity.class);
            // The user id is read from the list at click time, using the position captured at
            // bind.
            intent.putExtra("friendsID",friends.get(position).getUserID());
            context.startActivity(intent);

        });
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the card's layout params come from onBindViewHolder
        // instead.
        View view = View.inflate(context, R.layout.main_index_item_recommend_fish_item, null);
        return new FriendViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    class FriendViewHolder extends RecyclerView.ViewHolder {

        /********************************推荐好友的内容********************************/

        /**
         * 推荐好友的parent
         */
        LinearLayout itemLayout;

        /**
         * 推荐好友头像
         */
        ImageView avatarImage;

        /**
         * 推荐好友名称
         */
        TextView nameText;

        /**
         * 好友的推荐理由的显示
         */
        TextView recommendDescText;

        /**
         * 添加好友
         */
        TextView addFriendText;

        public FriendViewHolder(View itemView) {
            super(itemView);
            // Each lookup is cast to the type named here; a view of another type under that id
            // throws ClassCastException.
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_miirfi_parent);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_miirfi_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_miirfi_name);
            recommendDescText = (TextView) itemView.findViewById(R.id.tv_miirfi_recommend_friend_desc);
            addFriendText = (TextView) itemView.findViewById(R.id.tv_miirfi_add_friend);
        }
    }
}
