/*
 * Renders the daily fishing-fun feed, one row per UserNewsInfo, where the first news entry of each
 * row becomes a large image card and any remaining entries go into a nested SecondNewsAdapter
 * list. Clicks on the large card are passed to the listener given to the constructor. Clicks on
 * nested rows open ChatDailyFishFunDetailActivity directly with that entry's newsID. Row views are
 * recycled through a ViewHolder kept in the view's tag, so every bind resets the visibility of
 * each optional part.
 */
package app.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.NewsInfo;
import com.gardarel.diaodiaole.model.viewmodel.UserNewsInfo;
import com.gardarel.diaodiaole2.activity.chat.ChatDailyFishFunDetailActivity;
import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 每日钓趣列表
 */
public class DailyFishFunAdapter extends BaseAdapter2<UserNewsInfo> {

    /**
     * Receives clicks on the large card only; it may be null, and then those clicks are dropped.
     */
    private ItemEventListener listener;

    /**
     * The list is handed to BaseAdapter2 and read back through getList() on every bind.
     */
    public DailyFishFunAdapter(Context context, List<UserNewsInfo> list, ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows already carry their ViewHolder in the tag, so findViewById runs only when
        // a row is first inflated.
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_chat_daily_fish_fun_first_layout, null);
            holder.topBlank = convertView.findViewById(R.id.view_item_daily_fish_fun_time_top_blank);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_item_daily_fish_fun_time);
            holder.bgFrame = (FrameLayout) convertView.findViewById(R.id.fl_item_daily_fish_fun_first_bg);
            holder.bgImage = (ImageView) convertView.findViewById(R.id.iv_item_daily_fish_fun_first_bg);
            holder.titleText = (TextView) convertView.findViewById(R.id.ll_item_daily_fish_fun_first_title);
            holder.secondList = (HHAtMostListView) convertView.findViewById(R.id.lv_item_daily_fish_fun);
            holder.bottomBlank = convertView.findViewById(R.id.view_item_daily_fish_fun_bottom_blank);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
//        获取数据
        final UserNewsInfo newsInfo = getList().get(position);
        // Logs the position and raw show time at error level on every bind.
        Log.e("lll",position+"ChildGetView: "+newsInfo.getShowTime() );
//        显示数据
//        顶部间距
        if (0 == position) {
            holder.topBlank.setVisibility(View.GONE);
        } else {
            holder.topBlank.setVisibility(View.VISIBLE);
        }
//        时间
        String newTime = DateUtils.convertDateFormat(newsInfo.getShowTime(), "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd");
        // The show time is expected in "yyyy-MM-dd HH:mm:ss" and is cut down to its date part. The
        // large image and title below read entry 0 of getNewsList(), so each row needs at least
        // one news entry.
        holder.timeText.setText(newTime);
//        大图
        ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_5_2,
                newsInfo.getNewsList().get(0).getNewsImg()
                , holder.bgImage);
//        标题
        holder.titleText.setText(newsInfo.getNewsList().get(0).getNewsTitle());
//        底部间距
        if (position == getList().size() - 1) {
            // Only the last row shows the bottom spacer; the others hide it, so a recycled former
            // last row loses its extra gap.
            holder.bottomBlank.setVisibility(View.VISIBLE);
        } else {
            holder.bottomBlank.setVisibility(View.GONE);
        }
//        设置点击事件
        holder.bgFrame.setOnClickListener(new ItemClickListener(position));
//        更多新闻
        if (newsInfo.getNewsList().size() > 1) {
            // For example, a row with 4 entries shows entry 0 on the large card and entries 1 to 3
            // in the nested list through subList(1, 4). A new SecondNewsAdapter is built on every
            // bind.
            holder.secondList.setVisibility(View.VISIBLE);
            holder.secondList.setAdapter(new SecondNewsAdapter(getContext(),
                    newsInfo.getNewsList().subList(1, newsInfo.getNewsList().size()),
                    new ItemEventListener() {
                        @Override
                        public void onItemClick2(int position, View view) {
                            // SecondNewsAdapter reports clicks on its root layout, which has this
                            // id; clicks on any other view are ignored here.
                            if (view.getId() == R.id.ll_item_daily_fish_fun_second) {
                                Intent intent = new Intent(getContext(), ChatDailyFishFunDetailActivity.class);
                                // Here position is the index in the nested list, so it maps to
                                // entry position + 1 of the full news list. Nested position 0 is
                                // entry 1.
                                intent.putExtra("newsID",newsInfo.getNewsList().subList(1, newsInfo.getNewsList().size()).get(position).getNewsID());
                                getContext().startActivity(intent);
                            }
                        }

                        // Child clicks are not handled for nested rows.
                        @Override
                        public void onItemChildClick(int position1, int position2,
                                                     View view) {

                        }
                    }));
        } else {
            // A row with only one entry hides the nested list, so a recycled row does not show an
            // older row's entries.
            holder.secondList.setVisibility(View.GONE);
        }
        // The same view is returned whether it was inflated or recycled.
        return convertView;
    }

    /**
     * 控件的缓存类
     */
    static class ViewHolder {
        /**
         * 顶部间隔
         */
        View topBlank;
        /**
         * 时间
         */
        TextView timeText;
        /**
         * 大图frame
         */
        FrameLayout bgFrame;
        /**
         * 大图
         */
        ImageView bgImage;
        /**
         * 标题
         */
        TextView titleText;
        /**
         * 更多新闻列表
         */
        HHAtMostListView secondList;
        /**
         * 底部间距
         */
        View bottomBlank;
    }

    /**
     * 点击listener
     */
    public class ItemClickListener implements View.OnClickListener {

        /**
         * Holds the row index from bind time; a new listener is set on each bind, so a recycled
         * view reports its current row.
         */
        int position;

        /**
         * @param position 位置
         */
        public ItemClickListener(int position) {
            this.position = position;
        }

        /**
         * Forwards the clicked view, so the receiver can tell by its id which control was pressed.
         */
        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onItemClick2(position, v);
            }
        }
    }

}
