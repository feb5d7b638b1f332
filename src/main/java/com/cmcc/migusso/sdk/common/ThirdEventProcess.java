/*
 * Wraps one ThirdEventListener in an immutable holder; the listener is fixed when the object is
 * built and read back through getCallBack.
 */
package com.cmcc.migusso.sdk.common;

/**
 * 一种第三方登录的回调
 */
public class ThirdEventProcess {

    private final ThirdEventListener callBack;

    public ThirdEventProcess(ThirdEventListener callBack) {
        this.callBack = callBack;
    }

    public ThirdEventListener getCallBack() {
        return callBack;
    }
}
