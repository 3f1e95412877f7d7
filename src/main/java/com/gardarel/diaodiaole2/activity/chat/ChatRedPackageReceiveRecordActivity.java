/*
 * Shows the detail of one red packet, given by the "redPacketRecordID" extra: who sent it, its
 * message, an amount line, a status sentence and the list of receipts. onCreate clears the top
 * bar, adds its own layout with a status bar spacer and a back button, and sets LOADING.
 * onPageLoad then requests the record, and bindRecord picks the texts from its fields. sourceType,
 * the giver's id, redState and isOut decide which amount and which sentence are shown.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.RedPackageRecordInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.activity.BaseActivity2;
import app.base.utils.NumberUtils;
import app.net.api.ApiRequests;
import app.chat.adapter.RedPackageRecordAdapter;

/**
 * 领取红包记录
 *
 */
@SuppressWarnings("unchecked")
public class ChatRedPackageReceiveRecordActivity extends BaseActivity2 {
    /**
     * 领取过后的红包的红包id
     */
    private String redPacketId;

    /**
     * 头像
     */
    private ImageView headImage;
    /**
     * 名字
     */
    private TextView nameText;
    /**
     * 备注
     */
    private TextView remarksText;
    /**
     * 金额
     */
    private TextView moneyText;
    /**
     * 日期
     */
    private TextView dateText;
    /**
     * 红包记录列表
     */
    private HHAtMostListView recordListView;

    /**
     * 绑定红包领取记录
     */
    private void bindRecord(RedPackageRecordInfo info) {
        ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, info.getHeadImg(), headImage);
        nameText.setText(String.format(getPageContext().getString(R.string.red_package_send_name), info.getNickName()));
        remarksText.setText(info.getRedMessage());
        // sourceType "1" shows the total and hides the status sentence; any other value shows the
        // received amount and the sentence.
        if ("1".equals(info.getSourceType())) {
            dateText.setVisibility(View.GONE);
            moneyText.setText(info.getTotalAmount() + getPageContext().getString(R.string.yuan));
        } else {
            dateText.setVisibility(View.VISIBLE);
            moneyText.setText(info.getReceiveAmount() + getPageContext().getString(R.string.yuan));
        }
        // 使用的时间
        String useTime = "";
        // useTime is in seconds; above 60 it becomes whole minutes by integer division, e.g. 150
        // gives 2 minutes, while exactly 60 stays 60 seconds. It must be an integer string, since
        // parseInt throws otherwise, and the same holds for redCount and leftRedCount below.
        if (Integer.parseInt(info.getUseTime()) > 60) {
            useTime = String.valueOf(Integer.parseInt(info.getUseTime()) / 60) + getPageContext().getString(R.string.minute);
        } else {
            useTime = info.getUseTime() + getPageContext().getString(R.string.second);
        }
        // 红包总金额
        double packageTotalMoney = NumberUtils.parseDouble(info.getTotalAmount(), 0);
        // 红包退款金额
        double returnMoney = NumberUtils.parseDouble(info.getReturnAmount(), 0);
        // 已经领取的金额
        String receivedMoney = NumberUtils.formatDecimal(packageTotalMoney - returnMoney, 2);
        // 红包个数
        int redSize = Integer.parseInt(info.getRedCount());
        // 剩余个数
        int leftSize = Integer.parseInt(info.getLeftRedCount());
        // 已经领取的个数
        String receivedNum = String.valueOf(redSize - leftSize);
        // 红包领取完
        if ("2".equals(info.getRedState())) {
            // A finished packet shows count, total and elapsed time; isOut "1" picks the other
            // wording.
            if ("1".equals(info.getIsOut())) {
                dateText.setText(String.format(getPageContext().getString(R.string
                                .format_red_package_overdued_finish), info.getRedCount(),
                        info.getTotalAmount(), useTime));
            } else {
                dateText.setText(String.format(getPageContext().getString(R.string
                                .format_red_package_overdu_finish), info.getRedCount(),
                        info.getTotalAmount(), useTime));
            }
        } else if (!"2".equals(info.getRedState()) && !"3".equals(info.getRedState())) {
            if ("1".equals(info.getIsOut())) {
                dateText.setText(String.format(getPageContext().getString(R.string
                                .format_red_package_overdued), receivedNum, info.getRedCount(),
                        receivedMoney, info.getTotalAmount()));
            } else {
                dateText.setText(String.format(getPageContext().getString(R.string
                                .format_red_package_overdue), receivedNum, info.getRedCount(),
                        receivedMoney, info.getTotalAmount()));
            }
        }
        // 我发出去的红包，且红包状态不是2或3
        if ("1".equals(info.getSourceType()) && info.getGiveRedUserID().equals(UserSession.getUserId(getPageContext()))
                && !"2".equals(info.getRedState()) && !"3".equals(info.getRedState())) {
            if ("1".equals(info.getIsOut())) {
                moneyText.setText(R.string.red_package_overdued);
                moneyText.setTextSize(14);
            } else {
                moneyText.setText(String.format(getPageContext().getString(R.string.red_package_overdued_other),
                        info.getTotalAmount()));
                moneyText.setTextSize(14);
            }
        }

        // An adapter is set only when there are receipts, so an empty or null list leaves the list
        // view without a new adapter.
        if (info.getRecordList() != null && info.getRecordList().size() > 0) {
            RedPackageRecordAdapter adapter = new RedPackageRecordAdapter(getPageContext(), info.getRecordList());
            recordListView.setAdapter(adapter);
        }
    }

    /**
     * 创建显示的内容
     *
     * @return view
     */
    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_chat_red_package_details, null);
        TextView statusBarView = (TextView) getViewByID(view, R.id.tv_red_package_details_status_bar);
        ImageView backView = (ImageView) getViewByID(view, R.id.iv_red_package_details_back);
        headImage = (ImageView) getViewByID(view, R.id.iv_red_package_details_head);
        nameText = (TextView) getViewByID(view, R.id.tv_red_package_details_name);
        remarksText = (TextView) getViewByID(view, R.id.tv_red_package_details_remarks);
        moneyText = (TextView) getViewByID(view, R.id.tv_red_package_details_money);
        dateText = (TextView) getViewByID(view, R.id.tv_red_package_details_date);
        recordListView = (HHAtMostListView) getViewByID(view, R.id.lv_red_package_details_list);
        // The spacer takes the status bar height and is shown only under a translucent status bar,
        // which keeps the header below the bar.
        statusBarView.getLayoutParams().height = ScreenUtils.getStatusBarHeight(getPageContext());
        statusBarView.setVisibility(isTranslucentStatus() ? View.VISIBLE : View.GONE);
        // The page has its own back button because onCreate removes the views of the shared top
        // bar.
        backView.setOnClickListener(v -> finish());
        return view;
    }

    @Override
    protected void onPageLoad() {
        String userId = UserSession.getUserId(getPageContext());
        addRequestCallToMap("redPacketRecordInfo", ApiRequests.getRedPacketRecord(redPacketId, userId, (d, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            // Code 100 binds the record, 101 shows the empty state, and other codes or request
            // errors show the failed state.
            int requestSuccess = 100;
            int requestNoData = 101;
            if (requestSuccess == response.code) {
                bindRecord((RedPackageRecordInfo) response.object);
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (requestNoData == response.code) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (d, e) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The top bar is emptied because this layout draws its own header.
        getTopViewManager().getTopLayout().removeAllViews();
        redPacketId = getIntent().getStringExtra("redPacketRecordID");

        getContainerView().addView(createContentView());
        // The empty view retries on tap, and LOADING starts the first request.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA,
                view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        // true requests the immersive status bar that the spacer in createContentView makes room
        // for.
        return true;
    }
}
