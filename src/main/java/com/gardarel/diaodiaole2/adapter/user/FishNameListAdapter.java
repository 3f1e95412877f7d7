/*
 * Supplies list rows for FishNameInfo entries, each with an icon, a title and a count formatted
 * from minLightFishNum. The icon is a third of the screen width after 32dp is subtracted, and its
 * height is 30% of that width. The isLight value chooses between the lit and unlit icon, and views
 * are reused through a holder kept in the row's tag.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishNameInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class FishNameListAdapter extends BaseAdapter2<FishNameInfo> {

	public FishNameListAdapter(Context context, List<FishNameInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FishNameHolder nameHolder;
		View view = convertView;
		if (convertView == null) {
			nameHolder = new FishNameHolder();
			view = View.inflate(getContext(), R.layout.item_user_name_list, null);
			nameHolder.fishImage = (ImageView) findView(view, R.id.iv_name_img);
			nameHolder.fishName = (TextView) findView(view, R.id.tv_name_name);
			nameHolder.fishNum = (TextView) findView(view, R.id.tv_name_num);
			view.setTag(nameHolder);
		} else {
			nameHolder = (FishNameHolder) convertView.getTag();
		}
		FishNameInfo info = getList().get(position);
		// 30 + 1 * 2 dp is taken off the screen width before dividing by three; e.g. a 1080px
		// screen where dip2px turns 32dp into 96px gives (1080 - 96) / 3 = 328px.
		int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30 + 1 * 2)) / 3;
		// Integer math keeps a 10:3 width-to-height box: 328 * 30 / 100 = 98px.
		int height = width * 30 / 100;
		// New params are built on every bind, so a recycled row always takes the size computed for
		// the current screen width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		nameHolder.fishImage.setLayoutParams(params);
		// Only the exact string "0" selects the unlit icon; any other value, null included, loads
		// the lit one.
		if ("0".equals(info.getIsLight())) {
			ImageUtils.loadImage(getContext(), R.drawable.default_img_10_3, info.getNoLitIcon(), nameHolder.fishImage);
		} else {
			ImageUtils.loadImage(getContext(), R.drawable.default_img_10_3, info.getLitIcon(), nameHolder.fishImage);
		}
		nameHolder.fishName.setText(info.getTitleName());
		// String.format inserts the count into the string resource, so that resource needs a
		// placeholder that fits the type getMinLightFishNum returns.
		nameHolder.fishNum.setText(String.format(getContext().getString(R.string.user_center_name_fish_num), info.getMinLightFishNum()));
		return view;
	}

	private static class FishNameHolder {
		ImageView fishImage;
		TextView fishName;
		TextView fishNum;
	}
}
