/*
 * Makes one Hessian remote call per execute. It builds the signed common parameters, merges the
 * caller's parameters over them, and calls IUserAuthHandler.execute on the address chosen by
 * serviceUrl. The JSON reply is then mapped with JsonHelp's mapper.
 */
package com.melnevo.miguqingongsdk.base;

import android.content.Context;

import com.hisun.op.util.MD5;
import com.hisun.op.ws.auth.IUserAuthHandler;
import com.melnevo.miguqingongsdk.JsonHelp;
import com.melnevo.miguqingongsdk.sdk.SettingDP;
import com.melnevo.miguqingongsdk.util.ParamConfig;

import com.caucho.hessian.client.HessianProxyFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Hessian 远程调用: the method and its parameters go to IUserAuthHandler.execute at
 * ParamConfig.URL with the signed common parameters (app_id, timestamp, md5str over
 * app_id + app_key + timestamp from SettingDP), and the JSON answer is read into the given class.
 */
public class BaseDao {
	private Context context;

	public BaseDao(Context context) {
		this.context = context;
	}

	public Object execute(String methodName, Map<String, Object> param, Class<?> resultClass) throws Exception {
		HashMap params = new HashMap();
		long timestamp = System.currentTimeMillis();
		// The signature covers only the app id, app key and timestamp, not the caller's
		// parameters; the same timestamp value is sent with it.
		String md5str = MD5.getInstance().getMD532(SettingDP.getAppId() + SettingDP.getAppKey() + timestamp);
		params.put("app_id", SettingDP.getAppId());
		params.put("timestamp", timestamp);
		params.put("md5str", md5str);
		params.put("channel_id", SettingDP.getChannelId());
		params.put("version", SettingDP.getVersion());
		// putAll runs last, so a caller key with the same name, such as version, replaces the
		// common value.
		if (param != null) {
			params.putAll(param);
		}

		HessianProxyFactory factory = new HessianProxyFactory();
		// A new factory and proxy are made on every call, and serviceUrl is read each time, so a
		// changed app.server setting applies from the next call.
		IUserAuthHandler handler = (IUserAuthHandler) factory.create(IUserAuthHandler.class, serviceUrl());
		String resultValue = handler.execute(methodName, params);
		// The reply is parsed as JSON into resultClass; any network, Hessian or parse failure is
		// thrown to the caller.
		return JsonHelp.getMapperInstance(false).readValue(resultValue, resultClass);
	}

	/** The setting app.server, when set, takes the place of the scheme, host and port of ParamConfig.URL. */
	private static String serviceUrl() {
		String server = System.getProperty("app.server");
		// Only the raw path of ParamConfig.URL is kept, so any query string in it is dropped. For
		// example, with app.server set to S and a URL whose path is /p, the call goes to S/p.
		return server == null ? ParamConfig.URL : server + java.net.URI.create(ParamConfig.URL).getRawPath();
	}
}
