/*
 * Binds a user's orders into rows showing merchant logo and name, order state name, a nested goods
 * list, up to three action buttons, a logistics fee line and a total quantity/amount line. Each
 * bind creates a fresh OrderGoodsAdapter carrying the row's position and the shared
 * ItemEventListener. Refund clicks inside the nested goods therefore arrive as
 * onItemChildClick(orderPosition, goodsPosition, view). Action labels come from getOrderActions,
 * keyed on the order state and isApply, and are filled into the button slots from the right.
 * Clicks on the merchant area or any button reach onItemClick2 with the order position and the
 * clicked view.
 */
package app.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.OrderInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户订单适配器
 */
public class UserOrderAdapter extends BaseAdapter2<OrderInfo> {

    /**
     * Shared with every nested OrderGoodsAdapter; may be null, in which case clicks are ignored.
     */
    private ItemEventListener listener;

    /**
     * Requires a listener argument; it is the only way button and refund clicks reach the caller.
     */
    public UserOrderAdapter(Context context, List<OrderInfo> list, ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.mall_item_user_order_list, null);
            holder = new OrderViewHolder();
            holder.merchantLayout = convertView.findViewById(R.id.rl_miuol_merchant);
            holder.merchantLogo = convertView.findViewById(R.id.iv_miuol_merchant_logo);
            holder.merchantName = convertView.findViewById(R.id.tv_miuol_merchant_name);
            holder.statusName = convertView.findViewById(R.id.tv_miuol_status_name);
            holder.goodsList = convertView.findViewById(R.id.lv_miuol_goods);
            holder.orderDoLayout = convertView.findViewById(R.id.ll_miuol_order_do);
            holder.firstButton = convertView.findViewById(R.id.tv_miuol_order_do_first);
            holder.secondButton = convertView.findViewById(R.id.tv_miuol_order_do_second);
            holder.thirdButton = convertView.findViewById(R.id.tv_miuol_order_do_third);
            holder.logisticsFees = convertView.findViewById(R.id.tv_miuol_logistics_fees);
            holder.totalNumPrice = convertView.findViewById(R.id.tv_miuol_total_num_price);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        OrderInfo info = getList().get(position);
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, info.getLogoImg(), holder.merchantLogo);
        holder.merchantName.setText(info.getJoinName());
        holder.statusName.setText(info.getOrderStateName());
        // A non-negative position puts the nested adapter in order mode. Goods rows then do not
        // open detail pages, and refund labels report through this listener.
        holder.goodsList.setAdapter(new OrderGoodsAdapter(getContext(), info.getOrderGoodsList(), position, listener));

        // 获取列表操作
        List<String> list = getOrderActions(info.getOrderState(), info.getIsApply());
        // getOrderActions returns at most three labels; three occur only for state "4" with
        // isApply "1". An empty list hides the whole action bar.
        if (0 == list.size()) {
            holder.orderDoLayout.setVisibility(View.GONE);
        } else if (1 == list.size()) {
            holder.orderDoLayout.setVisibility(View.VISIBLE);
            holder.firstButton.setVisibility(View.GONE);
            holder.secondButton.setVisibility(View.GONE);
            holder.thirdButton.setVisibility(View.VISIBLE);
            holder.thirdButton.setText(list.get(0));
        } else if (2 == list.size()) {
            holder.orderDoLayout.setVisibility(View.VISIBLE);
            holder.firstButton.setVisibility(View.GONE);
            holder.secondButton.setVisibility(View.VISIBLE);
            holder.thirdButton.setVisibility(View.VISIBLE);
            holder.secondButton.setText(list.get(0));
            holder.thirdButton.setText(list.get(1));
        } else if (3 == list.size()) {
            holder.orderDoLayout.setVisibility(View.VISIBLE);
            holder.firstButton.setVisibility(View.VISIBLE);
            holder.secondButton.setVisibility(View.VISIBLE);
            holder.thirdButton.setVisibility(View.VISIBLE);
            holder.firstButton.setText(list.get(0));
            holder.secondButton.setText(list.get(1));
            holder.thirdButton.setText(list.get(2));
        }
        // The fee line is a bold label followed by the formatted fee in light grey.
        SpannableStringBuilder ftagsb = new SpannableStringBuilder();
        SpannableString fs = new SpannableString(getContext().getString(R.string.mall_ss_logistics_fees_1));
        fs.setSpan(new StyleSpan(Typeface.BOLD), 0, fs.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ftagsb.append(fs);
        String totalFees = String.format(getContext().getString(R.string.sc_format_price), info.getLogisticsTotalFees());
        SpannableString fs2 = new SpannableString(totalFees);
        fs2.setSpan(new ForegroundColorSpan(Color.parseColor("#CCCCCC")), 0, fs2.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ftagsb.append(fs2);
        holder.logisticsFees.setText(ftagsb);
        // The total line appends, in order: a label, the purchase count in orange, a second label
        // in text_black, the currency string at 10dp in orange, then the amount in orange.
        SpannableStringBuilder sstagsb = new SpannableStringBuilder();
        SpannableString ss1 = new SpannableString(getContext().getString(R.string.mall_ss_total_num_price_1));
        sstagsb.append(ss1);
        SpannableString ss2 = new SpannableString(info.getSumBuyNum());
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9806")), 0, ss2.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sstagsb.append(ss2);
        SpannableString ss3 = new SpannableString(getContext().getString(R.string.mall_ss_total_num_price_2));
        ss3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_black)), 0,
                ss3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sstagsb.append(ss3);
        SpannableString ss4 = new SpannableString(getContext().getString(R.string.goods_rmb));
        ss4.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 10)), 0, ss4.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss4.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9806")), 0, ss4.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sstagsb.append(ss4);
        // The amount is split on a literal dot. The integer part gets 19dp and everything from the
        // dot on gets 15dp. For "128.50", characters 0–3 are 19dp and ".50" is 15dp. Without a
        // dot, the whole amount is 19dp.
        String[] paryStrings = info.getPayAmount().split("\\.");
        SpannableString ss5 = new SpannableString(info.getPayAmount());
        ss5.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9806")), 0, ss5.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss5.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 19)), 0, paryStrings[0].length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (2 == paryStrings.length) {
            ss5.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getContext(), 15)), paryStrings[0].length(),
                    ss5.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        sstagsb.append(ss5);
        holder.totalNumPrice.setText(sstagsb);
        // Turns off the nested list's own clickable, pressed and enabled state; the refund labels
        // inside keep the listeners OrderGoodsAdapter gives them.
        holder.goodsList.setClickable(false);
        holder.goodsList.setPressed(false);
        holder.goodsList.setEnabled(false);

        /**
         * 监听
         */
        holder.merchantLayout.setOnClickListener(new OrderClickListener(position));
        // Buttons hidden with GONE still get listeners but cannot be tapped, so only the visible
        // actions fire.
        holder.firstButton.setOnClickListener(new OrderClickListener(position));
        holder.secondButton.setOnClickListener(new OrderClickListener(position));
        holder.thirdButton.setOnClickListener(new OrderClickListener(position));

        return convertView;
    }

    /**
     * 订单操作
     *
     * @return 集合
     */
    private List<String> getOrderActions(String orderState, String isApply) {
        // Maps an order state to labels. States "5", "10" and "11" yield the same pair, and
        // isApply adds a label only for states "2" and "4". States "7", "8" and "9", any unlisted
        // value and null all yield an empty list.
        List<String> buttonList = new ArrayList<>();
        // String.equals against a literal keeps a null orderState from throwing; it simply matches
        // no branch.
        if ("1".equals(orderState)) {
            buttonList.add(getContext().getString(R.string.mall_order_do_1));
            buttonList.add(getContext().getString(R.string.mall_order_do_2));
        } else if ("2".equals(orderState)) {
            buttonList.add(getContext().getString(R.string.mall_order_do_3));
            if ("1".equals(isApply)) {
                buttonList.add(getContext().getString(R.string.mall_order_do_4));
            }
        } else if ("3".equals(orderState)) {
            buttonList.add(getContext().getString(R.string.mall_order_do_3));
            buttonList.add(getContext().getString(R.string.mall_order_do_5));
        } else if ("4".equals(orderState)) {
            buttonList.add(getContext().getString(R.string.mall_order_do_3));
            if ("1".equals(isApply)) {
                buttonList.add(getContext().getString(R.string.mall_order_do_4));
            }
            buttonList.add(getContext().getString(R.string.mall_order_do_6));
        } else if ("5".equals(orderState)) {
            buttonList.add(getContext().getString(R.string.mall_order_do_3));
            buttonList.add(getContext().getString(R.string.mall_order_do_7));
        } else if ("6".equals(orderState)) {
            buttonList.add(getContext().getString(R.string.mall_order_do_7));
        } else if ("7".equals(orderState) || "8".equals(orderState) || "9".equals(orderState)) {
            // 这些状态没有操作
        } else if ("10".equals(orderState)) {
            buttonList.add(getContext().getString(R.string.mall_order_do_3));
            buttonList.add(getContext().getString(R.string.mall_order_do_7));
        } else if ("11".equals(orderState)) {
            buttonList.add(getContext().getString(R.string.mall_order_do_3));
            buttonList.add(getContext().getString(R.string.mall_order_do_7));
        }
        return buttonList;
    }

    /**
     * Holds one order row's views; the three buttons are filled from the right by getView.
     */
    private class OrderViewHolder {

        /**
         * 商家部分
         */
        RelativeLayout merchantLayout;

        /**
         * 店铺图片
         */
        ImageView merchantLogo;

        /**
         * 店铺名称
         */
        TextView merchantName;

        /**
         * 订单状态名称
         */
        TextView statusName;

        /**
         * 商品列表
         */
        HHAtMostListView goodsList;

        /**
         * 操作
         */
        LinearLayout orderDoLayout;

        /**
         * Used only when three actions exist.
         */
        TextView firstButton;

        /**
         * Used when two or three actions exist.
         */
        TextView secondButton;

        /**
         * Shown whenever any action exists, holding the last label.
         */
        TextView thirdButton;

        /**
         * Shows the bold fee label and the grey fee amount.
         */
        TextView logisticsFees;

        /**
         * 合计与数量
         */
        TextView totalNumPrice;


    }

    private class OrderClickListener implements View.OnClickListener {

        int position;

        public OrderClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Every listed view id takes the same path; the listener gets the clicked view, whose
            // id and text tell the actions apart. Any other id is ignored.
            switch (v.getId()) {
                case R.id.rl_miuol_merchant://商铺跳转
                case R.id.tv_miuol_order_do_first://第一个按钮
                case R.id.tv_miuol_order_do_second://第二个按钮
                case R.id.tv_miuol_order_do_third://第三个按钮
                    if (null != listener) {
                        listener.onItemClick2(position, v);
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
