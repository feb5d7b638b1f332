/*
 * Closes the owner's download progress dialog after ApkDownloadThread reports a failed download.
 */
package com.zenvira.android;

final class DownloadFailedTask implements Runnable
{
	private ApkDownloadThread downloadTask;	
	DownloadFailedTask(ApkDownloadThread task)
	{
		this.downloadTask = task;
	}
	
	@Override
	public final void run()
	{
        downloadTask.owner.progressDialog.cancel();
	}
}
