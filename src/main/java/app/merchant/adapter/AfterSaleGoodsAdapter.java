/*
 * Binds each goods entry of one after-sale request to a row inflated from the after-sale goods
 * layout, showing its image, name, current state name and specification. The apply time is given
 * once to the constructor and written into every row with the same localized suffix, so all rows
 * of one adapter show the same time. MerchantAfterSaleAdapter creates a new instance for each
 * after-sale entry it binds and passes in that entry's goods list and apply time.
 */
package app.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.MerchantOrderGoodsInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class AfterSaleGoodsAdapter extends BaseAdapter2<MerchantOrderGoodsInfo> {
	/** 申请时间 */
	private String applyTime;

	public AfterSaleGoodsAdapter(Context context, List<MerchantOrderGoodsInfo> list, String applyTime) {
		super(context, list);
		this.applyTime = applyTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AfterSaleGoodsViewHolder holder;
		// A freshly inflated row has its child views looked up once and stored in the tag, so a
		// recycled row only needs the cast in the else branch.
		if (convertView == null) {
			holder = new AfterSaleGoodsViewHolder();
			convertView = View.inflate(getContext(), R.layout.merchant_include_after_sale_goods_list, null);
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_merchant_after_sale_goods);
			holder.goodsName = (TextView) convertView.findViewById(R.id.tv_merchant_after_sale_goods_name);
			holder.stateText = (TextView) convertView.findViewById(R.id.tv_merchant_after_sale_goods_state);
			holder.specText = (TextView) convertView.findViewById(R.id.tv_merchant_after_sale_goods_spec);
			holder.applyTimeText = (TextView) convertView.findViewById(R.id.tv_merchant_order_after_sale_apply_time);
			convertView.setTag(holder);
		} else {
			holder = (AfterSaleGoodsViewHolder) convertView.getTag();
		}
		MerchantOrderGoodsInfo info = getList().get(position);
		ImageUtils.loadImage(getContext(), R.drawable.default_img_5_4, info.getGoodsImg(),
				holder.goodsImage);
		holder.goodsName.setText(info.getGoodsName());
		holder.stateText.setText(info.getNowOrderStateName());
		holder.specText.setText(info.getSpecificationName());
		// The time string comes first and the resource text follows it.
		holder.applyTimeText.setText(applyTime + getContext().getString(R.string.application_refund));
		return convertView;
	}

	private class AfterSaleGoodsViewHolder {
		/** 商品图片 */
		ImageView goodsImage;
		/** 商品名称 */
		TextView goodsName;
		/** 相关状态 */
		TextView stateText;
		/** 申请时间 */
		TextView applyTimeText;
		/** 商品规格 */
		TextView specText;
	}
}
