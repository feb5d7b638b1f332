/*
 * Receives ResultBuilder's JSON, in which resultCode and resultString are always set.
 */
package com.cmcc.migusso.sdk.auth;

import org.json.JSONObject;

/**
 * 请求结果监听：resultCode 为 102000 时成功，其余带 resultString 说明
 */
public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
