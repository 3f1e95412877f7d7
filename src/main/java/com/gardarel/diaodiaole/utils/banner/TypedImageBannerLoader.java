/*
 * Builds banner pages whose image depends on an int type fixed at construction. createView stores
 * the ImageView, and onBind loads into it.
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

public class TypedImageBannerLoader implements BannerViewHolder<IImageBrower> {
    private ImageView imageView;
    private int imageType;

    public TypedImageBannerLoader(int imageType) {
        this.imageType = imageType;
    }

    @Override
    public View createView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.banner_item_normal, null);
        imageView = (ImageView) inflate.findViewById(R.id.banner_normal_image);
        return inflate;
    }

    @Override
    public void onBind(Context context, int position, IImageBrower img) {
        // Only type 2 loads anything: the source image with the default_img_5_1 placeholder. For
        // any other type, onBind leaves the image view untouched.
        if (2 == imageType) {
            ImageUtils.loadImage(context, R.drawable.default_img_5_1, img.sourceImage(), imageView);
        }
    }
}
