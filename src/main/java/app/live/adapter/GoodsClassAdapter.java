/*
 * Lists live class names as plain text rows. The row is created, and its single TextView cached in
 * a holder, only when no recycled view is offered.
 */
package app.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.LiveClassInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class GoodsClassAdapter extends BaseAdapter2<LiveClassInfo> {


    public GoodsClassAdapter(Context context, List<LiveClassInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view;
        GoodsClassHolder holder;
        if (convertView == null) {
            holder = new GoodsClassHolder();
            view = View.inflate(getContext(), R.layout.merchant_item_goods_class, null);
            holder.goodsClassName = view.findViewById(R.id.tv_goods_class);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GoodsClassHolder) view.getTag();
        }
        LiveClassInfo info = getList().get(i);
        // Each bind overwrites the text, so recycled rows always show the class at their current
        // position.
        holder.goodsClassName.setText(info.getLiveClassName());
        return view;
    }

    /**
     * Holds the one TextView looked up at inflation; it is stored on the row as its tag.
     */
    private class GoodsClassHolder {
        TextView goodsClassName;
    }
}
