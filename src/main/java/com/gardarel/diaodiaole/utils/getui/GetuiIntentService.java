/*
 * Receives callbacks from the push SDK and turns them into app behaviour. A new client ID is saved
 * to preferences and, while a user is logged in, reported to the server. Each pass-through message
 * is acknowledged first, then its JSON payload is parsed into a PushMessage. Type "-1" opens a
 * dialog activity for logged-in users, and any other type becomes a system notification whose tap
 * target buildIntent picks from the type. The remaining callbacks do nothing.
 */
package com.gardarel.diaodiaole.utils.getui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.live.LiveAnchorApplyActivity;
import com.gardarel.diaodiaole.activity.mall.GoodsInfoActivity;
import com.gardarel.diaodiaole.activity.mall.UserOrderDetailsActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantJoinClubActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantJoinFarmActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantJoinFishingActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantOrderInfoActivity;
import com.gardarel.diaodiaole.activity.user.UserMyWalletActivity;
import com.gardarel.diaodiaole.base.DiaLogActivity;
import com.gardarel.diaodiaole.base.WebViewHelperActivity;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.fish.FishGroundDetailsActivity;
import com.gardarel.diaodiaole2.activity.fish.FishPlatformAppointmentOrderDetailActivity;
import com.gardarel.diaodiaole2.activity.match.MatchDetailNewActivity;
import com.gardarel.diaodiaole2.activity.user.UserCenterFishKingActivityDetailsActivity;
import com.gardarel.diaodiaole2.activity.user.UserCenterTodayFishPriceSureOrderAndOrderDetailsActivity;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;
import com.gardarel.diaodiaole2.activity.user.UserLuckyPanActivity;
import com.gardarel.diaodiaole2.activity.user.UserMemberCardBuyRecordActivity;
import com.gardarel.diaodiaole2.activity.user.UserNameActivity;

import app.config.PrefKeys;
import app.net.api.UserApi2;
import app.base.utils.NumberUtils;
import app.base.utils.PreferenceUtils;

public class GetuiIntentService extends GTIntentService {

    /**
     * Sends the current user ID and the client ID to the server. Both callbacks are empty, so
     * success and failure are both ignored and nothing retries.
     */
    private void reportClientId(Context context, String clientID) {
        UserApi2.updateDeviceState(UserSession.getUserId(context), clientID, ((call, response) -> {
            // 上报设备时不提示任何信息
        }), ((call, t) -> {
        }));
    }

    /**
     * 发送给服务器，需要给服务器判断是哪个设备
     *
     * @param context  上下文
     * @param clientID 个推分配的客户端ID
     */
    @Override
    public void onReceiveClientId(Context context, String clientID) {
        LogUtils.log("GetuiIntentService", "onReceiveClientId==" + clientID);
        // A null or empty ID is neither saved nor reported. A non-empty ID is always persisted,
        // even when logged out, but it is sent to the server only while a session exists.
        if (!TextUtils.isEmpty(clientID)) {
            PreferenceUtils.saveValue(context, PrefKeys.clientId, clientID);
            if (UserSession.isLoggedIn(context))
                reportClientId(context, clientID);
        }

    }

    @Override
    public void onReceiveServicePid(Context context, int s) {
        LogUtils.log("GetuiIntentService", "onReceiveServicePid==");
    }

    /**
     * 接收透传消息并回执
     *
     * @param context     上下文
     * @param gtTransmsg  消息对象
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmsg) {
        LogUtils.log("GetuiIntentService", "onReceiveMessageData==");
        String appid = gtTransmsg.getAppid();
        String taskid = gtTransmsg.getTaskId();
        String messageid = gtTransmsg.getMessageId();
        byte[] payload = gtTransmsg.getPayload();
        String pkg = gtTransmsg.getPkgName();
        String cid = gtTransmsg.getClientId();
        // 无论透传有无收到，需调用此接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Log.i("GetuiIntentService", "第三方回执接口调用==" + (result ? "成功" : "失败"));
        if (payload != null) {
            // 处理透传
            String data = new String(payload);
            // Any exception from parsing, launching or building the notification is caught here. A
            // malformed message is printed and dropped, and the callback does not fail.
            try {
                Log.i("GetuiIntentService", "MessageData==" + data);
                PushMessage message = new PushMessage();
                message.parse(data);
                Log.i("GetuiIntentService", "type==" + message.getType());
                // Type "-1" bypasses the notification path entirely. If nobody is logged in, the
                // message is discarded with nothing shown at all.
                if ("-1".equals(message.getType())) {
                    if (!UserSession.isLoggedIn(context))
                        return;
                    // 打开Dia对话框
                    Intent intent = new Intent(context, DiaLogActivity.class);
                    // Needed because the activity is started from a service context rather than
                    // from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("msg", message.getContent());
                    startActivity(intent);
                    return;
                }
                showNotification(context, message);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The SDK requires these overrides. Online state, command results and notification-message
     * arrival or click have no effect here.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    private void showNotification(Context context, PushMessage message) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent innerIntent = buildIntent(context, message);
        // The request code is always 0 and FLAG_UPDATE_CURRENT is set. So a new notification whose
        // intent targets the same activity updates the extras of the existing PendingIntent
        // instead of creating a second one.
        int requestCode = 0;
        PendingIntent pi = PendingIntent.getActivity(context, requestCode, innerIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // From Android O a notification must name a channel. Creating a channel with an existing
        // ID does not add a duplicate, so calling it on every message is harmless. On this branch
        // the title is the app name, not the message title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.gardarel.diaodiaole");
            builder.setSmallIcon(R.mipmap.logo);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(message.getContent());
            builder.setAutoCancel(true);
            builder.setContentIntent(pi);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            NotificationChannel channel = new NotificationChannel("com.gardarel.diaodiaole", getString(R.string.hint_notice), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            // The notification ID comes from the type, with 0 passed as the fallback. For example,
            // type "12" posts ID 12, so a later type "12" replaces it while a type "13" appears
            // alongside.
            notificationManager.notify(NumberUtils.toInt(message.getType(), 0), builder.build());
        } else {
            // On older platforms the channel ID is ignored. This branch shows the message title
            // and always uses ID 1, so each new notification replaces the previous one.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.gardarel.diaodiaole");
            builder.setAutoCancel(true);
            builder.setContentTitle(message.getTitle());// 标题
            builder.setContentText(message.getContent());// 内容
            builder.setContentIntent(pi);// 跳转内容
            builder.setTicker(getString(R.string.hint_new_msg));// 通知首次出现在通知栏，带上升动画效果的
            builder.setSmallIcon(R.mipmap.logo);// 小图标
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));// 大图标
            builder.setWhen(System.currentTimeMillis());// 通知产生的时间
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
            notificationManager.notify(1, builder.build());// 显示通知到通知栏
        }
    }

    /**
     * 根据类型解析
     *
     * @param context 上下文
     * @param message 信息体
     * @return 要转向的Intent
     */
    private Intent buildIntent(Context context, PushMessage message) {
        // Maps the message type to a target screen and its extras. Most types pass the message's
        // logoid under a key the target expects. If parsing failed, the type is null and the
        // string switch throws NullPointerException, which the caller's catch absorbs, so no
        // notification is shown.
        Intent intent = null;
        switch (message.getType()) {
            case "1":
            case "2":
                intent = new Intent(context, MerchantJoinFarmActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("joinID", message.getLogoId());
                break;
            case "3":
            case "56":
            case "58":
                intent = new Intent(context, MatchDetailNewActivity.class);
                intent.putExtra("activityID", message.getLogoId());
                intent.putExtra("mark", "1");
                break;
            case "4":
            case "5":
                intent = new Intent(context, LiveAnchorApplyActivity.class);
                break;
            case "8":
            case "9":
                intent = new Intent(context, MerchantJoinClubActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("joinID", message.getLogoId());
                break;
            case "7":
            case "19":
            case "27":
                // The wallet screen is reached from several groups that differ only by "index":
                // types 17, 26 and 63 use 0, type 18 uses 1, and types 7, 19 and 27 use 2. Types
                // 32, 34 and 44 pass no index.
                intent = new Intent(context, UserMyWalletActivity.class);
                intent.putExtra("index", 2);
                break;
            case "10":
            case "11":
                intent = new Intent(context, MerchantJoinFishingActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("joinID", message.getLogoId());
                break;
            case "12":
            case "13":
            case "14":
            case "15":
            case "31":
            case "54":
                intent = new Intent(context, UserOrderDetailsActivity.class);
                intent.putExtra("orderID", message.getLogoId());
                break;
            case "64":
                intent = new Intent(context, MerchantOrderInfoActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("orderID", message.getLogoId());
                // Here the logoid is the order ID, and the join ID comes from the local session
                // rather than from the message.
                intent.putExtra("joinID", UserSession.getJoinId(context));
                break;
            case "17":
            case "26":
            case "63":
                intent = new Intent(context, UserMyWalletActivity.class);
                intent.putExtra("index", 0);
                break;
            case "18":
                intent = new Intent(context, UserMyWalletActivity.class);
                intent.putExtra("index", 1);
                break;
            case "20":
            case "21":
                intent = new Intent(context, GoodsInfoActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("goodsId", message.getLogoId());
                break;
            case "32":
            case "34":
            case "44":
                intent = new Intent(context, UserMyWalletActivity.class);
                break;
            case "28":
            case "36":
            case "43":
            case "51":
                // The match detail screen is shared by three groups told apart by "mark": types
                // 28, 36, 43 and 51 use "0", types 3, 56 and 58 use "1", and types 55 and 57 use
                // "2".
                intent = new Intent(context, MatchDetailNewActivity.class);
                intent.putExtra("activityID", message.getLogoId());
                intent.putExtra("mark", "0");
                break;
            case "37":
            case "45":
                intent = new Intent(context, UserFriendsInfoActivity.class);
                intent.putExtra("friendsID", message.getLogoId());
                break;
            case "41":
            case "52":
            case "60":
            case "61":
                intent = new Intent(context, UserCenterFishKingActivityDetailsActivity.class);
                intent.putExtra("activityID", message.getLogoId());
                break;
            case "42":
                intent = new Intent(context, FishGroundDetailsActivity.class);
                intent.putExtra("joinID", message.getLogoId());
                break;
            case "46":
                intent = new Intent(context, UserCenterTodayFishPriceSureOrderAndOrderDetailsActivity.class);
                intent.putExtra("mark", "1");
                intent.putExtra("orderID", message.getLogoId());
                break;
            case "47":
                intent = new Intent(context, UserMemberCardBuyRecordActivity.class);
                intent.putExtra("memberCardID", message.getLogoId());
                // As with type 64, the join ID is taken from the session, while logoid carries the
                // member card ID.
                intent.putExtra("joinID", UserSession.getJoinId(context));
                break;
            // 抽奖
            case "48":
                intent = new Intent(context, UserLuckyPanActivity.class);
                intent.putExtra("joinID", message.getLogoId());
                break;
            case "49":
            case "50":
                intent = new Intent(context, UserNameActivity.class);
                break;
            case "35":
                intent = new Intent(context, FishPlatformAppointmentOrderDetailActivity.class);
                intent.putExtra("platform_order_id", message.getLogoId());
                // The appointment order screen gets type "2" for message type 35, and type "1" for
                // message types 53 and 62.
                intent.putExtra("type", "2");
                break;
            case "53":
            case "62":
                intent = new Intent(context, FishPlatformAppointmentOrderDetailActivity.class);
                intent.putExtra("platform_order_id", message.getLogoId());
                intent.putExtra("type", "1");
                break;
            case "55":
            case "57":
                intent = new Intent(context, MatchDetailNewActivity.class);
                intent.putExtra("activityID", message.getLogoId());
                intent.putExtra("mark", "2");
                break;
            // 抽奖
            case "59":
                intent = new Intent(context, UserLuckyPanActivity.class);
                intent.putExtra("joinID", message.getLogoId());
                break;
            // 其他类型打开网页
            default:
                // Any type not listed falls here, for example "6" or "16". It opens a web view on
                // the message's info_url under the system-message title.
                intent = new Intent(context, WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.system_message));
                intent.putExtra("url", message.getInfoUrl());
        }
        // Applied to every branch's intent, because the target activity is launched from outside
        // any activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
