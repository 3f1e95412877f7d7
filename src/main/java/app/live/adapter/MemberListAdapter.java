/*
 * Binds each watcher of the live room to a row that shows a circular avatar and the nickname. The
 * data comes from the item at the given position in the list held by BaseAdapter2. Each call
 * inflates its own row and holder, so the returned view depends only on the current position.
 */
package app.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.base.HuahanApplication;
import com.gardarel.diaodiaole.model.LiveMemberInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 直播间正在观看
 */
public class MemberListAdapter extends BaseAdapter2<LiveMemberInfo> {

    public MemberListAdapter(Context context, List<LiveMemberInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder = new MemberViewHolder();
        convertView = View.inflate(getContext(), R.layout.live_item_member_list, null);
        holder.headView = (ImageView) findView(convertView, R.id.iv_member_head);
        holder.nameView = (TextView) findView(convertView, R.id.tv_member_name);
        convertView.setTag(holder);
        LiveMemberInfo memberInfo = getList().get(position);
        // The avatar loads through the application context, and the default circular head drawable
        // is passed as the placeholder image.
        ImageUtils.loadCircleImage(HuahanApplication.getAppContext(), R.drawable.default_head_circle, memberInfo.getHeadImg(), holder.headView);
        holder.nameView.setText(memberInfo.getNickName());
        return convertView;
    }

    private class MemberViewHolder {
        // 头像
        ImageView headView;
        // 昵称
        TextView nameView;
    }
}
