/*
 * Shows recommended goods as two-across cards in a RecyclerView. Each bind sizes the card and its
 * 4:5 image from the screen width. It then fills the image, a member price with an enlarged first
 * character, a struck-through market price, the name, an optional type label and the sale count.
 * Tapping a card opens the goods detail screen for that item. The goods list is the caller's, read
 * by position.
 */
package app.adapter3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.GoodsInfoActivity;
import com.gardarel.diaodiaole.model.GoodsInfo;

import java.util.List;

/**
 * 主页面_推荐商品适配器
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {
    private Context context;
    private List<GoodsInfo> goods;

    public GoodsAdapter(Context context, List<GoodsInfo> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder viewHolder, int position) {
        //计算每张图片的大小
        int itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 70)) / 2;
        // Cards sit two across after 70dp of margins, and the image height is 4/5 of the width: a
        // 1080px screen at density 3 gives (1080 - 210) / 2 = 435px wide and 435 * 4 / 5 = 348px
        // high.
        FrameLayout.LayoutParams itemParam = new FrameLayout.LayoutParams(itemWidth, itemWidth * 4 / 5);
        viewHolder.goodsImage.setLayoutParams(itemParam);
        // The card root gets the same width with wrapped height, since inflating without a parent
        // leaves it no params.
        RecyclerView.LayoutParams linearParam = new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewHolder.itemLayout.setLayoutParams(linearParam);

        GoodsInfo goodsInfo = goods.get(position);
        ImageUtils.loadRoundImage(context,R.drawable.default_img_round_5_4,
                goodsInfo.getGoodsImg(),viewHolder.goodsImage);

        String priceFormat = String.format(context.getString(R.string.sc_format_price), goodsInfo.getMemberPrice());
        SpannableString spannableString = new SpannableString(priceFormat);
        // The span covers only the first character of the formatted price and sets it to 14sp, so
        // the enlarged part is whatever character the format string puts first.
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 14)),
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.memberPriceText.setText(spannableString);

        priceFormat = String.format(context.getString(R.string.sc_format_price), goodsInfo.getMarketPrice());
        // setFlags on the next step replaces every paint flag with strike-through plus
        // anti-aliasing, and it runs on every bind.
        viewHolder.marketPriceText.setText(priceFormat);
        //添加中划线
        viewHolder.marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        viewHolder.goodsNameText.setText(goodsInfo.getGoodsName());

        // Goods types "2" and "3" show a label; any other value hides it with GONE, which also
        // clears a recycled holder.
        if (TextUtils.equals("2", goodsInfo.getGoodsType())) {
            viewHolder.goodsTypeText.setVisibility(View.VISIBLE);
            viewHolder.goodsTypeText.setText(R.string.main_index_goods_type_2);
        } else if (TextUtils.equals("3", goodsInfo.getGoodsType())) {
            viewHolder.goodsTypeText.setVisibility(View.VISIBLE);
            viewHolder.goodsTypeText.setText(R.string.main_index_goods_type_3);
        } else {
            viewHolder.goodsTypeText.setVisibility(View.GONE);
        }

        viewHolder.saleNumText.setText(String.format(context.getString(R.string.mall_format_sale_num),
                goodsInfo.getSaleNum()));

        viewHolder.itemLayout.setOnClickListener(v -> {
            // The detail screen gets the goods id read at click time, plus fixed extras:
            // sourceType "1", sourceUserID "0" and keyID "0".
            Intent intent = new Intent(context, GoodsInfoActivity.class);
            intent.putExtra("goodsId", goods.get(position).getGoodsID());
            intent.putExtra("sourceType", "1");
            intent.putExtra("sourceUserID", "0");
            intent.putExtra("keyID", "0");
            context.startActivity(intent);
        });
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; sizing comes from onBindViewHolder.
        View view = View.inflate(context, R.layout.main_index_item_recommend_goods_item, null);
        return new GoodsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {

        /********************************推荐商品的内容********************************/
        LinearLayout itemLayout;

        ImageView goodsImage;

        TextView goodsTypeText;

        TextView memberPriceText;

        TextView marketPriceText;

        TextView goodsNameText;

        TextView saleNumText;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_miirgi_parent);
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_miirgi_goods);
            goodsTypeText = (TextView) itemView.findViewById(R.id.tv_miirgi_goods_type);
            memberPriceText = (TextView) itemView.findViewById(R.id.tv_miirgi_member_price);
            marketPriceText = (TextView) itemView.findViewById(R.id.tv_miirgi_market_price);
            goodsNameText = (TextView) itemView.findViewById(R.id.tv_miirgi_name);
            saleNumText = (TextView) itemView.findViewById(R.id.tv_miirgi_sale_num);
        }
    }
}
