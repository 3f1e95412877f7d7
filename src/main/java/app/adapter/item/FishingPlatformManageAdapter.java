/*
 * Lists a merchant's fishing platforms with a name, a price range line and delete and edit
 * buttons. The actual delete and edit actions are left to the ItemEventListener supplied at
 * construction. Both buttons get a PlatformClickListener carrying the row position. The listener
 * receives that position together with the tapped view, so it must tell delete from edit by the
 * view it gets.
 */
package app.adapter.item;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class FishingPlatformManageAdapter extends BaseAdapter2<FishingPlatformInfo> {

    /**
     * May be null; clicks are then ignored.
     */
    private ItemEventListener listener;

    public FishingPlatformManageAdapter(Context context,
                                        List<FishingPlatformInfo> list, ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view;
        FishingPlatformManageHolder holder;
        if (convertView == null) {
            holder = new FishingPlatformManageHolder();
            view = View.inflate(getContext(), R.layout.item_merchant_fishing_platform_manage_list, null);
            holder.platformName = (TextView) findView(view, R.id.tv_fishing_platform_name);
            holder.priceText = (TextView) findView(view, R.id.tv_fishplatfrom_price);
            holder.deleteButton = (TextView) findView(view, R.id.tv_fishing_platform_delete);
            holder.editButton = (TextView) findView(view, R.id.tv_fishing_platform_edit);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FishingPlatformManageHolder) view.getTag();
        }
        FishingPlatformInfo info = getList().get(i);
        holder.platformName.setText(info.getPlatformName());
        // Builds text in the order currency string, minimum, "-", maximum, site suffix; for a
        // minimum of "10" and a maximum of "20" the middle reads "10-20", and the range form is
        // used even when both bounds are equal.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.rmb));
        builder.append(info.getMinPrice());
        builder.append("-");
        builder.append(info.getMaxPrice());
        builder.append(getContext().getString(R.string.fishing_platform_site));
        // Only the first character, which is the start of the currency string, is set to 12sp; the
        // span's end is inclusive, but all text is appended before the span is set, so the span
        // does not grow.
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 12.0F)),
                0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.priceText.setText(builder);
        // New listeners are made on every bind so a recycled row reports its current position, not
        // the one it was inflated for.
        holder.deleteButton.setOnClickListener(
                new PlatformClickListener(i));
        holder.editButton.setOnClickListener(
                new PlatformClickListener(i));
        return view;
    }

    private class PlatformClickListener implements View.OnClickListener {

        private int position;

        public PlatformClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Passes the tapped view along so one callback can serve both buttons.
                listener.onItemClick2(position, v);
            }
        }
    }

    class FishingPlatformManageHolder {
        TextView platformName;
        TextView priceText;
        TextView deleteButton;
        TextView editButton;
    }
}
