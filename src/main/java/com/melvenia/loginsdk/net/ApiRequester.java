/*
 * Sends named actions to a Hessian service at RequestParams.URL and turns each JSON string reply
 * into an object of the class the caller asks for, using the shared Jackson mapper. request()
 * merges the caller's parameters over a common set built by buildCommonParams(): app id, a
 * server-adjusted timestamp, an MD5 of app id, app key and timestamp, channel, version, the
 * AES-encrypted device id, network type and user agent. The timestamp comes from syncServerTime(),
 * which fetches the server clock through requestPlain() and caches the offset in static fields
 * shared by every instance. Both request methods block on the network and pass transport or parse
 * exceptions to the caller.
 */
package com.melvenia.loginsdk.net;

import android.text.TextUtils;

import com.caucho.hessian.client.HessianProxyFactory;
import com.melvenia.request.model.TimeBean;
import com.melvenia.loginsdk.sdk.AppContext;
import com.melvenia.loginsdk.sdk.SettingDP;
import com.melvenia.loginsdk.util.AESUtils;
import com.melvenia.loginsdk.util.PrintLog;
import com.melvenia.loginsdk.util.RequestParams;
import com.melvenia.loginsdk.util.Utils;
import com.hisun.op.util.MD5;
import com.hisun.op.ws.auth.IUserAuthHandler;
import com.brinevik.encryptlib.EncryptManager;

import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;

public class ApiRequester {

    /**
     * Set only after a successful server reply, and never reset here, so at most one successful
     * sync happens per process.
     */
    private static boolean timeSynced = false;

    /**
     * Server time minus local time in milliseconds; it stays 0 until a sync succeeds, so unsynced
     * timestamps are just the local clock.
     */
    private static long timeOffset = 0;

    /**
     * Counts failed sync attempts; once it exceeds MAX_SYNC_RETRIES no further attempts are made.
     */
    private static int syncFailures = 0;

    private static final int MAX_SYNC_RETRIES = 3;

    private ObjectMapper mapper = null;

    /**
     * Makes at most one sync attempt per call; with the <= test, attempts run at failure counts 0
     * through 3, giving up to four tries. Example: server 1,000,500 and local 1,000,000 give
     * offset 500, so a later local 2,000,000 returns 2,000,500.
     */
    private long syncServerTime() {
        if (!timeSynced && syncFailures <= MAX_SYNC_RETRIES) // 未同步且尝试与服务器同步的次数未达到最大同步次数
        {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                // Uses requestPlain because request() calls buildCommonParams, which calls this
                // method again before any sync has succeeded.
                TimeBean timeBean = requestPlain(RequestParams.systemTimeMillisAction, params, TimeBean.class);
                // A null or unsuccessful reply counts as a failure and leaves the offset
                // unchanged.
                if (timeBean == null || !timeBean.isSuccess()) {
                    syncFailures++;
                } else {
                    timeOffset = timeBean.currentTimeMillis - System.currentTimeMillis();
                    timeSynced = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions are swallowed so that building parameters continues with the current
                // offset.
                syncFailures++;
            }
        }
        return System.currentTimeMillis() + timeOffset;
    }

    public ApiRequester() {
        mapper = JsonUtils.getMapper(false);
    }

    /**
     * Called once per request(); each call may contact the server to sync time before the
     * timestamp is read.
     */
    public HashMap buildCommonParams() {

        HashMap params = new HashMap();
        String appId = SettingDP.getAppId();
        String appKey = SettingDP.getAppKey();
        long datetime = syncServerTime();
        // App id, app key and timestamp are joined with no separator, e.g. "a1" + "k9" + 12345
        // gives "a1k912345", before hashing.
        String md5in = new StringBuffer(appId).append(appKey).append(datetime).toString();
        String md5str = MD5.getInstance().getMD532(md5in);

        params.put("app_id", appId);
        // Stored as a Long, and it is the same value that went into the hash, so the two stay
        // consistent.
        params.put("timestamp", datetime);
        params.put("md5str", md5str);
        params.put("channel_id", SettingDP.getChannelId());
        params.put("version", SettingDP.getVersion());
        String imei = Utils.getIMEI(AppContext.getContext());
        // An empty IMEI is sent as an empty deviceid instead of being encrypted.
        if (TextUtils.isEmpty(imei)) {
            params.put("deviceid", "");
        } else {
            String deviceid = AESUtils.encrypt(EncryptManager.getUserKey(), Utils.getIMEI(AppContext.getContext()));
            params.put("deviceid", deviceid);
        }

        // The enum name is lowercased, so WIFI is sent as "wifi".
        params.put("loginType", NetworkUtil2.getNetworkType(AppContext.getContext()).toString().toLowerCase());

        String useragent = NetworkUtil2.getUserAgent();
        params.put("ua", useragent);

        return params;
    }

    public <T> T request(String action, HashMap params, Class<T> type) throws Exception {

        HashMap tempparams = buildCommonParams();

        if (!(params == null || params.size() == 0)) {
            // Caller entries are added last, so they replace common parameters that use the same
            // key.
            tempparams.putAll(params);
            PrintLog.i("resultValue", "map：" + params.toString());
        }

        PrintLog.i("resultValue", action + "：" + RequestParams.URL);

        // A new proxy is built for each call, with the factory's default timeouts.
        HessianProxyFactory factory = new HessianProxyFactory();
        IUserAuthHandler request = (IUserAuthHandler) factory.create(IUserAuthHandler.class, RequestParams.URL);
        String result = request.execute(action, tempparams);

        PrintLog.i("resultValue", action + "：" + result);

        T ret = mapper.readValue(result, type);

        return ret;
    }

    /**
     * Sends only the caller's parameters, with no common set and no time sync, and uses a
     * 30-second read timeout.
     */
    public <T> T requestPlain(String action, HashMap params, Class<T> type) throws Exception {
        HashMap tempparams = new HashMap();

        if (!(params == null || params.size() == 0)) {
            tempparams.putAll(params);
        }

        HessianProxyFactory factory = new HessianProxyFactory();
        factory.setReadTimeout(30000);
        IUserAuthHandler request = (IUserAuthHandler) factory.create(IUserAuthHandler.class, RequestParams.URL);

        String result = request.execute(action, tempparams);

        T ret = mapper.readValue(result, type);
        return ret;
    }
}
