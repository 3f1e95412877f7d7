/*
 * Builds banner pages that load each IImageBrower item's big image, choosing the placeholder from
 * a string type and a flag, both fixed at construction. createView stores the ImageView that
 * onBind loads into, so createView must run first on the same instance.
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

public class TypedStringImageBannerLoader implements BannerViewHolder<IImageBrower> {
    private ImageView imageView;
    private String imageType;
    private boolean altPlaceholder;

    public TypedStringImageBannerLoader(String imageType, boolean altPlaceholder) {
        this.altPlaceholder = altPlaceholder;
        this.imageType = imageType;
    }

    @Override
    public View createView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.banner_item_normal, null);
        imageView = (ImageView) inflate.findViewById(R.id.banner_normal_image);
        return inflate;
    }

    @Override
    public void onBind(Context context, int position, IImageBrower image) {
        // Type "1" uses default_img when altPlaceholder is true and default_img_16_9 otherwise,
        // "2" always uses default_img, and "3" uses default_img_2_1. Any other type, including
        // null, loads nothing.
        if ("1".equals(imageType)) {
            ImageUtils.loadImage(context, altPlaceholder ? R.drawable.default_img : R.drawable.default_img_16_9,
                    image.bigImage(), imageView);
        } else if ("2".equals(imageType)) {
            ImageUtils.loadImage(context, R.drawable.default_img, image.bigImage(), imageView);
        } else if ("3".equals(imageType)) {
            ImageUtils.loadImage(context, R.drawable.default_img_2_1, image.bigImage(), imageView);
        }
    }
}
