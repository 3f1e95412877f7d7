/*
 * Shows fish names as uniformly sized cells. On every bind, each text view is sized to a third of
 * the screen width left after a 104dp margin, with a height of one third of that width.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishNameInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class FishPriceAdapter extends BaseAdapter2<FishNameInfo> {

    public FishPriceAdapter(Context context, List<FishNameInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FishPriceViewHolder holder = null;
        if (convertView == null) {
            holder = new FishPriceViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_set_fish_price_list, null);
            holder.contentText = findView(convertView, R.id.tv_user_set_fish_price_content);
            convertView.setTag(holder);
        } else {
            holder = (FishPriceViewHolder) convertView.getTag();
        }
        FishNameInfo info = getList().get(position);
        // Worked example: on a 1080px screen where 104dp converts to 312px, the width is (1080 -
        // 312) / 3 = 256px and the height is 256 * 1 / 3 = 85px, because integer division drops
        // the remainder.
        int fishWidth = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 104)) / 3;
        int fishHeight = fishWidth * 1 / 3;
        // New params replace any size the item layout gave the text view, and they are reapplied
        // on every bind.
        holder.contentText.setLayoutParams(new LinearLayout.LayoutParams(fishWidth, fishHeight));
        holder.contentText.setText(info.getFingerLingName());
        return convertView;
    }

    private static class FishPriceViewHolder {
        TextView contentText;
    }

}
