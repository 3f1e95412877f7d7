/*
 * Renders the bookable platform classes of one fishing site, with each row showing a name, a live
 * indicator, a price or price range and an appointment button. The joinId given at construction is
 * shared by every row. It is passed, with the row's class id, to the appointment screen. getView
 * reuses holders cached in the row tag and resets every visibility, text, colour and listener on
 * each call, because recycled rows keep the state of the item they last showed.
 */
package app.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.FishingPlatformInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.fish.FishPlatformAppointmentActivity;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class FishingPlatformDetailAdapter extends BaseAdapter2<FishingPlatformInfo> {

    /**
     * Identifies the site the list belongs to; it is forwarded unchanged as the "join_id" extra on
     * every appointment launch.
     */
    private String joinId;

    public FishingPlatformDetailAdapter(Context context, List<FishingPlatformInfo> list, String joinId) {
        super(context, list);
        this.joinId = joinId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        FishingPlatformDetailHolder holder;
        if (convertView == null) {
            holder = new FishingPlatformDetailHolder();
            view = View.inflate(getContext(), R.layout.item_fish_details_goods, null);
            holder.platformName = (TextView) findView(view, R.id.tv_all_fishing_name);
            holder.liveStatus = (TextView) findView(view, R.id.tv_all_fishing_is_live);
            holder.price = (TextView) findView(view, R.id.tv_all_fishing_price);
            holder.appointmentButton = (TextView) findView(view, R.id.tv_all_fishing_appointment);
            holder.divider = (View) findView(view, R.id.v_line);
            holder.liveIcon = (ImageView) findView(view, R.id.iv_all_fishing_living);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FishingPlatformDetailHolder) convertView.getTag();
        }
        // Hides the separator under the last row only; the else branch gives a recycled former
        // last row its line back.
        if (position == getList().size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        FishingPlatformInfo info = getList().get(position);
        holder.platformName.setText(info.getFishingPlatformClassName());
        // Only the exact string "1" marks a live class; null or any other value hides the animated
        // icon.
        if ("1".equals(info.getIsLive())) {
            holder.liveIcon.setVisibility(View.VISIBLE);
            MediaUtils.showLoadingGif(getContext(), holder.liveIcon);
        } else {
            holder.liveIcon.setVisibility(View.GONE);
        }
        // Equal bounds show a single price: a minimum of "30" and a maximum of "30" use the
        // single-price format, while "30" and "50" use the range format below.
        if (info.getMinPrice().equals(info.getMaxPrice())) {
            String priceText = String.format(getContext().getResources()
                    .getString(R.string.fishing_basan_price_format), info.getMinPrice());
            SpannableString spannableString = new SpannableString(priceText);
            // Enlarges the characters from index 1 up to minPrice length + 1, so the first
            // character of the formatted text keeps its normal size and the number after it is
            // 17sp; for "30" the span covers indices 1 and 2.
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 17.0F)),
                    1, info.getMinPrice().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.price.setText(spannableString);
        } else {
            String priceText = String.format(getContext().getResources()
                    .getString(R.string.fishing_basan_price), info.getMinPrice(), info.getMaxPrice());
            SpannableString spannableString = new SpannableString(priceText);
            // The end index counts the min, the max and two extra characters; for a min of "30"
            // and a max of "50" it is 2 + 2 + 2 = 6, which enlarges indices 1 to 5: "30", one
            // separator character and "50".
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 17.0F)),
                    1, info.getMinPrice().length() + 2 + info.getMaxPrice().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.price.setText(spannableString);
        }
        // A fresh listener on each bind captures this row's info, so a recycled view never opens
        // the appointment screen for a previously shown item.
        holder.appointmentButton.setOnClickListener(v -> {
            // A user id of "0" counts as not logged in and sends the user to the login screen
            // instead of booking.
            if ("0".equals(UserSession.getUserId(getContext()))) {
                //未登录，跳转到登录页面
                Intent intent = new Intent(getContext(), LoginActivity.class);
                getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), FishPlatformAppointmentActivity.class);
                intent.putExtra("fishing_platform_id", info.getFishingPlatformClassID());
                intent.putExtra("join_id", joinId);
                getContext().startActivity(intent);
            }
        });
        // This runs after setOnClickListener because setting a listener makes the view clickable
        // again; setClickable(false) here therefore leaves full rows unresponsive to taps.
        if ("1".equals(info.getIsAppointment())) {
            // can appointment
            holder.appointmentButton.setText(getContext().getString(R.string.fishing_fishing_platform_appointment));
            holder.appointmentButton.setClickable(true);
            holder.appointmentButton.setTextColor(getContext().getResources().getColor(R.color.text_black));
        } else {
            // can not appointment
            holder.appointmentButton.setText(getContext().getString(R.string.fish_details_have_fill));
            holder.appointmentButton.setClickable(false);
            holder.appointmentButton.setTextColor(getContext().getResources().getColor(R.color.text_gray));
        }
        return view;
    }

    private class FishingPlatformDetailHolder {
        TextView platformName;
        TextView liveStatus;
        TextView price;
        TextView appointmentButton;
        View divider;
        ImageView liveIcon;
    }
}
