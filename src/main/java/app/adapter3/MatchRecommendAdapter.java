/*
 * Binds a list of activity records into fixed-width cards for a RecyclerView and opens the
 * activity detail screen when a card is tapped. onCreateViewHolder inflates the card, and the
 * holder caches its five child views. onBindViewHolder then sizes the card and its image from the
 * screen width and fills in the name, cover image, date range and address. The list given to the
 * constructor is kept by reference, so getItemCount and each bind read it as it is at that moment.
 */
package app.adapter3;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;
import com.gardarel.diaodiaole2.activity.match.MatchDetailNewActivity;

import java.util.List;

/**
 * 活动
 */
public class MatchRecommendAdapter extends RecyclerView.Adapter<MatchRecommendAdapter.MatchViewHolder> {
    private Context context;
    private List<EventActivitiesInfo> matches;

    public MatchRecommendAdapter(Context context, List<EventActivitiesInfo> matches) {
        this.context = context;
        this.matches = matches;
    }

    @Override
    public void onBindViewHolder(MatchViewHolder holder, int position) {
        // Two cards share the screen width after 70dp of fixed spacing is removed. For example, on
        // a 1080px screen where 70dp converts to 210px, each card is (1080 - 210) / 2 = 435px
        // wide; integer division drops an odd leftover pixel.
        int itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 70.0f)) / 2;
        // The image height is four fifths of the width, matching the 5:4 placeholder drawable, so
        // a 435px card gets a 4 * 435 / 5 = 348px image.
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(itemWidth, 4 * itemWidth / 5);
        holder.matchImage.setLayoutParams(imageParams);
        // The card root gets RecyclerView layout params on every bind because the view was
        // inflated with a null parent.
        holder.matchLayout.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        EventActivitiesInfo info = matches.get(position);
        holder.matchName.setText(info.getActivitiesName());
        ImageUtils.loadImage(context, R.drawable.default_img_5_4, info.getMasteImg(), holder.matchImage);
        // Dates arrive in yyyy-MM-dd form and are reshown with dots before being placed into the
        // start/end format string.
        holder.matchTime.setText(String.format(context.getString(R.string.main_index_format_start_end_time),
                DateUtils.convertDateFormat(info.getStartTime(), "yyyy-MM-dd", "yyyy.MM.dd"),
                DateUtils.convertDateFormat(info.getEndTime(), "yyyy-MM-dd", "yyyy.MM.dd")));
        holder.matchAddress.setText(info.getActivityAddress());
        holder.matchLayout.setOnClickListener(v -> {
            Intent intent = new Intent(context, MatchDetailNewActivity.class);
            // The detail screen gets the activity ID under the "activityID" extra key, using the
            // position captured when this row was bound.
            intent.putExtra("activityID", matches.get(position).getActivitiesID());
            context.startActivity(intent);
        });
    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.main_index_item_recommend_match_item, null);
        return new MatchViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    class MatchViewHolder extends RecyclerView.ViewHolder {
        LinearLayout matchLayout;
        ImageView matchImage;
        TextView matchName;
        TextView matchTime;
        TextView matchAddress;

        public MatchViewHolder(View itemView) {
            super(itemView);
            matchLayout = itemView.findViewById(R.id.ll_miirmi_match_parent);
            matchImage = itemView.findViewById(R.id.iv_miirmi_match);
            matchName = itemView.findViewById(R.id.tv_miirmi_name);
            matchTime = itemView.findViewById(R.id.tv_miirmi_time);
            matchAddress = itemView.findViewById(R.id.tv_miirmi_address);
        }
    }
}
