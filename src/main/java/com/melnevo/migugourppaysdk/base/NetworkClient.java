/*
 * Sends named method calls to a Hessian remote service at PayParamBuilder.URL and maps each JSON
 * string reply onto a caller-chosen response class with Jackson. invokeAuth first builds a common
 * parameter set with buildCommonParams, then lays the caller's arguments over it, so a caller key
 * of the same name wins. The common set holds the app id, a server-corrected timestamp, an MD5
 * signature, channel and version, the encrypted device id, the network type and the user agent.
 * The clock offset, its synced flag and its fail count are static, so every instance shares one
 * sync.
 */
package com.melnevo.migugourppaysdk.base;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.caucho.hessian.client.HessianProxyFactory;
import com.hisun.op.util.MD5;
import com.hisun.op.ws.auth.IUserAuthHandler;
import com.melnevo.migugourppaysdk.JsonUtil;
import com.melnevo.migugourppaysdk.DebugLog;
import com.melnevo.migugourppaysdk.base.bean.TimeResponse;
import com.melnevo.migugourppaysdk.encrypt.CryptoUtil;
import com.melnevo.migugourppaysdk.network.NetworkUtil2;
import com.melnevo.migugourppaysdk.sdk.SdkConfig;
import com.melnevo.migugourppaysdk.util.PayParamBuilder;
import com.brinevik.encryptlib.EncryptManager;

import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;

public class NetworkClient {

	private ObjectMapper mapper = null;
	private Context context;
	
	/**
	 * The check is syncFailCount<=MAX_RETRY, so up to four failed attempts (counts 0 to 3) run
	 * before syncing stops.
	 */
	private static final int MAX_RETRY = 3;
	private static boolean timeSynced = false;
	/**
	 * Milliseconds added to local time; it stays 0 if no sync succeeds, so timestamps then fall
	 * back to the local clock.
	 */
	private static long timeOffset = 0;
	private static int syncFailCount = 0;
	
	public NetworkClient(Context context) {
		mapper = JsonUtil.getMapper(false);
		this.context = context;
	}
	
	/**
	 * buildCommonParams may itself make a network call for the first time sync, so one call here
	 * can mean two requests; transport or JSON mapping errors are thrown to the caller.
	 */
	public <T> T invokeAuth(String methodName, HashMap inputArgs, Class<T> resultClass) throws Exception{
		HashMap resultValue = buildCommonParams();
		
		if(inputArgs!=null && inputArgs.size()!=0){
			resultValue.putAll(inputArgs);
		}
		
		String testUrl = PayParamBuilder.URL;
		DebugLog.debug("resultValue", methodName+"："+testUrl);
		HessianProxyFactory factory = new HessianProxyFactory();
		IUserAuthHandler card = (IUserAuthHandler) factory.create(com.hisun.op.ws.auth.IUserAuthHandler.class, testUrl);
		String rstStr = card.execute(methodName, resultValue);
		DebugLog.debug("resultValue", methodName+"："+rstStr);
		return mapper.readValue(rstStr, resultClass);
	}
	
	public HashMap buildCommonParams() {
		HashMap rstMap = new HashMap();

		String appId = SdkConfig.getAppId();
		String appkey = SdkConfig.getAppKey();
		long timestamp = syncServerTime();
		// The signature input is appId, appKey and timestamp joined with no separator, e.g. "A1" +
		// "K9" + 1000 gives "A1K91000".
		StringBuffer strB = new StringBuffer(appId).append(appkey)
				.append(timestamp);
		String md5str = MD5.getInstance().getMD532(strB.toString());

		rstMap.put("app_id", appId);
		rstMap.put("timestamp", timestamp);
		rstMap.put("md5str", md5str);
		
		rstMap.put("channel_id", SdkConfig.getChannelId());
		rstMap.put("version", SdkConfig.getVersion());

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission, and without it the call can throw.
		String imei = tm.getDeviceId();
		// A null or empty id is sent as "" rather than encrypted.
		if(TextUtils.isEmpty(imei)){
			rstMap.put("deviceid", "");
		}else{
			rstMap.put("deviceid", CryptoUtil.encrypt(EncryptManager.getUserKey(), imei));
		}
		
		// The enum name is lowercased, e.g. WIFI becomes "wifi".
		rstMap.put("loginType", NetworkUtil2.getNetworkType(context).toString().toLowerCase());
		rstMap.put("ua", NetworkUtil2.getUserAgent());
		
		return rstMap;
	}
	
	// Returns local time corrected by the server clock offset, fetched once until it succeeds or retries run out
	private long syncServerTime(){
		// An error reply and an exception each count as one failure; once synced or past the
		// limit, no more requests are made.
		if(timeSynced==false && syncFailCount<=MAX_RETRY){
			try {
				TimeResponse rsp = invokeRemote(PayParamBuilder.systemTimeMillisApi, new HashMap(), TimeResponse.class);
				if(rsp!=null && rsp.isSuccess()){
					// E.g. server 5000 and local 4800 give an offset of 200, so each later
					// timestamp is local time plus 200.
					timeOffset = rsp.currentTimeMillis-System.currentTimeMillis();
					timeSynced = true;
				}else{
					syncFailCount++;
				}
			} catch (Exception e) {
				e.printStackTrace();
				syncFailCount++;
			}
		}
		return System.currentTimeMillis()+timeOffset;
	}

	/**
	 * Sends only the caller's arguments, so syncServerTime can call it without looping back
	 * through buildCommonParams.
	 */
	public <T> T invokeRemote(String methodName, HashMap inputArgs, Class<T> resultClass) throws Exception{
		HashMap resultValue = new HashMap();
		
		if(inputArgs!=null && inputArgs.size()!=0){
			resultValue.putAll(inputArgs);
		}

		String testUrl = PayParamBuilder.URL;

		HessianProxyFactory factory = new HessianProxyFactory();
		// A 30-second read timeout; invokeAuth keeps the factory default.
		factory.setReadTimeout(30000);
		IUserAuthHandler card = (IUserAuthHandler) factory.create(com.hisun.op.ws.auth.IUserAuthHandler.class, testUrl);
		String rstStr = card.execute(methodName, resultValue);
		return mapper.readValue(rstStr, resultClass);
		
	}
}
