/*
 * Binds news records to rows showing the title, class name, add time and an optional image,
 * reusing inflated rows through a holder kept in each row's tag.
 */
package app.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.NewsInfo;
import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class NewsAdapter extends BaseAdapter2<NewsInfo> {
    public NewsAdapter(Context context, List<NewsInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder;
        // Child views are looked up only when a fresh row is inflated.
        if (convertView == null) {
            holder = new NewsViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_platform_information, null);
            holder.titleView = findView(convertView, R.id.tv_platform_information_title);
            holder.typeView = findView(convertView, R.id.tv_platform_information_type);
            holder.timeView = findView(convertView, R.id.tv_platform_information_time);
            holder.imageView = findView(convertView, R.id.iv_platform_information_img);
            holder.lineView = findView(convertView, R.id.v_line);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }
        NewsInfo newsInfo = getList().get(position);
        holder.titleView.setText(newsInfo.getNewsTitle());
        holder.typeView.setText(newsInfo.getNewsClassName());
        holder.timeView.setText(newsInfo.getAddTime());
        String imageUrl = newsInfo.getNewsImg();
        // The image is loaded before the visibility check, with default_img_5_4 as the
        // placeholder, so an empty URL still goes through the loader.
        ImageUtils.loadImage(getContext(), R.drawable.default_img_5_4, imageUrl, holder.imageView);
        // An empty or null URL hides the image view. A recycled row whose image was hidden is
        // shown again when its next item has a URL.
        if (TextUtils.isEmpty(imageUrl)) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views, including the divider view.
     */
    private class NewsViewHolder {
        TextView titleView;
        TextView typeView;
        TextView timeView;
        ImageView imageView;
        View lineView;
    }
}
