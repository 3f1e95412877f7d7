/*
 * Renders VIP cards for a fishing venue in a RecyclerView: a full-width background image, the
 * grade name with its remaining count, a line with buy price and sales count, a face value, a memo
 * and a buy-now button. The holder looks views up once. Each bind sets the image size and spans,
 * and the button passes its click with the position to the listener.
 */
package app.fish.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.FishCardInfo;

import java.util.List;

public class FishVipCardAdapter extends RecyclerView.Adapter<FishVipCardAdapter.VipCardViewHolder> {
    private Context context;
    /**
     * May be null; getItemCount then reports zero items.
     */
    private List<FishCardInfo> cardList;
    private ItemEventListener clickListener;

    public FishVipCardAdapter(Context context, List<FishCardInfo> cardList, ItemEventListener clickListener) {
        super();
        this.context = context;
        this.cardList = cardList;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(VipCardViewHolder viewHolder, final int position) {
        FishCardInfo cardInfo = cardList.get(position);
        // E.g. 1080px at density 3 gives 1080 - 90 = 990px wide, and the next line makes it 990 /
        // 3 = 330px tall.
        int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, width / 3);
        // The 15dp margins on each side add up to the 30dp taken off the width, so the image plus
        // its margins span the full screen width.
        param.setMarginEnd(DensityUtils.dip2px(context, 15));
        param.setMarginStart(DensityUtils.dip2px(context, 15));
        viewHolder.backgroundImage.setLayoutParams(param);
        ImageUtils.loadImage(context, R.drawable.default_img_3_1, cardInfo.getBackgroundGallery(), viewHolder.backgroundImage);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String money = String.format(context.getString(R.string.fishing_vip_card_money), cardInfo.getBuyPrice());
        // Eleven spaces separate the price from the sales count.
        builder.append(money + "           ");
        // start is taken after the padding, so the gray color covers only the sales text.
        int start = builder.length();
        String buyNum = String.format(context.getString(R.string.fishing_vip_card_buy_num), cardInfo.getSaleNum());
        builder.append(buyNum);
        // end is the full length. The size span runs from index 1 to it, so every character but
        // the first is 14sp, while the color span covers start to end, the sales count alone.
        int end = builder.length();
        // 改变字体大小
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 14)), 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 改变字体颜色
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_gray)), start, end, Spannable.SPAN_COMPOSING);
        // The remaining count is formatted from a resource and appended right after the grade
        // name, with no separator added here.
        viewHolder.gradeNameText.setText(cardInfo.getGradeName() + String.format(context.getString(R.string.fishing_vip_card_num), cardInfo.getResidueNum()));
        viewHolder.gradePriceText.setText(builder);
        // The line break puts the face value on a second line, below the fixed label.
        String value = "价值\n" + context.getString(R.string.goods_rmb) + cardInfo.getFaceValue();
        SpannableString valueSpan = new SpannableString(value);
        // Indexes 0 to 4 shrink to 12sp: the two label characters, the line break and the first
        // character of the currency string.
        valueSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 12)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.valueText.setText(valueSpan);
        viewHolder.memoText.setText(cardInfo.getCardMemo());
        // The captured bind-time position goes to the listener along with the button view.
        viewHolder.buyNowButton.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClick2(position, view);
            }
        });
    }

    @Override
    public VipCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The card layout is inflated with no parent.
        View view = View.inflate(context, R.layout.item_fishing_detail_vip, null);
        return new VipCardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return cardList == null ? 0 : cardList.size();
    }

    class VipCardViewHolder extends RecyclerView.ViewHolder {
        private ImageView backgroundImage;
        private TextView gradeNameText, gradePriceText, valueText, memoText, buyNowButton;

        public VipCardViewHolder(View itemView) {
            super(itemView);
            backgroundImage = itemView.findViewById(R.id.iv_fish_vip_bg);
            gradeNameText = itemView.findViewById(R.id.tv_fish_vip_grade_name);
            gradePriceText = itemView.findViewById(R.id.tv_fish_vip_grade_price);
            valueText = itemView.findViewById(R.id.tv_fish_vip_value);
            memoText = itemView.findViewById(R.id.tv_fish_vip_memo);
            buyNowButton = itemView.findViewById(R.id.tv_fish_vip_buy_now);
        }
    }
}
