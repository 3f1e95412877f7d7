/*
 * Opens the image browser when a gallery banner page is tapped, starting at the tapped position
 * and browsing the whole gallery list held since construction.
 */
package com.gardarel.diaodiaole.utils.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.zenvirix.customview.banner.view.BannerView;
import com.gardarel.diaodiaole.model.GalleryInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryClickListener implements BannerView.OnPageClickListener {
    private Context context;
    private List<GalleryInfo> galleryList;

    public GalleryClickListener(Context context,List<GalleryInfo> galleryList){
        this.context = context;
        this.galleryList = galleryList;
    }

    @Override
    public void onPageClick(View view, int position) {
        Log.e("chen","onPageClick==" + position);
        // The raw cast requires galleryList to be an ArrayList at runtime, or a ClassCastException
        // is thrown.
        MediaUtils.openImageBrowser(context, position, (ArrayList) galleryList);
    }
}
