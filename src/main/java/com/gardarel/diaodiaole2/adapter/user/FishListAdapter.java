/*
 * Supplies list rows for FishNameInfo entries, each with a circular image and a name. The isLight
 * value picks the styling: unlit rows get the unlit image, a gray ring and gray text, and lit rows
 * get the lit image, a green ring and green text. Row views are recycled through a holder kept in
 * the view's tag, so the child views are looked up only when a row is first inflated.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishNameInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class FishListAdapter extends BaseAdapter2<FishNameInfo> {

	public FishListAdapter(Context context, List<FishNameInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FishHolder fishHolder;
		View view = convertView;
		if (convertView == null) {
			fishHolder = new FishHolder();
			view = View.inflate(getContext(), R.layout.item_user_name_fish_list, null);
			fishHolder.fishImage = (ImageView) findView(view, R.id.iv_fish_img);
			fishHolder.fishName = (TextView) findView(view, R.id.tv_fish_name);
			view.setTag(fishHolder);
		} else {
			fishHolder = (FishHolder) convertView.getTag();
		}
		FishNameInfo info = getList().get(position);
		// Only the exact string "0" counts as unlit; null or any other value takes the lit branch.
		// Both branches set the image, the background and the text color, so a recycled row never
		// keeps the previous item's styling.
		if ("0".equals(info.getIsLight())) {
			ImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, info.getNoFingerLingImg(), fishHolder.fishImage);
			fishHolder.fishImage.setBackgroundResource(R.drawable.shape_bg_transparent_gray_circle_90_width_2);
			fishHolder.fishName.setTextColor(Color.parseColor("#B3B3B3"));
		} else {
			ImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, info.getFingerLingImg(), fishHolder.fishImage);
			fishHolder.fishImage.setBackgroundResource(R.drawable.shape_bg_transparent_green_circle_90_width_2);
			fishHolder.fishName.setTextColor(ContextCompat.getColor(getContext(), R.color.mall_refund_title_green));
		}
		fishHolder.fishName.setText(info.getFingerLingName());
		return view;
	}

	/**
	 * Caches the two child views of an inflated row so getView does not look them up again on
	 * reuse.
	 */
	private static class FishHolder {
		ImageView fishImage;
		TextView fishName;
	}
}
