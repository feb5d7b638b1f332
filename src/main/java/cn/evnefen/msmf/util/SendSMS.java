/*
 * Sends one text SMS through the default SmsManager, either on the caller's thread or on a new
 * thread. Errors are printed and swallowed, and no delivery intent is passed.
 */
package cn.evnefen.msmf.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

public class SendSMS {
	/**
	 * Public and non-final, so it is read each time a threaded send runs.
	 */
	public static String SENT_SMS_ACTION = "SENT_SMS_ACTION";

	public static void sendSms(String strPhone, String content, Context context) {
		try {
			// An empty Intent gives the sent callback no action, so no receiver can pick out this
			// result.
			PendingIntent paIntent = PendingIntent.getBroadcast(context, 0,
					new Intent(), 0);

			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(strPhone, null, content, paIntent, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void sendSmsT(final String strPhone, final String content,
			final Context context) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Uses the SENT_SMS_ACTION action, so a receiver registered for it gets the
					// send result.
					PendingIntent paIntent = PendingIntent.getBroadcast(
							context, 0, new Intent(SENT_SMS_ACTION), 0);

					SmsManager smsManager = SmsManager.getDefault();
					smsManager.sendTextMessage(strPhone, null, content,
							paIntent, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
	}

}
