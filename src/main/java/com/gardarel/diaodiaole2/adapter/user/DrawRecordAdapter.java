/*
 * Lists UserInfo entries for draw records, each row showing a circular head image, a nickname and
 * a draw count, with an extra marker view shown only on the first row. Rows are reused through a
 * DrawRecordViewHolder kept in the view tag, so every visible field is reset on each bind.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class DrawRecordAdapter extends BaseAdapter2<UserInfo> {

    public DrawRecordAdapter(Context context, List<UserInfo> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawRecordViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new DrawRecordViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_draw_record, null);
            viewHolder.firstMarkerView = convertView.findViewById(R.id.view_item_user_draw_record_num);
            viewHolder.headImageView = (ImageView) convertView.findViewById(R.id.iv_item_user_draw_record);
            viewHolder.nickNameView = (TextView) convertView.findViewById(R.id.tv_item_user_draw_record_nickname);
            viewHolder.drawNumView = (TextView) convertView.findViewById(R.id.tv_item_user_draw_record_num);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (DrawRecordViewHolder) convertView.getTag();
        }
        UserInfo userInfo = (UserInfo) getList().get(position);

        // Both branches are needed because a recycled row may previously have been position 0;
        // without the GONE branch the marker would show on later rows.
        if(position == 0){
            viewHolder.firstMarkerView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.firstMarkerView.setVisibility(View.GONE);
        }

        ImageUtils.loadCircleImage(getContext(),R.drawable.default_head_circle,userInfo.getHeadImg(),viewHolder.headImageView);
        viewHolder.nickNameView.setText(userInfo.getNickName());
        // An empty or null draw count and the string "0" both leave the count blank; any other
        // value, e.g. "3", is shown as is.
        if(TextUtils.isEmpty(userInfo.getDrawNum())){
            viewHolder.drawNumView.setText("");
        }else{
            if("0".equals(userInfo.getDrawNum())){
                viewHolder.drawNumView.setText("");
            }else{
                viewHolder.drawNumView.setText(userInfo.getDrawNum());
            }
        }

        return convertView;
    }

    /**
     * Holds the views of one row; firstMarkerView is a plain View since only its visibility is
     * changed.
     */
    static class DrawRecordViewHolder{
        View firstMarkerView;
        ImageView headImageView;
        TextView nickNameView,drawNumView;
    }

}
