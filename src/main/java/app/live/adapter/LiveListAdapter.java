/*
 * Renders live streams as square cover cards that show a viewer count, title, like count and the
 * publisher's avatar, nickname and sex icon. Sizing happens once, when a row is inflated. Every
 * bind then refills all views from the LiveRecordInfo at the position.
 */
package app.live.adapter;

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
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.LiveRecordInfo;

import app.base.utils.NumberUtils;
import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class LiveListAdapter extends BaseAdapter2<LiveRecordInfo> {

    public LiveListAdapter(Context context, List<LiveRecordInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view;
        LiveListHolder holder;
        if (convertView == null) {
            view = View.inflate(getContext(), R.layout.live_item_main_list, null);
            holder = new LiveListHolder();
            holder.coverImage = (ImageView) view.findViewById(R.id.iv_live_image);
            holder.visitorCount = (TextView) view.findViewById(R.id.tv_live_visitors_num);
            holder.liveName = (TextView) view.findViewById(R.id.tv_live_name);
            holder.praiseCount = (TextView) view.findViewById(R.id.tv_live_praise);
            holder.publisherHead = (ImageView) view.findViewById(R.id.iv_live_publish_head);
            holder.publisherName = (TextView) view.findViewById(R.id.tv_live_publish_name);
            holder.publisherSex = (ImageView) view.findViewById(R.id.iv_live_publish_sex);
            // Two cards share the screen width after 30dp of margins; 1080px at density 3 gives
            // (1080 - 90) / 2 = 495px, which is applied to both width and height so the cover is
            // square.
            int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30.0F)) / 2;
            holder.coverImage.getLayoutParams().width = width;
            holder.coverImage.getLayoutParams().height = width;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (LiveListHolder) convertView.getTag();
        }

        LiveRecordInfo info = getList().get(i);
        // The four-value array gives per-corner radii to ImageUtils.loadRoundImage.
        ImageUtils.loadRoundImage(getContext(), R.drawable.default_img, info.getLiveCoverImg(), holder.coverImage,
                new int[]{5, 5, 0, 0});
        String lookCount = info.getLookingCount();
        // more than four digits is shown in units of ten thousand ("W")
        if (lookCount != null && lookCount.length() > 4) {
            // For example, "12345" has five characters, parses to 12345.0, divides to 1.2345 and
            // is formatted with one decimal before "W" is appended; counts of up to four
            // characters are not converted.
            lookCount = NumberUtils.formatDecimal(NumberUtils.parseDouble(lookCount, 0.0) / 10000.0, 1) + "W";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The trailing space separates the number from the label appended next.
        builder.append(lookCount + " ");
        // start and end bracket only the label, so the 12sp span shrinks the word while the number
        // keeps the view's own size.
        int start = builder.length();
        builder.append(getContext().getString(R.string.live_visitor_count));
        int end = builder.length();
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 12.0F)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.visitorCount.setText(builder);
        holder.liveName.setText(info.getLiveName());
        holder.praiseCount.setText(info.getPraiseNum());
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, info.getHeadImg(), holder.publisherHead);
        holder.publisherName.setText(info.getNickName());
        // Only the string "1" selects the female icon; any other value, including null, shows the
        // male icon.
        holder.publisherSex.setImageResource("1".equals(info.getSex()) ?
                R.drawable.live_sex_female : R.drawable.live_sex_male);
        return view;
    }

    private class LiveListHolder {
        ImageView coverImage;
        TextView visitorCount;
        TextView liveName;
        TextView praiseCount;
        ImageView publisherHead;
        TextView publisherName;
        ImageView publisherSex;
    }
}
