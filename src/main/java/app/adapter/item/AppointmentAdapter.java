/*
 * Binds each booking record to a reusable list row showing the platform name, a time line, an
 * enlarged price and a bind button whose clicks go to the listener given at construction. getView
 * inflates the row once, caches its four text views in a holder stored as the view tag, and on
 * recycling reads the holder back and rebinds every field.
 */
package app.adapter.item;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.AppointmentInfo;

import com.zenvirix.imp.ItemEventListener;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 钓场预约信息适配器
 */
public class AppointmentAdapter extends BaseAdapter2<AppointmentInfo> {
    /**
     * Receives bind-button clicks; it may be null, in which case clicks do nothing.
     */
    private ItemEventListener listener;

    public AppointmentAdapter(Context context, List<AppointmentInfo> infos, ItemEventListener listener) {
        super(context, infos);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppointmentHolder holder;
        int pos = position;
        if (convertView == null) {
            holder = new AppointmentHolder();
            convertView = View.inflate(getContext(), R.layout.item_fishing_appointment, null);
            holder.nameText = (TextView) findView(convertView, R.id.tv_appointment_info_name);
            holder.timeText = (TextView) findView(convertView, R.id.tv_appointment_info_time);
            holder.prizeText = (TextView) findView(convertView, R.id.tv_appointment_info_prize);
            holder.bindButton = (TextView) findView(convertView, R.id.tv_appointment_info_bind);
            convertView.setTag(holder);
        } else {
            holder = (AppointmentHolder) convertView.getTag();
        }
        AppointmentInfo info = getList().get(pos);
        holder.nameText.setText(info.getPlatformName());
        // Fishing type "4" shows the booking date followed by the hour count and its unit; any
        // other type, including null, shows the date with a start–end range.
        if("4".equals(info.getFishingType())){
            holder.timeText.setText(info.getAppointmentTime() + "  "+info.getHourNumber()+
                    getContext().getString(R.string.fish_duration_unit));
        }else {
            holder.timeText.setText(info.getAppointmentTime() + "  " + info.getStartTime() + " - " + info.getEndTime());
        }
        String format = getContext().getResources().getString(R.string.fishing_basan_price_format);
        // The formatted price is assumed to hold exactly one character before the price text, so
        // the 17sp span covers indices 1 through 1 + price length; for a price "25" placed after
        // one leading sign, that is indices 1 to 3. getPrice must be non-null, and a format that
        // puts the price elsewhere enlarges the wrong characters or throws when the range passes
        // the end.
        String orginPrice = String.format(format, info.getPrice());
        SpannableString priceBuilder = new SpannableString(orginPrice);
        priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils
                .sp2px(getContext(), 17)), 1, 1 + info.getPrice().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.prizeText.setText(priceBuilder);
        // A fresh listener per bind carries this row's position, so a recycled view reports its
        // current row rather than the one it was first built for.
        holder.bindButton.setOnClickListener(new AppointmentClickListener(pos));
        return convertView;
    }

    //内部类
    private class AppointmentClickListener implements View.OnClickListener {
        private int position;

        public AppointmentClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick2(position, v);
            }
        }
    }

    private class AppointmentHolder {
        TextView nameText;
        TextView timeText;
        TextView prizeText;
        TextView bindButton;
    }
}
