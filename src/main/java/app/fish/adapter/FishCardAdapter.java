/*
 * Shows member cards to pay for an appointment: a background image, grade name, balance and memo,
 * with a tick only on the selected card. Each row is inflated once, its views are cached in a
 * holder kept in the tag, and the row is refilled on reuse. setSelectedPosition moves the tick and
 * refreshes the list.
 */
package app.fish.adapter;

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
import com.gardarel.diaodiaole.model.viewmodel.FishCardInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class FishCardAdapter extends BaseAdapter2<FishCardInfo> {
    /**
     * Starts at 0, so the first card appears selected before any choice is made; an empty list
     * shows no tick.
     */
    private int selectedPosition = 0;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public FishCardAdapter(Context context, List<FishCardInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;
        if (convertView == null) {
            holder = new CardViewHolder();
            convertView = View.inflate(getContext(), R.layout.fish_item_appointment_pay_member_card_list, null);
            holder.backgroundImage = (ImageView) convertView.findViewById(R.id.iv_member_card_bg);
            holder.gradeNameText = (TextView) convertView.findViewById(R.id.tv_member_card_name);
            holder.balanceText = (TextView) convertView.findViewById(R.id.tv_member_card_price);
            holder.memoText = (TextView) convertView.findViewById(R.id.tv_member_card_memo);
            holder.selectedImage = (ImageView) convertView.findViewById(R.id.iv_member_card_selected);
            // Set only when a row is first inflated, because recycled views keep it. The height is
            // a third of the screen width less 30dp, e.g. (1080 - 90) / 3 = 330px on a 1080px
            // screen at density 3.
            holder.backgroundImage.getLayoutParams().height = ((ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30)) / 3);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        FishCardInfo info = getList().get(position);
        ImageUtils.loadImage(getContext(), R.drawable.default_img_round_3_1, info.getBackgroundGallery(), holder.backgroundImage);
        holder.gradeNameText.setText(info.getGradeName());
        // The balance is inserted into a format string resource before any styling.
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format(getContext().getString(R.string.fish_order_price_format), info.getBalance()));
        // The first character of the formatted balance is sized from 12 via dip2px;
        // INCLUSIVE_EXCLUSIVE would also stretch the span over text inserted at its start.
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 12)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.balanceText.setText(builder);
        holder.memoText.setText(info.getCardMemo());
        // Both branches are needed because a recycled row may still show the tick from another
        // position.
        if (selectedPosition == position) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class CardViewHolder {
        ImageView backgroundImage, selectedImage;
        TextView gradeNameText, balanceText, memoText;
    }

}
