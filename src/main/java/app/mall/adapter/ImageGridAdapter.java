/*
 * Shows picked photo paths as square grid cells, four across, each with a delete button. A literal
 * "add" entry at the end of the list is drawn instead as the add-photo button, with no delete
 * button. Tapping delete passes the cell's position to the KeywordListener supplied by the caller.
 * The list is held by reference, so its contents decide both the cell count and which cell is the
 * add button.
 */
package app.mall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;

import app.ui.listener.KeywordListener;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> photos;
    // 删除图片的回调
    private KeywordListener deleteListener;

    public ImageGridAdapter(Context context, List<String> photos, KeywordListener deleteListener) {
        this.context = context;
        this.photos = photos;
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        // A null photo list yields zero cells.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageGridViewHolder holder;
        if (convertView == null) {
            holder = new ImageGridViewHolder();
            convertView = View.inflate(context, R.layout.common_gallery_item_add, null);
            holder.addView = (ImageView) convertView
                    .findViewById(R.id.iv_avtivity_add_photo);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_avtivity_delete_photo);
            convertView.setTag(holder);
        } else {
            holder = (ImageGridViewHolder) convertView.getTag();
        }
        // The cell size is recomputed on every bind as the screen width less dip2px(context, 60),
        // divided by four. A 1080 pixel screen with a 180 pixel margin gives 900 / 4 = 225 pixels
        // square.
        int border = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 60);
        int item_width = border / 4;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(item_width, item_width);
        holder.addView.setLayoutParams(params);
        // 最后一项为 "add" 时显示添加按钮
        if (position == photos.size() - 1 && "add".equals(photos.get(photos.size() - 1))) {
            holder.addView.setImageResource(R.drawable.add_spec_image);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            ImageUtils.loadImage(context, R.drawable.default_img, photos
                    .get(position), holder.addView);
            holder.deleteView.setImageResource(R.drawable.base_delete_gray);
            holder.deleteView.setVisibility(View.VISIBLE);
        }
        // A listener is attached even on the add cell, where the delete view is gone and cannot be
        // tapped.
        holder.deleteView.setOnClickListener(new DeleteClickListener(position));
        return convertView;
    }

    private class DeleteClickListener implements View.OnClickListener {
        int position;

        public DeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The ID check limits the callback to clicks that come from the delete view.
            if (v.getId() == R.id.iv_avtivity_delete_photo) {
                deleteListener.onTabSelected(position);
            }
        }
    }

    private class ImageGridViewHolder {
        ImageView addView;
        ImageView deleteView;
    }
}
