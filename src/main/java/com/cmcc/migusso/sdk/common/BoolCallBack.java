/*
 * MiguUI holds two of these until unregisterCallBacks clears them.
 */
package com.cmcc.migusso.sdk.common;

/**
 * 带成功与否的回调（找回密码、升级注册用户）
 */
public interface BoolCallBack {
    void callback(boolean success);
}
