/*
 * Builds square gallery cells in code rather than from a layout, with the thumbnail filling the
 * cell and a play icon centred on top. The play icon is only visible for entries whose gallery
 * type is "2".
 */
package app.merchant.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GalleryInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class GalleryAdapter extends BaseAdapter2<GalleryInfo> {
	private int itemSize;
	private int itemWidth;

	public GalleryAdapter(Context context, List<GalleryInfo> list) {
		super(context, list);
		// 计算imageView的宽度和高度
		itemSize = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 62f)) / 4;
		// With a 1080px screen at density 3, 62dp is 186px, so the cell size is (1080 − 186) / 4 =
		// 223px after integer division. The width copies the size, so cells are square.
		itemWidth = itemSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryInfo info = getList().get(position);
		// The convertView is ignored, so every call builds a new frame, image and overlay.
		FrameLayout layoutThree = new FrameLayout(getContext());
		layoutThree.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemSize));

		// 创建一个imageview，然后放到layoutThree里
		ImageView imgView = new ImageView(getContext());
		layoutThree.addView(imgView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// 再创建一个view，然后放到layoutThree里
		ImageUtils.loadImage(getContext(), R.drawable.default_img_round, info.getThumbImg(), imgView);
		// This is added after the thumbnail so that it draws above it.
		ImageView showImg = new ImageView(getContext());
		// 设置布局参数
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		fl.gravity = 17;// center
		layoutThree.addView(showImg, fl);
		showImg.setImageResource(R.drawable.index_video_play);
		Log.e("dev", "getView==" + info.getGalleryType());
		// Any other type, including null, hides the icon.
		if ("2".equals(info.getGalleryType())) {
			showImg.setVisibility(View.VISIBLE);
		} else {
			showImg.setVisibility(View.GONE);
		}

		return layoutThree;
	}
}
