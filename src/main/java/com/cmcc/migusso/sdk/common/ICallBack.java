/*
 * MiguUI holds these as cancelBack and pwdSafeCallBack until unregisterCallBacks.
 */
package com.cmcc.migusso.sdk.common;

/**
 * 无参数回调（登录页取消、密码安全）
 */
public interface ICallBack {
    void callback();
}
