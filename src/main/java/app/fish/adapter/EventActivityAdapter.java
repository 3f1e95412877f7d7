/*
 * Builds list rows for event activities, each showing a background image as wide as the screen at
 * a 5:3 ratio, with name, address, sign-up count and up to three overlapping circular avatars of
 * people who signed up. getView inflates the row layout only when no recycled view is given and
 * caches its child views in a holder stored as the view's tag. Recycled rows reuse that holder and
 * are fully rebound from the item at the requested position. Items are read through the adapter's
 * own reference to the list passed to the constructor.
 */
package app.fish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class EventActivityAdapter extends BaseAdapter2<EventActivitiesInfo> {
    /**
     * Same list reference handed to the base class; getView reads items from here by position.
     */
    private List<EventActivitiesInfo> activities;

    public EventActivityAdapter(Context context, List<EventActivitiesInfo> list) {
        super(context, list);
        activities = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityViewHolder holder;
        if (convertView == null){
            holder = new ActivityViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_is_activity_fish, null);
            holder.bgImage = (ImageView) convertView.findViewById(R.id.iv_is_activity_bg);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_is_activity_name);
            holder.locationText = (TextView)convertView.findViewById(R.id.tv_is_activity_location);
            holder.signUpLayout = (LinearLayout) convertView.findViewById(R.id.ll_is_activity);
            holder.numText = (TextView) convertView.findViewById(R.id.tv_is_activity_num);
            //遮罩高度为屏幕宽度的3/5
            holder.mask = (ImageView) convertView.findViewById(R.id.iv_is_activity_mask);
            // Runs only when a row is first created, so it is set once per view; for a 1080 px
            // wide screen the mask is 1080 * 3 / 5 = 648 px tall.
            holder.mask.getLayoutParams().height = ScreenUtils.getScreenWidth(getContext()) * 3 / 5;
            convertView.setTag(holder);
        }else {
            holder = (ActivityViewHolder) convertView.getTag();
        }
        EventActivitiesInfo info = activities.get(position);
        //图片宽高比5:3
        int width = ScreenUtils.getScreenWidth(getContext());
        int height = width * 3 / 5;
        // Unlike the mask, the image size is rebuilt on every bind; with width 1080 the image is
        // 1080 x 648 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        holder.bgImage.setLayoutParams(params);
        // Recycled rows still hold the previous item's avatars, so they are cleared first or the
        // rows would keep growing.
        holder.signUpLayout.removeAllViews();
        if (null != info.getLsActivitySignUp()) {
            for (int j = 0; j < info.getLsActivitySignUp().size(); j ++){
                // Caps the avatars at three: indices 0, 1 and 2 are drawn and the loop stops at
                // the fourth.
                if (j == 3) {
                    break;
                }
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 30), DensityUtils.dip2px(getContext(), 30));
                if (j != 0) {
                    // Every avatar after the first is pulled 8 dp left over its neighbour, so the
                    // 30 dp circles sit 22 dp apart and overlap.
                    layoutParams.leftMargin = -DensityUtils.dip2px(getContext(), 8);
                }
                imageView.setLayoutParams(layoutParams);
                // White circle background plus the 1 dp padding below leaves a thin white ring
                // around each round head image.
                imageView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_circle_white));
                int padding = DensityUtils.dip2px(getContext(), 1);
                imageView.setPadding(padding, padding, padding, padding);
                ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, info.getLsActivitySignUp().get(j).getHeadImg(), imageView);
                holder.signUpLayout.addView(imageView);
            }
        }
        ImageUtils.loadImage(getContext(), R.drawable.default_img_5_3, info.getMasteImg(), holder.bgImage);
        holder.nameText.setText(info.getActivitiesName());
        holder.locationText.setText(info.getActivityAddress());
        // The sign-up count is inserted into the format string resource rather than shown alone.
        holder.numText.setText(String.format(getContext().getString(R.string.format_fish_sign_up_count), info.getSignUpCount()));
        return convertView;
    }

    /**
     * Cached child views of one row, kept in the row's tag so findViewById runs only once per
     * inflated view.
     */
    private class ActivityViewHolder{
        ImageView bgImage;
        TextView nameText;
        TextView locationText;
        LinearLayout signUpLayout;
        TextView numText;
        ImageView mask;
    }
}
