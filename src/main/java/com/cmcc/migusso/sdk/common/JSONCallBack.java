package com.cmcc.migusso.sdk.common;

/**
 * 游客登录注册回调：接入方设置，登录页取出保存
 */
public interface JSONCallBack {
}
