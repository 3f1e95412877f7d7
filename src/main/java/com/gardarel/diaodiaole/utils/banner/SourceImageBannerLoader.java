/*
 * Builds banner pages that show each IImageBrower item's source image with the default_img_5_3
 * placeholder. createView stores the inflated ImageView in a field, and onBind always loads into
 * the view from the latest createView call, so createView must run first.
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
 * 原图
 */
public class SourceImageBannerLoader implements BannerViewHolder<IImageBrower> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.banner_item_normal, null);
        imageView = (ImageView) inflate.findViewById(R.id.banner_normal_image);
        return inflate;
    }

    @Override
    public void onBind(Context context, int position, IImageBrower image) {
        ImageUtils.loadImage(context, R.drawable.default_img_5_3, image.sourceImage(), imageView);
    }
}
