/*
 * Shows the name of each goods class as one row inflated from the goods-class item layout.
 */
package app.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GoodsClassInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class GoodsClassAdapter extends BaseAdapter2<GoodsClassInfo> {
	public GoodsClassAdapter(Context context, List<GoodsClassInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsClassViewHolder holder;
		// Each row's text view is cached in the tag when it is first inflated and reused when the
		// row is recycled.
		if (convertView == null) {
			holder = new GoodsClassViewHolder();
			convertView = View.inflate(getContext(), R.layout.merchant_item_goods_class, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_goods_class);
			convertView.setTag(holder);
		} else {
			holder = (GoodsClassViewHolder) convertView.getTag();
		}
		GoodsClassInfo info = getList().get(position);
		holder.nameText.setText(info.getGoodsClassName());
		return convertView;
	}

	private class GoodsClassViewHolder {
		/** 商品分类名称 */
		TextView nameText;
	}
}
