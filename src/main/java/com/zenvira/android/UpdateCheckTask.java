/*
 * Starts an AppVersionThread version check when the device is on Wi-Fi or the Wi-Fi-only setting
 * is off. Otherwise, if automatic popup is off, it reports NO_WIFI through MobileAgent.onUpdate
 * with null data.
 */
package com.zenvira.android;

import android.content.Context;

import com.zenvira.android.util.Common;

final class UpdateCheckTask implements Runnable {
	private final Context context;
	
	UpdateCheckTask(Context context) {
		this.context = context;
	}
	
	@Override
	public final void run()
    {
        String[] network = Common.getNetworkType(this.context);
        if (network[0].equals("Wi-Fi") || !MobileAgent.setWifiState)
        {
        	new AppVersionThread(this.context, Common.getAppkey(this.context)).start();
        }
        else
        {
        	if (!MobileAgent.updateAutoPopup)
        	{
        		MobileAgent.onUpdate(MobileAgent.NO_WIFI, null);
        	}
        }
    }

}
