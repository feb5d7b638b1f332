/*
 * Background thread that checks the upgrade opt-in flag from MobileAgentDBHelper and, if it is
 * set, queues a getAppUpdate MessageSendTask carrying the app version on Common's handler.
 */
package com.zenvira.android;

import android.content.Context;

import com.zenvira.android.util.Common;

import org.json.JSONObject;

public final class AppVersionThread extends Thread
{
	private Context context;
	private String appKey;

	public AppVersionThread(Context context, String appKey)
	{
		this.context = context;
		this.appKey = appKey;
	}

	private synchronized void sendAppVersion(Context context)
	{
		JSONObject json = new JSONObject();
		try
		{
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// Joins versionName and versionCode, so "1.2" and 7 give "1.2.7"; if the package
			// lookup fails, nothing is sent.
			String version = versionName + "." + versionCode;
			json.put("app_version", version);
		}
		catch (Exception e)
		{
			return;
		}
		Common.getHandler().post(
		        new MessageSendTask(context, MessageType.getAppUpdate, json));
	}

	@Override
	public void run()
	{
		super.run();
		boolean updateEnable = MobileAgentDBHelper.getInstance(this.context).isUpgradeOptIn();
		if (updateEnable)
		{
			sendAppVersion(context);
		}
	}
}
