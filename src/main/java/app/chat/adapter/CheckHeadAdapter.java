/*
 * Supplies a RecyclerView with one head thumbnail per FriendInfo in the list it was given. Each
 * thumbnail is sized so that eight fit across the screen width once a fixed 76dp margin is taken
 * off. onCreateViewHolder inflates the item layout and caches its ImageView in the holder.
 * onBindViewHolder then resizes that view and passes the friend's head image URL to
 * ImageUtils.loadImage, with default_head_circle as the resource argument.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.FriendInfo;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;

import java.util.List;

public class CheckHeadAdapter extends RecyclerView.Adapter<CheckHeadAdapter.CheckHeadViewHolder> {
    private Context context;
    /**
     * The constructor stores the caller's list itself, not a copy, so later changes to it appear
     * only after the adapter is notified.
     */
    private List<FriendInfo> items;


    public CheckHeadAdapter(Context context, List<FriendInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public CheckHeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = View.inflate(context, R.layout.item_chat_invite_group_member_check, null);
        CheckHeadViewHolder holder = new CheckHeadViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CheckHeadViewHolder holder, int position) {
        // The width is recomputed on every bind from the screen width. For a 1080px screen where
        // dip2px returns 228 for 76dp, 852px remains, and each head gets 852 / 8 = 106px after
        // integer division.
        int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context,76);
        // Width and height get the same value so the thumbnail stays square. The existing
        // LayoutParams object is changed in place rather than replaced.
        holder.headImage.getLayoutParams().width=width / 8;
        holder.headImage.getLayoutParams().height=width/8;
        ImageUtils.loadImage(context, R.drawable.default_head_circle, items.get(position).getHeadImg(), holder.headImage);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CheckHeadViewHolder extends RecyclerView.ViewHolder {
        private ImageView headImage;

        public CheckHeadViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.iv_check_head);
        }
    }


}
