/*
 * Shows merchant brands as square tiles, three per screen width, each with a logo background, a
 * mask and the merchant name. Sizing happens once per inflated row. Each getView loads the logo
 * with a default placeholder drawable and sets the name from the adapter's own list.
 */
package app.fish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.MerchantInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class MerchantBrandAdapter extends BaseAdapter2<MerchantInfo> {
    /**
     * The same list goes to the base class; getView reads rows from this field.
     */
    private List<MerchantInfo> merchantList;

    public MerchantBrandAdapter(Context context, List<MerchantInfo> merchantList) {
        super(context, merchantList);
        this.merchantList = merchantList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandViewHolder holder;
        if (convertView == null) {
            holder = new BrandViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_main_fish_brand, null);
            holder.backgroundImage = (ImageView) convertView.findViewById(R.id.iv_main_fish_brand_bg);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_main_fish_brand_content);
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_main_fish_brand_goods);
            holder.maskImage = (ImageView) convertView.findViewById(R.id.iv_main_fish_brand_mask);
            // Three tiles share the screen less 10dp; e.g. (1080 - 30) / 3 = 350px square at
            // density 3.
            int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 10)) / 3;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
            holder.backgroundImage.setLayoutParams(params);
            // The mask matches the background's square so it covers the tile exactly.
            holder.maskImage.getLayoutParams().width = width;
            holder.maskImage.getLayoutParams().height = width;
            convertView.setTag(holder);
        } else {
            holder = (BrandViewHolder) convertView.getTag();
        }
        MerchantInfo info = merchantList.get(position);
        ImageUtils.loadImage(getContext(), R.drawable.default_img, info.getLogoImg(), holder.backgroundImage);
        // A reused row gets its name replaced on each call.
        holder.contentText.setText(info.getJoinName());
        return convertView;
    }

    private class BrandViewHolder {
        ImageView backgroundImage, goodsImage, maskImage;
        TextView contentText;
    }
}
