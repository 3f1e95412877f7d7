/*
 * Binds the secondary news entries of a daily fishing-fun row, showing a title, a rounded image
 * and a class-name tag for each NewsInfo. A click on a row's root layout reports the row's
 * position in this list to the ItemEventListener. DailyFishFunAdapter uses that position as an
 * index into its own sub-list of entries after the first.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.NewsInfo;
import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 每日钓趣 - 更多新闻列表
 */
public class SecondNewsAdapter extends BaseAdapter2<NewsInfo> {

    /**
     * Receives root-layout clicks; when null, clicks are ignored.
     */
    private ItemEventListener listener;

    /**
     * DailyFishFunAdapter passes a subList view of its news list here.
     */
    public SecondNewsAdapter(Context context, List<NewsInfo> list, ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only for newly inflated rows; recycled rows take the ViewHolder from
        // their tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_chat_daily_fish_fun_second_layout, null);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_daily_fish_fun_second);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_item_daily_fish_fun_second_title);
            holder.tagText = (TextView) convertView.findViewById(R.id.tv_item_daily_fish_fun_second_tag);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_item_daily_fish_fun_second);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
//        获取数据
        NewsInfo newsInfo = getList().get(position);
//        显示数据
//        标题
        holder.titleText.setText(newsInfo.getNewsTitle());
//        图
        ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round
                , newsInfo.getNewsImg()
                , holder.image);
//        tag
        holder.tagText.setText(newsInfo.getNewsClassName());
//        设置点击事件
        holder.rootLayout.setOnClickListener(new ItemClickListener(position));
        return convertView;
    }

    /**
     * 控件的缓存类
     */
    static class ViewHolder {
        /**
         * 根布局
         */
        LinearLayout rootLayout;
        /**
         * 标题
         */
        TextView titleText;
        /**
         * 图
         */
        ImageView image;
        /**
         * tag
         */
        TextView tagText;
    }

    /**
     * 点击listener
     */
    public class ItemClickListener implements View.OnClickListener {

        /**
         * Set at bind time and replaced on each rebind, so a recycled row reports its current
         * index.
         */
        int position;

        /**
         * @param position 位置
         */
        public ItemClickListener(int position) {
            this.position = position;
        }

        /**
         * Sends the position together with the clicked view, whose id identifies the source.
         */
        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onItemClick2(position, v);
            }
        }
    }

}
