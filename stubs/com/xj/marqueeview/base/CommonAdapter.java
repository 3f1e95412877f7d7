// Stand-in for the MarqueeView library (com.xj.marqueeview.base.CommonAdapter): the one-layout
// adapter whose subclasses fill an item in convert().
package com.xj.marqueeview.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonAdapter<T> {
    protected final Context mContext;
    protected final int mLayoutId;
    protected final List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /** Inflates (or reuses) the item view and fills it for the given position. */
    public View createItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, mDatas.get(position), position);
        return convertView;
    }
}
