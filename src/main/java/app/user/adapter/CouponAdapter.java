/*
 * Binds a list of coupon records to rows built from one item layout, reusing inflated rows through
 * a holder kept in each row's tag. Each row shows the amount with its whole-number part enlarged,
 * along with the name, the details and a formatted expiry line. Colours, visible views and the
 * action label come from the adapter-wide coupon type and, for type "2", from each coupon's use
 * state. Only type "1" rows get a click listener, which passes the row position and the clicked
 * view to the callback given at construction.
 */
package app.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserCouponInfo;
import app.base.ui.adapter.BaseAdapter2;
import app.base.utils.NumberUtils;

import java.util.List;

/**
 * The adapter-wide type string picks one of three row styles: "1", "2", or any other value
 * including null.
 */
public class CouponAdapter extends BaseAdapter2<UserCouponInfo> {

    /**
     * Receives row clicks from PositionClickListener; when it is null, clicks are dropped.
     */
    private ItemEventListener callback;
    /**
     * Fixed for the life of the adapter, so every row in one list is styled by the same branch of
     * getView.
     */
    private String couponType;

    public CouponAdapter(Context context, List<UserCouponInfo> dataList, String couponType,ItemEventListener callback) {
        super(context, dataList);
        this.couponType = couponType;
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // child views are looked up once and cached in the tag; recycled rows skip these lookups.
        if (convertView == null) {
            holder = new CouponViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_coupon, null);
            holder.amountView = findView(convertView, R.id.tv_coupon_user_money);
            holder.nameView = findView(convertView, R.id.tv_coupon_user_coupon_name);
            holder.timeView = findView(convertView, R.id.tv_coupon_user_time);
            holder.useTypeView = findView(convertView, R.id.tv_coupon_user_use_type);
            holder.useTypeLayout = findView(convertView, R.id.ll_coupon_user_use_type);
            holder.goodsTypeLayout = findView(convertView, R.id.LL_coupon_user_goods_type);
            holder.typeView = findView(convertView, R.id.tv_coupon_user_type);
            holder.contentView = findView(convertView, R.id.tv_coupon_user_content);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        UserCouponInfo userCouponInfo = getList().get(position);
        // The currency suffix from resources is appended before splitting, so the split and the
        // span both work on the final displayed text.
        String couponAmount = userCouponInfo.getCouponAmount() + getContext().getString(R.string.yuan);
        // Splitting on a literal dot makes the whole-number part the first element: for an amount
        // of "12.50" the first element is "12". With no dot, the first element is the whole
        // string, suffix included.
        String[] couponPrice = couponAmount.split("\\.");
        SpannableString spanString = new SpannableString(couponAmount);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 30));
        // The 30sp size span covers only the first couponPrice[0].length() characters, so for
        // "12.50" only "12" is enlarged, and the decimals and suffix keep the layout's text size.
        spanString.setSpan(span, 0, couponPrice[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.amountView.setText(spanString);
        holder.contentView.setText(userCouponInfo.getCouponDetails());
        holder.nameView.setText(userCouponInfo.getCouponName());
        // The expiry resource string serves as a format pattern, with the end time as its only
        // argument.
        holder.timeView.setText(String.format(getContext().getString(R.string.user_center_coupon_expire), userCouponInfo.getEndTime()));
        // Type "1" styles the coupon as active and takes its action label from
        // user_center_coupon_add; this is the only branch that wires up a click handler.
        if ("1".equals(couponType)) {
            holder.typeView.setVisibility(View.GONE);
            holder.goodsTypeLayout.setVisibility(View.GONE);
            holder.useTypeView.setVisibility(View.VISIBLE);
            holder.amountView.setTextColor(Color.parseColor("#FF9806"));
            holder.nameView.setTextColor(Color.parseColor("#323232"));
            holder.contentView.setTextColor(Color.parseColor("#909090"));
            holder.timeView.setTextColor(Color.parseColor("#909090"));
            holder.useTypeView.setText(R.string.user_center_coupon_add);
            // A new listener is created on every bind to capture the current position, so a
            // recycled row reports the item it now shows rather than the one it was created for.
            PositionClickListener clickListener = new PositionClickListener(position);
            holder.useTypeLayout.setOnClickListener(clickListener);
        } else if ("2".equals(couponType)) {
            // Use state "1" gets the same active colours as type "1", and the join id picks its
            // label.
            if ("1".equals(userCouponInfo.getUseState())) {
                holder.typeView.setVisibility(View.GONE);
                holder.goodsTypeLayout.setVisibility(View.GONE);
                holder.useTypeView.setVisibility(View.VISIBLE);
                holder.amountView.setTextColor(Color.parseColor("#FF9806"));
                holder.nameView.setTextColor(Color.parseColor("#323232"));
                holder.contentView.setTextColor(Color.parseColor("#909090"));
                holder.timeView.setTextColor(Color.parseColor("#909090"));
                // The join id is parsed to an int with 0 as the fallback argument. A positive
                // value selects the watch label, and any other result selects the go-to-use label.
                if (NumberUtils.toInt(userCouponInfo.getJoinID(), 0) > 0) {
                    holder.useTypeView.setText(R.string.user_center_coupon_watch);
                } else {
                    holder.useTypeView.setText(R.string.user_center_goods_to_use);
                }
            } else if ("2".equals(userCouponInfo.getUseState())) {
                holder.typeView.setVisibility(View.VISIBLE);
                holder.goodsTypeLayout.setVisibility(View.GONE);
                holder.useTypeView.setVisibility(View.GONE);
                holder.amountView.setTextColor(Color.parseColor("#CCCCCC"));
                holder.nameView.setTextColor(Color.parseColor("#CCCCCC"));
                holder.contentView.setTextColor(Color.parseColor("#CCCCCC"));
                holder.timeView.setTextColor(Color.parseColor("#CCCCCC"));
                holder.typeView.setImageResource(R.drawable.user_center_coupon_usered);
            } else if ("3".equals(userCouponInfo.getUseState())) {
                holder.typeView.setVisibility(View.VISIBLE);
                holder.goodsTypeLayout.setVisibility(View.GONE);
                holder.useTypeView.setVisibility(View.GONE);
                holder.amountView.setTextColor(Color.parseColor("#CCCCCC"));
                holder.nameView.setTextColor(Color.parseColor("#CCCCCC"));
                holder.contentView.setTextColor(Color.parseColor("#CCCCCC"));
                holder.timeView.setTextColor(Color.parseColor("#CCCCCC"));
                holder.typeView.setImageResource(R.drawable.user_center_coupon_overdue);
            }
        } else {
            holder.amountView.setTextColor(Color.parseColor("#FF9806"));
            holder.nameView.setTextColor(Color.parseColor("#323232"));
            holder.contentView.setTextColor(Color.parseColor("#909090"));
            holder.timeView.setTextColor(Color.parseColor("#909090"));
            holder.typeView.setVisibility(View.GONE);
            holder.goodsTypeLayout.setVisibility(View.VISIBLE);
            holder.useTypeView.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Holds the position it was created with and forwards it, together with the clicked view, to
     * the adapter's callback.
     */
    private class PositionClickListener implements View.OnClickListener {
        int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onItemClick2(position, v);
            }
        }
    }

    /**
     * Caches a row's child views so a recycled row is rebound without repeating the lookups.
     */
    private class CouponViewHolder {
        private TextView amountView;
        private TextView nameView;
        private TextView contentView;
        private TextView timeView;
        private TextView useTypeView;
        private ImageView typeView;
        private LinearLayout useTypeLayout;
        private LinearLayout goodsTypeLayout;
    }
}
