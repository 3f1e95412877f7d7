/*
 * Shows the user's own bookings with a round logo, name, a colored status label, platform name,
 * paid amount and a time line. getView reuses rows through a holder kept in the view tag and sets
 * both text and color of the status on every bind, so recycled rows never keep an earlier row's
 * status. Unlike the unpaid-order list, the hour format is chosen by group type rather than
 * fishing type.
 */
package app.adapter2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformOrderInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class MyAppointmentAdapter extends BaseAdapter2<FishingPlatformOrderInfo> {

    public MyAppointmentAdapter(Context ctx, List<FishingPlatformOrderInfo> data) {
        super(ctx, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyAppointmentHolder holder;
        if (convertView == null) {
            holder = new MyAppointmentHolder();
            convertView = View.inflate(getContext(), R.layout.item_my_appointment, null);
            holder.headImage = (ImageView) findView(convertView, R.id.iv_my_appointment_head);
            holder.nameText = (TextView) findView(convertView, R.id.tv_my_appointment_name);
            holder.stateText = (TextView) findView(convertView, R.id.tv_my_appointment_is_appointment);
            holder.platformNameText = (TextView) findView(convertView, R.id.tv_my_appointment_fishing_platform_name);
            holder.priceText = (TextView) findView(convertView, R.id.tv_my_appointment_fishing_platform_price);
            holder.timeText = (TextView) findView(convertView, R.id.tv_my_appointment_fishing_platform_time);
            convertView.setTag(holder);
        }else{
            holder = (MyAppointmentHolder) convertView.getTag();
        }
        FishingPlatformOrderInfo info = getList().get(position);
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, info.getLogoImg(), holder.headImage);
        holder.nameText.setText(info.getJoinName());
        // Order state "1" shows the no-pay label and "2" the already-booked label, both in main
        // green; "3" shows the waiting-for-review label in black; any other value, including null,
        // falls through to the completed label in black.
        if("1".equals(info.getPlatformOrderState())) {
            holder.stateText.setText(getContext().getString(R.string.match_no_pay_appointment));
            holder.stateText.setTextColor(getContext().getResources().getColor(R.color.main_green));
        }else if("2".equals(info.getPlatformOrderState())) {
            holder.stateText.setText(getContext().getString(R.string.match_already_appointment));
            holder.stateText.setTextColor(getContext().getResources().getColor(R.color.main_green));
        }else if("3".equals(info.getPlatformOrderState())) {
            holder.stateText.setText(getContext().getString(R.string.user_center_user_wait_evaluate));
            holder.stateText.setTextColor(getContext().getResources().getColor(R.color.text_black));
        }else {
            holder.stateText.setText(getContext().getString(R.string.match_already_complete));
            holder.stateText.setTextColor(getContext().getResources().getColor(R.color.text_black));
        }
        holder.platformNameText.setText(info.getPlatformName());
        // The pay amount is formatted with the same price resource as the other lists, and its
        // first character is shrunk to 10sp.
        String priceFormat = getContext().getResources().getString(R.string.sc_format_price);
        String price = String.format(priceFormat, info.getPayAmount());
        SpannableStringBuilder builder = new SpannableStringBuilder(price);
        // SPAN_INCLUSIVE_INCLUSIVE lets text inserted at either edge of the first character take
        // the 10sp size; the builder is not edited afterward, so it renders the same as an
        // exclusive span.
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils
                .sp2px(getContext(), 10)), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.priceText.setText(builder);
        // Group type "4" shows a duration label, a full-width colon, the hour count and unit; any
        // other group type shows "start - end" from the order's start and end times.
        if ("4".equals(info.getGroupType())) {
            holder.timeText.setText(getContext().getString(R.string.fish_duration)+ "："
                    + info.getHourNumber()+getContext().getString(R.string.fish_duration_unit));
        } else {
            StringBuilder dayBuilder = new StringBuilder();
            dayBuilder
                    .append(info.getStartTime())
                    .append(" ")
                    .append("-")
                    .append(" ")
                    .append(info.getEndTime());
            holder.timeText.setText(dayBuilder);
        }
        return convertView;
    }

    /**
     * Caches the six row views looked up once at inflation.
     */
    private class MyAppointmentHolder{
        ImageView headImage;
        TextView nameText;
        TextView stateText;
        TextView platformNameText;
        TextView priceText;
        TextView timeText;
    }
}
