/*
 * Handles the update dialog's exit button: when the update is mandatory it kills the app's own
 * process, otherwise the click only lets the dialog close.
 */
package com.zenvira.android;

import android.content.DialogInterface;

//强制退出监听器
final class MandatoryExitListener implements DialogInterface.OnClickListener
{
	MandatoryExitListener(MessageSendTask owner)
	{

	}
	
	public final void onClick(DialogInterface dialog, int which)
    {
		if (MobileAgent.mandatoryUpdate)
		{
			android.os.Process.killProcess(android.os.Process.myPid());
		}
    }
}
