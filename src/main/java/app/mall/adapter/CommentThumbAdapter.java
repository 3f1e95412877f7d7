/*
 * Shows a comment's gallery as square thumbnail cells, three per row, loading each entry's
 * thumbnail image rather than the large one.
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
public class CommentThumbAdapter extends BaseAdapter2<GoodsCommentGallery> {
    private int itemHeight;
    private int itemWidth;

    public CommentThumbAdapter(Context context, List<GoodsCommentGallery> dataList) {
        super(context, dataList);
        // The wider 70 margin gives smaller cells. A 1080 pixel screen with the margin converting
        // to 210 pixels yields 870 / 3 = 290 pixels per side.
        itemHeight = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 70)) / 3;
        itemWidth = itemHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh ImageView is built on every call and sized with AbsListView.LayoutParams for its
        // list-type parent.
        ImageView imageView = new ImageView(getContext());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
        imageView.setLayoutParams(layoutParams);
        ImageUtils.loadImage(getContext(), R.drawable.default_img,
                getList().get(position).thumbImage(), imageView);
        return imageView;
    }
}
