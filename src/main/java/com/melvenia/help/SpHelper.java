/*
 * Reads and writes single values in named SharedPreferences files through the context that
 * PushService.getContext() supplies. Every method follows the same steps: check that the context
 * is non-null, open the file named by the first argument with getPrefsMode(), then read the key or
 * write it and commit. With no context, reads return a fallback and writes are skipped;
 * NullPointerException is swallowed, and getBooleanSafe swallows any exception. The fallback for a
 * missing context does not always match the default for a missing key, as in getBoolean2.
 */
package com.melvenia.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.melvenia.pushSdk.PushService;
import com.melvenia.utils.LogUtil2;

/**
 * SharedPreferences存储工具
 *
 */
public final class SpHelper {

    /**
     * Shared across all calls and rewritten by getPrefsMode, so it holds the multi-process flag
     * once any read or write has run on a newer platform.
     */
    private static int prefsMode = Context.MODE_PRIVATE;

    private static int getPrefsMode() {
        // On API levels above FROYO the multi-process flag is added, which makes the platform
        // recheck the file on disk when it is opened, so values written by another process of the
        // app can be seen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            prefsMode = Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS;
        }
        return prefsMode;
    }
    public static long getLong2(String name, String key) {
        // -1 is returned both for a missing key and for a missing context, so the two cases look
        // the same to callers.
        long result = -1;
        try {
            if (PushService.getContext() != null) {
                SharedPreferences mSharedPreferences = PushService
                        .getContext().getSharedPreferences(name, getPrefsMode());
                result = mSharedPreferences.getLong(key, -1);
            }
        } catch (NullPointerException e) {
        }
        return result;
    }

    /**
     * Uses the caller's default for both fallbacks, unlike getLong2, which fixes -1.
     */
    private static long getLongWithDefault(String name, String key, long defaultValue) {
        long result = defaultValue;
        try {
            if (PushService.getContext() != null) {
                SharedPreferences mSharedPreferences = PushService
                        .getContext().getSharedPreferences(name, getPrefsMode());
                result = mSharedPreferences.getLong(key, defaultValue);
            }
        } catch (NullPointerException e) {
        }
        return result;
    }

    public static boolean getBoolean2(String name, String key) {
        // Starts at true but reads with false as default: no context gives true, a context with
        // the key unset gives false.
        boolean result = true;
        try {
            if (PushService.getContext() != null) {
                SharedPreferences mSharedPreferences = PushService
                        .getContext().getSharedPreferences(name, getPrefsMode());
                result = mSharedPreferences.getBoolean(key, false);
            }
        } catch (NullPointerException e) {
        }
        return result;
    }


    public static boolean getBooleanDefaultTrue(String name, String key) {
        // Both fallbacks are true, so only a stored false gives false.
        boolean result = true;
        try {
            if (PushService.getContext() != null) {
                SharedPreferences mSharedPreferences = PushService
                        .getContext().getSharedPreferences(name, getPrefsMode());
                result = mSharedPreferences.getBoolean(key, true);
            }
        } catch (NullPointerException e) {
        }
        return result;
    }

    public static boolean getBooleanSafe(String name, String key) {
        boolean result = false;
        // The catch below takes any Exception, so for instance a value stored under this key with
        // another type makes getBoolean throw ClassCastException and the result stays false.
        try {
            if (PushService.getContext() != null) {
                SharedPreferences mSharedPreferences = PushService
                        .getContext().getSharedPreferences(name, getPrefsMode());
                result = mSharedPreferences.getBoolean(key, false);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static String getString2(String name, String key) {
        // null for both a missing context and a missing key.
        String result = null;
        try {
            if (PushService.getContext() != null) {
                SharedPreferences mSharedPreferences = PushService
                        .getContext().getSharedPreferences(name, getPrefsMode());
                result = mSharedPreferences.getString(key, null);
            }
        } catch (NullPointerException e) {
        }
        return result;
    }

    public static int getIntWithDefault(String name, String key, int defaultValue) {
        // The caller's default covers both a missing context and an unset key; PushPrefs passes 0
        // or -1.
        int result = defaultValue;
        try {
            if (PushService.getContext() != null) {
                SharedPreferences mSharedPreferences = PushService
                        .getContext().getSharedPreferences(name, getPrefsMode());
                result = mSharedPreferences.getInt(key, defaultValue);
            }
        } catch (NullPointerException e) {
        }
        return result;
    }

    private static float getFloatWithDefault(String name, String key, float defaultValue) {
        float result = defaultValue;
        try {
            if (PushService.getContext() != null) {
                SharedPreferences mSharedPreferences = PushService
                        .getContext().getSharedPreferences(name, getPrefsMode());
                result = mSharedPreferences.getFloat(key, defaultValue);
            }
        } catch (NullPointerException e) {
        }
        return result;
    }

    /**
     * ===========================save========================================
     */
    public static void putString(String name, String key, String value) {
        try {
            if (PushService.getContext() != null) {
                SharedPreferences mSharedPreferences = PushService .getContext().getSharedPreferences(name, getPrefsMode());
                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                mEditor.putString(key, value);
                // commit blocks until the value is on disk; its boolean result is discarded, so
                // callers of the put methods get no success signal.
                mEditor.commit();
            }
        } catch (NullPointerException e) {
        }
    }

    public static void putBoolean(String name, String key, boolean value) {
        try {
            if (PushService.getContext() != null) {
                // Logs on every write whether a context was present, the only helper here that
                // does.
                LogUtil2.info("PushService", "PushService.getContext() != null");
                SharedPreferences mSharedPreferences = PushService
                        .getContext().getSharedPreferences(name, getPrefsMode());
                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                mEditor.putBoolean(key, value);
                mEditor.commit();
            }else{
                LogUtil2.info("PushService", "PushService.getContext() == null");
            }
        } catch (NullPointerException e) {
        }
    }

    public static void putLong(String name, String key, long value) {
        try {
            if (PushService.getContext() != null) {
                SharedPreferences mSharedPreferences = PushService
                        .getContext().getSharedPreferences(name, getPrefsMode());
                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                mEditor.putLong(key, value);
                mEditor.commit();
            }
        } catch (NullPointerException e) {
        }
    }

    public static void putInt(String name, String key, int value) {
        try {
            if (PushService.getContext() != null) {
                SharedPreferences mSharedPreferences = PushService
                        .getContext().getSharedPreferences(name, getPrefsMode());
                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                mEditor.putInt(key, value);
                mEditor.commit();
            }
        } catch (NullPointerException e) {
        }
    }

    private static void putFloat(String name, String key, float value) {
        try {
            if (PushService.getContext() != null) {
                SharedPreferences mSharedPreferences = PushService
                        .getContext().getSharedPreferences(name, getPrefsMode());
                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                mEditor.putFloat(key, value);
                mEditor.commit();
            }
        } catch (NullPointerException e) {
        }
    }
}
