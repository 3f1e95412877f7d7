/*
 * Binds one ordered goods item per row for the nested list inside MerchantOrderAdapter, showing
 * image, name, specification, price and buy count. The price is first formatted through a string
 * resource and then wrapped in a SpannableString whose first character is drawn smaller than the
 * rest. Views are cached in the row tag on first inflation and reused on recycling.
 */
package app.merchant.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.MerchantOrderGoodsInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

class OrderGoodsAdapter extends BaseAdapter2<MerchantOrderGoodsInfo> {
	public OrderGoodsAdapter(Context context, List<MerchantOrderGoodsInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderGoodsViewHolder holder;
		if (convertView == null) {
			holder = new OrderGoodsViewHolder();
			convertView = View.inflate(getContext(), R.layout.merchant_include_order_goods_list, null);
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_merchant_order_goods);
			holder.goodsName = (TextView) convertView.findViewById(R.id.tv_merchant_order_goods_name);
			holder.goodsSpec = (TextView) convertView.findViewById(R.id.tv_merchant_order_goods_spec);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_merchant_order_price);
			holder.goodsNum = (TextView) convertView.findViewById(R.id.tv_merchant_order_goods_num);
			convertView.setTag(holder);
		} else {
			holder = (OrderGoodsViewHolder) convertView.getTag();
		}
		MerchantOrderGoodsInfo info = getList().get(position);
		ImageUtils.loadImage(getContext(), R.drawable.default_img_5_4, info.getGoodsImg(),
				holder.goodsImage);
		holder.goodsName.setText(info.getGoodsName());
		holder.goodsSpec.setText(info.getSpecificationName());
		// The resulting price string must have at least one character, because the span below
		// covers index 0 to 1.
		String sourceString = String.format(getContext().getString(R.string.sc_format_price), info.getGoodsPrice());

		// 第一步：创建SpannableString对象，并传入操作字符串
		SpannableString spannableString = new SpannableString(sourceString);
		// 第一个字符使用较小字号
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 10f));

		// The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The size comes from converting 10sp to
		// pixels, because AbsoluteSizeSpan with a single argument takes pixels.
		spannableString.setSpan(ass, 0, 1, 33);
		// 第四步：把最终的内容显示到控件上
		holder.priceText.setText(spannableString);

		// 数量
		holder.goodsNum.setText(String.format(getContext().getString(R.string.mall_format_num), info.getBuyNum()));

		// Setting the text again on every bind replaces any span left over from a recycled row.
		return convertView;
	}

	private static class OrderGoodsViewHolder {
		/** 商品图片 */
		ImageView goodsImage;
		/** 商品名称 */
		TextView goodsName;
		/** 商品规格 */
		TextView goodsSpec;
		/** 商品价格 */
		TextView priceText;
		/** 商品数量 */
		TextView goodsNum;
	}
}
