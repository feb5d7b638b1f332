/*
 * Downloads and installs an app update through a separate download service. onCreate registers a
 * DownloadReceiver for broadAction and prepares a notification. onStartCommand then asks the
 * download service for versionBo.filePath and tells it to report on that action. The receiver
 * reports the broadcasts it gets back in the notification. On completion for the current URL it
 * points the notification at the installer and also opens the installer at once. versionBo,
 * updateNotification and updatePendingIntent are shared between onStartCommand and the receiver,
 * so the receiver expects a start command to have come first.
 */
package com.dalretra.dm.libaray.actions.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.common.tool.StorageUtils;
import com.dalretra.dm.libaray.model.UpgradeVersionBO;

import java.io.File;

public class UpgradeService extends Service {

	// service
	private DownloadReceiver mReceiver;
	private UpgradeVersionBO versionBo;
	/**
	 * The action the download service is asked to broadcast on, and the only action the receiver
	 * handles.
	 */
	private String broadAction = "com.dalretra.dm.emoji.Receiver.AppDownload";

	// notification
	public ProgressBar progressBar;
	/**
	 * Every notify call uses this same ID, so each update replaces the one notification rather
	 * than adding another.
	 */
	private int UPGRADE_NOTIFICATION = 19172439;
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mReceiver = new DownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(broadAction);
		this.registerReceiver(mReceiver, filter);

		// notification
		updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		updateNotification = new Notification();
		// Auto-cancel removes the notification once the user taps it.
		updateNotification.flags = Notification.FLAG_AUTO_CANCEL;

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent starts no download and leaves versionBo as it was.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		versionBo = (UpgradeVersionBO) intent.getSerializableExtra(UpgradeVersionBO.class.getSimpleName());
		// The download service is reached through this action name; type 6 marks an app download,
		// broad_action says where to report, and url is the file to fetch.
		Intent service = new Intent("com.dalretra.dm.libaray.service.download.service.IDownloadService");
		// 6: app download request
		service.putExtra("type", 6);
		service.putExtra("broad_action", broadAction);
		service.putExtra("url", versionBo.filePath);
		startService(service);

		updateIntent = new Intent(this, BaseActivity.class);
		// Until the download finishes, tapping the notification opens BaseActivity.
		updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
		updateNotification.icon = R.drawable.emoji_notice_icon;
		updateNotification.tickerText = "下载更新";
		updateNotification.setLatestEventInfo(this, "漫赏表情", "0%", updatePendingIntent);
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);

		return super.onStartCommand(intent, flags, startId);
	}

	public class DownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleIntent(intent);
		}

		private void handleIntent(Intent intent) {
			// A null intent or any other action is ignored, and a missing type reads as -1, which
			// matches no case.
			if (intent != null && intent.getAction().equals(broadAction)) {
				int type = intent.getIntExtra("type", -1);
				String url = intent.getStringExtra("url");
				switch (type) {
					// download started
					case 6:
						updateNotificationManager.notify(UPGRADE_NOTIFICATION, updateNotification);
						break;
					// download progress
					case 0:
						System.out.println(intent.getStringExtra("process_progress") + "upgrade_process=" + intent.getStringExtra("process_speed"));
						// The progress must be a whole number in a string, so "42" is shown as
						// "下载42%", while a missing or non-numeric value throws
						// NumberFormatException.
						int rate = Integer.parseInt(intent.getStringExtra("process_progress"));
						updateNotification.setLatestEventInfo(UpgradeService.this, getString(R.string.app_name) + "版本更新", "下载" + rate + "%", updatePendingIntent);
						updateNotificationManager.notify(UPGRADE_NOTIFICATION, updateNotification);
						break;
					// download finished
					case 1:
						// Drops completions whose URL differs from the current BO's filePath, such
						// as a late broadcast for a request that a newer start command has
						// replaced.
						if (versionBo == null || !TextUtils.equals(url, versionBo.filePath)) {
							break;
						}
						// 安装应用包
						String apkName = getUrlFileName(url);
						File apkFile = new File(StorageUtils.DIR_DOWNLOAD + apkName);
						Uri uri = Uri.fromFile(apkFile);
						Intent installIntent = new Intent(Intent.ACTION_VIEW);
						installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
						// Tapping the notification now opens the installer for the downloaded
						// package instead of BaseActivity.
						updatePendingIntent = PendingIntent.getActivity(UpgradeService.this, 0, installIntent, 0);
						updateNotification.setLatestEventInfo(UpgradeService.this, getString(R.string.app_name) + "版本更新", "下载完成，点击安装", updatePendingIntent);
						updateNotificationManager.notify(UPGRADE_NOTIFICATION, updateNotification);
						// Opens the installer straight away as well, without waiting for a tap on
						// the notification.
						InstanceApk(url);
						break;
					// download failed
					case 9:
						Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
						break;
				}
			}
		}
	}

	/**
	 * 安装应用包
	 */
	public void InstanceApk(String url) {
		// Builds the same download-directory path as the completion branch, so both open the same
		// file.
		String apkName = getUrlFileName(url);
		File apkFile = new File(StorageUtils.DIR_DOWNLOAD + apkName);
		Uri uri = Uri.fromFile(apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Returns the text after the last '/', so "a/b/app.apk" gives "app.apk"; a null or empty URL,
	 * one without '/', or one ending in '/' gives "".
	 */
	public static String getUrlFileName(String url) {
		String retFile = "";
		if (!TextUtils.isEmpty(url)) {
			if (url.contains("/")) {
				int index = url.lastIndexOf("/");
				retFile = url.substring(index + 1, url.length());
			}
		}
		return retFile;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service is only used through startService.
		return null;
	}

}
