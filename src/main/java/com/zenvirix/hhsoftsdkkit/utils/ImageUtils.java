/*
 * Four static helpers share one Glide pipeline: Glide.with(context) ties the request to that
 * context's lifecycle, load(url) starts it, one RequestOptions uses the same resource for
 * placeholder, error and fallback, and into(imageView) replaces any earlier request on that view.
 * The helpers differ only in the transform they add: none, a circle crop, or a centre crop
 * followed by rounded corners whose dp radii DensityUtils.dip2px turns into pixels.
 */
package com.zenvirix.hhsoftsdkkit.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an image (URL or local path) into an ImageView with Glide; the placeholder resource shows
 * while loading and stays when the load fails or the url is empty.
 */
public class ImageUtils {
    /** Corner radius of loadRoundImage without explicit radii, in dp. */
    private static final int DEFAULT_ROUND_DP = 5;

    /**
     * No transform is set, so Glide picks its default fit from the ImageView's scaleType.
     */
    public static void loadImage(Context context, int placeholder, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder))
                .into(imageView);
    }

    /**
     * CircleCrop crops the image to a centred square and masks it to a circle, so the edges of a
     * non-square image are cut off.
     */
    public static void loadCircleImage(Context context, int placeholder, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder)
                        .transform(new CircleCrop()))
                .into(imageView);
    }

    /**
     * Order matters: CenterCrop first fills the view, then RoundedCorners rounds the corners of
     * that crop; in reverse, the crop would cut the rounded corners off again.
     */
    public static void loadRoundImage(Context context, int placeholder, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder)
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dip2px(context, DEFAULT_ROUND_DP))))
                .into(imageView);
    }

    /**
     * radii in dp: top-left, top-right, bottom-right, bottom-left.
     */
    public static void loadRoundImage(Context context, int placeholder, String url, ImageView imageView, int[] radii) {
        // radii must hold at least four entries; a null or shorter array throws here, before any
        // load starts. The four values go to GranularRoundedCorners in its own constructor order.
        GranularRoundedCorners corners = new GranularRoundedCorners(
                DensityUtils.dip2px(context, radii[0]), DensityUtils.dip2px(context, radii[1]),
                DensityUtils.dip2px(context, radii[2]), DensityUtils.dip2px(context, radii[3]));
        // The crop runs before the per-corner rounding for the same reason as in the
        // three-argument overload.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder)
                        .transform(new CenterCrop(), corners))
                .into(imageView);
    }
}
