/*
 * Binds flash-sale goods into rows showing image, member price, struck-through market price, name
 * and a state badge. The state string is fixed per adapter. A value of "0" shows the rush-buy
 * badge and a per-row hours/minutes/seconds countdown. Any other value shows the not-started badge
 * and hides the countdown. The countdown is driven by a CountDownManager installed through
 * setListener, keyed by each row's countdown layout view. Until a manager is set, startCountDown
 * does nothing and no countdown is shown. Each row's deadline is its remaining seconds, converted
 * to milliseconds, plus an elapsed-realtime stamp stored on the item. onTick reformats the time
 * and onFinish hides the layout.
 */
package app.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GoodsInfo;

import app.base.ui.adapter.BaseAdapter2;
import app.base.utils.NumberUtils;
import sdk.common.utils.countdown.CountDownManager;
import sdk.common.utils.countdown.CountDownUtils;
import sdk.common.utils.countdown.callback.CountDownCallback;

import java.util.List;

/**
 * 秒杀商品适配器
 */
public class SeckillGoodsAdapter extends BaseAdapter2<GoodsInfo> {

    /**
     * "0" means the sale is running and countdowns are shown; any other value means not started.
     */
    private String state;

    /**
     * May stay null until setListener is called; every countdown call checks for null first.
     */
    private CountDownManager listener;

    public SeckillGoodsAdapter(Context context, List<GoodsInfo> list, String state) {
        super(context, list);
        this.state = state;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SeckillViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.mall_item_seckill_goods_info, null);
            holder = new SeckillViewHolder();
            holder.goodsImage = convertView.findViewById(R.id.iv_misgi_goods_img);
            holder.goodsName = convertView.findViewById(R.id.tv_misgi_goods_name);
            holder.memberPrice = convertView.findViewById(R.id.tv_misgi_member_price);
            holder.marketPrice = convertView.findViewById(R.id.tv_misgi_market_price);
            holder.state = convertView.findViewById(R.id.tv_misgi_state);
            holder.countDownLayout = convertView.findViewById(R.id.ll_misgi_count_down);
            holder.hoursText = convertView.findViewById(R.id.tv_misgi_count_down_hours);
            holder.minutesText = convertView.findViewById(R.id.tv__misgi_count_down_minutes);
            holder.secondsText = convertView.findViewById(R.id.tv__misgi_count_down_seconds);
            convertView.setTag(holder);
        } else {
            holder = (SeckillViewHolder) convertView.getTag();
        }
        GoodsInfo info = getList().get(position);
        ImageUtils.loadImage(getContext(), R.drawable.default_img_5_4, info.getGoodsImg(), holder.goodsImage);
        // Only the first character of the formatted member price is shrunk to 10dp; the rest keeps
        // the view's text size.
        String memberPrice = String.format(getContext().getString(R.string.sc_format_price), info.getMemberPrice());
        SpannableString ms = new SpannableString(memberPrice);
        ms.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 10)), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.memberPrice.setText(ms);
        String marketPrice = String.format(getContext().getString(R.string.sc_format_price), info.getMarketPrice());
        holder.marketPrice.setText(marketPrice);
        // setFlags replaces all existing paint flags with strike-through plus anti-aliasing.
        holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.goodsName.setText(info.getGoodsName());

        // 设置秒杀状态
        if ("0".equals(state)) { // 抢购中，倒计时
            // Deadline = remainTime seconds × 1000 + the item's elapsed-realtime stamp. The
            // countdown starts only if at least 1000 ms remain against
            // SystemClock.elapsedRealtime. For example, remainTime "90", stamp 5,000,000 and now
            // 5,030,000 give 60,000 ms left, so it starts. An unparsable remainTime counts as 0.
            if ((NumberUtils.parseLong(getList().get(position).getRemainTime(), 0) * 1000 +
                    getList().get(position).getCurrentElapsedRealTime()) - SystemClock.elapsedRealtime() >= 1000) {
                startCountDown(position, holder);
            } else {
                // With under a second left, any countdown the manager holds for this layout is
                // cancelled. On a recycled row, that countdown may have belonged to the item shown
                // there before.
                hideCountDown(position, holder);
            }
            holder.state.setText(R.string.mall_rush_buy);
            holder.state.setTextColor(Color.parseColor("#FAFAFA"));
            holder.state.setBackgroundResource(R.drawable.mall_shape_bg_seckill_goods_state_rush_buy);
        } else { // 未开始
            holder.countDownLayout.setVisibility(View.GONE);
            holder.state.setText(R.string.mall_not_start);
            holder.state.setTextColor(Color.parseColor("#999999"));
            holder.state.setBackgroundResource(R.drawable.mall_shape_bg_seckill_goods_state_not_start);
        }
        return convertView;
    }

    /**
     * 隐藏倒计时
     *
     */
    private void hideCountDown(int position, SeckillViewHolder holder) {
        // Without a manager there is nothing to cancel; the layout is still hidden.
        if (null != listener) {
            listener.cancel(holder.countDownLayout);
        }
        holder.countDownLayout.setVisibility(View.GONE);
    }

    /**
     * 重置倒计时状态
     *
     */
    private void resetCountDown(int position, SeckillViewHolder holder) {
        // Used from onFinish, so an expired countdown ends with the layout hidden.
        hideCountDown(position, holder);
    }

    /**
     * 更新倒计时时间
     *
     */
    private void updateCountDown(SeckillViewHolder holder, long time) {
        // A remaining time of zero or less hides the digits instead of showing 00:00:00.
        if (time <= 0) {
            holder.countDownLayout.setVisibility(View.GONE);
        } else {
            holder.countDownLayout.setVisibility(View.VISIBLE);
            // Milliseconds are truncated to whole seconds before being split. For example,
            // 3,725,400 ms becomes 3725 s, which shows as 01:02:05. Hours are not capped, so 100
            // hours or more shows three digits.
            long seconds = time / 1000;
            // 小时
            long hoursLong = seconds / 3600;
            if (hoursLong < 10) {
                holder.hoursText.setText("0" + hoursLong);
            } else {
                holder.hoursText.setText("" + hoursLong);
            }
            // 分钟
            long minuteLong = (seconds % 3600) / 60;
            if (minuteLong < 10) {
                holder.minutesText.setText("0" + minuteLong);
            } else {
                holder.minutesText.setText("" + minuteLong);
            }
            long secondLong = seconds % 60;
            if (secondLong < 10) {
                holder.secondsText.setText("0" + secondLong);
            } else {
                holder.secondsText.setText("" + secondLong);
            }
        }
    }

    /**
     * 开启倒计时
     *
     */
    private void startCountDown(final int position, final SeckillViewHolder holder) {
        if (null != listener) {
            // The manager is keyed by this row's countdown layout and ticks every 1000 ms toward
            // the same deadline value computed in getView. The callbacks capture this holder and
            // position.
            listener.start(holder.countDownLayout,
                    NumberUtils.parseLong(getList().get(position).getRemainTime(), 0) * 1000
                            + getList().get(position).getCurrentElapsedRealTime(), 1000, new CountDownCallback() {
                        @Override
                        public void onTick(View view, long millisUntilFinished) {
                            updateCountDown(holder, millisUntilFinished);
                        }

                        @Override
                        public void onFinish(View view) {
                            resetCountDown(position, holder);
                        }
                    });
        }
    }

    public void setListener(CountDownManager listener) {
        // Only a manager that CountDownUtils.isEqual reports as different is stored. The list is
        // then rebound so that visible rows in the running state start their countdowns. Setting
        // an equal manager again does nothing.
        if (!CountDownUtils.isEqual(this.listener, listener)) {
            this.listener = listener;
            notifyDataSetChanged();
        }
    }

    private class SeckillViewHolder {

        /**
         * 商品图片
         */
        ImageView goodsImage;

        /**
         * 商品名称
         */
        TextView goodsName;

        /**
         * 会员价格
         */
        TextView memberPrice;

        /**
         * 市场价格
         */
        TextView marketPrice;

        /**
         * 状态
         */
        TextView state;

        /**
         * 倒计时布局
         */
        LinearLayout countDownLayout;

        /**
         * 小时
         */
        TextView hoursText;

        /**
         * 分钟
         */
        TextView minutesText;

        /**
         * 秒钟
         */
        TextView secondsText;


    }
}
