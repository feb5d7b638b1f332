/*
 * Keeps one process-wide Context behind a weak reference; getContext returns null before
 * setContext is called or after that context has been garbage-collected.
 */
package com.melvenia.loginsdk.sdk;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 处理全局context
 */

public class AppContext {
    private static WeakReference<Context> contextRef;
    
    //在应用程序启动时调用此接口设置全局的context
    public static void setContext(Context context) {
        contextRef = new WeakReference<Context>(context);
    }
    
    //获取在应用程序启动时设置的全局Context
    public static Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }
}
