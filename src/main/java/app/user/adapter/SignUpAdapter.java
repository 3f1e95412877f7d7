/*
 * Binds event sign-up records to rows showing an image, the name, a date range, the address and a
 * coloured status label, reusing inflated rows through a holder kept in each row's tag. For status
 * "1", a remaining-days label is also shown. The remaining time arrives as a string of seconds and
 * is turned into whole days, or "<1", for display.
 */
package app.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.EventActivitiesSignUpInfo;
import app.base.ui.adapter.BaseAdapter2;
import app.base.utils.NumberUtils;

import java.util.List;

public class SignUpAdapter extends BaseAdapter2<EventActivitiesSignUpInfo> {
    public SignUpAdapter(Context context, List<EventActivitiesSignUpInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignUpViewHolder holder;
        // Only a fresh row is inflated and has its child views looked up.
        if (convertView == null) {
            holder = new SignUpViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_sign_up_list, null);
            holder.imageView = findView(convertView, R.id.iv_user_signup_img);
            holder.nameView = findView(convertView, R.id.tv_user_signup_name);
            holder.stateView = findView(convertView, R.id.tv_user_signup_state);
            holder.timeView = findView(convertView, R.id.tv_user_signup_time);
            holder.addressView = findView(convertView, R.id.tv_user_signup_address);
            holder.surplusTimeView = findView(convertView, R.id.tv_user_signup_surplus_time);
            convertView.setTag(holder);
        } else {
            holder = (SignUpViewHolder) convertView.getTag();
        }
        EventActivitiesSignUpInfo info = getList().get(position);
        ImageUtils.loadImage(getContext(), R.drawable.default_img_5_4, info.getMasteImg(), holder.imageView);
        holder.nameView.setText(info.getActivitiesName());
        // Start and end times are reformatted from "yyyy.MM.dd HH:mm" to "yyyy.MM.dd", which drops
        // the time of day, and are then joined with a hyphen.
        String startTime = DateUtils.convertDateFormat(info.getStartTime(), "yyyy.MM.dd HH:mm", "yyyy.MM.dd");
        String endTime = DateUtils.convertDateFormat(info.getEndTime(), "yyyy.MM.dd HH:mm", "yyyy.MM.dd");
        holder.timeView.setText(startTime + "-" + endTime);
        holder.addressView.setText(info.getActivityAddress());

        //活动状态
        if ("0".equals(info.getActivityState())) {
            // States "0" to "4" each map to their own status string. States 0 to 2 share the
            // orange colour, 3 uses black and 4 uses grey. Any other value, including null, falls
            // through to status 5 in grey.
            holder.stateView.setText(R.string.business_match_manager_status_0);
            holder.stateView.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_price));
        } else if ("1".equals(info.getActivityState())) {
            holder.stateView.setText(R.string.business_match_manager_status_1);
            holder.stateView.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_price));
        } else if ("2".equals(info.getActivityState())) {
            holder.stateView.setText(R.string.business_match_manager_status_2);
            holder.stateView.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_price));
        } else if ("3".equals(info.getActivityState())) {
            holder.stateView.setText(R.string.business_match_manager_status_3);
            holder.stateView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
        } else if ("4".equals(info.getActivityState())) {
            holder.stateView.setText(R.string.business_match_manager_status_4);
            holder.stateView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        } else {
            holder.stateView.setText(R.string.business_match_manager_status_5);
            holder.stateView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        }
        //状态为1时,显示剩余天数(秒数换算为天)
        if ("1".equals(info.getActivityState())) {
            holder.surplusTimeView.setVisibility(View.VISIBLE);
            // The string is parsed as seconds with 0 passed as the fallback. A result of zero or
            // less hides the label even though the state is "1".
            float surplusSeconds = NumberUtils.parseFloat(info.getSurplusTime(), 0);
            if (surplusSeconds <= 0) {
                holder.surplusTimeView.setVisibility(View.GONE);
            } else {
                holder.surplusTimeView.setVisibility(View.VISIBLE);
                // Dividing by 60, 60 and 24 turns seconds into days: 129600 seconds gives 1.5
                // days, and 43200 seconds gives 0.5.
                float day = surplusSeconds / 60 / 60 / 24;
                // A day or more is rounded to the nearest whole day, so 1.5 days shows "2" and 1.4
                // shows "1". Below one day, the fixed text "<1" is passed to the same format.
                if (day >= 1) {
                    String roundDay = String.valueOf(Math.round(day));
                    holder.surplusTimeView.setText(String.format(getContext().getString(R.string.user_signup_surplus_time_format), roundDay));
                } else {
                    holder.surplusTimeView.setText(String.format(getContext().getString(R.string.user_signup_surplus_time_format), "<1"));
                }
            }
        } else {
            // Any state other than "1" hides the remaining-time label, so a recycled row does not
            // carry over an earlier countdown.
            holder.surplusTimeView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Static holder that caches the row's child views.
     */
    private static class SignUpViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView stateView;
        private TextView timeView;
        private TextView addressView;
        private TextView surplusTimeView;
    }
}
