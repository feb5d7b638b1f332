/*
 * Applies the user's choice for one stored crash. When sendNow is true, it marks that crash
 * NotSend, deletes the crashes still awaiting a decision, and queues a sendCrashInfo upload that
 * carries extendInfo. Otherwise it only deletes the undecided crashes.
 */
package com.zenvira.android;

import android.content.Context;

import com.zenvira.android.util.Common;

import org.json.JSONObject;

final class CrashReportTask implements Runnable {

	private final long crashId;
	private final Context context;
	private final boolean sendNow;
	private final JSONObject extendInfo;
	
	CrashReportTask(long exceptionId, boolean sendNow, Context context, JSONObject extendInfo)
	{
		this.crashId = exceptionId;
		this.sendNow = sendNow;
		this.context = context;
		this.extendInfo = extendInfo;
	}
	
	@Override
	public final void run()
	{
		long[] s = new long[1];
		s[0] = crashId;
		if (sendNow)
		{
			MobileAgentDBHelper.getInstance(this.context).updateSendState(s, SendState.NotSend);
			MobileAgentDBHelper.getInstance(this.context).deleteUndecidedCrashes();
			Common.getHandler().post(new MessageSendTask(this.context, MessageType.sendCrashInfo, this.extendInfo));
		}
		else
		{
			MobileAgentDBHelper.getInstance(this.context).deleteUndecidedCrashes();
		}
	}
}
