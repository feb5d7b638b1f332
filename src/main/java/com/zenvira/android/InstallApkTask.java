/*
 * Runs on the shared handler after a successful download: it dismisses the owner's progress dialog
 * and opens the package installer on the APK path ApkDownloadThread wrote, rebuilt from the same
 * folder and file name.
 */
package com.zenvira.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

// Open the installer for the downloaded APK file
final class InstallApkTask implements Runnable
{
	private ApkDownloadThread downloadTask;
	InstallApkTask(ApkDownloadThread task)
	{
		this.downloadTask = task;
	}
	
	@Override
	public final void run()
	{
		this.downloadTask.owner.progressDialog.cancel();
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	intent.setDataAndType(Uri.fromFile(new File(downloadTask.owner.appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),downloadTask.owner.appContext.getPackageName() + ".apk")), "application/vnd.android.package-archive");
    	downloadTask.owner.appContext.startActivity(intent);
	}
}
