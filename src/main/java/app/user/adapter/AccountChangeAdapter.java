/*
 * Shows account change records as RecyclerView rows, choosing which description and amount fields
 * to display by a type code fixed at construction. onCreateViewHolder inflates one row layout and
 * wraps it in an AccountChangeHolder, which looks up the title, time and amount views once.
 * onBindViewHolder then fills those views from the record at the position in getItems(). The
 * amount colour follows the record's income flag.
 */
package app.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.AccountChangeRecord;

import app.ui.list.BaseListAdapter;
import app.base.utils.NumberUtils;

import java.util.List;

public class AccountChangeAdapter extends BaseListAdapter<AccountChangeRecord> {

    /**
     * Type code that never changes after construction: "0" and "2" show the change description and
     * change amount, and "1" shows the log description and account change points.
     */
    private String type;

    public AccountChangeAdapter(Context context, List<AccountChangeRecord> data, String type, ItemEventListener listener) {
        super(context, data, listener);
        this.type = type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns AccountChangeHolder
        // instances.
        AccountChangeHolder holder = (AccountChangeHolder) viewHolder;
        AccountChangeRecord record = getItems().get(position);
        // A type other than "0", "1" or "2" sets neither title nor amount, so a reused holder
        // keeps whatever text it showed before.
        if ("0".equals(type)) {
            holder.titleView.setText(record.getChangeDesc());
            if ("0".equals(record.getIsIncome())) {
                holder.amountView.setText(NumberUtils.formatNumber(record.getChangeAmount()));
            } else {
                holder.amountView.setText(NumberUtils.formatNumber(record.getChangeAmount()));
            }
        } else if ("1".equals(type)) {
            holder.titleView.setText(record.getLogDesc());
            if ("0".equals(record.getIsIncome())) {
                holder.amountView.setText(NumberUtils.formatNumber(record.getAccountChangePoints()));
            } else {
                holder.amountView.setText(NumberUtils.formatNumber(record.getAccountChangePoints()));
            }
        } else if ("2".equals(type)) {
            holder.titleView.setText(record.getChangeDesc());
            if ("0".equals(record.getIsIncome())) {
                holder.amountView.setText(NumberUtils.formatNumber(record.getChangeAmount()));
            } else {
                holder.amountView.setText(NumberUtils.formatNumber(record.getChangeAmount()));
            }
        }
        holder.timeView.setText(record.getAddTime());
        // An income flag of "0" colours the amount green, and any other value, null included,
        // colours it black; the colour is set on every bind so a reused holder never keeps the
        // previous row's colour.
        if ("0".equals(record.getIsIncome())) {
            holder.amountView.setTextColor(ContextCompat.getColor(getContext(), R.color.mall_refund_title_green));
        } else {
            holder.amountView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated with no parent, so layout attributes on the layout's root view are
        // not applied.
        View view = View.inflate(getContext(), R.layout.fragment_user_money_datail, null);
        return new AccountChangeHolder(view);
    }

    /**
     * Caches the three text views found once at creation, so binding does no view lookups.
     */
    class AccountChangeHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView amountView;

        public AccountChangeHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_balance_detail_content);
            timeView = view.findViewById(R.id.tv_balance_detail_time);
            amountView = view.findViewById(R.id.tv_balance_detail_money);
        }
    }
}
