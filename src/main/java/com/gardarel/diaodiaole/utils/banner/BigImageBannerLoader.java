/*
 * Builds banner pages that show the big image of each IImageBrower item, with a placeholder
 * drawable chosen at construction. createView inflates the page layout and stores its ImageView,
 * and onBind then loads into that stored view, so createView must run before onBind on the same
 * instance.
 */
package com.gardarel.diaodiaole.utils.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenvirix.customview.pager.holder.BannerViewHolder;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.IImageBrower;
import com.gardarel.diaodiaole.R;

/**
 * 大图
 */
public class BigImageBannerLoader implements BannerViewHolder<IImageBrower> {
    private ImageView imageView;
    private int imageResId;

    public BigImageBannerLoader(){
        this(R.drawable.default_img_3_1);
    }

    public BigImageBannerLoader(int imgId){
        imageResId = imgId;
    }

    @Override
    public View createView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.banner_item_normal, null);
        imageView = (ImageView) inflate.findViewById(R.id.banner_normal_image);
        return inflate;
    }

    @Override
    public void onBind(Context context, int position, IImageBrower image) {
        // imageResId serves as the placeholder drawable while bigImage() loads into the view
        // stored by the latest createView call.
        ImageUtils.loadImage(context, imageResId, image.bigImage(), imageView);
    }
}
