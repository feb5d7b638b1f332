/*
 * Declares the callback run when the app is opened from a tapped push notification.
 */
package com.melvenia.pushSdk;

import android.content.Intent;

/**
 * <p>
 * 点击Push消息响应接口，接入方在此回调方法里实现点击Push消息响应操作
 */
public interface IHandlerPush {
    void hanldePushCallBack(Intent intent);
}
