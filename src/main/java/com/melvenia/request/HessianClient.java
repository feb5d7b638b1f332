/*
 * Makes Hessian remote calls to the push service and decodes each JSON string reply into a class
 * the caller names, using Jackson. Signed calls go through invoke, which adds app_id, a timestamp
 * and an MD5 of app id + app key + timestamp to the caller's parameters. The timestamp comes from
 * syncServerTime, which on first use asks the server for its time through the unsigned path and
 * keeps the difference. The sync state is static, so every instance shares one offset and one
 * failure count. Both call paths build a new proxy from serviceUrl on each call.
 */
package com.melvenia.request;

import com.caucho.hessian.client.HessianProxyFactory;
import com.melvenia.help.JsonHelper;
import com.melvenia.help.PushPrefs;
import com.melvenia.request.config.ApiConfig;
import com.melvenia.request.model.TimeBean;
import com.melvenia.utils.LogUtil2;
import com.melvenia.utils.Md5Util;
import com.hisun.op.ws.auth.IUserAuthHandler;

import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Hessian 协议请求 端到端精准推送
 */
public final class HessianClient {
    /**
     * 允许同步系统时间重试的最大次数
     */
    private static final int MAX_SYNC_ATTEMPTS = 3;
    /**
     * 是否已同步服务器时间
     */
    private static boolean timeSynced = false;

    /**
     * JSON 转化
     */
    private ObjectMapper mapper = null;

    /**
     * 服务器与应用本地时差
     */
    private static long timeOffset = 0L;
    /**
     * 已经尝试同步系统时间的次数
     */
    private static int syncFailures = 0;

    public HessianClient() {
        mapper = JsonHelper.getObjectMapper();
    }

    /**
     * Returns local time plus the stored offset. Until a sync succeeds, each call tries
     * resynchronization again, so a signed call can cost an extra remote call. Once syncFailures
     * reaches 4 (greater than 3), it stops trying and returns the plain local clock. A failed
     * attempt leaves timeOffset at 0, so the result then equals local time as well.
     */
    private long syncServerTime() {
        if (!timeSynced) {
            if (syncFailures > MAX_SYNC_ATTEMPTS) {
                // 同步服务器时间失败次数过多时不再同步
                return System.currentTimeMillis();
            }
            resynchronization();
        }
        return System.currentTimeMillis() + timeOffset;
    }

    /**
     * 重新同步
     *
     * @return 是否同步成功
     */
    private boolean resynchronization() {
        try {
            Object o = invokeUnsigned(ApiConfig.SYSTEM_TIME_METHOD, null, TimeBean.class);
            if (o != null && ((TimeBean) o).isSuccess()) {
                // Offset is server time minus local time: server 1000500 and local 1000000 give
                // 500, which is added to every later timestamp. timeSynced is never cleared, so
                // the offset is not refreshed after this.
                timeOffset = ((TimeBean) o).currentTimeMillis - System.currentTimeMillis();
                timeSynced = true;
                return true;
            } else {
                syncFailures++;
                return false;
            }
        } catch (Exception e) {
            // Errors are counted like an unsuccessful reply and swallowed, so signing goes on with
            // the local clock.
            syncFailures++;
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 构建签名
     */
    private HashMap buildSignedParams() {
        // Builds the same three signature entries that invoke builds inline, with the timestamp
        // stored as a Long.
        HashMap params = new HashMap<String, String>();
        long timestamp = syncServerTime();
        String str = new StringBuffer(PushPrefs.getAppId())
                .append(PushPrefs.getAppKey())
                .append(timestamp).toString();
        String md5str = Md5Util.getInstance().getMD532(str);

        params.put("app_id", PushPrefs.getAppId());
        params.put("timestamp", timestamp);
        params.put("md5str", md5str);

        return params;
    }

    /**
     * 根据方法名称及方法参数，执行Hessian远程调用
     *
     * @param methodName 方法名称
     * @param param      方法参数
     * @return 返回Hessian远程调用结果
     * @throws Exception
     */
    public final <T> T invoke(String methodName, HashMap param, Class<T> t) throws Exception {
        HashMap params = new HashMap<String, String>();

        long timestamp = syncServerTime();
        String str = new StringBuffer(PushPrefs.getAppId())
                .append(PushPrefs.getAppKey())
                .append(timestamp).toString();
        String md5str = Md5Util.getInstance().getMD532(str);

        params.put("app_id", PushPrefs.getAppId());
        params.put("timestamp", timestamp);
        params.put("md5str", md5str);

        // Caller entries go in after the signature entries, so a caller key named app_id,
        // timestamp or md5str replaces the signed value.
        if (null != param && 0 != param.size()) {
            params.putAll(param);
        }

        // 执行远程调用
        String resultValue = null;
        HessianProxyFactory factory = new HessianProxyFactory();
        IUserAuthHandler handler = (IUserAuthHandler) factory.create(IUserAuthHandler.class,
                serviceUrl());
        resultValue = handler.execute(methodName, params);

        LogUtil2.info("resultValue", resultValue);
        T data = mapper.readValue(resultValue, t);

        return data;
    }

    /**
     * 进行远程调用 不需要做签名
     *
     * @param methodName 方法名称
     * @param params     参数列表
     * @throws Exception
     */
    private <T> T invokeUnsigned(String methodName, HashMap params, Class<T> t) throws Exception {
        HashMap requestParams = new HashMap<String, String>();
        if (null != params && 0 != params.size()) {
            requestParams.putAll(params);
        }

        String resultValue = null;
        HessianProxyFactory factory = new HessianProxyFactory();
        IUserAuthHandler handler = (IUserAuthHandler) factory.create(IUserAuthHandler.class,
                serviceUrl());

        resultValue = handler.execute(methodName, requestParams);

        LogUtil2.info("resultValue", resultValue);
        T data = mapper.readValue(resultValue, t);

        return data;
    }

    /** The setting app.server, when set, takes the place of the scheme, host and port of ApiConfig.URL. */
    private static String serviceUrl() {
        String server = System.getProperty("app.server");
        return server == null ? ApiConfig.URL : server + java.net.URI.create(ApiConfig.URL).getRawPath();
    }
}
