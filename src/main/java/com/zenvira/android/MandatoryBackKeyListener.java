/*
 * Returns the mandatoryUpdate flag, so keys on the update dialog are consumed while the update is
 * mandatory and reach normal handling otherwise.
 */
package com.zenvira.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

//强制退出监听器
final class MandatoryBackKeyListener implements DialogInterface.OnKeyListener
{
	MandatoryBackKeyListener(MessageSendTask owner)
	{

	}
	//强制更新时拦截按键，对话框无法关闭
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		return MobileAgent.mandatoryUpdate;
	}
}
