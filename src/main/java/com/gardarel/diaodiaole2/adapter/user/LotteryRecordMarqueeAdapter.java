/*
 * Feeds LotteryRecordInfo items to a marquee view through its CommonAdapter, each item rendered
 * into item_simple_text as one line. convert builds the line as the nickname, the fixed literal
 * 获得, a prize text chosen by winning type, four spaces and the record time shortened to month and
 * day.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.LotteryRecordInfo;
import com.xj.marqueeview.base.CommonAdapter;
import com.xj.marqueeview.base.ViewHolder;

import java.util.List;

public class LotteryRecordMarqueeAdapter extends CommonAdapter<LotteryRecordInfo> {


    /**
     * Kept because convert needs it to read string resources for the prize text.
     */
    private Context context;
    public LotteryRecordMarqueeAdapter(Context context, List<LotteryRecordInfo> list) {
        super(context, R.layout.item_simple_text, list);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, LotteryRecordInfo item, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(item.getNickName());
        builder.append("获得");
        // Type "1" appends the prize field itself, "2" and "4" append fixed strings, "3" formats
        // the fish coin count into a string resource, and any other value, null included, falls to
        // the thanks string.
        if("1".equals(item.getWinningType())){
            builder.append(item.getPrize());
        }else if("2".equals(item.getWinningType())){
            builder.append(context.getString(R.string.get_gift_vip));
        }else if("3".equals(item.getWinningType())){
            builder.append(String.format(context.getString(R.string.get_gift_fish_coin_num),item.getFishCoinsNum()));
        }else if("4".equals(item.getWinningType())){
            builder.append(context.getString(R.string.get_gift_red));
        }else {
            builder.append(context.getString(R.string.user_lucky_draw_thanks));
        }

        builder.append("    ");
        // The add time is read with the pattern yyyy-MM-dd HH:mm and rewritten as MM-dd, so only
        // month and day reach the marquee.
        builder.append(DateUtils.convertDateFormat(item.getAddTime(),"yyyy-MM-dd HH:mm","MM-dd"));
        textView.setText(builder);
    }
}
