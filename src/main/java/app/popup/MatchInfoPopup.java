/*
 * Full-screen popup that shows a match in two stages within one layout. bindMatchInfo fills the
 * first stage with the user's avatar, join name, contact name and join-type text. It also routes
 * taps on the type-check area to the caller's callback. showMatchSuccess hides that stage, shows
 * the success stage with the matched avatar, and makes the merchant icon dismiss the popup and
 * open the business centre for join type 1 or 3. The close icon dismisses the popup at either
 * stage.
 */
package app.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.ResultCallback;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserMatchInfo;
import com.gardarel.diaodiaole2.activity.user.UserFarmBusinessCenterActivity;
import com.gardarel.diaodiaole2.activity.user.UserFishBusinessCenterActivity;

public class MatchInfoPopup extends PopupWindow {
    private Context context;
    private LinearLayout matchInfoLayout;
    private LinearLayout matchSuccessLayout;
    private ImageView merchantIcon;
    private ImageView closeIcon;
    private ImageView userHeadIcon;
    private ImageView matchHeadIcon;
    private TextView joinNameText;
    private TextView userNameText;
    private TextView joinTypeText;
    LinearLayout joinTypeCheckLayout;

    public MatchInfoPopup(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.window_match_info, null);
        matchInfoLayout = (LinearLayout) view.findViewById(R.id.ll_match_info);
        matchSuccessLayout = (LinearLayout) view.findViewById(R.id.ll_match_success);
        merchantIcon = (ImageView) view.findViewById(R.id.iv_match_merchant);
        closeIcon = (ImageView) view.findViewById(R.id.iv_match_close);
        userHeadIcon = (ImageView) view.findViewById(R.id.iv_user_head);
        matchHeadIcon = (ImageView) view.findViewById(R.id.iv_match_head);
        joinNameText = (TextView) view.findViewById(R.id.tv_join_name);
        userNameText = (TextView) view.findViewById(R.id.tv_user_name);
        joinTypeText = (TextView) view.findViewById(R.id.tv_join_type_name);
        joinTypeCheckLayout = (LinearLayout)view.findViewById(R.id.ll_join_type_check);
        setContentView(view);
        // The popup is full screen and focusable, and outside touches do not dismiss it, so the
        // close icon wired below is the on-screen way out.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        setFocusable(true);
        setOutsideTouchable(false);
        //解决弹窗被软键盘覆盖的问题
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        closeIcon.setOnClickListener(v -> dismiss());
    }

    /**
     * Fills the first stage and should run before the popup is shown. The callback fires with
     * null, so it signals a tap but carries no data; a null callback makes the tap do nothing.
     */
    public void bindMatchInfo(UserMatchInfo info, ResultCallback reusableServiceMethod) {
        ImageUtils.loadCircleImage(context, R.drawable.default_head_circle, info.getHeadImg(), userHeadIcon);
        // The "..." is always appended, even to a short name; a null name prints as "null...".
        joinNameText.setText(info.getJoinName() + "...");
        userNameText.setText(String.format(context.getString(R.string.match_format_name),
                info.getContactsName()));
        // Join type "1", "2" or "3" picks a label; any other value leaves the name empty inside
        // the formatted text.
        String typeName = "";
        if ("1".equals(info.getJoinType())) {
            typeName = context.getString(R.string.farm);
        } else if ("2".equals(info.getJoinType())) {
            typeName = context.getString(R.string.club);
        } else if ("3".equals(info.getJoinType())) {
            typeName = context.getString(R.string.fishing);
        }
        joinTypeText.setText(String.format(context.getString(R.string.match_info_text), typeName));
        joinTypeCheckLayout.setOnClickListener(view -> {
            if (reusableServiceMethod != null) {
                reusableServiceMethod.onResult(null);
            }
        });


    }

    /**
     * Switches stages by hiding the info view. Nothing here switches back, so a reused popup stays
     * in the success stage.
     */
    public void showMatchSuccess(UserMatchInfo info) {
        matchInfoLayout.setVisibility(View.GONE);
        matchSuccessLayout.setVisibility(View.VISIBLE);
        ImageUtils.loadCircleImage(context, R.drawable.default_head_circle, info.getHeadImg(), matchHeadIcon);
        merchantIcon.setOnClickListener(view -> {
            dismiss();
            // Types "1" and "3" open their business centre after dismissing; any other type only
            // dismisses.
            if ("1".equals(info.getJoinType())) {
                Intent intent = new Intent(context,UserFarmBusinessCenterActivity.class);
                context.startActivity(intent);
            } else if ("3".equals(info.getJoinType())) {
                Intent intent = new Intent(context,UserFishBusinessCenterActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
