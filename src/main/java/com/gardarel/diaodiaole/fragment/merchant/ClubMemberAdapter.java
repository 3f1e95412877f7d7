/*
 * Binds each club member row, showing avatar, nickname and add time, plus a selection icon in edit
 * mode whose taps go to the given ItemEventListener with the row position. Each row's views are
 * inflated once and reused through a holder stored in the view tag. The list items carry the edit
 * and selected flags that decide what each row shows.
 */
package com.gardarel.diaodiaole.fragment.merchant;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ClubApplyJoinInfo;

import com.zenvirix.imp.ItemEventListener;
import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

class ClubMemberAdapter extends BaseAdapter2<ClubApplyJoinInfo> {

    /**
     * Receives selection-icon taps; if it is null, taps are ignored.
     */
    private ItemEventListener listener;

    public ClubMemberAdapter(Context context, List<ClubApplyJoinInfo> list, ItemEventListener listener){
        super(context, list);
        this.listener = listener;
    }

    /**
     * Caches the row's child views so that a recycled row skips repeated findViewById lookups.
     */
    private class ViewHolder {
        ImageView avatarView, selectView;
        TextView nameView, timeView;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.merchant_item_member, null);
            holder.avatarView = (ImageView) view.findViewById(R.id.iv_member_head);
            holder.nameView = (TextView) view.findViewById(R.id.tv_member_name);
            holder.timeView = (TextView) view.findViewById(R.id.tv_member_time);
            holder.selectView = (ImageView) view.findViewById(R.id.iv_member_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every branch below resets the reused views, so a recycled row never keeps the previous
        // item's icon or visibility.
        ClubApplyJoinInfo clubInfo = getList().get(position);
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, clubInfo.getHeadImg(), holder.avatarView);
        holder.nameView.setText(clubInfo.getNickName());
        holder.timeView.setText(clubInfo.getAddTime());
        if (clubInfo.isEdit()){
            holder.selectView.setVisibility(View.VISIBLE);
            // A new listener is made on each bind, so the reported position matches the item now
            // in this row and not the one the row first showed.
            holder.selectView.setOnClickListener(new SelectClickListener(position));
            if (clubInfo.isSelected()){
                holder.selectView.setImageDrawable(getContext().getDrawable(R.drawable.user_address_checked));
            }else {
                holder.selectView.setImageDrawable(getContext().getDrawable(R.drawable.user_address_unchecked));
            }
        }else {
            // GONE rather than INVISIBLE, so the icon takes no space outside edit mode.
            holder.selectView.setVisibility(View.GONE);
        }
        return view;
    }

    private class SelectClickListener implements View.OnClickListener{

        /**
         * Fixed at bind time; every redraw of the list replaces this listener with one for the
         * row's current position.
         */
        private int position;

        public SelectClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null){
                listener.onItemClick2(position, view);
            }
        }
    }
}
