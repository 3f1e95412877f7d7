/*
 * Binds club notice records into the item_fish_notice layout used by the marquee view's
 * CommonAdapter. For each shown item convert sets the title, a type label and the description, and
 * makes the whole notice area report clicks to the supplied listener with the item's position.
 */
package app.fish.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ClubNoticeRecordInfo;
import com.xj.marqueeview.base.CommonAdapter;
import com.xj.marqueeview.base.ViewHolder;

import java.util.List;

public class MarqueeNoticeAdapter extends CommonAdapter<ClubNoticeRecordInfo> {
    private ItemEventListener listener;

    public MarqueeNoticeAdapter(Context context, List<ClubNoticeRecordInfo> mDatas, ItemEventListener listener) {
        super(context, R.layout.item_fish_notice, mDatas);
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, ClubNoticeRecordInfo info, int positon) {
        TextView titleText = holder.getView(R.id.tv_notice_title);
        TextView typeText = holder.getView(R.id.tv_notice_type);
        TextView contentText = holder.getView(R.id.tv_notice_content);
        LinearLayout noticeLS = holder.getView(R.id.ll_notice);
        titleText.setText(info.getNoticeTitle());
        // A notice type of "1" shows the normal-notice label; every other value, including null,
        // shows the fish-notice label.
        if ("1".equals(info.getNoticeType())) {
            typeText.setText(R.string.main_fish_normal_notice);
        }else {
            typeText.setText(R.string.main_fish_fish_notice);
        }
        contentText.setText(info.getNoticeDesc());
        // Rebound on each convert, so the click carries the position of the item currently
        // displayed.
        noticeLS.setOnClickListener((view) -> {
            listener.onItemClick2(positon, view);
        });
    }
}
