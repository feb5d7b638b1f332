/*
 * Static access to the app's private files directory and to a platform-level check, backed by one
 * shared Context.
 */
package com.albetor.sdk.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * The app's private files folder and the platform level. setContext must be called first, as for
 * PreferenceUtil and NetworkUtil2.
 */
public final class DeviceUtil {
    /**
     * Null until setContext runs; both file methods then throw NullPointerException.
     */
    private static Context context;

    public static void setContext( Context context ) {
        DeviceUtil.context = context;
    }

    public static File getFilesDir() {
        return context.getFilesDir();
    }

    public static String getFilesDirPath() {
        return getFilesDir().getAbsolutePath();
    }

    // getExternalCacheDir came with Android 2.2 (Froyo)
    public static boolean supportsFroyo() {
        // True on API level 8 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }
}
