/*
 * Lets the merchant edit a goods gallery of up to 9 images and hand it back to the caller. The
 * starting list arrives in the "goodsGallery" extra and is shown in a GalleryUploadImageView. The
 * view's add tile opens a picture selector, and its picks come back through onActivityResult and
 * are appended to the same view. On confirm, the big-image path of every image still in the view
 * replaces the starting list, which is returned under the same "goodsGallery" key with RESULT_OK.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.ContractPathsInfo;
import com.gardarel.diaodiaole.model.viewmodel.GalleryUploadImageInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.view.GalleryUploadImageView;

import app.config.Permissions;
import app.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MerchantAddGoodsBannerActivity extends BaseActivity {
    private GalleryUploadImageView galleryView;
    private TextView confirmButton;

    /**
     * Holds the list passed in through the "goodsGallery" extra. It seeds the gallery view, and is
     * later cleared and refilled with the confirmed images, so the same list object goes back to
     * the caller.
     */
    private ArrayList<String> imageList;


    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.merchant_activity_add_goods_banner_edit, null);
        confirmButton = view.findViewById(R.id.tv_add_goods_banner_sure);
        galleryView = view.findViewById(R.id.guiv_add_goods_banner);
        GalleryUploadImageView.GalleryUploadConfig config = new GalleryUploadImageView.GalleryUploadConfig(getPageContext());
        config.setMaxCount(9);
        config.setSpacing(DensityUtils.dip2px(getPageContext(), 10.0F));
        // The grid width is the screen width less 40dp. For example, a 1080px screen at density 3
        // gives 1080 - 120 = 960px, and that width is shared with the 10dp (30px) gaps set above.
        config.setTotalWidth((ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 40.0F)));
        config.setImageListener(new GalleryImageCallback());
        galleryView.setConfig(config);
        // Shows the images passed in by the caller as the gallery's starting content.
        galleryView.addImages(imageList);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188: result of the picture selector
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<MediaItem> resultImages = PictureSelector.obtainMultipleResult(data);
            List<String> resultImageLs = new ArrayList<>();
            for (int i = 0; i < resultImages.size(); i++) {
                // Uses the compressed file when the selector compressed the item and the original
                // path otherwise, so exactly one path is appended per picked item.
                resultImageLs.add(resultImages.get(i).isCompressed() ? resultImages.get(i).getCompressPath() : resultImages.get(i).getPath());
            }
            galleryView.addImages(resultImageLs);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before createContentView, which hands this list to the gallery view; the confirm
        // handler later writes into it.
        imageList = getIntent().getStringArrayListExtra("goodsGallery");
        getTopViewManager().getTitleTextView().setText(R.string.edit_goods_banner);
        getContainerView().addView(createContentView());
        confirmButton.setOnClickListener(view -> {
            Intent intent = new Intent();
            List<String> resultImages = new ArrayList<>();
            // Emptied and rebuilt from the view in the view's order, so images removed in the view
            // are dropped and newly picked ones are kept.
            imageList.clear();
            for (int i = 0; i < galleryView.getChooseImageSize(); i++) {
                imageList.add(((GalleryUploadImageInfo) galleryView.getChooseImageList().get(i)).bigImage());
            }
            intent.putStringArrayListExtra("goodsGallery", imageList);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private class GalleryImageCallback implements GalleryUploadImageView.GalleryImageListener {
        @Override
        public void loadImage(String bigImage, ImageView imageView) {
            ImageUtils.loadImage(getPageContext(), R.drawable.base_gallery_add, bigImage, imageView);
        }

        @Override
        public void onImageClick(int position, List<GalleryUploadImageInfo> images) {
            List<ContractPathsInfo> pathsList = new ArrayList<>();
            ContractPathsInfo pathsInfo = new ContractPathsInfo();
            pathsInfo.setBigImg(images.get(position).bigImage());
            pathsInfo.setThumbImg(images.get(position).thumbImage());
            pathsInfo.setSourceImg(images.get(position).sourceImage());
            pathsList.add(pathsInfo);
        }

        @Override
        public void onAddImage(int maxCount) {
            // maxCount is supplied by the gallery view. With storage permission the selector
            // opens; without it, the user is asked for permission and nothing opens on this tap.
            if (hasPermissions(Permissions.storagePerms)) {
                MediaUtils.openPictureSelector(getPageContext(), 1,
                        maxCount, true);
            } else {
                requestPermission(getString(R.string.please_open_read_external_storage),
                        Permissions.storagePerms);
            }
        }

        @Override
        public void onImageDelete(int position, String url) {

        }
    }
}
