/*
 * Shows a ranked list of income entries for a live stream in one of two modes picked at
 * construction. Gift mode shows a fish-coin amount; goods mode shows a purchase count and an
 * amount. Each row layout holds both a gift section and a goods section, and getView shows one,
 * hides the other and fills only the visible one. Ranks "1" to "3" get medal images, while any
 * other rank is printed as text.
 */
package app.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.LiveIncomeDetailsInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class IncomeDetailsAdapter extends BaseAdapter2<LiveIncomeDetailsInfo> {

    /**
     * A value of 1 selects the gift section, and any other value selects the goods section; the
     * mode is fixed for the adapter's life.
     */
    private int displayMode;

    public IncomeDetailsAdapter(Context context, List<LiveIncomeDetailsInfo> list, int displayMode) {
        super(context, list);
        this.displayMode = displayMode;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view;
        IncomeDetailsHolder holder;
        if (convertView == null) {
            holder = new IncomeDetailsHolder();
            view = View.inflate(getContext(), R.layout.live_item_income_details_list, null);
            holder.rankImage = (ImageView) findView(view, R.id.iv_live_income_rank);
            holder.rankText = (TextView) findView(view, R.id.tv_live_income_rank);
            holder.headImage = (ImageView) findView(view, R.id.iv_live_income_head);
            holder.nickName = (TextView) findView(view, R.id.tv_live_income_name);
            holder.amount = (TextView) findView(view, R.id.tv_live_income_amount);
            holder.giftLayout = (LinearLayout) findView(view, R.id.ll_live_income_lift);
            holder.goodsLayout = (LinearLayout) findView(view, R.id.ll_live_income_goods);
            holder.goodsRankImage = (ImageView) findView(view, R.id.iv_live_income_goods_rank);
            holder.goodsRankText = (TextView) findView(view, R.id.tv_live_income_goods_rank);
            holder.goodsHeadImage = (ImageView) findView(view, R.id.iv_live_income_goods_head);
            holder.goodsName = (TextView) findView(view, R.id.tv_live_income_goods_name);
            holder.goodsAmount = (TextView) findView(view, R.id.tv_live_income_goods_amount);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (IncomeDetailsHolder) convertView.getTag();
        }
        LiveIncomeDetailsInfo info = getList().get(i);

        // Both sections exist in every inflated row, so both visibilities are set explicitly on
        // every bind rather than relying on the layout's defaults.
        if (1 == displayMode) {
            holder.giftLayout.setVisibility(View.VISIBLE);
            holder.goodsLayout.setVisibility(View.GONE);
            // Ranks arrive as strings and are compared exactly with "1", "2" and "3"; a rank such
            // as "01" falls through to the text branch.
            if ("1".equals(info.getRowNum())) {
                holder.rankText.setVisibility(View.GONE);
                holder.rankImage.setVisibility(View.VISIBLE);
                holder.rankImage.setImageResource(R.drawable.live_income_rank_first);
            } else if ("2".equals(info.getRowNum())) {
                holder.rankText.setVisibility(View.GONE);
                holder.rankImage.setVisibility(View.VISIBLE);
                holder.rankImage.setImageResource(R.drawable.live_income_rank_second);
            } else if ("3".equals(info.getRowNum())) {
                holder.rankText.setVisibility(View.GONE);
                holder.rankImage.setVisibility(View.VISIBLE);
                holder.rankImage.setImageResource(R.drawable.live_income_rank_third);
            } else {
                // Text and image visibility are both set in every branch because a recycled row
                // may have shown a medal.
                holder.rankText.setVisibility(View.VISIBLE);
                holder.rankImage.setVisibility(View.GONE);
                holder.rankText.setText(info.getRowNum());
            }
            // The head image is loaded as a circle, with the circular default head shown until it
            // loads.
            ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, info.getHeadImg(), holder.headImage);

            holder.nickName.setText(info.getNickName());
            // The gift amount format receives only the fish-coin value.
            holder.amount.setText(String.format(
                    getContext().getString(R.string.live_income_details_gift_amount_format),
                    info.getFishCoin()));
        } else {
            // Goods mode mirrors the gift branch but writes only to the goods-section views.
            holder.goodsLayout.setVisibility(View.VISIBLE);
            holder.giftLayout.setVisibility(View.GONE);
            if ("1".equals(info.getRowNum())) {
                holder.goodsRankText.setVisibility(View.GONE);
                holder.goodsRankImage.setVisibility(View.VISIBLE);
                holder.goodsRankImage.setImageResource(R.drawable.live_income_rank_first);
            } else if ("2".equals(info.getRowNum())) {
                holder.goodsRankText.setVisibility(View.GONE);
                holder.goodsRankImage.setVisibility(View.VISIBLE);
                holder.goodsRankImage.setImageResource(R.drawable.live_income_rank_second);
            } else if ("3".equals(info.getRowNum())) {
                holder.goodsRankText.setVisibility(View.GONE);
                holder.goodsRankImage.setVisibility(View.VISIBLE);
                holder.goodsRankImage.setImageResource(R.drawable.live_income_rank_third);
            } else {
                holder.goodsRankText.setVisibility(View.VISIBLE);
                holder.goodsRankImage.setVisibility(View.GONE);
                holder.goodsRankText.setText(info.getRowNum());
            }
            ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, info.getHeadImg(), holder.goodsHeadImage);

            holder.goodsName.setText(info.getNickName());
            // The goods format receives two arguments in this order: purchase count, then changed
            // amount.
            holder.goodsAmount.setText(String.format(
                    getContext().getString(R.string.live_income_details_goods_amount_format),
                    info.getBuyNum(), info.getChangeAmount()));
        }
        return view;
    }

    /**
     * Static nested holder with separate view references for the gift and goods sections of the
     * same row.
     */
    private static class IncomeDetailsHolder {
        ImageView rankImage;
        TextView rankText;
        ImageView headImage;
        TextView nickName;
        TextView amount;
        LinearLayout giftLayout;
        LinearLayout goodsLayout;
        ImageView goodsRankImage;
        TextView goodsRankText;
        ImageView goodsHeadImage;
        TextView goodsName;
        TextView goodsAmount;
    }
}
