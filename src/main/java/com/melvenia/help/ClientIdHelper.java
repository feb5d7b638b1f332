/*
 * Turns push JSON into status-bar notifications and builds client identifiers and topic lists from
 * stored preferences. getInstance stores the caller's context in a static field that the
 * constructor and the static helpers read, so it has to run before buildClientId, saveTopics or
 * getTopicsByType. handlePushMessage parses a message through TaskExecutor, flattens its uniqueMap
 * into the uniqueMsg string, posts it with showNotification and then reports to the optional
 * callback.
 */
package com.melvenia.help;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.melvenia.enums.HandlerTypeEnum;
import com.melvenia.enums.NotifyTipEnum;
import com.melvenia.enums.PushSubTypeEnum;
import com.melvenia.pushSdk.INotificationShow;
import com.melvenia.request.model.PushInfoItem;
import com.melvenia.threadfactory.TaskExecutor;
import com.melvenia.utils.LogUtil2;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;

/***
 * @Description push消息显示及clientID生成工具
 */

public final class ClientIdHelper {

    private String logTag = "PushLogInfo";
    private static ClientIdHelper instance = null;
    private NotificationManager notificationManager = null;
    private static ObjectMapper objectMapper = null;
    /**
     * Overwritten by each getInstance call; the static helpers use whatever context was passed
     * last.
     */
    private static Context appContext = null;

    /**
     * Reads appContext, so it works only after getInstance has assigned it; the shared mapper from
     * JsonHelper ignores unknown JSON fields.
     */
    private ClientIdHelper() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (objectMapper == null) {
            objectMapper = JsonHelper.getObjectMapper();
        }
    }

    public static ClientIdHelper getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new ClientIdHelper();
        }
        return instance;
    }

    /***
     * 处理push消息，并且显示
     */
    public final void handlePushMessage(final String str, final INotificationShow iNotificationShow) {
        // Null or empty input returns at once without scheduling any work.
        if (str == null || "".equals(str)) {
            return;
        }
        // Parsing, display and the callback all happen inside this Runnable handed to
        // TaskExecutor; any exception in them is caught below and only logged.
        TaskExecutor.executeOnFixedPool(new Runnable() {

            @Override
            public void run() {
                PushInfoItem pushInfo = new PushInfoItem();
                //解析push消息，并进行处理
                try {
                    pushInfo = objectMapper.readValue(str, PushInfoItem.class);

                    if (pushInfo != null && !"".equals(pushInfo)) {
                        // A non-empty uniqueMap is written back as a JSON string, e.g. {a=1}
                        // becomes {"a":1}, and showNotification passes uniqueMsg on as a string
                        // extra; an empty or absent map leaves uniqueMsg as parsed, and the map is
                        // dropped either way.
                        HashMap<String, Object> uniqueMap = pushInfo.uniqueMap;
                        if (uniqueMap != null && uniqueMap.size() > 0) {
                            String uniqueMsg = objectMapper.writeValueAsString(uniqueMap);
                            pushInfo.uniqueMsg = uniqueMsg;
                        }
                        pushInfo.uniqueMap = null;
                        //在状态栏显示push的新闻
                        boolean isSuccess = showNotification(pushInfo);
                        // The callback fires only when a notification was actually posted.
                        if (isSuccess) {
                            if (iNotificationShow != null) {
                                iNotificationShow.notificationShowSuccess(pushInfo);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil2.info(logTag, "解析push消息体出现异常！");
                    e.printStackTrace();
                }
            }
        });

    }

    /***
     * 解析消息体
     * @param msg
     */
    public final PushInfoItem parsePushInfo(String msg) {
        // Synchronous variant that returns the parsed item, or null for empty input or malformed
        // JSON, without flattening uniqueMap or showing anything.
        if (msg == null || "".equals(msg)) {
            return null;
        }

        PushInfoItem pushInfo = new PushInfoItem();
        try {
            pushInfo = objectMapper.readValue(msg, PushInfoItem.class);

            if (pushInfo != null && !"".equals(pushInfo)) {
                return pushInfo;
            }
        } catch (Exception e) {
            LogUtil2.info(logTag, "解析push消息体出现异常！");
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 显示消息
     */
    public final boolean showNotification(PushInfoItem pushInfo) {
        // Becomes true only once a target Intent exists; it decides whether anything is posted and
        // is also the return value.
        boolean send_success = false;
        //设置StatusBarNotification通知属性
        Notification notification = new Notification();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        int tip = getNotifyTip();
        notification.defaults = tip;
        //icon
        int notifyIcon = PushPrefs.getNotifyIcon();
        notification.icon = notifyIcon;
        //设置通知的产生时间为当前时间
        notification.when = System.currentTimeMillis();

        //设置通知的点击事件
        Class startClazz = null;
        Intent changeIntent = null;
        // handleType 1 (IntoWap) opens wapUrl in a VIEW intent; any other value launches the
        // client class built from the stored package and class names, e.g. a.b and Main give
        // a.b.Main.
        if (pushInfo.handleType == HandlerTypeEnum.IntoWap.toInt()) {
            send_success = true;
            changeIntent = new Intent();
            changeIntent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(pushInfo.wapUrl);
            changeIntent.setData(content_url);
        } else {
            //取出客户端启动类名称
            String startClass = PushPrefs.getPushClientStartClass();
            //取出客户端包名
            String packName = PushPrefs.getPushClientPackageName();
            //设置通知点击时打开的类
            String className = packName + "." + startClass;
            try {
                // A missing class raises ClassNotFoundException, leaving send_success false, so
                // nothing is posted and the failure is logged below.
                startClazz = Class.forName(className);
                changeIntent = new Intent(appContext, startClazz);
                // These extras let the started activity tell it came from a notification and
                // recover the message fields, including the flattened uniqueMsg.
                changeIntent.putExtra("from_notification", true);
                changeIntent.putExtra("info", pushInfo.info);
                changeIntent.putExtra("infoId", pushInfo.infoId);
                changeIntent.putExtra("msgType", pushInfo.msgType);
                changeIntent.putExtra("commonMsg", pushInfo.commonMsg);
                changeIntent.putExtra("uniqueMsg", pushInfo.uniqueMsg);

                send_success = true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (send_success) {
            //设置跳转的Intent
            changeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // notification.hashCode() is both the PendingIntent request code and the notification
            // id; FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent.
            PendingIntent contentIntent = PendingIntent.getActivity(appContext, notification.hashCode(), changeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            //设置通知栏的标题内容
            notification.setLatestEventInfo(appContext, pushInfo.title, pushInfo.info, contentIntent);
            //发送通知
            notificationManager.notify(notification.hashCode(), notification);

        } else {
            LogUtil2.info(logTag, "showNotification时启动类不存在");
        }

        return send_success;
    }

    /***
     * 根据设置获取通知参数
     */
    private static int getNotifyTip() {
        // Maps the stored code to Notification defaults: 2 gives sound, 1 vibrate and 3 both, and
        // any other value, e.g. 0, falls back to vibrate.
        int num = PushPrefs.getNotifyTip();
        int tip;
        if (num == NotifyTipEnum.VOICE.toInt()) {
            tip = Notification.DEFAULT_SOUND;
        } else if (num == NotifyTipEnum.VIBRATOR.toInt()) {
            tip = Notification.DEFAULT_VIBRATE;
        } else if (num == NotifyTipEnum.VOICE_VIBRATOR.toInt()) {
            tip = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        } else {
            tip = Notification.DEFAULT_VIBRATE;
        }
        return tip;
    }


    /***
     * 通过本地配置获取设置的提醒类型所订阅的topic
     *
     * @param whichType
     */

    public static String[] getTopicsByType(int whichType) {
        String[] topics = PushPrefs.getOldTopics(appContext);
        int[] topicTypes = PushPrefs.getOldTopicTypes(appContext);
        // Type 0 (allPushTopic) returns the stored array as it is, which may be null; other types
        // filter the parallel arrays, and missing or unequal-length arrays give null.
        if (whichType != PushSubTypeEnum.allPushTopic.toInt()) {
            ArrayList<String> toTopics = new ArrayList<String>();
            if (topics == null || topicTypes == null || topicTypes.length != topics.length) {
                topics = null;
            } else {
                // Example: topics [a, b, c] with types [1, 2, 1] and whichType 1 yield [a, c]; no
                // match yields an empty array, not null.
                for (int i = 0; i < topicTypes.length; i++) {
                    if (topicTypes[i] == whichType) {
                        toTopics.add(topics[i]);
                    }
                }
                String[] strTopics = new String[toTopics.size()];
                for (int i = 0; i < toTopics.size(); i++) {
                    strTopics[i] = toTopics.get(i);
                }
                toTopics.clear();
                topics = strTopics;
            }
        }
        return topics;
    }

    /**
     * 保存topics和types
     *
     * @param topics
     * @param types
     */
    public static void saveTopics(String[] topics, int[] types) {
        // Topics and types are each written twice: first the previously stored array with flag
        // false, then the new array with true.
        String[] beforTopics = PushPrefs.getOldTopics(appContext);
        int[] beforTypes = PushPrefs.getOldTopicTypes(appContext);
        PushPrefs.setTopics(appContext, beforTopics, false);
        PushPrefs.setTopics(appContext, topics, true);
        PushPrefs.setTopicTypes(appContext, beforTypes, false);
        PushPrefs.setTopicTypes(appContext, types, true);
    }
    /*****
     * 获取AndroidId
     */
    private static String getAndroidId() {
        return Settings.Secure.getString(appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /***
     *  构建clientID
     * @param regId
     * @param mobilePhone
     */
    public static String buildClientId(String regId, String mobilePhone){
        String androidId = getAndroidId();
        String mClientId = null;
        // A null or empty regId gives null; otherwise the id is regId, an underscore and a device
        // suffix chosen below.
        if (regId == null || regId.length() == 0) {
            mClientId = null;
        } else {
            StringBuilder sb_clientId = new StringBuilder();
            //由regId、mobilePhone和androidId组成
            if (androidId != null && !"".equals(androidId) && androidId.length() > 5 ) {
                if (mobilePhone != null && !"".equals(mobilePhone)) {
                    // The pattern accepts exactly 11 digits that start with 1 followed by 3, 4, 5
                    // or 8, so parseLong cannot fail or overflow; the number goes in as lowercase
                    // hex before the asterisk.
                    boolean bmatch = mobilePhone.matches("^1[3458][0-9]\\d{8}$");
                    if (bmatch) {
                        //将电话号码转换16进制
                        String toDexString = Long.toHexString(Long.valueOf(Long.parseLong(mobilePhone)));
                        sb_clientId.append(regId).append("_")
                                .append(toDexString).append("*")
                                .append(androidId.substring(androidId.length() - 5, androidId.length()));

                    } else {
                        // Other phone strings add their String.hashCode in decimal, which may
                        // carry a minus sign.
                        String hashCode = String.valueOf(mobilePhone.hashCode());
                        sb_clientId.append(regId).append("_")
                                .append(hashCode).append("*")
                                .append(androidId.substring(androidId.length() - 5, androidId.length()));

                    }
                } else {
                    // Without a phone number, the full ANDROID_ID follows the underscore.
                    sb_clientId.append(regId).append("_")
                            .append(androidId);
                }
            } else {
                //获取时间唯一标识
                String time = PushPrefs.getNoClientIdTime();
                // Otherwise a marker of "time" plus the current milliseconds is created once and
                // saved, so later calls with the same regId build the same id.
                if (time == null || time.length() == 0) {
                    time = "time" + System.currentTimeMillis();
                    //保存时间标识
                    PushPrefs.setNoClientIdTime(time);
                }
                sb_clientId.append(regId).append("_")
                        .append(time);
            }
            mClientId = sb_clientId.toString();
        }
        return mClientId;
    }

}
