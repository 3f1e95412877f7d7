/*
 * Shows live-stream records as square cover cards in a RecyclerView. Each bind sizes the card,
 * loads the rounded cover and the animated live icon, and sets a click handler. The click opens
 * the audience player with the whole record, or sends a logged-out user to the login screen
 * instead. The list is the caller's, read by position.
 */
package app.adapter3;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;

import java.util.List;

public class LiveRecordAdapter extends RecyclerView.Adapter<LiveRecordAdapter.LiveViewHolder> {
    private Context context;
    private List<LiveRecordInfo> liveRecords;

    public LiveRecordAdapter(Context context, List<LiveRecordInfo> liveRecords) {
        this.context = context;
        this.liveRecords = liveRecords;
    }

    @Override
    public void onBindViewHolder(LiveViewHolder viewHolder, int position) {
        // The square side is 5/14 of the screen width less 52dp: (1080 - 156) * 5 / 14 = 330px on
        // a 1080px screen at density 3. Multiplying before dividing keeps integer precision.
        int itemSize = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 52)) * 5 / 14;
        FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams(itemSize, itemSize);
        viewHolder.coverImage.setLayoutParams(imageParam);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemSize,
                AbsListView.LayoutParams.WRAP_CONTENT);
        viewHolder.itemLayout.setLayoutParams(param);


        LiveRecordInfo record = liveRecords.get(position);
        viewHolder.nameText.setText(record.getLiveName());

        //加载动态图
        ImageUtils.loadRoundImage(context, R.drawable.default_img_round,
                record.getLiveCoverImg(), viewHolder.coverImage);
        MediaUtils.showLoadingGif(context, viewHolder.liveIconImage);

        viewHolder.itemLayout.setOnClickListener(v -> {
            // A logged-out tap opens login with mark 0 and returns, so the player never starts
            // without a session.
            if (!UserSession.isLoggedIn(context)) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("mark", 0);
                context.startActivity(intent);
                return;
            }
            Intent intent = new Intent(context, TCLiveAudiencePlayActivity.class);
            intent.putExtra("mark", -1);
            // The player receives the record object read at click time, with mark -1. This extra
            // requires LiveRecordInfo to be Serializable or Parcelable.
            intent.putExtra("model", liveRecords.get(position));
            context.startActivity(intent);
        });
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the card's params are set on each bind.
        View view = View.inflate(context, R.layout.main_index_item_recommend_live_item, null);
        return new LiveViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return liveRecords.size();
    }

    class LiveViewHolder extends RecyclerView.ViewHolder {


        LinearLayout itemLayout;

        ImageView coverImage;

        ImageView liveIconImage;

        TextView nameText;

        public LiveViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_miirli);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_miirli_live);
            liveIconImage = (ImageView) itemView.findViewById(R.id.iv_miirli_live_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_miirli_name);
        }
    }
}
