/*
 * Binds event-management rows from EventActivitiesInfo. Each row shows a cover image, class name,
 * title, a start-end time range, an address, a status label, and up to three action buttons. The
 * visibility, text and styling of those buttons depend on the activity state ("0" to "4", with any
 * other value taking a final branch) and on the show, draw-number and guess flags. Because rows
 * are recycled, each bind first restores the shelf button to its inflated defaults, turns bold off
 * and hides the optional buttons, and only then lets the state branch override them. Clicks on all
 * three buttons go to onItemClick2 with the row position and the clicked view.
 */
package app.activity.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.base.ui.adapter.BaseAdapter2;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;

import java.util.List;

/**
 * 赛事管理列表
 */
public class EventActivitiesAdapter extends BaseAdapter2<EventActivitiesInfo> {

    /**
     * The listener may be null, in which case button clicks do nothing.
     */
    private ItemEventListener listener;

    public EventActivitiesAdapter(Context context,
                                  List<EventActivitiesInfo> list, ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EventActivitiesHolder holder;
        if (convertView == null) {
            holder = new EventActivitiesHolder();
            convertView = View.inflate(getContext(), R.layout.item_match_manager_list,
                    null);
            holder.container = (LinearLayout) convertView
                    .findViewById(R.id.ll_business_match_manager_list);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.iv_business_match_manager_list_img);
            holder.typeText = (TextView) convertView
                    .findViewById(R.id.tv_business_match_manager_list_type);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.tv_business_match_manager_list_title);
            holder.statusText = (TextView) convertView
                    .findViewById(R.id.tv_business_match_manager_list_status);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.tv_business_match_manager_list_time);
            holder.addressText = (TextView) convertView
                    .findViewById(R.id.tv_business_match_manager_list_address);
            holder.drawNumRecordText = (TextView) convertView
                    .findViewById(R.id.tv_business_match_manager_list_draw_num_record);
            holder.editOrDeleteText = (TextView) convertView
                    .findViewById(R.id.tv_business_match_manager_list_edit_or_del);
            holder.shelfText = (TextView) convertView
                    .findViewById(R.id.tv_business_match_manager_list_on_or_off_shelves);
            // Captures the layout's own shelf text, colors and background once, when the row is
            // first built. These are the baseline restored on every bind, because the later
            // branches replace them with delete or guess-result styling that would otherwise stay
            // on a recycled row.
            holder.shelfDefaultText = holder.shelfText.getText();
            holder.shelfDefaultColors = holder.shelfText.getTextColors();
            holder.shelfDefaultBackground = holder.shelfText.getBackground();
            holder.divider = convertView
                    .findViewById(R.id.view_business_match_manager_list);
            convertView.setTag(holder);
        } else {
            holder = (EventActivitiesHolder) convertView.getTag();
        }
        EventActivitiesInfo info = getList().get(position);
        // 设置封面图片
        ImageUtils.loadImage(getContext(),
                R.drawable.default_img_5_4, info.getMasteImg(), holder.imageView);
        // 设置赛事类型
        holder.typeText.setText(info.getEventActivitiesClassName());
        // 设置标题
        holder.titleText.setText(info.getActivitiesName());
        // 设置赛事时间
        holder.timeText.setText(info.getStartTime()+"-"+info.getEndTime());
        // 设置地址
        holder.addressText.setText(info.getActivityAddress());
        // 删除或编辑按钮
        holder.editOrDeleteText.setVisibility(View.GONE);
        // 设置上下架按钮
        holder.shelfText.setText(holder.shelfDefaultText);
        // The shelf colors and background are restored together with the text. Without this, a row
        // that earlier showed the gray delete style or the green guess-result style would keep it.
        holder.shelfText.setTextColor(holder.shelfDefaultColors);
        holder.shelfText.setBackground(holder.shelfDefaultBackground);
        // An isShow of "0" shows the shelf-up text and "1" shows the shelf-down text. Any other
        // value keeps the layout default restored just above; the state "4" and fallback branches
        // may still override it.
        if ("0".equals(info.getIsShow())) {
            holder.shelfText.setText(getContext().getString(
                    R.string.business_match_manager_status_up));
        } else if ("1".equals(info.getIsShow())) {
            holder.shelfText.setText(getContext().getString(
                    R.string.business_match_manager_status_down));
        }
        // 判断赛事具体状态
        holder.statusText.getPaint().setFakeBoldText(false);
        // Bold and the record button are reset before branching. States "0" to "3" turn bold back
        // on, while state "4" and the fallback leave it off and use gray status text.
        holder.drawNumRecordText.setVisibility(View.GONE);
        // State "0" shows a bold black status and makes the edit button visible.
        if ("0".equals(info.getActivityState())) {
            holder.statusText.getPaint().setFakeBoldText(true);
            // 状态
            holder.statusText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.text_black));
            holder.statusText.setText(getContext().getString(
                    R.string.business_match_manager_status_0));
            // 按钮
            holder.editOrDeleteText.setVisibility(View.VISIBLE);
            holder.editOrDeleteText.setText(getContext().getString(
                    R.string.edit));
        } else if ("1".equals(info.getActivityState())) {
            // State "1" always shows the record view, relabelled as an edit button. The
            // edit/delete button appears only when the item is not in the shelf-down ("0") show
            // state.
            holder.statusText.getPaint().setFakeBoldText(true);
            // 状态
            holder.statusText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.text_black));
            holder.statusText.setText(getContext().getString(
                    R.string.business_match_manager_status_1));
            // 按钮
            holder.drawNumRecordText.setVisibility(View.VISIBLE);
            // This reuses the record view as an edit button. A click on it therefore reaches the
            // listener as the same view that state "3" uses for the draw-number record, so the
            // caller must tell the two apart by state or text.
            holder.drawNumRecordText.setText(getContext().getString(R.string.edit));
            // Only an isShow of exactly "0" hides the button; any other value, null included,
            // takes the else branch.
            if("0".equals(info.getIsShow())){//下架状态
                holder.editOrDeleteText.setVisibility(View.GONE);
            }else {
                holder.editOrDeleteText.setVisibility(View.VISIBLE);
                // An isOpenDrawNum of "1" offers to close draw numbers; any other value offers to
                // open them.
                if ("1".equals(info.getIsOpenDrawNum())) {// 0关闭1开启
                    holder.editOrDeleteText.setText(R.string.business_match_manager_status_draw_num_close);
                } else {
                    holder.editOrDeleteText.setText(R.string.business_match_manager_status_draw_num_open);
                }
            }
        } else if ("2".equals(info.getActivityState())) {
            // State "2" uses the same bold black styling and edit button as state "0", with its
            // own status text.
            holder.statusText.getPaint().setFakeBoldText(true);
            // 状态
            holder.statusText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.text_black));
            holder.statusText.setText(getContext().getString(R.string.business_match_manager_status_2));
            // 按钮
            holder.editOrDeleteText.setVisibility(View.VISIBLE);
            holder.editOrDeleteText.setText(getContext().getString(R.string.edit));
        } else if ("3".equals(info.getActivityState())) {
            // State "3" shows the status in green. The record button appears only while draw
            // numbers are open ("1"), and the edit/delete button always toggles draw numbers the
            // other way.
            holder.statusText.getPaint().setFakeBoldText(true);
            // 状态
            holder.statusText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.mall_refund_title_green));
            holder.statusText.setText(getContext().getString(
                    R.string.business_match_manager_status_3));
            // 按钮
            holder.editOrDeleteText.setVisibility(View.VISIBLE);
            if ("1".equals(info.getIsOpenDrawNum())) {//抽签已开启
                holder.drawNumRecordText.setVisibility(View.VISIBLE);
                holder.drawNumRecordText.setText(R.string.business_match_manager_draw_num_record);
                holder.editOrDeleteText.setText(R.string.business_match_manager_status_draw_num_close);
            } else {//抽签未开启
                holder.drawNumRecordText.setVisibility(View.GONE);
                holder.editOrDeleteText.setText(R.string.business_match_manager_status_draw_num_open);
            }
        } else if ("4".equals(info.getActivityState())) {
            // State "4" shows a gray, non-bold status. If both the champion guess and the number
            // guess are "0", the shelf button becomes a gray delete button and edit/delete is
            // hidden. Otherwise, including when either flag is null, edit/delete becomes delete
            // and the shelf button becomes a green guess-result button.
            holder.statusText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.text_gray));
            holder.statusText.setText(getContext().getString(
                    R.string.business_match_manager_status_4));
            if ("0".equals(info.getIsOpenChampionGuess())
                    && "0".equals(info.getIsOpenNumGuess())) {// 未开启任何竞猜
                // 按钮
                holder.editOrDeleteText.setVisibility(View.GONE);
                holder.shelfText.setText(getContext().getString(
                        R.string.sc_delete));
                holder.shelfText.setTextColor(ContextCompat.getColor(
                        getContext(), R.color.text_black_hint));
                holder.shelfText.setBackground(ContextCompat.getDrawable(
                        getContext(), R.drawable.shape_bg_gray_btn_4));
            } else {// Or其中一项竞猜已开启
                // 按钮
                holder.editOrDeleteText.setVisibility(View.VISIBLE);
                holder.editOrDeleteText.setText(getContext().getString(
                        R.string.sc_delete));
                holder.shelfText
                        .setText(getContext()
                                .getString(
                                        R.string.business_match_manager_status_guess_result));
                holder.shelfText.setTextColor(ContextCompat.getColor(
                        getContext(), R.color.mall_refund_title_green));
                holder.shelfText.setBackground(ContextCompat.getDrawable(
                        getContext(), R.drawable.shape_bg_green_btn_4));
            }
        } else {
            // Every other state value, null included, shows the fifth status text and follows the
            // same guess-based button layout as state "4".
            holder.statusText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.text_gray));
            holder.statusText.setText(getContext().getString(
                    R.string.business_match_manager_status_5));
            if ("0".equals(info.getIsOpenChampionGuess())
                    && "0".equals(info.getIsOpenNumGuess())) {// 未开启任何竞猜
                // 按钮
                holder.editOrDeleteText.setVisibility(View.GONE);
                holder.shelfText.setText(getContext().getString(
                        R.string.sc_delete));
                holder.shelfText.setTextColor(ContextCompat.getColor(
                        getContext(), R.color.text_black_hint));
                holder.shelfText.setBackground(ContextCompat.getDrawable(
                        getContext(), R.drawable.shape_bg_gray_btn_4));
            } else {// Or其中一项竞猜已开启
                // 按钮
                holder.editOrDeleteText.setVisibility(View.VISIBLE);
                holder.editOrDeleteText.setText(getContext().getString(
                        R.string.sc_delete));
                holder.shelfText
                        .setText(getContext()
                                .getString(
                                        R.string.business_match_manager_status_guess_result));
                holder.shelfText.setTextColor(ContextCompat.getColor(
                        getContext(), R.color.mall_refund_title_green));
                holder.shelfText.setBackground(ContextCompat.getDrawable(
                        getContext(), R.drawable.shape_bg_green_btn_4));
            }
        }
        // 分割线
        if (position == getList().size() - 1) {
            // The last row hides its divider with INVISIBLE, so the row keeps its height. Every
            // other row sets it visible again, which a recycled former last row needs.
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // 设置事件监听
        holder.drawNumRecordText.setOnClickListener(new EventClickListener(
                position));
        // Fresh listeners are attached on every bind, so each one carries this bind's position and
        // not the one from the row's earlier item.
        holder.editOrDeleteText.setOnClickListener(new EventClickListener(
                position));
        holder.shelfText.setOnClickListener(new EventClickListener(position));

        return convertView;
    }

    /**
     * Holds the position captured at bind time and forwards it together with the clicked view.
     */
    private class EventClickListener implements View.OnClickListener {
        int position;

        public EventClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick2(position, v);
            }
        }
    }

    static class EventActivitiesHolder {
        LinearLayout container;
        ImageView imageView;
        TextView typeText;// 赛事类型
        TextView titleText;// 赛事标题
        TextView statusText;// 赛事状态
        TextView timeText;// 赛事时间
        TextView addressText;// 赛事地址
        TextView drawNumRecordText;// 抽签记录
        TextView editOrDeleteText;// 编辑或删除
        TextView shelfText;// 上下架
        /**
         * These three fields hold the shelf button's inflated defaults, which are restored at the
         * start of every bind.
         */
        CharSequence shelfDefaultText;
        ColorStateList shelfDefaultColors;
        Drawable shelfDefaultBackground;
        View divider;
    }
}
