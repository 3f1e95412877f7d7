/*
 * Lets an organizer pick the champion, runner-up and third place of a match, then submit them with
 * a champion count. Each "before" row opens MatchSettingChampionActivity with request code 1, 2 or
 * 3 and forwards the activity and join ids from the launching intent. onActivityResult reads the
 * chosen SignUpInfo back, stores its user id in the matching field, and swaps the row for an
 * "after" row that shows the avatar and nickname. Places must be filled in order: the runner-up
 * needs a champion, third place needs both, and a user who already holds a place is refused.
 * submitDrawPrize sends all ids, using "0" for an unset runner-up or third place, and closes the
 * page when the reply code is 100.
 */
package com.gardarel.diaodiaole2.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.SignUpInfo;

import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.net.api.EventActivityApi;

/**
 * 比赛-开奖
 */
public class MatchDrawPrizeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each place has a pair of rows: the "before" row takes the click that opens the picker, and
     * the "after" row is made visible in onActivityResult once that place is chosen.
     */
    private LinearLayout championBeforeLayout, championAfterLayout, runnerUpLayout, runnerUpAfterLayout,
            thirdPlaceLayout, thirdPlaceAfterLayout;
    /**
     * Only the name views are written in this file, from SignUpInfo.getNickName() when a place is
     * chosen.
     */
    private TextView championNameAfter, runnerUpNameAfter, thirdPlaceNameAfter, championTelAfter, runnerUpTelAfter, thirdPlaceTelAfter;
    /**
     * The champion count is read as trimmed text at submit time, and only emptiness is checked.
     */
    private EditText championCountInput;
    private ImageView submitButton, championAfterImage, runnerUpAfterImage, thirdPlaceAfterImage;
    /**
     * activityId and joinId come from the launching intent. Each place id stays null until its
     * picker returns a valid pick, and the null checks in onClick and onActivityResult rely on
     * that to enforce the champion, runner-up, third-place order.
     */
    private String activityId, joinId, championUserId, runnerUpUserId, thirdPlaceUserId;

    /**
     * Inflates the layout into the base container and caches every view. It must run before
     * bindClickListeners, because the listeners are set on the fields filled here.
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_match_draw_prize, null);
        getContainerView().addView(view);
        //开奖后控件
        championAfterLayout = (LinearLayout) view.findViewById(R.id.ll_business_match_draw_prize_for_champion_after);//设置后显示的布局
        championAfterImage = (ImageView) view.findViewById(R.id.iv_business_match_draw_prize_for_champion_after);//头像
        championNameAfter = (TextView) view.findViewById(R.id.tv_business_match_draw_prize_for_champion_name_after);//姓名
        championTelAfter = (TextView) view.findViewById(R.id.tv_business_match_draw_prize_for_champion_tel_after);//电话
        runnerUpAfterLayout = (LinearLayout) view.findViewById(R.id.ll_business_match_draw_prize_for_runner_up_after);//设置后显示的布局
        runnerUpAfterImage = (ImageView) view.findViewById(R.id.iv_business_match_draw_prize_for_runner_up_after);//头像
        runnerUpNameAfter = (TextView) view.findViewById(R.id.tv_business_match_draw_prize_for_runner_up_name_after);//姓名
        runnerUpTelAfter = (TextView) view.findViewById(R.id.tv_business_match_draw_prize_for_runner_up_tel_after);//电话
        thirdPlaceAfterLayout = (LinearLayout) view.findViewById(R.id.ll_business_match_draw_prize_for_third_place_after);//设置后显示的布局
        thirdPlaceAfterImage = (ImageView) view.findViewById(R.id.iv_business_match_draw_prize_for_third_place_after);//头像
        thirdPlaceNameAfter = (TextView) view.findViewById(R.id.tv_business_match_draw_prize_for_third_place_name_after);//姓名
        thirdPlaceTelAfter = (TextView) view.findViewById(R.id.tv_business_match_draw_prize_for_third_place_tel_after);//电话
        //开奖前的控件
        championBeforeLayout = (LinearLayout) view.findViewById(R.id.ll_business_match_draw_prize_for_champion_before);
        runnerUpLayout = (LinearLayout) view.findViewById(R.id.ll_business_match_draw_prize_for_runner_up);
        thirdPlaceLayout = (LinearLayout) view.findViewById(R.id.ll_business_match_draw_prize_for_third_place);
        championCountInput = (EditText) view.findViewById(R.id.et_business_match_draw_prize_champion_count);
        submitButton = (ImageView) view.findViewById(R.id.iv_business_match_draw_prize_submit);
    }

    /**
     * Only the three "before" rows and the submit image get listeners; the "after" rows get none
     * here.
     */
    private void bindClickListeners() {
        championBeforeLayout.setOnClickListener(this);
        runnerUpLayout.setOnClickListener(this);
        thirdPlaceLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The super call comes first because the top bar and container used below come from the
        // base activity.
        super.onCreate(savedInstanceState);
        //设置标题
        getTopViewManager().getTitleTextView().setText(R.string.match_detail_draw_prize);
        getTopViewManager().getTitleTextView().getPaint().setFakeBoldText(true);
        getTopViewManager().getTitleTextView().setTextSize(18);
        //初始化界面
        initView();
        //绑定监听器
        bindClickListeners();
        // Both extras are passed unchanged to every picker launch and to drawPrizes, and
        // getStringExtra returns null if the caller omitted one.
        activityId = getIntent().getStringExtra("activityID");//获取赛事活动id
        joinId = getIntent().getStringExtra("joinID");//获取参赛类型ID
    }

    /**
     * Any result other than RESULT_OK is ignored, so backing out of a picker leaves all three
     * places as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The request code tells which place the returned pick is for; the codes match the
            // ones passed to startActivityForResult in onClick.
            switch (requestCode) {
                //设置冠军
                case 1:
                    SignUpInfo signUpUserInfo;
                    if (data != null) {
                        // The picker returns its choice as a serialized SignUpInfo under the key
                        // "signUpUserInfo".
                        signUpUserInfo = (SignUpInfo) data.getSerializableExtra("signUpUserInfo");//获取冠军设置界面传过来的值
                        championUserId = signUpUserInfo.getUserID();//获取选中用户的ID
                        championBeforeLayout.setVisibility(View.GONE);//隐藏布局
                        championAfterLayout.setVisibility(View.VISIBLE);//显示设置完成后的布局
                        //设置头像图片
                        ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, signUpUserInfo.getHeadImg(), championAfterImage);
                        championNameAfter.setText(signUpUserInfo.getNickName());//设置姓名
                    }
                    break;
                //设置亚军
                case 2:
                    if (data != null) {
                        signUpUserInfo = (SignUpInfo) data.getSerializableExtra("signUpUserInfo");//获取亚军设置界面传过来的值
                        // If no champion is stored, the runner-up result is dropped with no
                        // message. onClick already refuses to open this picker while the champion
                        // is null.
                        if (championUserId != null) {//如果冠军不为空
                            //如果冠军的值等于当前设置的值
                            if (signUpUserInfo.getUserID().equals(championUserId)) {
                                // The same user cannot be both champion and runner-up. Returning
                                // here leaves runnerUpUserId and both runner-up rows unchanged.
                                MessageUtils.getInstance().showToast(getPageContext(), R.string.draw_prize_set_champion_repeat_pls);
                                return;
                            } else {
                                runnerUpUserId = signUpUserInfo.getUserID();//获取选中用户的ID
                                runnerUpLayout.setVisibility(View.GONE);//隐藏布局
                                runnerUpAfterLayout.setVisibility(View.VISIBLE);//显示设置完成后的布局
                                //设置头像图片
                                ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, signUpUserInfo.getHeadImg(), runnerUpAfterImage);
                                runnerUpNameAfter.setText(signUpUserInfo.getNickName());//设置姓名
                            }
                        }
                    }
                    break;
                //设置季军
                case 3:
                    if (data != null) {
                        signUpUserInfo = (SignUpInfo) data.getSerializableExtra("signUpUserInfo");//获取季军设置界面传过来的值
                        // Third place is only accepted once both higher places are set, and it is
                        // checked against each of them.
                        if (championUserId != null && runnerUpUserId != null) {//如果冠军和亚军不为空
                            //如果冠军或亚军的值等于当前设置的值
                            if (signUpUserInfo.getUserID().equals(championUserId) ||
                                    signUpUserInfo.getUserID().equals(runnerUpUserId)) {
                                // The same toast text is used here as for a runner-up clash. An
                                // example: picking the champion again as third place ends here and
                                // keeps thirdPlaceUserId null.
                                MessageUtils.getInstance().showToast(getPageContext(), R.string.draw_prize_set_champion_repeat_pls);
                                return;
                            } else {
                                thirdPlaceUserId = signUpUserInfo.getUserID();//获取选中用户的ID
                                thirdPlaceLayout.setVisibility(View.GONE);//隐藏布局
                                thirdPlaceAfterLayout.setVisibility(View.VISIBLE);//显示设置完成后的布局
                                //设置头像图片
                                ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, signUpUserInfo.getHeadImg(), thirdPlaceAfterImage);
                                thirdPlaceNameAfter.setText(signUpUserInfo.getNickName());//设置姓名
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Click dispatch by view id. Each picker launch uses a distinct request code so that
        // onActivityResult can route the result.
        switch (view.getId()) {
            //开奖之前设置冠军
            case R.id.ll_business_match_draw_prize_for_champion_before:
                // Choosing the champion has no precondition.
                Intent championIntent = new Intent(getPageContext(), MatchSettingChampionActivity.class);
                championIntent.putExtra("activityID", activityId);//赛事活动id
                championIntent.putExtra("joinID", joinId);//参赛类型ID
                startActivityForResult(championIntent, 1);
                break;
            //设置亚军
            case R.id.ll_business_match_draw_prize_for_runner_up:
                //如果冠军为0或未设置，弹出提示
                if ("0".equals(championUserId) || championUserId == null) {
                    // Both null and the string "0" count as no champion here, so the runner-up
                    // picker stays closed.
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.setting_champion_set_champion_pls);
                    return;
                } else {
                    // The same picker activity serves all three places; only the request code
                    // differs.
                    Intent runnerUpIntent = new Intent(getPageContext(), MatchSettingChampionActivity.class);
                    runnerUpIntent.putExtra("activityID", activityId);//赛事活动id
                    runnerUpIntent.putExtra("joinID", joinId);//参赛类型ID
                    startActivityForResult(runnerUpIntent, 2);
                }
                break;
            //设置季军
            case R.id.ll_business_match_draw_prize_for_third_place:
                //如果冠军为0或冠军、亚军未设置，弹出提示
                if ("0".equals(championUserId) || championUserId == null || runnerUpUserId == null) {
                    // The third-place picker needs a champion that is neither null nor "0", and a
                    // runner-up that is not null.
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.setting_champion_sign_runner_up_pls);
                    return;
                } else {
                    Intent thirdPlaceIntent = new Intent(getPageContext(), MatchSettingChampionActivity.class);
                    thirdPlaceIntent.putExtra("activityID", activityId);//赛事活动id
                    thirdPlaceIntent.putExtra("joinID", joinId);//参赛类型ID
                    startActivityForResult(thirdPlaceIntent, 3);
                }
                break;
            //提交数据
            case R.id.iv_business_match_draw_prize_submit:
                submitDrawPrize();//提交数据
                break;
            default:
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submitDrawPrize() {
        // Only emptiness of the trimmed text is checked, so any non-blank text is sent to the
        // server as the count.
        String championCount = championCountInput.getText().toString().trim();//获取冠军设置的数量
        //如果冠军数量为空
        if (TextUtils.isEmpty(championCount)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.draw_prize_input_count_pls);
            return;
        }
        //如果没有设置冠军
        if (TextUtils.isEmpty(championUserId)) {
            // TextUtils.isEmpty treats null and "" alike, so an unpicked champion stops the submit
            // here.
            MessageUtils.getInstance().showToast(getPageContext(), R.string.draw_prize_set_first_pls);
            return;
        }
        //如果亚军为空，就将亚军设为0
        String runnerUpId = runnerUpUserId;
        // Locals are used so that the fields stay null. If the request fails, the order checks in
        // onClick still see those places as unset. Example: with only a champion chosen,
        // runnerUpId and thirdPlaceId are both sent as "0".
        if (TextUtils.isEmpty(runnerUpId)) {
            runnerUpId = "0";
        }
        //如果季军为空，就将季军设为0
        String thirdPlaceId = thirdPlaceUserId;
        if (TextUtils.isEmpty(thirdPlaceId)) {
            thirdPlaceId = "0";
        }

        // The progress dialog cannot be cancelled, so each callback below dismisses it before
        // doing anything else.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        EventActivityApi.drawPrizes(activityId, joinId, championCount, championUserId,
                runnerUpId, thirdPlaceId, (call, response) -> {
                    //隐藏进度条
                    MessageUtils.getInstance().dismissProgressDialog();
                    // The server's message is shown whatever the reply code is.
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);//显示文字
                    // Only code 100 closes the page. Any other code keeps the screen and the
                    // current picks so the user can submit again.
                    if (response.code == 100) {
                        finish();
                    }
                }, (call, throwable) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    // On failure only the call is handed to ErrorHandler, and the page stays open.
                    ErrorHandler.handleError(getPageContext(), call);
                });
    }
}
