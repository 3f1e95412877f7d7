/*
 * Binds a list of user records to rows showing an avatar, a gender icon, the display name, an
 * identity badge and a follow button, reusing inflated rows through a holder stored in each row's
 * tag. The isFarm and isFish flags decide the identity section. The viewMode given at construction
 * decides the follow button style and the live indicator. Every row's follow button gets a
 * listener that passes the row position and the clicked view to the callback, which decides what a
 * follow tap does.
 */
package app.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class FansAdapter extends BaseAdapter2<UserInfo> {

    /**
     * Receives follow-button clicks; when it is null, those clicks do nothing.
     */
    private ItemEventListener callback;

    /**
     * Set once per adapter. Mode 1 shows a follow or followed state per user; any other value
     * shows every user as followed and may show a live indicator.
     */
    private int viewMode;

    public FansAdapter(Context context, List<UserInfo> dataList, ItemEventListener callback, int viewMode) {
        super(context, dataList);
        this.callback = callback;
        this.viewMode = viewMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FansViewHolder holder;
        // Only a fresh row needs inflating and view lookups; a recycled row brings its holder back
        // through the tag.
        if (convertView == null) {
            holder = new FansViewHolder();
            convertView = View.inflate(getContext(), R.layout.activity_user_fans, null);
            holder.headView = findView(convertView, R.id.iv_user_fans_head);
            holder.nameView = findView(convertView, R.id.tv_user_fans_name);
            holder.sexView = findView(convertView, R.id.iv_user_fans_sex);
            holder.followView = findView(convertView, R.id.tv_user_fans_follow);
            holder.liveView = findView(convertView, R.id.iv_user_fans_is_live);
            holder.identityView = findView(convertView, R.id.tv_user_fans_identity);
            holder.identityLayout=findView(convertView,R.id.ll_user_fans_identity);
            holder.sexTypeView=findView(convertView,R.id.iv_user_fans_is_sex);
            convertView.setTag(holder);
        } else {
            holder = (FansViewHolder) convertView.getTag();
        }
        UserInfo userInfo = getList().get(position);
        // Loads the avatar clipped to a circle, with default_head_circle as the placeholder
        // drawable.
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), holder.headView);
        // Sex "0" selects the male icon; any other value, including null, selects the female icon.
        if ("0".equals(userInfo.getSex())) {
            holder.sexView.setImageResource(R.drawable.default_male);
        } else {
            holder.sexView.setImageResource(R.drawable.default_female);
        }
        // The name label shows the remarks field, not a separate name field.
        holder.nameView.setText(userInfo.getRemarks());
        // Farm only ("1","0") and fish only ("0","1") each show a coloured text badge. Both "0",
        // or any other combination such as both "1" or a null flag, hides the badge and shows the
        // gender icon.
        if ("0".equals(userInfo.getIsFarm())&&"0".equals(userInfo.getIsFish())){
            holder.identityView.setVisibility(View.GONE);
            holder.identityLayout.setVisibility(View.GONE);
            holder.sexTypeView.setVisibility(View.VISIBLE);
            if ("0".equals(userInfo.getSex())){
                holder.sexTypeView.setImageResource(R.drawable.default_male);
            }else {
                holder.sexTypeView.setImageResource(R.drawable.default_female);
            }
        }else if ("1".equals(userInfo.getIsFarm())&&"0".equals(userInfo.getIsFish())){
            holder.identityView.setVisibility(View.VISIBLE);
            holder.identityLayout.setVisibility(View.VISIBLE);
            holder.sexTypeView.setVisibility(View.GONE);
            holder.identityView.setText(R.string.farm);
            holder.identityView.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_price));
            holder.identityView.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_transparent_orange_4));
        }else if ("0".equals(userInfo.getIsFarm())&&"1".equals(userInfo.getIsFish())){
            holder.identityView.setVisibility(View.VISIBLE);
            holder.identityLayout.setVisibility(View.VISIBLE);
            holder.sexTypeView.setVisibility(View.GONE);
            holder.identityView.setText(R.string.fishing);
            holder.identityView.setTextColor(ContextCompat.getColor(getContext(), R.color.mall_refund_title_green));
            holder.identityView.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_transparent_green_4));
        }else {
            holder.identityView.setVisibility(View.GONE);
            holder.identityLayout.setVisibility(View.GONE);
            holder.sexTypeView.setVisibility(View.VISIBLE);
            if ("0".equals(userInfo.getSex())){
                holder.sexTypeView.setImageResource(R.drawable.default_male);
            }else {
                holder.sexTypeView.setImageResource(R.drawable.default_female);
            }
        }
        // In mode 1 the live indicator is always hidden, and the follow button reflects
        // relationType.
        if (1 == viewMode) {
            holder.liveView.setVisibility(View.GONE);
            // Relation type "0" shows the white follow label with the add icon; any other value,
            // including null, shows the grey followed label with the follow_sure icon.
            if ("0".equals(userInfo.getRelationType())) {
                holder.followView.setVisibility(View.VISIBLE);
                holder.followView.setText(R.string.user_center_follow);
                holder.followView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                holder.followView.setBackground(getContext().getResources().getDrawable(R.drawable.user_center_fans_add_bg));
                holder.followView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_center_fans_add, 0, 0, 0);
            } else {
                holder.followView.setVisibility(View.VISIBLE);
                holder.followView.setText(R.string.user_center_have_follow);
                holder.followView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_deep));
                holder.followView.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_transparent_gray_4));
                holder.followView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_center_follow_sure, 0, 0, 0);
            }
        } else {
            // All modes other than 1 show the followed label in grey, whatever relationType holds.
            holder.liveView.setVisibility(View.VISIBLE);
            holder.followView.setText(R.string.user_center_have_follow);
            holder.followView.setTextColor(Color.parseColor("#909090"));
            holder.followView.setBackground(getContext().getResources().getDrawable(R.drawable.shape_bg_transparent_gray_4));
            holder.followView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_center_follow_sure, 0, 0, 0);
            holder.liveView.setVisibility(View.GONE);
            // The live indicator's final visibility comes from liveRecordID. "0" hides it; any
            // other value, including null, shows it and starts the loading animation through
            // MediaUtils.
            if ("0".equals(userInfo.getLiveRecordID())) {
                holder.liveView.setVisibility(View.GONE);
            } else {
                holder.liveView.setVisibility(View.VISIBLE);
                MediaUtils.showLoadingGif(getContext(), holder.liveView);
            }
        }
        // A new listener is created on every bind to capture the current position, so recycled
        // rows report the item they now display; it is attached in every view mode.
        FollowClickListener pLtener = new FollowClickListener(position);
        holder.followView.setOnClickListener(pLtener);
        return convertView;
    }


    //子列表点击事件监听器
    private class FollowClickListener implements View.OnClickListener {
        private int position;


        //构造方法
        public FollowClickListener(int position) {
            this.position = position;
        }

        /**
         * 按钮点击事件对应的方法
         *
         * @param v
         */
        @Override
        public void onClick(View v) {
            // Forwards the stored position and the clicked follow view. The callback field is read
            // from the adapter at click time.
            if (callback != null) {
                callback.onItemClick2(position, v);
            }
        }
    }

    /**
     * Caches the row's child views. Because the class is static, it holds no reference to the
     * adapter.
     */
    private static class FansViewHolder {
        private ImageView headView;
        private TextView nameView;
        private TextView followView;
        private ImageView sexView;
        private ImageView liveView;
        private TextView identityView;
        private LinearLayout identityLayout;
        private ImageView sexTypeView;
    }
}
