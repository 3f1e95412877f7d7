/*
 * Shows unpaid orders as selectable rows with a round logo, name, platform class name, amount and
 * a time line. A checkbox-like image toggles a chosen flag stored on the order model itself and
 * then tells the listener given at construction, so the selection outlives view recycling and
 * stays readable from the list.
 */
package app.adapter.item;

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

import com.zenvirix.imp.ItemEventListener;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 未支付订单列表
 */
public class UnPayOrderAdapter extends BaseAdapter2<FishingPlatformOrderInfo> {
    /**
     * Notified after each selection toggle with the row position; it may be null.
     */
    private ItemEventListener listener;

    public UnPayOrderAdapter(Context context, List<FishingPlatformOrderInfo> data, ItemEventListener listener) {
        super(context, data);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnPayOrderHolder holder;
        int pos = position;
        if (convertView == null) {
            holder = new UnPayOrderHolder();
            convertView = View.inflate(getContext(), R.layout.fish_item_un_pay_order_list, null);
            holder.chooseView = (ImageView) findView(convertView, R.id.iv_order_choose);
            holder.headImage = (ImageView) findView(convertView, R.id.iv_order_head);
            holder.nameText = (TextView) findView(convertView, R.id.tv_order_name);
            holder.sceneNameText = (TextView) findView(convertView, R.id.tv_order_scene_name);
            holder.priceText = (TextView) findView(convertView, R.id.tv_order_price);
            holder.timeText = (TextView) findView(convertView, R.id.tv_order_time);
            convertView.setTag(holder);
        } else {
            holder = (UnPayOrderHolder) convertView.getTag();
        }
        // Declared final so the click lambda captures this bind's order.
        final FishingPlatformOrderInfo info = getList().get(pos);
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, info.getLogoImg(), holder.headImage);
        holder.nameText.setText(info.getJoinName());
        String priceFormatString = getContext().getResources().getString(R.string.sc_format_price);
        String priceString = String.format(priceFormatString, info.getOrderAmount());
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder(priceString);
        // Only the first character, assumed to be the currency sign from the price format, is set
        // to 10sp.
        priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils
                .sp2px(getContext(), 10)), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.priceText.setText(priceBuilder);
        holder.sceneNameText.setText(info.getFishingPlatformClassName());
        // Fishing type "4" shows a duration label, a full-width colon, the hour count and its
        // unit; other types show "start - end".
        if ("4".equals(info.getFishingType())) {
            holder.timeText.setText(getContext().getString(R.string.fish_duration) + "："
                    + info.getHourNumber() + getContext().getString(R.string.fish_duration_unit));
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
        // Selection is read back from the model on every bind, since a recycled image view still
        // carries the previous row's selected state.
        holder.chooseView.setSelected(info.isChoosed());
        holder.chooseView.setOnClickListener(v -> {
            // The new state is the inverse of the view's current state; view and model are both
            // updated before the listener runs, so it sees the toggled value for this bind's order
            // and position.
            boolean hasChecked = !holder.chooseView.isSelected();
            holder.chooseView.setSelected(hasChecked);
            info.setChoosed(hasChecked);
            if (listener != null) {
                listener.onItemClick2(pos, v);
            }
        });
        return convertView;
    }

    private class UnPayOrderHolder {
        ImageView chooseView;
        ImageView headImage;
        TextView nameText;
        TextView sceneNameText;
        TextView priceText;
        TextView timeText;
    }
}
