/*
 * Fills each row of a supporter ranking list from EventActivitiesInfo items. Each row shows a
 * circular head image, the champion name and, for champion types "1" to "3", a matching rank
 * frame. Rows are recycled through a holder kept in the view tag, so every bound field is set
 * again on each call rather than only when the row is first inflated.
 */
package app.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.ui.adapter.BaseAdapter2;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;

import java.util.List;

/**
 * 赛事应援等级列表
 */
public class ActivityTopSupporterAdapter extends BaseAdapter2<EventActivitiesInfo> {

    public ActivityTopSupporterAdapter(Context context, List<EventActivitiesInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder caches the three child views so that a recycled row skips the id lookups. It
        // is created only when convertView is null and is read back from the tag afterwards.
        ActivitySupporterHolder holder;
        if (convertView == null) {
            holder = new ActivitySupporterHolder();

            convertView = View.inflate(getContext(), R.layout.item_activity_support,
                    null);
            holder.headImage = (ImageView) findView(convertView,
                    R.id.iv_match_activity_support_head);
            holder.nameText = (TextView) findView(convertView,
                    R.id.iv_match_activity_supporter_name);
            holder.topThreeIcon = (ImageView) findView(convertView,
                    R.id.iv_match_activity_supporter_top_three);
            // Storing the holder in the tag is what lets the else branch recover it when the list
            // hands this row back for reuse.
            convertView.setTag(holder);
        } else {
            holder = (ActivitySupporterHolder) convertView.getTag();
        }
        EventActivitiesInfo info = getList().get(position);
        // 设置头像框 1第一名 2第二名 3第三名（头像框
        // supporter_first; supporter_second; supporter_third）
        if ("1".equals(info.getChampionType())) {
            holder.topThreeIcon.setImageDrawable(getContext().getDrawable(R.drawable.activity_supporter_first));
        } else if ("2".equals(info.getChampionType())) {
            holder.topThreeIcon.setImageDrawable(getContext().getDrawable(R.drawable.activity_supporter_second));
        } else if ("3".equals(info.getChampionType())) {
            holder.topThreeIcon.setImageDrawable(getContext().getDrawable(R.drawable.activity_supporter_third));
        } else {
            // Any other type, including null, clears the drawable, because a recycled row may
            // still show a rank frame from an earlier item.
            holder.topThreeIcon.setImageDrawable(null);
        }
        // 设置姓名
        holder.nameText.setText(info.getChampionName());
        // 设置头像
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle,
                info.getChampionHeadImg(), holder.headImage);
        return convertView;
    }

    static class ActivitySupporterHolder {
        ImageView headImage;// 头像
        TextView nameText;// 姓名
        ImageView topThreeIcon;// 第1、2、3名的头像框
    }
}
