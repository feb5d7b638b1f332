package com.zaltetro.lib.interfaces;

import android.content.Context;
import android.content.Intent;

import com.zaltetro.lib.ui.activity.KFLeaveMessageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the customer-service chat library's API (an XMPP client for the chat service, which
 * can't be had). It answers through the broadcasts the app listens for: a login reports the
 * connection as up (state 3), and every workgroup is offline, so a chat request opens the in-tree
 * leave-message screen. It records each call in {@link #calls}; left messages are kept in
 * {@link #messages} as {workgroup, mobile, content, replyType}.
 */
public class KFAPIs {
	public static final String ACTION_CONNECTION_CHANGED = "com.zaltetro.lib.action.XMPP.CONNECTION_CHANGED";
	public static final String ACTION_WORKGROUP_ONLINESTATUS = "com.zaltetro.lib.action.XMPP.WORKGROUP_ONLINESTATUS";
	/** new_state value for "connected and logged in". */
	public static final int STATE_CONNECTED = 3;

	public static final List<String> calls = new ArrayList<String>();
	public static final List<String[]> messages = new ArrayList<String[]>();

	public static void visitorLogin(Context context) {
		calls.add("visitorLogin");
		connected(context);
	}

	public static void loginWithUserID(String userId, Context context) {
		calls.add("loginWithUserID " + userId);
		connected(context);
	}

	public static void checkKeFuIsOnlineAsync(String workgroupName, Context context) {
		calls.add("checkKeFuIsOnlineAsync " + workgroupName);
		Intent intent = new Intent(ACTION_WORKGROUP_ONLINESTATUS);
		intent.putExtra("from", workgroupName);
		intent.putExtra("onlinestatus", "offline");
		context.sendBroadcast(intent);
	}

	public static void startMiguChat(Context context, String workgroupName, String workgroupTitle,
			String avatarUrl, boolean showRobot, int robotType, String productId, String productInfo,
			String userId, String channelId, String appId, String extra) {
		calls.add("startMiguChat " + workgroupName + " " + userId + " " + channelId + " " + appId);
		// no agent is online: the chat falls back to leaving a message
		Intent intent = new Intent(context, KFLeaveMessageActivity.class);
		intent.putExtra("workgroupname", workgroupName);
		context.startActivity(intent);
	}

	public static void leaveMessage(Context context, String workgroupName, String mobile,
			String content, String replyType) {
		calls.add("leaveMessage " + workgroupName);
		messages.add(new String[] { workgroupName, mobile, content, replyType });
	}

	private static void connected(Context context) {
		Intent intent = new Intent(ACTION_CONNECTION_CHANGED);
		intent.putExtra("new_state", STATE_CONNECTED);
		context.sendBroadcast(intent);
	}
}
