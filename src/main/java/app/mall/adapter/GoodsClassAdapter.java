/*
 * Binds goods categories to a RecyclerView, where each item shows an icon and a name. Tapping an
 * item opens the class list screen for that category, passing empty keywords and the search flag
 * set to false. The list is held by reference, and its size drives getItemCount.
 */
package app.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.LifeCircleClassListActivity;
import com.gardarel.diaodiaole.model.GoodsClassInfo;

import java.util.List;

/**
 * 商品列表分类适配器
 */
public class GoodsClassAdapter extends RecyclerView.Adapter<GoodsClassAdapter.GoodsClassViewHolder> {

    private Context context;
    private List<GoodsClassInfo> goodsClasses;

    public GoodsClassAdapter(Context context, List<GoodsClassInfo> goodsClasses) {
        this.context = context;
        this.goodsClasses = goodsClasses;
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsClassViewHolder viewholder, final int position) {
        GoodsClassInfo goodsClassInfo = goodsClasses.get(position);
        viewholder.nameView.setText(goodsClassInfo.getGoodsClassName());
        ImageUtils.loadImage(context, R.drawable.default_img,
                goodsClassInfo.getGoodsClassImg(), viewholder.iconView);
        // The click handler captures the bind position and reads the list again at click time. The
        // extras therefore reflect whatever item sits at that index when the tap happens.
        viewholder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, LifeCircleClassListActivity.class);
            intent.putExtra("classID", goodsClasses.get(position).getGoodsClassID());
            intent.putExtra("className", goodsClasses.get(position).getGoodsClassName());
            intent.putExtra("keyWords", "");
            intent.putExtra("isSearch", false);
            context.startActivity(intent);
        });
    }

    @NonNull
    @Override
    public GoodsClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so this call does not apply the root layout's own
        // layout parameters.
        View itemView = View.inflate(context, R.layout.mall_item_index_mall_goods_class, null);
        return new GoodsClassViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return goodsClasses.size();
    }

    class GoodsClassViewHolder extends RecyclerView.ViewHolder {

        // 图标
        ImageView iconView;
        // 名称
        TextView nameView;

        /**
         * View lookups happen once per holder here, so onBindViewHolder only sets values on the
         * cached views.
         */
        public GoodsClassViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_miimgc_class_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_miimgc_class_name);
        }
    }

}
