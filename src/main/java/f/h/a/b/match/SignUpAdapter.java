/*
 * Builds sign-up rows, each with a circular head image, a nickname, an account ID with an "ID "
 * prefix, and the time the entry was added. Rows are reused through a ViewHolder kept in the view
 * tag, so a recycled row only has its four values rebound.
 */
package f.h.a.b.match;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.SignUpInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 报名列表adapter
 *
 */
public class SignUpAdapter extends BaseAdapter2<SignUpInfo> {

    public SignUpAdapter(Context context, List<SignUpInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_match_sign_up_list,
                    null);
            holder.headImage = (ImageView) findView(convertView,
                    R.id.iv_sign_up_head);
            holder.nameText = (TextView) findView(convertView,
                    R.id.tv_sign_up_name);
            holder.idText = (TextView) findView(convertView,
                    R.id.tv_sign_up_id);
            holder.timeText = (TextView) findView(convertView,
                    R.id.tv_sign_up_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SignUpInfo info = getList().get(position);
        // Loads the head image into a circle. The default circular head drawable is shown until
        // the image arrives or if it fails.
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, info.getHeadImg(),
                holder.headImage);
        holder.nameText.setText(info.getNickName());
        // Adds the literal "ID " prefix in code rather than from a string resource, so it is not
        // localized.
        holder.idText.setText("ID " + info.getAccountID());
        holder.timeText.setText(info.getAddTime());
        return convertView;
    }

    /**
     * Holds the head image and three text views of one row, stored as its tag for reuse.
     */
    private class ViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView idText;
        TextView timeText;
    }

}
