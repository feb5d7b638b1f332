/*
 * Downloads an APK on a background thread and hands the outcome to the shared handler. run fetches
 * apkUrl, using the owner's proxy when it reports a WAP network, and saves the body as the package
 * name plus .apk in the app's external downloads folder. It then posts InstallApkTask, which
 * rebuilds that same path. An exception, including a non-200 status, posts DownloadFailedTask
 * instead.
 */
package com.zenvira.android;

import android.os.Environment;

import com.zenvira.android.util.Common;
import com.zenvira.android.util.MobileAgentLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

//APK下载线程
final class ApkDownloadThread extends Thread
{
	/**
	 * Package-visible so the posted tasks can reach the owner's context and progress dialog
	 * through this thread.
	 */
	MessageSendTask owner;
	private final String apkUrl;
		
	ApkDownloadThread(MessageSendTask owner, String apkPath)
	{
		this.owner = owner;
		this.apkUrl = apkPath;
	}


	public final void run()
    {		
		System.out.println("URL: "+apkUrl);
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(apkUrl);
		
		HttpResponse response;
        try
        {
        	// On a WAP network the request goes through the owner's proxy host and port, with the
        	// target host passed to execute explicitly.
        	if(owner.isWapNetwork(owner.appContext)){
        		HttpHost target = new HttpHost("stats-host.example");
        		HttpHost proxy = new HttpHost(owner.proxyHost, owner.proxyPort);
        		client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        		HttpParams param = new BasicHttpParams();
        		HttpConnectionParams.setConnectionTimeout(param, 10 * 1000);
        		HttpConnectionParams.setSoTimeout(param, 10 * 2000);
        		MobileAgentLog.i("MobileAgent"," send download message through wap success");
        		
        		response = client.execute(target,get);
        	}
        	else
        	{
        		response = client.execute(get);
        	}
        	
        	int statusCode = response.getStatusLine().getStatusCode();
        	// Throwing here sends a non-200 reply to the catch below, so failure is reported
        	// instead of an error body being saved.
        	if (statusCode != HttpStatus.SC_OK)
        	{
        		throw new Exception("Unexpected HTTP status " + statusCode);
        	}
        	InputStream in = response.getEntity().getContent();
            String createDir =null;
            // The app's own download folder, which other apps can't write to; InstallApkTask reads the same file
            createDir=owner.appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
            // If the stream is null or the directory can't be made, neither the install task nor
            // the failure task is posted.
            if (in != null && MessageSendTask.createDirectory(createDir)){
        	File f = new File(createDir,owner.appContext.getPackageName() + ".apk");

        	FileOutputStream fileOutPutStream = new FileOutputStream(f);

        	byte[] b = new byte[1024];

        	int j = 0;

	        	// read returns -1 at end of stream; a chunk may fill less than the 1024-byte
	        	// buffer, so only j bytes are written.
	        	while ((j = in.read(b)) != -1)
	        	{
	        		fileOutPutStream.write(b, 0, j);
	        	}
	        	fileOutPutStream.flush();
	        	fileOutPutStream.close();
	        	// Posted only after the file is closed, so the installer sees the complete APK.
	        	Common.getHandler().post(new InstallApkTask(this));
            }
        }
        catch (Exception e)
        {
        	MobileAgentLog.e("MobileAgent", "Caught Exception in download()" +e);
        	// Download failed
           Common.getHandler().post(new DownloadFailedTask(this));
        }
    }
}
