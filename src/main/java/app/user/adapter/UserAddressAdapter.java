/*
 * Lists shipping addresses using the convertView and tag holder pattern. Each row shows the
 * consignee, phone, a default badge and the full address built from four parts. Only the edit
 * control reports clicks, through onItemClick2 with the row position.
 */
package app.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserAddressInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class UserAddressAdapter extends BaseAdapter2<UserAddressInfo> {

    /**
     * May be null, in which case edit taps are ignored.
     */
    private ItemEventListener listener;

    public UserAddressAdapter(Context context, List<UserAddressInfo> data, ItemEventListener listener) {
        super(context, data);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserAddressHolder holder = null;
        if (null == convertView) {
            holder = new UserAddressHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_address, null);
            holder.addressView = findView(convertView, R.id.tv_address);
            holder.nameView = findView(convertView, R.id.tv_user_name);
            holder.phoneView = findView(convertView, R.id.tv_user_phone);
            holder.defaultView = findView(convertView, R.id.tv_user_static);
            holder.editView = findView(convertView, R.id.tv_address_manager_edit);
            convertView.setTag(holder);
        } else {
            holder = (UserAddressHolder) convertView.getTag();
        }
        UserAddressInfo info = getList().get(position);
        // The badge shows only when isDefault is exactly "1". Both branches set visibility, so a
        // reused row never keeps a stale badge.
        if ("1".equals(info.getIsDefault())) {
            holder.defaultView.setVisibility(View.VISIBLE);
        } else {
            holder.defaultView.setVisibility(View.GONE);
        }
        holder.nameView.setText(info.getConsignee());
        holder.phoneView.setText(info.getTelPhone());
        // The parts are joined with no separators, for example "A" + "B" + "C" + "D" gives "ABCD".
        // String concatenation turns any null part into the text "null".
        String address = info.getProvinceName() + info.getCityName()
                + info.getDistrictName() + info.getAddressDetail();
        holder.addressView.setText(address);
        // A new listener per bind replaces the one on a reused row, so the tap reports the
        // position currently shown.
        holder.editView.setOnClickListener(new AddressEditClickListener(position));
        return convertView;
    }

    /**
     * Carries the row position so the edit tap can say which address it belongs to.
     */
    private class AddressEditClickListener implements View.OnClickListener {

        private int position;

        public AddressEditClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick2(position, v);
            }
        }
    }

    private class UserAddressHolder {
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        TextView defaultView;
        ImageView editView;
    }
}
