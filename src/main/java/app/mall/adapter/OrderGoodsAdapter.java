/*
 * Binds one order's goods into list rows showing image, name, specification, price with an
 * enlarged integer part, quantity and a refund status label. The adapter runs in one of two modes,
 * fixed at construction by orderPosition. With -1, which the two-argument constructor passes, a
 * click on the whole row or on the refund label opens the goods detail screen. With any other
 * value, only the refund label is wired, and its clicks go to the ItemEventListener together with
 * the enclosing order's index. UserOrderAdapter builds it in that second mode for each order row.
 * Rows are recycled through a GoodsViewHolder kept in the view tag.
 */
package app.mall.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.GoodsInfoActivity;
import com.gardarel.diaodiaole.model.OrderGoodsInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 订单商品适配器
 */
public class OrderGoodsAdapter extends BaseAdapter2<OrderGoodsInfo> {

    /**
     * Receives refund-label clicks, but only when orderPosition is not -1; if it is null, those
     * clicks do nothing.
     */
    private ItemEventListener listener;

    /**
     * -1 selects detail-page mode; any other value is the index of the enclosing order row and is
     * passed back as the first argument of onItemChildClick.
     */
    private int orderPosition;

    public OrderGoodsAdapter(Context context, List<OrderGoodsInfo> list) {
        // No listener and -1 give the detail-page mode used when the list stands alone.
        this(context, list, -1, null);
    }

    public OrderGoodsAdapter(Context context, List<OrderGoodsInfo> list, int orderPosition,
                             ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
        this.orderPosition = orderPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        // A new row inflates the layout once and caches its child views in the holder, so recycled
        // rows skip findViewById.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.mall_include_confirm_order_merchant_goods, null);
            holder = new GoodsViewHolder();
            holder.goodsImage = convertView.findViewById(R.id.iv_micomg_goods);
            holder.goodsName = convertView.findViewById(R.id.tv_micomg_goods_name);
            holder.specification = convertView.findViewById(R.id.tv_micomg_goods_specification);
            holder.price = convertView.findViewById(R.id.tv_micomg_goods_price);
            holder.num = convertView.findViewById(R.id.tv_micomg_goods_num);
            holder.refundState = convertView.findViewById(R.id.tv_micomg_apply_refund_state);
            holder.parentLayout = convertView.findViewById(R.id.ll_micomg_parent_layout);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        OrderGoodsInfo info = getList().get(position);
        ImageUtils.loadImage(getContext(), R.drawable.default_img_round, info.getGoodsImg(), holder.goodsImage);
        holder.goodsName.setText(info.getGoodsName());
        holder.specification.setText(info.getSpecificationName());
        String price = String.format(getContext().getString(R.string.sc_format_price), info.getGoodsPrice());
        SpannableString priceSpan = new SpannableString(price);
        // The price is split on a literal dot. The span starts at 1, skipping one leading
        // character of the formatted text, and covers as many characters as the integer part. For
        // example, a price of "12.50" gives strings[0] = "12", so characters 1 to 3 of the
        // formatted text are drawn at 20dp.
        String[] strings = info.getGoodsPrice().split("\\.");
        priceSpan.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 20)), 1,
                strings[0].length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.price.setText(priceSpan);
        holder.num.setText(String.format(getContext().getString(R.string.mall_format_num), info.getBuyNum()));
        // 判断是否可以申请退款
        if ("1".equals(info.getIsApply())) { // 可以申请退款
            holder.refundState.setVisibility(View.VISIBLE);
            holder.refundState.setText(info.getRefundApplyStateName());
        } else { // 不可以申请退款，判断是否申请过
            // Reached only when isApply is not "1"; a refund state of "0" hides the label, and any
            // other state shows its name.
            if ("0".equals(info.getRefundApplyState())) { // 申请状态为0，没有申请过
                holder.refundState.setVisibility(View.GONE);
            } else { // 有申请过申请退款
                holder.refundState.setText(info.getRefundApplyStateName());
                holder.refundState.setVisibility(View.VISIBLE);
            }
        }
        // Listeners are rebuilt on every bind because a recycled row may now show a different
        // position. In detail-page mode, this label also opens the detail screen.
        holder.refundState.setOnClickListener(new GoodsClickListener(position));
        // The whole-row click is wired only in detail-page mode. In nested mode, no row listener
        // is set here, so only the refund label reacts.
        if (-1 == orderPosition) {
            holder.parentLayout.setOnClickListener(new GoodsClickListener(position));
        }
        return convertView;
    }

    private class GoodsViewHolder {

        /**
         * 父布局
         */
        LinearLayout parentLayout;

        /**
         * 商品图片
         */
        ImageView goodsImage;

        /**
         * 商品名称
         */
        TextView goodsName;

        /**
         * 商品规格
         */
        TextView specification;

        /**
         * 商品单价
         */
        TextView price;

        /**
         * 商品数量
         */
        TextView num;

        /**
         * 申请退款状态
         */
        TextView refundState;

    }

    /**
     * Captures the row position at bind time; onClick picks its action from the adapter's
     * orderPosition.
     */
    private class GoodsClickListener implements View.OnClickListener {

        private int position;

        public GoodsClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (-1 == orderPosition) { // 跳转到商品详情
                Intent intent = new Intent(getContext(), GoodsInfoActivity.class);
                // goodsId comes from the item at the captured position; the other extras are fixed
                // string values.
                intent.putExtra("goodsId", getList().get(position).getGoodsID());
                intent.putExtra("sourceType", "1");
                intent.putExtra("sourceUserID", "0");
                intent.putExtra("keyID", "0");
                getContext().startActivity(intent);
            } else { // 订单申请退款
                if (null != listener) {
                    // Reports the outer order index, this goods index and the clicked view, so the
                    // receiver can find the exact item inside the exact order.
                    listener.onItemChildClick(orderPosition, position, v);
                }
            }
        }
    }
}
