/*
 * Shows a comment's gallery pictures as square grid cells sized to fit three across the screen,
 * loading the large image of each entry.
 */
package app.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GoodsCommentGallery;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 评论图片显示
 */
public class CommentImageAdapter extends BaseAdapter2<GoodsCommentGallery> {
    private int itemHeight;
    private int itemWidth;


    public CommentImageAdapter(Context context, List<GoodsCommentGallery> dataList) {
        super(context, dataList);
        // The side length is the screen width less dip2px(context, 40), divided by three. With a
        // 1080 pixel screen and a 120 pixel margin, each cell is 960 / 3 = 320 pixels square.
        itemHeight = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 40)) / 3;
        itemWidth = itemHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(getContext());
        // AbsListView.LayoutParams is used because the returned view goes straight into a
        // list-type parent.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
        imageView.setLayoutParams(layoutParams);
        ImageUtils.loadImage(getContext(), R.drawable.default_img,
                getList().get(position).getBigImg(), imageView);
        return imageView;
    }
}
