/*
 * Watches for SMS changes once registered as a ContentObserver. On each change it scans the newest
 * inbox messages on a base-logic pool thread. It looks for a sender starting with specifyNum and
 * pulls out the digits that follow "验证码为". The result goes to the handler as a message with what =
 * 1, delayed by 1 second.
 */
package com.melvenia.loginlib.utlis;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监测短信节点的辅助类
 */
public class SmsAutoContent extends ContentObserver {
	public static final String SMS_URI_INBOX = "content://sms/";
	private Activity activity = null;
	private  String specifyNum = "10658099";
	private Handler mHandler = null;
	public SmsAutoContent(Activity activity, Handler handler) {
		super(handler);
		this.activity = activity;
		this.mHandler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// The inbox query runs on a pool thread, not on the handler's thread.
		ExecutorServiceHelp.baseLogicEexecute(new Runnable() {
			@Override
			public void run() {
				if (activity != null) {
					Uri mUri = Uri.parse("content://sms/inbox/");
					String[] projection = { "address", "body" };
					// Sorted newest first, so the first matching sender is the latest message.
					Cursor cusor = activity.getContentResolver().query(mUri, projection, null, null, "date desc");
					if (null == cusor) {
						return;
					}
					String tel = null;
					String content = null;
					int i = 0;
					if (cusor.moveToFirst()) {
						do {// 最多检查最新的10条
							// At most 10 rows are checked. The eleventh iteration closes the
							// cursor and returns.
							if (i == 10) {
								cusor.close();
								return;
							}
							i++;
							tel = cusor.getString(cusor.getColumnIndex("address"));
							content = cusor.getString(cusor.getColumnIndex("body"));
							if (tel != null && !"".equals(tel)) {
								// Removes "+86" so the prefix comparison with specifyNum works.
								if (tel.contains("+86")) {
									tel = tel.replace("+86", "");
								}
								if (tel.startsWith(specifyNum) && content != null && !"".equals(content)) {// 指定号码
									String regEx1 = "验证码为\\s*\\d*";
									String regEx2 = "[^0-9]";
									
									Pattern p1 = Pattern.compile(regEx1);  
									Matcher m1 = p1.matcher(content); 
									String r1 = null;
									// Keeps the last match in the body. For "…验证码为 123456…", r1
									// becomes "验证码为 123456".
									while (m1.find()) {  
									      r1 = m1.group(0);  
									}
									
									if(r1 != null){
										Pattern p2 = Pattern.compile(regEx2); 
										Matcher m2 = p2.matcher(r1);
										// Strips every non-digit, so "验证码为 123456" becomes
										// "123456". That string can be empty if no digits followed
										// the phrase.
										content = m2.replaceAll("").trim().toString();
										
										if(content != null && mHandler != null){
											Message msg = mHandler.obtainMessage();
											msg.what = 1;
											msg.obj = content;
											mHandler.sendMessageDelayed(msg,1000);
										}
									}
									// Scanning stops at the first message from the sender, even
									// when no code was found in it.
									cusor.close();
									return;
								}
							}
						} while (cusor.moveToNext());
					}
					cusor.close();
				}
			}
		});
	}
}
