/*
 * Lists live session records, each with avatar, nickname plus a sex icon, total sales, an animated
 * live indicator and a follow button. The adapter does not follow anyone itself. A follow tap is
 * forwarded, with the row position and view, to the ItemEventListener passed in, which may be
 * null. Rows are recycled through a holder stored in the view's tag, so every varying field is set
 * on each bind.
 */
package app.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.LiveRecordInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 直播记录Adapter
 */
public class LiveRecordAdapter extends BaseAdapter2<LiveRecordInfo> {

    private ItemEventListener actionListener;

    public LiveRecordAdapter(Context context, List<LiveRecordInfo> dataList, ItemEventListener actionListener) {
        super(context, dataList);
        this.actionListener = actionListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveRecordViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_goods_live_list, null);
            holder = new LiveRecordViewHolder();
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_goods_detail_live_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_goods_detail_live_name);
            holder.saleNumView = (TextView) convertView.findViewById(R.id.tv_goods_detail_live_sale_num);
            holder.followView = (TextView) convertView.findViewById(R.id.tv_goods_detail_live_follow_anchor);
            holder.livingView = (ImageView) convertView.findViewById(R.id.iv_goods_detail_live_living);
            convertView.setTag(holder);
        } else {
            holder = (LiveRecordViewHolder) convertView.getTag();
        }
        LiveRecordInfo recordInfo = getList().get(position);
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, recordInfo.getHeadImg(), holder.headView);
        holder.nameView.setText(recordInfo.getNickName());
        // A sex value of "0" gets the male icon, and every other value, including null, gets the
        // female icon. The icon is drawn to the right of the name.
        if ("0".equals(recordInfo.getSex())) {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.live_sex_male, 0);
        } else {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.live_sex_female, 0);
        }
        // Fills the merchant total sales format string with the record's live sales number.
        holder.saleNumView.setText(String.format(getContext().getResources().getString(R.string.mall_format_merchant_total_sale_num), recordInfo.getLiveSaleNum()));
        // Only a follow flag of "0" shows the follow button; any other value, null included, hides
        // it.
        if ("0".equals(recordInfo.getIsFollow())) {
            holder.followView.setVisibility(View.VISIBLE);
        } else {
            holder.followView.setVisibility(View.GONE);
        }
        // The GIF is loaded from a bundled drawable on every bind, through Glide, using the
        // adapter's context.
        Glide.with(getContext()).asGif()
                .centerInside()
                .load(R.drawable.live_doing)
                .into(holder.livingView);

        // A new listener on each bind keeps recycled rows reporting their current position.
        holder.followView.setOnClickListener(new FollowClickListener(position));
        return convertView;
    }

    private class LiveRecordViewHolder {
        // 头像
        ImageView headView;
        // 昵称
        TextView nameView;
        // 销量
        TextView saleNumView;
        // 关注
        TextView followView;
        // 是否正在直播
        ImageView livingView;
    }

    private class FollowClickListener implements View.OnClickListener {

        int position;

        public FollowClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // When no listener was supplied, follow taps do nothing.
            if (actionListener != null) {
                actionListener.onItemClick2(position, view);
            }
        }
    }
}
