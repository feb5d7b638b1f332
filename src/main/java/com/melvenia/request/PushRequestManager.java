/*
 * Entry point for the push service: pushStart stores the caller's settings in PushPrefs, sends
 * PUSH_START to PushService and clears earlier push info on a pool thread. pushCountSubmit reports
 * a notification click with a client id built from the stored app id and push user id. Both rely
 * on PushPrefs holding the values pushStart wrote.
 */
package com.melvenia.request;

import android.content.Context;
import android.content.Intent;

import com.melvenia.help.ClientIdHelper;
import com.melvenia.help.PushPrefs;
import com.melvenia.help.PushTaskRunner;
import com.melvenia.pushSdk.IHandlerPush;
import com.melvenia.pushSdk.PushService;
import com.melvenia.request.model.CarryInfo;
import com.melvenia.threadfactory.TaskExecutor;

/**
 * 推送服务的启动、停止及点击上报入口
 */
public final class PushRequestManager {
	public static void pushCountSubmit(final Context context, final String infoId) {
		// Runs on the fixed pool so the report stays off the calling thread.
		TaskExecutor.executeOnFixedPool(new Runnable() {
			@Override
			public final void run() {
				PushRequestClient biz = new PushRequestClient(context);
				ClientIdHelper.getInstance(context);
				// 合成clientID
				String clientId = ClientIdHelper.buildClientId(PushPrefs.getAppId(), PushPrefs.getPushUserId());
				biz.submitPushCount(clientId, infoId);
			}
		});
	}
	
	/**
	 * 
	 * 处理推送消息
	 * @param context
	 * @param handler
	 * @param intent
	 * @return 是否来自通知栏点击
	 */
	private static boolean handlePushFromNotification(Context context, IHandlerPush handler, Intent intent) {
		boolean fromNotification = false;
		if (intent != null) {
			fromNotification = intent.getBooleanExtra("from_notification", false);
			if (fromNotification) {
				String infoId = intent.getStringExtra("infoId");
				handler.hanldePushCallBack(intent);
				pushCountSubmit(context, infoId);
			}
		}
		return fromNotification;
	}
	/**
	 * <p>
	 * 停止推送服務端
	 * </p>
	 */
	private static void pushStop(Context context) {
		PushPrefs.setShutDown(true);
		Intent serviceIntent = new Intent(context, PushService.class);
		serviceIntent.setAction("PUSH_STOP");
		context.startService(serviceIntent);
	}
	
	/**
	 * <p>
	 * 设置中心通知提示语
	 * </p>
	 * 
	 * @param noticeType
	 */
	private static void setNoticeType(int noticeType) {
		PushPrefs.setNotifyTip(noticeType);
	}

	public static void pushStart(Context context, CarryInfo carryInfo) {
	    // The context is handed to PushService before the start intent is sent.
	    PushService.setContext(context);
	    // All settings are written before startService, so they are already stored when
	    // PushService receives PUSH_START.
	    PushPrefs.setPushUserId(carryInfo.getPhoneNum());
	    PushPrefs.setPushClientPackageName(carryInfo.getPackageName());
	    PushPrefs.setAppId(carryInfo.getAppId());
	    PushPrefs.setAppKey(carryInfo.getAppKey());
	    PushPrefs.setPushClientStartClass(carryInfo.getStartClass());
	    PushPrefs.setNotifyTip(carryInfo.getNotifyTip());
	    PushPrefs.setNotifyIcon(carryInfo.getNotifyIcon());
	    PushPrefs.setPushIdelType(carryInfo.getPushIdelType());
	    PushPrefs.setPrintLogSwitch(carryInfo.getPrintLogSwitch());
	    PushPrefs.setPrintLogTag(carryInfo.getPrintLogTag());
	    Intent serviceIntent = new Intent(context, PushService.class);
	    serviceIntent.setAction("PUSH_START");
	    context.startService(serviceIntent);
	    // Runs on the pool independently of the service start; nothing orders the two.
	    TaskExecutor.executeOnFixedPool(new Runnable(){
	        @Override
	        public final void run() {
	            PushTaskRunner.deletePreviousPushInfo();
	        }
	    });
    }
	/**
	 * <p>
	 * 启动推送服务端
	 * </p>
	 */
	private static void pushStart(Context context) {
		PushService.setContext(context); // 设置上下文
		Intent serviceIntent = new Intent(context, PushService.class);
		serviceIntent.setAction("PUSH_START");
		context.startService(serviceIntent);
	}
}
