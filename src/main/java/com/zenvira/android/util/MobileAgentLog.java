/*
 * Filters logcat output for the agent: each of the four log methods prints only when the agent's
 * log switch is on and its level passes isLoggable.
 */
package com.zenvira.android.util;

import android.util.Log;

import com.zenvira.android.MobileAgent;

public class MobileAgentLog {
    public static final int DEBUG = 2;
    public static final int ERROR = 5;
    public static final int INFO = 3;
    public static final int WARN = 4;
    
    /**
     * With the default of WARN (4), only w and e print, while DEBUG (2) lets all four through;
     * because the field is public and mutable, any caller can change the level globally.
     */
    public static int currentLevel = WARN;

    public static void d(String kdtag, String kdmsg) {
        if (MobileAgent.printLogEnabled() && isLoggable(DEBUG)) {
            Log.d(kdtag, kdmsg);
        }
    }

    public static void e(String kdtag, String kdmsg) {
        if (MobileAgent.printLogEnabled() && isLoggable(ERROR)) {
            Log.e(kdtag, kdmsg);
        }
    }

    public static void i(String kdtag, String kdmsg) {
        if (MobileAgent.printLogEnabled() && isLoggable(INFO)) {
            Log.i(kdtag, kdmsg);
        }
    }

    public static boolean isLoggable(int kdlevel) {
        // Lower numbers are more verbose, and a message passes only when its level is at least
        // currentLevel; for example, INFO (3) is below WARN (4) and is dropped.
        if (kdlevel < currentLevel) {
            return false;
        }
        return true;
    }

    public static void w(String kdtag, String kdmsg) {
        if (MobileAgent.printLogEnabled() && isLoggable(WARN)) {
            Log.w(kdtag, kdmsg);
        }
    }
}
