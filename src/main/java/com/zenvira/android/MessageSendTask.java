/*
 * Uploads stored analytics events or crash reports as a JSON message with a header and a body, and
 * also builds the app-update dialog. run first checks the network type and the Wi-Fi-only setting.
 * Then, under a class-wide lock, it dispatches on the message type, and types without a case send
 * nothing. Both uploads go through postMessage, which uses the WAP proxy through Apache HttpClient
 * when isWapNetwork finds one, or HttpURLConnection with optional gzip otherwise. Local data is
 * removed only after a 200 response, so a failed post leaves it stored.
 */
package com.zenvira.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.zenvira.android.util.Common;
import com.zenvira.android.util.MobileAgentLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageSendTask implements Runnable {
	/**
	 * Used for database access and connectivity lookups, and by the update flow for the progress
	 * dialog and the install intent.
	 */
	Context appContext;
	/**
	 * Defaults for the WAP proxy. isWapNetwork overwrites both with the system proxy when the
	 * mobile network has one, and ApkDownloadThread reads them after that.
	 */
	transient String proxyHost = "10.0.0.172";
	transient int proxyPort = 80;
	/**
	 * UpdateDownloadListener creates this dialog, and InstallApkTask or DownloadFailedTask closes
	 * it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Set by showUpdateDialog; UpdateDownloadListener uses it for its no-storage toast.
	 */
	Context dialogContext;
	
	private MessageType messageType;
	private JSONObject extendInfo;
	/**
	 * Static, so uploads from every instance run one at a time.
	 */
	private static final Object syncLock = new Object();
	
	public MessageSendTask(Context context) {
		this.appContext = context;
	}
	
	public MessageSendTask(Context context, MessageType type) 
    {
    	this.appContext = context;
    	this.messageType = type;
    }
	
	public MessageSendTask(Context context, MessageType type, JSONObject aExtendInfo)
    {
    	this.appContext = context;
    	this.extendInfo = aExtendInfo;
    	this.messageType = type;
    }
	
	public MessageSendTask(Context context, MessageType type, JSONObject aExtendInfo, MobileAgentVOIPCallBack caller) {
		this.appContext = context;
    	this.extendInfo = aExtendInfo;
    	this.messageType = type;
	}
	 
	/**
	 * Send the app usage information to server
	 * including launch event, close event, custom events, header info
	 * @param context
	 */
	
	private void uploadStatistics(Context context)
	{
		// A null header stops the upload before the database is read.
		JSONObject header = EventHeader.buildHeader(context);
    	if (header == null)
    	{
    		MobileAgentLog.e("MobileAgent", "Fail to construct message header");
    		return;
    	}
    	JSONObject jsonMessage = new JSONObject();
    	// Stays 0 when the database has no events, which the check below uses to skip posting.
    	long lastTimeStamp = 0;
    	try
    	{
    		// Get all events from database
    		ArrayList<EventHeader> events = MobileAgentDBHelper.getInstance(context).getEvents();
    		ArrayList<EventHeader> launchEvents = new ArrayList<EventHeader>();
    		ArrayList<EventHeader> closeEvents = new ArrayList<EventHeader>();
    		ArrayList<EventHeader> customEvents = new ArrayList<EventHeader>();
    		Iterator<EventHeader> iter = events.iterator();
    		while (iter.hasNext())
    		{
    			EventHeader event = iter.next();
    			// Overwritten on every event, so after the loop it holds the last event's
    			// timestamp, which later bounds deleteEventsBefore.
    			lastTimeStamp = event.getTimestamp();
    			// The event type picks one of three lists; any other type is dropped from the
    			// message.
    			switch (event.getType())
    			{
    			case LaunchEvent:
    				launchEvents.add(event);
    				break;
    			case CloseEvent:
    				closeEvents.add(event);
    				break;
    			case CommonEvent:
    				customEvents.add(event);
    				break;
    			default:
    				break;
    			}
    		}
    		JSONArray customEventsJSON = new JSONArray();
    		JSONArray launchEventsJSON = new JSONArray();
    		JSONArray closeEventsJSON = new JSONArray();
    		
    		iter = customEvents.iterator(); 
    		while (iter.hasNext())
    		{
    			EventHeader event = iter.next();
    			customEventsJSON.put(event.header);
    		}
    		iter = launchEvents.iterator();
    		while (iter.hasNext())
    		{
    			EventHeader event = iter.next();
    			launchEventsJSON.put(event.header);
    		}
    		iter = closeEvents.iterator();
    		while (iter.hasNext())
    		{
    			EventHeader event = iter.next();
    			closeEventsJSON.put(event.header);
    		}
    		// Returning here means an empty event list never produces a request.
    		if (lastTimeStamp == 0)
    		{
    			MobileAgentLog.i("MobileAgent", "no statistics data to upload");
    			return;
    		}
    		JSONObject messageBody = new JSONObject();
    		// Each array holds the header objects of its events, not the EventHeader wrappers.
    		messageBody.put("launch", launchEventsJSON);
    		messageBody.put("terminate", closeEventsJSON);
    		messageBody.put("event", customEventsJSON);
    		
    		jsonMessage.put("header", header);
    		jsonMessage.put("body", messageBody);
    		MobileAgentLog.i("MobileAgent", "upload event info is :" + jsonMessage.toString());
    	}
    	catch (JSONException e)
    	{
    		MobileAgentLog.e("MobileAgent", "Fail to construct json message.");
    		return;
    	}
    	MobileAgentLog.i("MobileAgent", "url = " + Common.getURL()+"Message/parse");
    	// The request goes to Common's base URL plus Message/parse.action.
    	if (this.postMessage(jsonMessage, Common.getURL()+"Message/parse.action"))
    	{
    		// On success the header is saved only if it is flagged as changed, and then events are
    		// deleted using lastTimeStamp. On failure nothing is deleted, so the same events are
    		// sent again next time.
    		updateHeader(header);
    		// update header
    		MobileAgentLog.i("MobileAgent",
    		"Send statistics  succeed, clear local data");
    		MobileAgentDBHelper.getInstance(context).deleteEventsBefore(lastTimeStamp);
    	}
    	else
    	{
    		MobileAgentLog.w("MobileAgent","Send feedback failed");
    	}
		
	}
	/**
	 * Saves the header only when its changed field is 1. A missing or non-integer field throws,
	 * and the exception is logged, so the stored header stays as it was.
	 */
	private void updateHeader(JSONObject header) {
		try
		{
			if (header.getInt("changed") == 1)
			{
				MobileAgentDBHelper.getInstance(this.appContext).insertHeader(header);
				MobileAgentLog.i("MobileAgent", "header changed, update public header in db");
			}
			else
				MobileAgentLog.i("MobileAgent", "header not changed,do not update public header in db");
		}
		catch(Exception  e)
		{
			MobileAgentLog.e("MobileAgent","Exception occured in updateHeader :"+e.toString());
		}
		
	}
	/**
	 * Returns true when the path is already a directory; otherwise it returns the result of
	 * mkdirs, which also creates missing parent directories.
	 */
	static boolean createDirectory(String dir) {
		MobileAgentLog.i("MobileAgent", "readFile:createDir="+dir);
		boolean ret = true;
		try {
		File d = new File(dir);
		if (!d.isDirectory()) {
		    ret = d.mkdirs();
		}
		}catch (Exception e) {
			MobileAgentLog.e("MobileAgent", e.toString());
		}
		return ret;
  }
	/**
	 * Returns true only for an HTTP 200 response.
	 */
	private boolean postMessage(JSONObject jsonMessage, String url) 
	{
		boolean result = false;
		// The WAP branch depends on isWapNetwork having stored the proxy host and port that
		// postViaWap reads.
		if(isWapNetwork(this.appContext)){
			try{
				// postViaWap returns null on any error, so getStatusLine then throws and the catch
				// below reports failure.
				HttpResponse  hr = postViaWap(jsonMessage,url);
				if(hr.getStatusLine().getStatusCode()==200)
				{
					MobileAgentLog.i("MobileAgent"," send message through wap success");
					result = true;
				}
				else{
					MobileAgentLog.i("MobileAgent", "Failed to send message through wap wrong");
					result = false;
				}
			}
			catch(Exception e){
				MobileAgentLog.i("MobileAgent", "Failed to send message through wap exception");
				result = false;
			}
		}
		else
		{
			try 
			{
				// With gzip the bytes are compressed while they are written, so Content-Length is
				// set only in the plain case, where the length is known in advance.
				byte[] byteMessage = jsonMessage.toString().getBytes("UTF-8");
				URL messageUrl = new URL(url);
				HttpURLConnection urlConn = null;
				// An https URL opens an HttpsURLConnection; both kinds are then configured the
				// same way.
				if (messageUrl.getProtocol().toLowerCase().equals("https")) {
					HttpsURLConnection https = (HttpsURLConnection) messageUrl.openConnection();
					urlConn = https;
					} else {
			                urlConn = (HttpURLConnection) messageUrl.openConnection();
			            }
				urlConn.setRequestMethod("POST");
				urlConn.setConnectTimeout(5 * 1000);
				urlConn.setDoOutput(true);
				urlConn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
				if (Common.isGZip()) {
					urlConn.setRequestProperty("Accept-Encoding", "gzip");
					if (byteMessage!=null) {
						urlConn.setRequestProperty("Content-Encoding", "gzip");
				        }
				} else {
					urlConn.setRequestProperty("Content-Length", String.valueOf(byteMessage.length));
				}
				OutputStream outstream = urlConn.getOutputStream();
				// Closing the gzip stream writes its trailer and also closes the connection stream
				// underneath.
				if (Common.isGZip()) {
					GZIPOutputStream ost = new GZIPOutputStream(outstream);
					ost.write(byteMessage);
					ost.flush();
					ost.close();	
				} else {
					outstream.write(byteMessage);
					outstream.flush();
					outstream.close();
				}
				MobileAgentLog.i("MobileAgent", "ResponseCode = "+urlConn.getResponseCode());
				if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) 
				{
					result = true;
				}
				else 
				{
					result = false;
				}
			}
			catch(IOException e)
			{
				MobileAgentLog.e("MobileAgent", "Fail to send message." + e);
				result = false;	
			}
		}
		return result;
	}

	/**
	 * Sends the POST through an Apache HttpClient whose default route is the stored WAP proxy,
	 * addressed to a fixed target host. Returns the response, or null if building or executing the
	 * request throws.
	 */
	private HttpResponse postViaWap(JSONObject jsonMessage,String url){
		HttpResponse  httpResponse = null;
		try{
			DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
			HttpHost target = new HttpHost("stats-host.example");
            HttpHost proxy = new HttpHost(this.proxyHost, this.proxyPort);
            defaultHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            HttpPost httpPost = new HttpPost(url);
            HttpParams param = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(param, 10 * 1000);
            HttpConnectionParams.setSoTimeout(param, 10 * 2000);
		
            MobileAgentLog.i("MobileAgent"," send message through wap method");
          // With gzip, the JSON is compressed into memory first and sent as a byte entity;
          // otherwise it is sent as a UTF-8 string entity.
          if (Common.isGZip()) {
              httpPost.setHeader("Accept-Encoding", "gzip");
              if (jsonMessage.toString() !=null) {
              	httpPost.setHeader("Content-Encoding", "gzip");
              }
              ByteArrayOutputStream bos = new ByteArrayOutputStream();
              GZIPOutputStream gz = new GZIPOutputStream(bos);
              gz.write(jsonMessage.toString().getBytes("UTF-8"));
              gz.close();
              ByteArrayEntity tmp = new ByteArrayEntity(bos.toByteArray());
              tmp.setContentType("text/plain; charset=UTF-8");
              httpPost.setEntity(tmp);	
          } 
          else {
              StringEntity tmp = new StringEntity(jsonMessage.toString(),"UTF-8");
              httpPost.setEntity(tmp);
          }
          
          httpResponse = defaultHttpClient.execute(target,httpPost);
  		}
  		catch(Exception e){
  			MobileAgentLog.i("MobileAgent", e.toString());
  			return null;
  		}
		return httpResponse;	
	}
	
	/**
	 * Returns true only on a MOBILE network that has a non-empty system proxy host and a non-zero
	 * port, and in that case it stores them on this task. Wi-Fi, other network types, no active
	 * network, or a missing proxy all give false. For example, mobile data with an empty proxy
	 * host gives false and leaves proxyHost as it was.
	 */
	final boolean isWapNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network != null) {
            String type = network.getTypeName();
            if (type.equalsIgnoreCase("WIFI")) {
                return false;
            } else if (type.equalsIgnoreCase("MOBILE")) {
            	String name = Proxy.getHost(context);
                int port = Proxy.getPort(context);
                if (name == null || "".equals(name) || port == 0) {
                    return false;
                }
                this.proxyHost = name;
                this.proxyPort = port;
                MobileAgentLog.i("MobileAgent","The wap host ip = " + proxyHost + ", host port = " + proxyPort);
                return true;
            }
        }
        return false;
    }
	
	/**
	 * Show the update dialog built from the server's version message
	 * The positive button downloads the new APK
	 * @param msg
	 * @param aContext
	 */
    public final synchronized void showUpdateDialog(String msg, Context aContext)
    {
        this.dialogContext = aContext;
        JSONObject versionMessage;
        try
        {
            // The four string keys are required; if any is missing, JSONException is logged and no
            // dialog is shown.
            versionMessage = new JSONObject(msg);
            final String apkPath = versionMessage.getString("appurl");
            final String app_version = versionMessage.getString("app_version");
            final String update_log = versionMessage.getString("update_log");
            final String is_required = versionMessage.getString("is_required");
            // Boolean.valueOf is true only for the text true in any letter case, so values such as
            // 1 or yes make the update optional. This global flag is read later by the exit and
            // back-key listeners.
            MobileAgent.mandatoryUpdate = Boolean.valueOf(is_required);
            StringBuffer sb = new StringBuffer();
            sb.append("发现新版本:");
            sb.append(app_version);
            sb.append(", 是否更新?\n");
            sb.append(update_log);
            MobileAgentLog.e("MobileAgent", "get message from server successed");
            // CRLF line endings in the text become LF. The positive button downloads from the
            // server's relative appurl, and the negative button and the key listener enforce
            // mandatory updates.
            AlertDialog.Builder alertDialoag = new AlertDialog.Builder(this.dialogContext).setTitle("软件更新")
            .setMessage(sb.toString().replaceAll("\r\n", "\n"))
            .setPositiveButton("立即更新", new UpdateDownloadListener(this, apkPath))
            .setNegativeButton("退出", new MandatoryExitListener(this))
            .setOnKeyListener(new MandatoryBackKeyListener(this));
            AlertDialog dialog = alertDialoag.create();
            dialog.show();
        }
        catch (JSONException e)
        {
            MobileAgentLog.w("MobileAgent", "Construct version json failed.");
        }
    }

    /**
     * Every exception is caught and logged here, so a failing task never reaches the handler.
     */
    public final void run()
    {
    	try
        {
    		// Get the network type, if the user only wants WIFI, and the device is NOT in WIFI, abort uploading
    		String[] network = Common.getNetworkType(this.appContext);
    		MobileAgentLog.i("MobileAgent", "Net work type:" + network[0]);
    		if (network[0] == "Unknown")
    		{
    			MobileAgentLog.e("MobileAgent", "Unknown network,failed to send message.");
    		}
        	else if (MobileAgent.setWifiState && network[0] != "Wi-Fi")
        	{
        			// Wi-Fi only and not on Wi-Fi: nothing is sent
        	}
        	else
        	{
        		// Only the send paths take the lock; the network checks above run without it.
        		synchronized(MessageSendTask.syncLock)
        		{
        			// Different actions according to message type
        			switch (this.messageType)
        			{
        			case sendEvent:
        				this.uploadStatistics(this.appContext);
        				break;
        			case sendCrashInfo:
                	{
        				Context context = this.appContext;
                		// The crash upload follows the same steps as the event upload: build the
                		// header, load unsent crashes, post them, then clean up.
                		JSONObject header = EventHeader.buildHeader(context);
                    	if (header == null)
                    	{
                    		MobileAgentLog.e("MobileAgent", "Fail to construct message header");
                    		break;
                    	}
                    	JSONObject jsonMessage = new JSONObject();
                    	long[] timeStamps = null;
                    	try
                    	{
                    		JSONArray errors = new JSONArray();
                    		// loadUnsentCrashes fills errors and returns the timestamps used for
                    		// cleanup; null means nothing to send, and break leaves the switch
                    		// without posting.
                    		timeStamps = MobileAgentDBHelper.getInstance(context).loadUnsentCrashes(errors);
                    		if (timeStamps == null)
                    		{
                        		MobileAgentLog.i("MobileAgent", "no crash info to send");
                        		break;
                    		}
                    		JSONObject messageBody = new JSONObject();
                    		messageBody.put("error", errors);
                    		
                    		jsonMessage.put("header", header);
                    		jsonMessage.put("body", messageBody);
                    		// When extendInfo is null, org.json's put removes the key, so the
                    		// message then has no extend field.
                    		jsonMessage.put("extend", extendInfo);
                    	}
                    	catch (JSONException e)
                    	{
                    		MobileAgentLog.e("MobileAgent", "Fail to construct json message.");
                    		break;
                    	}
                		MobileAgentLog.i("MobileAgent", "send crash info is :" + jsonMessage);
                    	MobileAgentLog.i("MobileAgent", "url = " + Common.getURL()+"Message/error");
                    	// The request goes to Common's base URL plus Message/error.action.
                    	if (this.postMessage(jsonMessage,Common.getURL()+"Message/error.action"))
                    	{
                    		updateHeader(header);
                    		// update header
                    		MobileAgentDBHelper.getInstance(context).deleteCrashes(timeStamps);
                    		MobileAgentLog.i("MobileAgent","Send crash info success");
                    	}
                    	else
                    	{
                    		// On failure the crashes are marked NotSend instead of being deleted,
                    		// so they stay stored.
                    		MobileAgentDBHelper.getInstance(context).updateSendState(timeStamps, SendState.NotSend);
                    		MobileAgentLog.w("MobileAgent","Send crash info failed");
                    	}
                	}
                	break;
        			default:
        				break;
        			}
        		}
        	}
        	// End of else 
        }
    	catch (Exception e)
    	{
    		MobileAgentLog.e("MobileAgent", "Exception occurred when sending message." + e.toString());
    	}
    }
}
