/*
 * Single-method callback that one third-party login entry receives with its authentication type
 * and the current activity.
 */
package com.cmcc.migusso.sdk.common;

import android.app.Activity;

/**
 * 第三方登录图标的点击回调：认证类型与登录页
 */
public interface ThirdEventListener {
    void onCallBack(int authnType, Activity activity);
}
