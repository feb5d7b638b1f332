/*
 * Static entry point that host apps call from activity lifecycle methods, for custom events, and
 * to switch crash collection and statistics on or off. Each of the two switches is cached in a
 * volatile field that starts UNSET, is filled from MobileAgentDBHelper on the first query, and is
 * overwritten and persisted by the matching setter. Work runs off the caller's thread: statistics
 * and event tasks start their own threads, crash reports and feedback run on new threads, and
 * update checks and log messages are posted to Common's handler.
 */
package com.zenvira.android;

import android.content.Context;
import android.content.Intent;

import com.zenvira.android.util.Common;
import com.zenvira.android.util.MobileAgentLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这是主类.一般通过该类进行交互
 */
public class MobileAgent {

	/*
	 * 跳转 反馈 Activity之后的Callback
	 */
	private static MobileAgentFeedbackListener feedbackListener;
	/**
	 * Receives onUpdate results; until setUpdateListener stores a listener, onUpdate throws
	 * NullPointerException.
	 */
	private static MobileAgentUpdateListener onCliklistener;

	/*
	 * crash收集状态
	 */
	private static int UNSET = 1;
	/**
	 * Three-state values for the two feature switches; UNSET means the database has not yet been
	 * consulted.
	 */
	private static int ON = 2;
	private static int OFF = 3;
	/**
	 * Set on first read by crashFunctionEnable and directly by setCrashFunctionEnable; volatile so
	 * that a change made on one thread is visible to the others.
	 */
	private static volatile int crashFunctionState = UNSET;

	/*
	 * 统计功能状态
	 */
	private static volatile int statisticsFunctionState = UNSET;

	private static volatile boolean mPrintLogEnabled = false;

	/**
	 * Returned by getServerAddress until setServerAddress replaces it; the value is held in memory
	 * only.
	 */
	private static String remotServerAddress = "203.0.113.10:8081";

	/**
	 * Passed unchanged to the update dialog by showUpdateDialog.
	 */
	private static String terminateData = "";

	/**
	 * 是否自动弹出升级对话，默认值为true
	 */
	static boolean updateAutoPopup = true;

	public static boolean mandatoryUpdate = false;

	/**
	 * 外部设置仅为wifi环境下才提示升级
	 */
	public static boolean setWifiState = false;

	public static boolean getWifiState = false;

	/*
	 * 用户反馈相关
	 */
	private static boolean customFeedback = false;

	private static int UNFORCED_UPDATE = 0;
	private static int FORCED_UPDATE = 1;
	private static int NO_UPDATE = 2;
	/**
	 * Of these status codes, only NO_WIFI is visible to the rest of the package.
	 */
	static int NO_WIFI = 3;
	private static int OTHER_ERROR = 4;

	// 私有构造 不可实例化
	private MobileAgent() {
	}

	/**
	 * 返回是否开启Crash数据的收集
	 */
	public static boolean crashFunctionEnable(final Context context) {
		// The first call reads the breakdown opt-in from the database; later calls use the cached
		// value until setCrashFunctionEnable changes it.
		if (crashFunctionState == UNSET) {
			if (MobileAgentDBHelper.getInstance(context).isBreakdownOptIn())
				crashFunctionState = ON;
			else
				crashFunctionState = OFF;
		}
		return crashFunctionState == ON;
	}

	/**
	 * Serialises stored feedback to JSON; a JSONException is logged and yields null.
	 */
	private static String getConversation(final Context context) {
		String jsonString = null;
		try {
			jsonString = MobileAgentDBHelper.getInstance(context)
					.feedbackToJson();
		} catch (JSONException e) {
			MobileAgentLog.w("MobileAgent", "getConversation exception:"
					+ e.toString());
			e.printStackTrace();
		}
		return jsonString;
	}

	private static MobileAgentFeedbackListener getFeedbackListener() {
		return feedbackListener;
	}

	/**
	 * 获取当前服务器地址
	 */
	public static String getServerAddress() {
		return remotServerAddress;
	}

	public static void handleErrorLog(final Context context, long TimeStamp,
			boolean isWifi, JSONObject json) {
		// Each call starts a fresh thread for one CrashReportTask.
		new Thread(new CrashReportTask(TimeStamp, isWifi, context, json)).start();
	}

	/**
	 * 检查是否有未发送的错误报告日志文件
	 * 
	 * @param context
	 *            应用程序上下文
	 * @param callBack
	 *            错误回调
	 */
	public static void onError(final Context context,
			MobileAgentErrorCallback callBack) {
		// Checks run in order: crash switch, then a non-empty appkey, then a non-null context, and
		// the first failure logs and returns. The appkey is read through the context before the
		// null-context check.
		if (!crashFunctionEnable(context)) {
			MobileAgentLog.w("MobileAgent",
					"do not catch crash info , crash funtion off");
			return;
		}
		try {
			String appkey = Common.getAppkey(context);
			if (appkey == null || appkey.length() == 0) {
				MobileAgentLog.e("MobileAgent",
						"unexpected empty appkey");
				return;
			}
			if (context != null) {
				CrashHandler crashHandler = new CrashHandler(context, callBack);
				// Passes the stored crash reports to a new CrashHandler together with the caller's
				// callback.
				crashHandler.notifyStoredError();
			} else {
				MobileAgentLog.e("MobileAgent",
						"unexpected null context");
			}
		} catch (Exception e) {
			MobileAgentLog.e("MobileAgent",
					"Exception occurred in MobileAgent.onError()");
		}
	}

	/**
	 * 自定义事件，量纲为1
	 * 
	 * @param context
	 *            当前Android Activity上下文
	 * @param tag
	 *            自定义事件的ID
	 */
	public static void onEvent(Context context, String tag) {
		// Shorthand that passes no key-value map and a duration of 0.
		onEvent(context, tag, null, 0);
	}

	/**
	 * 自定义事件，量纲为1
	 * 
	 * @param context
	 *            当前Android Activity上下文
	 * @param tag
	 *            自定义事件的ID
	 * @param du
	 *            自定义事件的时长
	 */
	public static void onEvent(Context context, String tag, long du) {
		onEvent(context, tag, null, du);
	}

	/**
	 * 自定义事件
	 * 
	 * @param context
	 *            当前Android Activity上下文
	 * @param tag
	 *            自定义事件的ID
	 * @param keyValueMap
	 *            自定义事件的K-V
	 */
	public static void onEvent(Context context, String tag,
			java.util.Map<String, String> keyValueMap) {
		onEvent(context, tag, keyValueMap, 0);
	}

	/**
	 * 自定义事件
	 * 
	 * @param context
	 *            当前Android Activity上下文
	 * @param tag
	 *            自定义事件的ID
	 * @param keyValueMap
	 *            自定义事件的K-V
	 * @param du
	 *            自定义事件的时长
	 */
	public static void onEvent(Context context, String tag,
			java.util.Map<String, String> keyValueMap, long du) {
		// An event is dropped with a log line when statistics are off, the appkey is empty, the
		// context is null, the tag is null or empty, or du is negative; a du of 0 is accepted. Any
		// exception, including one from Common.getAppkey, is caught and logged rather than passed
		// to the caller.
		if (!statisticFunctionEnable(context)) {
			MobileAgentLog.w("MobileAgent",
					"ignore common event, statistics funtion off");
			return;
		}
		try {
			String appkey = Common.getAppkey(context);
			if (appkey == null || appkey.length() == 0) {
				MobileAgentLog.e("MobileAgent", "unexpected empty appkey");
				return;
			}
			// 判断上下文对象是否为空
			if (context == null) {
				MobileAgentLog.e("MobileAgent", "unexpected null context");
				return;
			}

			// 如果是自定义事件，判断此事件是否为空
			if (tag == null || tag.length() == 0) {
				MobileAgentLog.e("MobileAgent", "tag is null or empty");
				return;
			}

			if (du < 0) {
				MobileAgentLog.e("MobileAgent",
						"Illegal value of duration");
				return;
			}

			// Each event gets its own EventRecordTask thread.
			new EventRecordTask(context, tag, keyValueMap, du).start();
		} catch (Exception e) {
			MobileAgentLog.e("MobileAgent",
					"Exception occurred in Mobclick.onEvent()," + "detail:  "
							+ e);
		}
	}

	/**
	 * 手机应用统计功能，在所有的Activity执行onPause()时调用
	 * 
	 * @param context
	 *            当前Android Activity上下文
	 */
	public static void onPause(Context context) {
		try {
			if (context != null) {
				// Uses mode 0 here and mode 1 in onResume; the pause task is built without an
				// appkey or channel.
				StatisticsTask task = new StatisticsTask(context, 0);
				task.start();
			} else {
				MobileAgentLog.e("MobileAgent",
						"unexpected null contextext");
			}
		} catch (Exception e) {
			MobileAgentLog.e("MobileAgent",
					"Exception occurred in Mobclick.onRause(). ");
		}
	}

	/**
	 * 手机应用统计功能，在所有的Activity执行onResume()时调用
	 * 
	 * @param context
	 *            当前Android Activity上下文
	 */
	public static void onResume(Context context) {
		// Uses the appkey from Common and the fixed channel "Channel".
		onResume(context, Common.getAppkey(context),
				"Channel");
	}

	/**
	 * 手机应用统计功能，在所有的Activity执行onResume()时调用
	 * 
	 * @param context
	 *            当前Android Activity上下文
	 * @param appkey
	 *            用户的申请的appkey
	 * @param channel
	 *            商店分销渠道名称
	 */
	private static void onResume(Context context, String appkey, String channel) {
		try {
			if (context != null) {
				if (appkey == null || appkey.length() == 0) {
					MobileAgentLog.e("MobileAgent",
							"unexpected empty appkey");
					return;
				}
				StatisticsTask task = new StatisticsTask(context, appkey,
						channel, 1);
				task.start();
			} else {
				MobileAgentLog.e("MobileAgent",
						"unexpected null contextext");
			}
		} catch (Exception e) {
			MobileAgentLog.e("MobileAgent",
					"Exception occurred in Mobclick.onResume(). ");
		}

	}

	/**
	 * 更新回调
	 * 
	 * @param updateStatus
	 *            更新的状态
	 * @param updateInfo
	 *            更新的资讯
	 */
	static void onUpdate(int updateStatus, UpdateInfo updateInfo) {
		onCliklistener.onUpdateReturned(updateStatus, updateInfo);
	}

	/**
	 * 打开内置的用户反馈界面
	 * 
	 * @param context
	 *            应用程序上下文
	 */
	private static void openFeedbackActivity(Context context) {
		// appContext must be set before startActivity, since FeedbackActivity.onCreate resolves
		// every resource through it.
		FeedbackActivity.setAppContext(context);
		context.startActivity(new Intent(context, FeedbackActivity.class));
	}

	/**
	 * 获取当前是否为打印日志模式
	 */
	public static boolean printLogEnabled() {
		return mPrintLogEnabled;
	}

	/**
	 * 在后台线程中处理用户反馈
	 */
	private static void sendFeedback(final Context context, final String result,
			final int errorid, final int result_code, final boolean bdel) {
		// The task constructor takes result_code before errorid, the reverse of this method's
		// parameter order.
		new Thread(new SaveFeedbackTask(context, result, result_code, errorid, bdel))
				.start();
	}

	/**
	 * 立即上送统计数据
	 * 
	 * @param context
	 *            当前Android Activity上下文
	 */
	public static void sendTimely(Context context, boolean waitingForSend) {
		if (!statisticFunctionEnable(context)) {
			MobileAgentLog.w("MobileAgent",
					"sendTimely-ignore common event, statistics funtion off");
			return;
		}
		// Unlike onEvent, this method makes no appkey check, and waitingForSend is handed straight
		// to the mode-4 task.
		String appkey = Common.getAppkey(context);
		(new StatisticsTask(context, appkey, "Channel",
				4, waitingForSend)).start();

	}

	/**
	 * 是否开启Crash数据的收集
	 * 
	 * @param context
	 * @param isEnable
	 */
	public static void setCrashFunctionEnable(Context context, boolean isEnable) {
		if (isEnable)
			crashFunctionState = ON;
		else
			crashFunctionState = OFF;
		// Updates the in-memory switch first, then persists the choice through the database
		// helper.
		MobileAgentDBHelper.getInstance(context).setOptBreakdownOut(isEnable);
	}

	/**
	 * 设置当前打印日志的等级
	 * 
	 * @param level
	 *            打印日志的等级
	 */
	private static void setCurrentPrintLogLevel(int level) {
		MobileAgentLog.currentLevel = level;
	}

	/**
	 * 设置用户反馈所调用的Activity是否为自定义Activity。
	 * 
	 * @param isCustom
	 *            是否自定义Activity
	 */
	private static void setCustomFeedback(boolean isCustom) {
		customFeedback = isCustom;
	}

	/**
	 * 设置用户反馈是否开启的监听
	 * 
	 * @param listener
	 */
	private static void setFeedbackListener(MobileAgentFeedbackListener listener) {
		feedbackListener = listener;
	}

	/**
	 * 是否打开打印日志的模式
	 */
	public static void setPrintLogEnabled(boolean enable) {
		mPrintLogEnabled = enable;
	}

	/**
	 * 设置服务器地址。
	 * 
	 * @param addr
	 *            服务器的地址
	 */
	public static void setServerAddress(String addr) {
		remotServerAddress = addr;
	}

	/**
	 * 手机应用统计功能开启或关闭，true表示开启，false表示关闭
	 * 
	 * @param isEnable
	 */
	public static void setStatisticFunctionEnable(Context context,
			boolean isEnable) {
		// Turning statistics off from ON first starts a mode-3 StatisticsTask and only then sets
		// the state to OFF; coming from UNSET or OFF, no task runs, and enabling never starts one.
		// In every case the choice is persisted via setOptOut.
		if (isEnable)
			statisticsFunctionState = ON;
		else {
			if (statisticsFunctionState == ON) {
				StatisticsTask task = new StatisticsTask(context,
						Common.getAppkey(context), "Channel",
						3);
				task.start();
			}
			statisticsFunctionState = OFF;
		}
		MobileAgentDBHelper.getInstance(context).setOptOut(isEnable);
	}

	/**
	 * 标记版本更新的开启和关闭
	 * 
	 * @param context
	 *            应用程序上下文
	 * @param isEnable
	 *            true为开启
	 */
	private static void setUpdateEnabled(Context context, boolean isEnable) {
		MobileAgentDBHelper.getInstance(context).setOptUpgradeOut(isEnable);
	}

	/**
	 * 设置更新监听器
	 * 
	 * @param listener
	 *            更新监听器实例
	 */
	private static void setUpdateListener(MobileAgentUpdateListener listener) {
		onCliklistener = listener;
	}

	/**
	 * 仅在wifi环境向用户提示升级
	 * 
	 * @param state
	 */
	public static void setUpdateOnlyWifi(boolean state) {
		setWifiState = state;
	}

	/**
	 * 设置此属性指定在每几秒尝试上报数据一次。
	 * 
	 * @param seconds
	 *            秒
	 */
	public static void setUploadDuration(long seconds) {
		// Converts seconds to milliseconds, so 30 becomes 30000, and stores the result in Common's
		// shared interval.
		Common.DURATION_TIME = seconds * 1000;
	}

	private static void showUpdateDialog(final Context context) {
		new MessageSendTask(context).showUpdateDialog(MobileAgent.terminateData, context);
	}

	/**
	 * 该接口返回当前统计分析功能是否开启。
	 * 
	 * @param context
	 */
	public static boolean statisticFunctionEnable(Context context) {
		// Same lazy load as crashFunctionEnable, but it reads the statistics opt-in instead.
		if (statisticsFunctionState == UNSET) {
			if (MobileAgentDBHelper.getInstance(context).isOptIn())
				statisticsFunctionState = ON;
			else
				statisticsFunctionState = OFF;
		}
		return statisticsFunctionState == ON;
	}

	/**
	 * （手动）调用检查更新功能。
	 * 
	 * @param context
	 *            应用程序上下文
	 */
	private static void update(Context context) {

		try {
			if (context != null) {
				// The check runs when the handler processes the posted task, not inside this call.
				Common.getHandler().post(new UpdateCheckTask(context));
			} else {
				MobileAgentLog.e("MobileAgent",
						"unexpected null context");
			}
		} catch (Exception e) {
			MobileAgentLog.e("MobileAgent",
					"Exception occurred in Mobclick.update(). "
							+ e.getMessage());
		}
	}

	/**
	 * 上传VOIP Log.
	 * 
	 * @param context
	 *            应用程序上下文
	 * @param caller
	 *            调用者
	 * @param logType
	 *            log类型。
	 * @param messageType
	 *            Message类型
	 * @param content
	 *            接收到的message
	 * @param callBack
	 *            上传log的回调。
	 */
	private static void uploadLog(final Context context, String caller,
			String logType, String messageType, String content,
			MobileAgentVOIPCallBack callBack) {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONObject log = new JSONObject();
		// The time is formatted to the second in the device's default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date now_date = new Date(System.currentTimeMillis());
		String curTime = dateFormat.format(now_date);
		try {
			// Null strings become empty so that every key is present, but nodename below
			// concatenates caller directly, which gives "client-null" for a null caller.
			log.put("caller", caller == null ? "" : caller);
			log.put("logtype", logType == null ? "" : logType);
			log.put("messagetype", messageType == null ? "" : messageType);
			log.put("content", content == null ? "" : content);
			log.put("nodename", "client-" + caller);
			log.put("time", curTime);
			jsonArray.put(log);
			// The single entry is wrapped as {"logs": [ ... ]}.
			jsonObject.put("logs", jsonArray);

			MessageSendTask task = new MessageSendTask(context,
					MessageType.sendVOIPLog, jsonObject, callBack);
			Common.getHandler().post(task);
		} catch (JSONException e) {
			// On a JSON failure the callback, if one was given, receives VOIPSendOtherError and
			// nothing is posted.
			if (callBack != null)
				callBack.onSendVOIPFinished(VOIPSendResult.VOIPSendOtherError);
			e.printStackTrace();
		}
	}

}
