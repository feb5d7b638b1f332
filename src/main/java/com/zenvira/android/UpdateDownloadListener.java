/*
 * Click handler for the update dialog's download button. With external storage mounted, it shows a
 * spinner progress dialog on the owner and starts an ApkDownloadThread for the base URL plus the
 * server's relative APK path. InstallApkTask or DownloadFailedTask later closes that dialog.
 * Without mounted storage, it only shows a toast.
 */
package com.zenvira.android;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.zenvira.android.util.Common;

final class UpdateDownloadListener implements DialogInterface.OnClickListener
{
	private MessageSendTask owner;
	private final String apkPath;
	
    UpdateDownloadListener(MessageSendTask owner, String apkPath)
    {
    	this.owner = owner;
        this.apkPath = apkPath;

    }

    public final void onClick(DialogInterface dialog, int which)
    {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            // Stored on the owner because the download thread's follow-up tasks can reach it only
            // through the owner.
            owner.progressDialog = new ProgressDialog(owner.appContext);
            owner.progressDialog.setTitle("正在下载");
            owner.progressDialog.setMessage("请稍候...");
            owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            owner.progressDialog.show();
            // Download the APK
            ApkDownloadThread download = new ApkDownloadThread(this.owner, Common.getURL()+this.apkPath);
            download.start();
        }
        else
        {
        	// A duration of 1 equals Toast.LENGTH_LONG.
        	Toast myToast = Toast.makeText(owner.dialogContext, "未发现SD卡！", 1);
        	myToast.show();
        }
    }
}
