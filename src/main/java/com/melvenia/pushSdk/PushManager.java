/*
 * Gives static entry points for the push feature: starting and stopping the push service,
 * recording notification clicks, and saving the notice setting. Both start and stop send an action
 * string to PushService through startService. Stop first saves a shut-down flag in PushPrefs.
 * Starting with CarryInfo and submitting counts go to PushRequestManager.
 */
package com.melvenia.pushSdk;

import android.content.Context;
import android.content.Intent;

import com.melvenia.help.PushPrefs;
import com.melvenia.request.PushRequestManager;
import com.melvenia.request.model.CarryInfo;

/**
 * <p>
 * Push接入，统一接口
 */
public class PushManager {

    /**
     * 提交消息统计
     */
    public static void pushCountSubmit(Context context, String infoId) {
        PushRequestManager.pushCountSubmit(context, infoId);
    }

    /**
     * 判断此次进入App是否是点击消息进入，并做相应操作
     */
    public static boolean handlePushFromNotification(Context context, IHandlerPush handlerPush, Intent intent) {
        boolean isFromNotification = false;
        if (intent != null) {
            // Only intents with from_notification set to true count. The callback runs before the
            // click is submitted with the intent's infoId, which may be null. handlerPush must not
            // be null in that case.
            isFromNotification = intent.getBooleanExtra("from_notification", false);
            if (isFromNotification) {
                String infoId = intent.getStringExtra("infoId");
                handlerPush.hanldePushCallBack(intent);
                PushRequestManager.pushCountSubmit(context, infoId);
            }
        }
        return isFromNotification;
    }

    /**
     * 启动推送，携带附加信息
     */
    public static void pushStart(Context context, CarryInfo carryInfo) {
        PushRequestManager.pushStart(context, carryInfo);
    }

    /**
     * 启动推送服务
     */
    public static void pushStart(Context context) {
        PushService.setContext(context);
        Intent intent = new Intent(context, PushService.class);
        intent.setAction("PUSH_START");
        context.startService(intent);
    }

    /**
     * 设置消息提醒状态
     */
    public static void setNoticeType(int tag) {
        PushPrefs.setNotifyTip(tag);
    }

    /**
     * 停止服务
     */
    public static void pushStop(Context context) {
        PushPrefs.setShutDown(true);
        Intent serviceIntent = new Intent(context, PushService.class);
        serviceIntent.setAction("PUSH_STOP");
        context.startService(serviceIntent);
    }
}
