/*
 * Lists the receivers of a red package. Each RedPackageRecordInfo row shows the receiver's head
 * image, nickname, received amount with the yuan suffix string, and receive time. Rows are
 * recycled through a holder stored in the view tag, so views are looked up only when a row is
 * first inflated.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.RedPackageRecordInfo;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class RedPackageRecordAdapter extends BaseAdapter2<RedPackageRecordInfo> {

    public RedPackageRecordAdapter(Context context, List<RedPackageRecordInfo> arrayList) {
        super(context, arrayList);
    }
    private static class RedPackageRecordViewHolder{
        ImageView headImage;
        TextView nameText,moneyText,dateText;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        RedPackageRecordViewHolder holder;
        if (convertView == null) {
            holder = new RedPackageRecordViewHolder();
            view = View.inflate(getContext(), R.layout.item_chat_red_package_receive_record_list, null);
            holder.headImage = findView(view, R.id.iv_record_head);
            holder.nameText = findView(view, R.id.tv_record_name);
            holder.moneyText = findView(view, R.id.tv_record_money);
            holder.dateText = findView(view, R.id.tv_record_date);
            view.setTag(holder);
        } else {
            view = convertView;
            // A non-null convertView was inflated by this method, so its tag is always a
            // RedPackageRecordViewHolder.
            holder = (RedPackageRecordViewHolder) view.getTag();
        }
        RedPackageRecordInfo record = getList().get(position);
        ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, record.getHeadImg(),holder.headImage);
        holder.nameText.setText(record.getNickName());
        // The amount is joined directly to the yuan resource text with no number formatting. A
        // receive amount of 8.88 shows "8.88" followed by that suffix.
        holder.moneyText.setText(record.getReceiveAmount() + getContext().getString(R.string.yuan));
        // The time value is shown exactly as received, with no parsing or formatting.
        holder.dateText.setText(record.getReceiveTime());
        return view;
    }
}
