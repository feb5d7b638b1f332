/*
 * Static pass-through to android.util.Log at info and verbose levels, keeping the caller's tag
 * unchanged.
 */
package com.albetor.sdk.utils;

import android.util.Log;

/**
 * The SDK's log: info and verbose lines under the caller's tag.
 */
public final class Logger {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }
}
