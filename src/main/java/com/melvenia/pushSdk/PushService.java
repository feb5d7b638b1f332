/*
 * Keeps a long-lived MQTT connection to a push broker inside an Android started service and turns
 * incoming messages into notifications or broadcasts. A start intent checks the shared static
 * client and then either refetches topics or calls connect(). connect() obtains or reuses the
 * connection parameters on a pool thread and posts MSG_CONNECT to mHnadler. The handler builds an
 * MQTTConnection on another pool thread; that connection asks the server for topics and posts
 * MSG_SUBSCRIBE or MSG_TOPIC_RETRY, and both lead to subscribeTopic(). A repeating RECONNECT alarm
 * comes back through onStartCommand and reconnects while the screen is on.
 */
package com.melvenia.pushSdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.melvenia.enums.BroadcastTypeEnum;
import com.melvenia.enums.PushIdelTypeEnum;
import com.melvenia.enums.PushSubTypeEnum;
import com.melvenia.encrypt.EncryptUtil;
import com.melvenia.help.ClientIdHelper;
import com.melvenia.help.DeviceInfo;
import com.melvenia.help.PushPrefs;
import com.melvenia.help.PushTaskRunner;
import com.melvenia.request.PushRequestClient;
import com.melvenia.request.bean.BaseBean;
import com.melvenia.request.bean.ResponseBean;
import com.melvenia.request.model.PushConnectParam;
import com.melvenia.request.model.PushInfoItem;
import com.melvenia.request.model.PushStatus;
import com.melvenia.request.model.PushSubscribe;
import com.melvenia.request.model.PushSubscribeItem;
import com.melvenia.threadfactory.TaskExecutor;
import com.melvenia.utils.LogUtil2;
import com.melvenia.utils.StringUtil;
import com.melvenia.utils.TimeUtils;
import com.brinevik.encryptlib.EncryptManager;
import com.ibm.micro.client.mqttv3.MqttCallback;
import com.ibm.micro.client.mqttv3.MqttClient;
import com.ibm.micro.client.mqttv3.MqttClientPersistence;
import com.ibm.micro.client.mqttv3.MqttConnectOptions;
import com.ibm.micro.client.mqttv3.MqttDeliveryToken;
import com.ibm.micro.client.mqttv3.MqttException;
import com.ibm.micro.client.mqttv3.MqttMessage;
import com.ibm.micro.client.mqttv3.MqttTopic;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

/**
 * 客户端连接推送服务类
 * 
 */
public class PushService extends Service implements INotificationShow {	

	/**
	 * Public actions let callers start and stop the service; NOTIFICATION_SUCCESS_ACTION is the
	 * action broadcast by notificationShowSuccess.
	 */
	public static final String NOTIFICATION_SUCCESS_ACTION = "notification_success";
	public static final String PUSH_START_ACTION = "PUSH_START";  
	/**
	 * Used only to build the alarm PendingIntent. startAlarmDaemonConn and cancelReconnect build
	 * identical intents, so the cancel matches the alarm that was set.
	 */
	private static final String RECONNECT_ACTION = "PUSH_RECONNECT";
	public static final String PUSH_STOP_ACTION = "PUSH_STOP";
	/**
	 * Broadcast by onCreate to its own receiver, which arms the repeating alarm that restarts the
	 * service.
	 */
	private static final String KEEP_ALIVE_ACTION = "KEEP_ALIVE_PUSH_SERVICE"; 
	
	/**
	 * Static so onDestroy can cancel the keep-alive alarm that was set from the receiver.
	 */
	private static AlarmManager alarmManager;
	/**
	 * getContext prefers this caller-supplied context and falls back to appContext once it has
	 * been collected or was never set.
	 */
	private static WeakReference<Context> contextRef;
	/**
	 * Set to the service in onCreate and onStartCommand; static code such as buildConnectKey
	 * depends on it.
	 */
	private static Context appContext;

    /**
     * Passed as-is to every new MqttClient.
     */
    MqttClientPersistence mqttPersistence = null;  
    
    private PushServiceBroadcastReceiver broadcastReceiver;
    
    /**
     * Guards the check-then-create of mqttConnection across onStartCommand, subscribeOrConnect,
     * stop and the MSG_CONNECT handler.
     */
    private Object connectionLock = new Object();
    /**
     * Starts true; it is set false after a failed parameter request, which makes
     * startAlarmDaemonConn pick the one-hour interval.
     */
    private boolean paramRequestSucceeded = true;
	private boolean connectAttempted = false;
	/**
	 * Holds the last flag given to startAlarmDaemonConn. The alarm is reprogrammed only when the
	 * flag changes, so a first call with false does nothing.
	 */
	private boolean daemonNeedsConnect = false;
	/**
	 * Reconnect intervals are 59 s, 1 h and 24 h; every alarm first fires ALARM_START_DELAY (60 s)
	 * after it is armed.
	 */
	private static final long RECONNECT_SHORT_INTERVAL = 59*1000;
	private static final long RECONNECT_MEDIUM_INTERVAL = 60*60*1000;
	private static final long RECONNECT_LONG_INTERVAL = 24*60*60*1000;
	private static final long ALARM_START_DELAY = 60*1000;

	/**
	 * The static connection, client and parameters are shared between the main thread and pool
	 * threads.
	 */
	private static MQTTConnection mqttConnection = null;
	private static MqttClient mqttClient = null;
	public static PushConnectParam pushConnectParam = null;
	
	/**
	 * Message codes handled by mHnadler.
	 */
	private static final int MSG_CONNECT = 1;
	private static final int MSG_SUBSCRIBE = 2;
	private static final int MSG_TOPIC_RETRY = 3;

	/**
	 * Kept current by ScreenStatusReceiver; while false, RECONNECT alarms do not try to connect.
	 */
	private boolean screenOn = true;
	private ScreenStatusReceiver screenStatusReceiver;
	/**
	 * Taken from the connection parameters when connecting and used for every topic in
	 * subscribeTopic; it defaults to 0.
	 */
	private int pushQos = 0;
	
	private ConnectivityManager connectivityManager;
	
	@Override
	public IBinder onBind(Intent intent) {
	    LogUtil2.info("onBind ...");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil2.info("onCreate...");
		appContext = this;
		connectivityManager =(ConnectivityManager) getSystemService(Service.CONNECTIVITY_SERVICE);
		broadcastReceiver = new PushServiceBroadcastReceiver();
		IntentFilter filter =new IntentFilter();
		filter.addAction(KEEP_ALIVE_ACTION);
		// The receiver must be registered before the broadcast below is sent, or the keep-alive
		// alarm would never be armed.
		registerReceiver(broadcastReceiver,filter);
		Intent i = new Intent(KEEP_ALIVE_ACTION);  
		sendBroadcast(i); 
		// SCREEN_ON and SCREEN_OFF can only be received by a receiver registered at runtime like
		// this one.
		screenStatusReceiver = new ScreenStatusReceiver();
		IntentFilter screenStatusIF = new IntentFilter();  
		screenStatusIF.addAction("android.intent.action.SCREEN_ON");  
		screenStatusIF.addAction("android.intent.action.SCREEN_OFF");  
		registerReceiver(screenStatusReceiver, screenStatusIF); 
	}	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		appContext = this;
		LogUtil2.info("onStartCommand ...");
	     if (intent != null) { 
	    	 final String action = intent.getAction();
	    	 // An intent without an action, such as the one fired by the keep-alive alarm, only
	    	 // keeps the service alive.
	    	 if (action == null) {
	    		 return super.onStartCommand(intent, flags, startId);
	    	 }
	    	 if (action.equals(PUSH_START_ACTION)){
	    		 LogUtil2.info(" ... onStartCommand method and exe PUSH_START_ACTION ...");
	    		 // When already connected the start request does nothing, not even arm the alarm.
	    		 if(!isMqttClientConnected(mqttClient)){
	    			 LogUtil2.info("onStartCommand method and mqttClient == null or !mqttClient.isConnected()");
	    			  // An MQTTConnection object can exist while its client is not connected,
	    			  // because its constructor swallows connect failures. In that case only the
	    			  // topics are refetched, and only when the parameters ask for a subscription;
	    			  // otherwise a full connect() is started.
	    			  synchronized(connectionLock){
	    				  if(mqttConnection !=null){
	   					   try{
	   						 if(pushConnectParam !=null && pushConnectParam.isNeedSubscribe()){
		    					 mqttConnection.getPushAndSubTopic();
		    				 }
	    					   }catch(MqttException e){
	    						 e.printStackTrace();
	    					 }
	   				  }else{
	   					  connect(); 
	   				  }
	    			  }
	    			  // Passing true arms the short reconnect alarm, unless the daemon flag is
	    			  // already true.
	    			  startAlarmDaemonConn(true);
	    		 }else{
	    			 LogUtil2.info("onStartCommand method and mqttClient.isConnected()");
	    		 }
	    	 } else if (action.equals(RECONNECT_ACTION)) {
	    		 LogUtil2.info(" ... onStartCommand method and exe PUSH_RECONNECT_ACTION ...");
	    			// Reconnect ticks that arrive while the screen is off are skipped; the next
	    			// tick after SCREEN_ON reconnects.
	    			if (screenOn) {
	    				    if(!isMqttClientConnected(mqttClient)){
	    				    	LogUtil2.info("刚刚检查了mqttClient连接状态，连接断开，需要连接");
	    				    	connect();
	    				    }else{
	    				    	LogUtil2.info("刚刚检查了mqttClient连接状态，目前一直保持连接");
	    				    }
	    			}else{
	    				 LogUtil2.info("重连时， 手机正在休眠...");  
	    			}	    			
	    	 } else if (action.equals(PUSH_STOP_ACTION)) {
	    		 LogUtil2.info(" ... onStartCommand method and exe PUSH_STOP_ACTION ...");
				// stop() tears down the receiver, the alarm and the connection before the service
				// stops itself.
				stop();
				stopSelf();
			}
	      } 
	    return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil2.info("onDestroy...");
		if(broadcastReceiver != null){
			this.unregisterReceiver(broadcastReceiver);
		}
		// Only a shutdown the user asked for cancels the keep-alive alarm. The PendingIntent has
		// no action and request code 0, matching the one set by PushServiceBroadcastReceiver.
		if(PushPrefs.isShutDown()){
			LogUtil2.info("onDestroy by user");
			if(alarmManager != null){
            Intent i = new Intent(this,PushService.class);  
            PendingIntent pi =PendingIntent.getService(this, 0, i, 0);  
            alarmManager.cancel(pi);  
			}
		}else{
			LogUtil2.info("onDestroy by other");
		}
		// Resets the flag so the next destroy counts as "by other" unless shutdown is requested
		// again.
		PushPrefs.setShutDown(false);
		}	
	

	/**
	 * 网络是否有效
	 */
	private boolean isNetworkConnected() {
		// No active network counts as not connected.
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return (info == null) ? false : info.isConnected();
	}
	
	/**
	 * Same lock-guarded choice as the PUSH_START branch of onStartCommand: refetch topics on an
	 * existing connection object, otherwise connect.
	 */
	private void subscribeOrConnect(){
	   		 synchronized(connectionLock){
			  if(mqttConnection !=null){
				   try{
					 if(pushConnectParam !=null && pushConnectParam.isNeedSubscribe()){
      					 mqttConnection.getPushAndSubTopic();
					}
				   }catch(MqttException e){
					 e.printStackTrace();
				 }
				 }else{
					  connect(); 
				  }
	   		 } 		
	}
		
	/**
	 * Any exception is swallowed, so a failure in an earlier step skips the steps after it.
	 */
	private synchronized void stop() {
		try{
			if(screenStatusReceiver != null){
				this.unregisterReceiver(screenStatusReceiver); 
			}
			cancelReconnect(); 
			synchronized(connectionLock){
			   if(mqttConnection !=null){
				   LogUtil2.info("exe stop and mConnection != null and exe mConnection.disconnect();");
			    // Clearing the field makes the next start build a fresh connection through
			    // connect().
			    mqttConnection.disconnect();
			    mqttConnection = null;
			   }
			}
		}catch (Exception e){
			
		}		
	}
	
	/**
	 * 发起连接
	 */
	private synchronized void connect(){
	// Without a network or a client id nothing is scheduled, and the reconnect alarm is left as it
	// is.
	if(isNetworkConnected()){
		//获取ClientID.
		ClientIdHelper.getInstance(this);
		final String clientId = ClientIdHelper.buildClientId(PushPrefs.getAppId(),PushPrefs.getPushUserId());		
		if (clientId != null) {
			LogUtil2.info("exe connect and ClientId is :" + clientId);
			connectAttempted = true;
		// The parameter request is a blocking network call, so it runs on the pool rather than on
		// the main thread.
		TaskExecutor.executeOnFixedPool(new Runnable() {
			public void run() {
				boolean pushNeedConn = false;
				PushRequestClient biz = new PushRequestClient(PushService.this);
			    String paramStr = PushPrefs.getConnectParams();
				// With no parameters in memory they are always fetched, and pushNeedConn stays
				// false unless the fetch succeeds.
				if(pushConnectParam == null){
					LogUtil2.info("请求mqtt连接参数中...");
					exeGetPushConnParam(biz,clientId,new Date().getTime());
				}else{
					pushNeedConn = true;
					long timeStamp = new Date().getTime();
					// Cached parameters are refetched when their stored time has expired or when
					// the stored key no longer matches the current user and device.
					if(TimeUtils.isExpired(PushPrefs.getConnTime(),timeStamp)){
						LogUtil2.info("连接参数超出有效期，需要重新获取连接参数");
						exeGetPushConnParam(biz,clientId,timeStamp);
					}else if(!buildConnectKey(clientId).equals(paramStr)){
						exeGetPushConnParam(biz,clientId,timeStamp);
					}else{
						LogUtil2.info("使用保存在内存的链接参数");
					}
				}
				
				// Tracing the cases: cached parameters whose refetch fails leave pushConnectParam
				// null, so pushNeedConn stays true and the short alarm keeps retrying. A first
				// fetch that fails leaves it false, which gives the 24 h alarm.
				if(pushConnectParam != null){
					if(pushConnectParam.isNeedConnect()){
						LogUtil2.info("mHnadler 调度去连接mqtt");
						pushNeedConn = true;
						// The client id travels in msg.obj, so the handler connects with the same
						// id that was used for the parameter request.
						Message msg = mHnadler.obtainMessage();
						msg.obj = clientId;
						msg.what = MSG_CONNECT;
						mHnadler.sendMessage(msg);
					}else{
						LogUtil2.info("服务端已配置成无需连接mqtt");
						pushNeedConn = false;
					}
				}
				
				startAlarmDaemonConn(pushNeedConn);
			}
		});
		} else {
			LogUtil2.info("ClientId ID not found.");
		}
	  }else{
		  LogUtil2.info("Network is unAvailable");
	  }
	}
		
	
	/**
	 * Chooses the interval: 59 s by default, 1 h if a connect was attempted and the last parameter
	 * request failed, and 24 h whenever pushNeedConn is false. For example, attempted, failed and
	 * true gives 1 h.
	 */
	public void startAlarmDaemonConn(boolean pushNeedConn){
		 if(daemonNeedsConnect != pushNeedConn){
		  LogUtil2.info("exe ACTION_RECONNECT");
		  daemonNeedsConnect = pushNeedConn;
          long interval = RECONNECT_SHORT_INTERVAL;
          if (connectAttempted){
            if(!paramRequestSucceeded){  interval = RECONNECT_MEDIUM_INTERVAL;}
          }
          if(!daemonNeedsConnect){  interval = RECONNECT_LONG_INTERVAL;}
          
          LogUtil2.info("exe PUSH_RECONNECT_ACTION interval :"+interval);
          long last = System.currentTimeMillis();
          Intent i = new Intent();  
          i.setClass(this, PushService.class);  
          i.setAction(RECONNECT_ACTION);  
          // Fixed request code 0 and flags 0. setRepeating with an equal PendingIntent replaces
          // the earlier alarm instead of adding a second one.
          PendingIntent pi =PendingIntent.getService(this, 0, i, 0);  
          AlarmManager alarms =(AlarmManager) getSystemService(Context.ALARM_SERVICE);  
          // RTC_WAKEUP wakes the device so the service receives the reconnect tick even while the
          // device is asleep.
          alarms.setRepeating(AlarmManager.RTC_WAKEUP, last+ALARM_START_DELAY, interval, pi);  
		 }
     }
	
	/**
	 * 取消服务重连定时器
	 */
	public void cancelReconnect() {
		Intent i = new Intent();  
        i.setClass(this, PushService.class);  
        i.setAction(RECONNECT_ACTION);  
        PendingIntent pi =PendingIntent.getService(this, 0, i, 0);  
        AlarmManager alarms =(AlarmManager) getSystemService(Context.ALARM_SERVICE);  
        alarms.cancel(pi); 
	}
	
	/**
	 * Makes a synchronous network call, so callers run it off the main thread. Success stores the
	 * request time and the connect key. Failure nulls pushConnectParam, which forces a new fetch
	 * on the next connect.
	 */
	public void exeGetPushConnParam(PushRequestClient biz,String clientId,long time){
	    ResponseBean<PushConnectParam> info = biz.getPushConfig(clientId);
		if (info!= null&&info.isSuccess()){  
			PushPrefs.setConnTime(time);
			PushPrefs.setConnectParams(buildConnectKey(clientId));
			pushConnectParam = info.result;
			paramRequestSucceeded = true;
			LogUtil2.info("mqtt连接参数请求成功");
		}else{
			paramRequestSucceeded = false;
			pushConnectParam = null;
			LogUtil2.info("mqtt连接参数请求失败");
		}
	}
		    
	private static String buildConnectKey(String clientId){
		// Reads device identifiers through DeviceInfo and depends on appContext having been set by
		// the service.
		DeviceInfo.getInstance(appContext);
		String imsi = EncryptUtil.encrypt(EncryptManager.getUserKey(), DeviceInfo.getImsi());
		DeviceInfo.getInstance(appContext);
		String imei = EncryptUtil.encrypt(EncryptManager.getUserKey(),DeviceInfo.getImei());
		String email = StringUtil.isEmail(PushPrefs.getPushUserId())? PushPrefs.getPushUserId():"";
		// The key is client id, the user id only when it is an email address, then the encrypted
		// IMSI and IMEI. A change in any of them triggers a refetch of the parameters.
		return clientId+email+imsi+imei;
	}

	public void subscribeTopic(){
		LogUtil2.info("pushSubscribe", "执行订阅方法...");
		String[] topics = PushPrefs.getOldTopics(this);
		// Subscribes only if some topics were stored before, then replaces them with every topic
		// ClientIdHelper returns for allPushTopic.
		if (topics != null && topics.length > 0) {
			ClientIdHelper.getInstance(this);
			topics = ClientIdHelper.getTopicsByType(PushSubTypeEnum.allPushTopic.toInt());
			if (topics != null && topics.length > 0) {
				int topicLength = topics.length;
				// Every topic gets the same pushQos from the connection parameters.
				int[] qos = new int[topicLength];
				for (int i = 0; i < topicLength; i++) {
					qos[i] = pushQos;
				}

				try {
					// With no client the subscription is skipped silently and nothing retries it.
					if (mqttClient != null) {
						mqttClient.subscribe(topics, qos);
						String pushUserId = PushPrefs.getPushUserId();
						if(!TextUtils.isEmpty(pushUserId)) {
							// The push user id is also subscribed to as a topic of its own.
							mqttClient.subscribe(new String[]{pushUserId},new int[]{pushQos});
						}
						LogUtil2.info("pushSubscribe", "已订阅如下主题 :");
						for (int i = 0; i < topicLength; i++) {
							LogUtil2.info("pushSubscribe", " topics-" + i + ":" + topics[i]);
						}
					}
				} catch (Exception e) {
					LogUtil2.info("pushSubscribe", "订阅主题时发生异常！");
					e.printStackTrace();
				}
			}
		} else {
			LogUtil2.info("pushSubscribe","获取存储在本地的订阅主题  is null");
		}
		
	}
	
		
		/**
		 * Its constructor connects and, if the parameters ask for it, starts the topic fetch. It
		 * also sets the static mqttClient, so other code sees the new client even when connecting
		 * fails.
		 */
		private class MQTTConnection{
			  public MQTTConnection(String brokerHostName, String clientID) throws MqttException {
				  String mqttConnSpec = "tcp://" + brokerHostName;
					try{
					mqttClient = new MqttClient(mqttConnSpec, clientID, mqttPersistence);
					WSMQTTClientCallBack callback = new WSMQTTClientCallBack(clientID);	
					mqttClient.setCallback(callback);
					MqttConnectOptions conOptions = new MqttConnectOptions();
					if(pushConnectParam != null){
					conOptions.setUserName(pushConnectParam.userName);
					// Connect failures and any other exceptions in the constructor are only logged
					// and never reach the caller. The object is still created and assigned, which
					// is why callers check isMqttClientConnected rather than mqttConnection.
					conOptions.setPassword(pushConnectParam.password.toCharArray());
					// 179 is the fallback when the server sends a keep-alive of zero or less.
					int keepAliveInterval = 179;
					if (pushConnectParam.keepAlive > 0) {
						keepAliveInterval = pushConnectParam.keepAlive;
					}
				    conOptions.setKeepAliveInterval(keepAliveInterval);
				    pushQos = pushConnectParam.pushQos;
					}
					// Under the MQTT protocol, a session that is not clean lets the broker keep
					// subscriptions and queued messages across reconnects for the same client id.
					conOptions.setCleanSession(false);
					conOptions.setConnectionTimeout(10000);
					LogUtil2.info("before mqttClient.connect...");
					mqttClient.connect(conOptions);
					// Status 1 is broadcast only after connect() returns without throwing.
					PushStatus pushStatus = new PushStatus();
					pushStatus.isPushConnect = 1;
					sendBroadcastInfoToClient(BroadcastTypeEnum.PushStatus.toInt(), null,pushStatus);
					LogUtil2.info("Connection established to " + brokerHostName + " on clientID " + clientID);
					if(pushConnectParam!=null && pushConnectParam.isNeedSubscribe()){
						LogUtil2.info("exe getPushAndSubTopic ...");
						getPushAndSubTopic();
					}else{
						LogUtil2.info("not  NeedSubscribe ...");
					}
					}catch(Exception e){
						LogUtil2.info("mqttClient.connect Exception ："+(e.getMessage()!=null ? e.getMessage():"is NULL"));
					}
				}
				
				
				/**
				 * Does nothing when not connected. A successful disconnect clears the stored
				 * connection data in PushPrefs and broadcasts status 0.
				 */
				public void disconnect() {
					try {
						if(isMqttClientConnected(mqttClient))	{	
							mqttClient.disconnect();
							PushPrefs.clearMqttConn();
							PushStatus pushStatus = new PushStatus();
							pushStatus.isPushConnect = 0;
							sendBroadcastInfoToClient(BroadcastTypeEnum.PushStatus.toInt(), null,pushStatus);
							LogUtil2.info("exe mqttClient disconnect");
						}

					} catch (MqttException ex) {
						LogUtil2.info("MqttException"+(ex.getMessage()!= null ? ex.getMessage():" NULL"));
					}
				}      
				/**
				 * The topic request runs on the pool. The reply is posted as MSG_SUBSCRIBE only
				 * when the server returns a non-empty list, which is saved first. Every other
				 * outcome posts MSG_TOPIC_RETRY, which subscribes to the saved topics.
				 */
				public void getPushAndSubTopic() throws MqttException {
					ClientIdHelper pushHelp = ClientIdHelper.getInstance(PushService.this);
					final String clientId = getClientId(pushHelp);
					TaskExecutor.executeOnFixedPool(new Runnable(){
						public void run() {
							String[] topics = new String[] {};
							int[] qos = new int[] {};
							PushRequestClient biz = new PushRequestClient(PushService.this);
							ResponseBean<PushSubscribe> info = biz.getTopicList(clientId);
							Message msg =  mHnadler.obtainMessage();
							msg.what = MSG_TOPIC_RETRY;
							if (info != null&& info.isSuccess()) {			
								PushSubscribe ps = info.result;
								if (ps != null) {
									ArrayList<PushSubscribeItem> psi = new ArrayList<PushSubscribeItem>();
									if ( ps.topicList !=null && ps.topicList.size() >0 ) {
										 psi = ps.topicList;
										 int iLength = psi.size();
										 topics = new String[iLength];
									     qos =  new int[iLength];

										for (int i = 0; i < iLength; i++) {
											topics[i] = psi.get(i).topic;
											qos[i] = psi.get(i).topicType;
										}
										ClientIdHelper.saveTopics(topics, qos);
										msg.what = MSG_SUBSCRIBE;
										LogUtil2.info("GetTopicSuccess");
									}
								}
							}else{
								msg.what = MSG_TOPIC_RETRY;
							}
							// The message is dropped if the connection was lost while the request
							// ran.
							if(isMqttClientConnected(mqttClient)){	
								mHnadler.sendMessage(msg);
							}else{
								LogUtil2.info("Connection error："+"No connection");
							}		
						}});		

				}

				
				// This inner class handles asyncronous MqttCallback requests
				
				public class WSMQTTClientCallBack implements MqttCallback {
					private String clientId = "";
					public WSMQTTClientCallBack(String instance) {
						clientId = instance;
					}
					/**
					 * Only logs; reconnecting is left to the RECONNECT alarm.
					 */
					public void connectionLost(Throwable cause) {
						LogUtil2.info("connectionLost");
					}

					public void deliveryComplete(MqttDeliveryToken token) {
					}

					/**
					 * Handles each topic at most once per formatted current time. The message goes
					 * to the SDK's handler when the idle type is Default; otherwise it is parsed
					 * and broadcast to the client app.
					 */
					public void messageArrived(final MqttTopic topic, MqttMessage message) {
						ClientIdHelper	pushHelp = ClientIdHelper.getInstance(PushService.this);
						final String s = getClientId(pushHelp);
						try {
							if(message != null){
								String pushInfo = new String(message.toString().getBytes(), "UTF-8");
								
								LogUtil2.info("推送topic：" + topic.toString());
								LogUtil2.info("推送信息：" + pushInfo);
								
								// 默认方式由SDK处理推送信息，否则解析后广播给客户端
								if (topic != null && !"".equals(topic.toString()))
								{
									String topicStr = topic.toString();
									String currentTime = TimeUtils.formatDate(new Date());
									// The check and the insert are separate calls, so
									// deduplication relies on PushTaskRunner's stored
									// topic-and-time records.
									if (!PushTaskRunner.isTopicExists(topicStr, currentTime))
									{
										PushTaskRunner.insertPushTopic(topicStr, currentTime);
										
										if (PushPrefs.getPushIdelType() == PushIdelTypeEnum.Default.toInt())
										{
											pushHelp.handlePushMessage(pushInfo, PushService.this);
										}
										else
										{
											PushInfoItem subPushInfoitem = pushHelp.parsePushInfo(pushInfo);
											sendBroadcastInfoToClient(BroadcastTypeEnum.PushInfo.toInt(), subPushInfoitem, null);
										}
									}
								}
								
								// 发起反馈请求
								TaskExecutor.executeOnFixedPool(new Runnable() {
									public void run() {
										PushRequestClient biz = new PushRequestClient(PushService.this);
										ResponseBean<BaseBean>  backInfo = biz.submitPushStatus(s,	topic.toString());
										if (backInfo != null && backInfo.isSuccess()) {
											LogUtil2.info("push 信息反馈成功");
										} else {
											LogUtil2.info("push 信息反馈失败，正在进行第二次反馈。");
											biz.submitPushStatus(s, topic.toString());

										}
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			/**
			 * Created when the service is constructed, so messages are handled on the main looper.
			 * Connecting and network work are moved back onto the pool.
			 */
			public Handler mHnadler = new Handler(){
				
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					int messageType = msg.what;
					
					switch(messageType){
					
					case MSG_CONNECT:
						 String clientId = (String)msg.obj;
						 // Needs a non-empty pushAddress; otherwise the connect request is only
						 // logged.
						 if(pushConnectParam != null && pushConnectParam.pushAddress !=null &&  !"".equals(pushConnectParam.pushAddress)){
							 synchronized(connectionLock){
								 if(!isMqttClientConnected(mqttClient)){
									 final String clientIdCopy = clientId;
									 TaskExecutor.executeOnFixedPool(new Runnable() {
										public void run() {
											// The class lock lets only one pool task create a
											// connection at a time. The re-check stops a second
											// queued task from replacing a client that is already
											// connected.
											synchronized(PushService.class){
											if(isMqttClientConnected(mqttClient)){
												return;
											}
											try{
											mqttConnection = new MQTTConnection(pushConnectParam.pushAddress, clientIdCopy);
									        }catch(MqttException e){
										    LogUtil2.info("MqttException: " + (e.getMessage() !=null? e.getMessage():"NULL"));
										 }
											}
										}
									});
							      }
							 }
						 }else{
							 LogUtil2.info(" when  new MQTTConnection and pushConnectParam == null");
						 } 
						break;
					case MSG_SUBSCRIBE:
						subscribeTopic();
						break;
					// On retry the previously saved topics are subscribed again, the same as after
					// a successful fetch.
					case MSG_TOPIC_RETRY:
						subscribeTopic();
						break;
						
					default:
					  break;
					}
				
				}
				
			};

			public boolean isMqttClientConnected(MqttClient mMqttClient){
				// A null client counts as not connected.
				return (mMqttClient == null || !mMqttClient.isConnected()) ? false : true;
			}

		 public static Context getContext(){
			 Context context = null;
			 if(contextRef != null) {
				 context = contextRef.get();
			 }
			 return (context == null)? appContext : context;
		 }
		 public static void setContext(Context context){
			 contextRef = new WeakReference<Context>(context);
		 }
		
		 /**
		  * The id comes from the stored app id and push user id, the same inputs connect() uses.
		  */
		 private String getClientId(ClientIdHelper mPushHelp){
			 if(mPushHelp ==null){
				 mPushHelp = ClientIdHelper.getInstance(this);
			 }
			 return ClientIdHelper.buildClientId(PushPrefs.getAppId(),PushPrefs.getPushUserId());
		 }
		 
	// 统一发送各种类型的广播信息
	public void sendBroadcastInfoToClient(int broadcastType,PushInfoItem pushInfoitem,PushStatus pushStatus)
	{
		// Broadcasts go out only when a client package name is stored; that name becomes the
		// intent action and delivery is limited to this app's package.
		if (PushPrefs.getPushClientPackageName() == null||"".equals(PushPrefs.getPushClientPackageName())) {
			LogUtil2.info("sendBroadcastInfoToClient and  PackageName() == null or '' ");
		} else {
			Intent intent = new Intent();
			intent.setAction(PushPrefs.getPushClientPackageName());
			intent.setPackage(getPackageName());
			intent.putExtra("broadcastType", broadcastType);
			
			boolean hasPutDataToIntent = false;
			
			if (broadcastType == BroadcastTypeEnum.PushStatus.toInt())
			{
				if (pushStatus != null)
				{
					hasPutDataToIntent = true;
					intent.putExtra("pushConnStatus", pushStatus);
				}
			}
			else if (broadcastType == BroadcastTypeEnum.PushInfo.toInt())
			{
				if (pushInfoitem != null)
				{
					hasPutDataToIntent = true;
					intent.putExtra("pushInfoItem", pushInfoitem);
				}
			}
			
			// A broadcast whose type does not match the payload given, or whose payload is null,
			// is not sent.
			if (hasPutDataToIntent)
			{
				sendBroadcast(intent);
			}
			
		}
	}
	
	@Override
	public void notificationShowSuccess(PushInfoItem pushInfoItem)
	{
		// Uses the same package-name check as sendBroadcastInfoToClient. The intent sets no
		// package, and pushInfoItem must not be null.
		if (PushPrefs.getPushClientPackageName() == null||"".equals(PushPrefs.getPushClientPackageName())) {
			LogUtil2.info("sendBroadcastInfoToClient and  PackageName() == null or '' ");
		} else {
			Intent it = new Intent();
			it.setAction(NOTIFICATION_SUCCESS_ACTION);
			it.putExtra("uniqueMsg", pushInfoItem.uniqueMsg);
			this.sendBroadcast(it);
		}
		
	}
	
	/**
	 * On KEEP_ALIVE_ACTION it arms a repeating RTC alarm that starts the service with an
	 * action-less intent, recreating it if it was destroyed. RTC alarms do not wake the device.
	 */
	public class PushServiceBroadcastReceiver extends BroadcastReceiver {  
		  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            if (intent != null) {  
                String action = intent.getAction();  
                LogUtil2.info("receiver action :"+action);
                if (KEEP_ALIVE_ACTION.equals(action)){
                	Intent i = new Intent(context, PushService.class);  
                	PendingIntent pi =PendingIntent.getService(context, 0, i, 0);  
                	// 3秒后启动一个定时任务，每隔5秒循环执行该定时任务  
                 	alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(ALARM_SERVICE);  
                 	alarmManager.setRepeating(AlarmManager.RTC,System.currentTimeMillis() + 3000, 
                 			                                                    5 * 1000, pi);  
                } 
            }  
        }  
    }
	
	/**
	 * Updates screenOn, which gates the reconnects driven by RECONNECT_ACTION.
	 */
	class ScreenStatusReceiver extends BroadcastReceiver {
		
		public void onReceive(Context context, Intent intent) {
			 
			if("android.intent.action.SCREEN_ON".equals(intent.getAction())) { 
				screenOn = true;
				LogUtil2.info("屏幕状态监听 --屏幕已唤醒");
			}else  if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) { 
				screenOn = false;
				LogUtil2.info("屏幕状态监听 --屏幕已休眠...");
			}
			
		}
		
	}

}
