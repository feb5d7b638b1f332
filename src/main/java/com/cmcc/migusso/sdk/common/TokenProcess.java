/*
 * Contract between the login flow and the integrating app: the app exchanges the token first, then
 * receives the result.
 */
package com.cmcc.migusso.sdk.common;

import org.json.JSONObject;

/**
 * 接入方的 token 处理：parseToken 用 token 换取登录结果（result、errorCode、errorString），
 * 在子线程里调用；afterLogin 收到登录结果
 */
public interface TokenProcess {
    JSONObject parseToken(String token);

    void afterLogin(JSONObject result);
}
