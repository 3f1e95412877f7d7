/*
 * Builds banner pages that show each IImageBrower item's thumbnail with the default_img
 * placeholder, using its own item layout. onBind loads into the ImageView stored by the latest
 * createView call on the same instance, so createView must run first.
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

public class ThumbnailBannerLoader implements BannerViewHolder<IImageBrower> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        // This layout must contain a view with id banner_normal_image, otherwise findViewById
        // returns null and imageView stays null.
        View inflate = LayoutInflater.from(context).inflate(R.layout.activity_today_fish_price_banner_item_normal, null);
        imageView = (ImageView) inflate.findViewById(R.id.banner_normal_image);
        return inflate;
    }

    @Override
    public void onBind(Context context, int position, IImageBrower image) {
        ImageUtils.loadImage(context, R.drawable.default_img, image.thumbImage(), imageView);
    }
}
