/*
 * Wraps one private SharedPreferences file, named by PREFERENCE_NAME, behind static typed getters
 * and putters. The file is opened lazily on first access from the context given to setContext, so
 * setContext must run first. Once opened, the file is cached, and a later setContext does not
 * reopen it.
 */
package com.albetor.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gracefully manage the preference.
 */
public final class PreferenceUtil {
    private static String PREFERENCE_NAME = "matosdk_preference";
    private static Context context = null;
    private static SharedPreferences preferences  = null;
    
    public static void setContext( Context context ){
    	PreferenceUtil.context = context;
    }
    
    
    /**
     * Opened only once; without a prior setContext the first call throws NullPointerException.
     */
    private static SharedPreferences getPreferences() {
        if(null == preferences){
            preferences = context.getSharedPreferences(PREFERENCE_NAME,
                    Context.MODE_PRIVATE);
        }
        return preferences;
    }

    private static boolean putBoolean(String name, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(name, value);
        return editor.commit();
    }

    /**
     * Each write opens its own editor and uses commit, so the write completes before returning and
     * the result shows whether it reached storage.
     */
    public static boolean putString(String name, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(name, value);
        return editor.commit();
    }

    private static boolean putInt(String name, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(name, value);
        return editor.commit();
    }

    private static boolean putLong(String name, long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(name, value);
        return editor.commit();
    }

    private static boolean getBoolean(String name, boolean defaultValue) {
        return getPreferences().getBoolean(name, defaultValue);
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public static String getString(String name, String defaultValue) {
        return getPreferences().getString(name, defaultValue);
    }

    private static long getLong(String name, long defaultValue) {
        return getPreferences().getLong(name, defaultValue);
    }

    private static int getInt(String name, int defaultValue) {
        return getPreferences().getInt(name, defaultValue);
    }
}
