/*
 * Keeps authorization state: two in-memory values that decide expiry, plus an encrypted result
 * code and a growing list of failure times stored through PreferenceUtil. Each stored value is
 * encrypted with TripleDesCipher before writing and decrypted on reading. Any exception in either
 * direction is swallowed, so a failed write keeps the old value and a failed read falls back to a
 * default. The result checks compare the stored integer with AuthResult ordinals, so the value
 * given to saveAuthResult is matched against those ordinals.
 */
package com.albetor.sdk.config;

import android.text.TextUtils;

import com.albetor.sdk.utils.PreferenceUtil;
import com.albetor.sdk.utils.TripleDesCipher;

import java.util.Date;

public final class AuthState
{
  private static int authValidDays = 0;
  private static long cachedAuthTime = 0L;

  public static void setAuthValidDays(int days)
  {
    authValidDays = days;
  }

  private static int getAuthValidDays() {
    return authValidDays;
  }

  public static void setCachedAuthTime(long time) {
    cachedAuthTime = time;
  }

  private static long getCachedAuthTime() {
    return cachedAuthTime;
  }

  public static boolean isAuthExpired() {
    // Either value still at zero, its starting value, counts as expired. Otherwise the result is
    // true once the current epoch milliseconds pass cachedAuthTime, so that field is compared as
    // an end instant; for example, a cachedAuthTime 1000 ms ahead of now gives false.
    if ((authValidDays == 0) || (cachedAuthTime == 0L)) {
      return true;
    }
    if (cachedAuthTime != 0L) {
      return new Date().getTime() - cachedAuthTime > 0L;
    }
    Date date = new Date();
    String stored = PreferenceUtil.getString("auth_time", "");
    long savedTime = 100L;
    if (!TextUtils.isEmpty(stored)) {
      try {
        stored = TripleDesCipher.decryptWithDeviceKey(stored);
        savedTime = Long.parseLong(stored);
      } catch (Exception e) {
      }
    }
    long elapsedSeconds = (date.getTime() - savedTime) / 1000L;
    return elapsedSeconds > 86400 * authValidDays;
  }

  public static void saveAuthTime() {
    // Records the current time in epoch milliseconds as an encrypted decimal string under
    // auth_time.
    long now = new Date().getTime();
    try {
      String encrypted = TripleDesCipher.encryptWithDeviceKey(String.valueOf(now));
      PreferenceUtil.putString("auth_time", encrypted);
    } catch (Exception e) {
    }
  }

  public static void saveAuthResult(int result)
  {
    try {
      String encrypted = TripleDesCipher.encryptWithDeviceKey(String.valueOf(result));
      PreferenceUtil.putString("auth_result", encrypted);
    } catch (Exception e) {
    }
  }

  // 0 when nothing is stored, -1 when the stored value cannot be read
  private static int loadAuthResult() {
    String stored = PreferenceUtil.getString("auth_result", "");
    int result = 0;
    if (!TextUtils.isEmpty(stored)) {
      result = -1;
      try {
        stored = TripleDesCipher.decryptWithDeviceKey(stored);
        result = Integer.parseInt(stored);
      } catch (Exception e) {
      }
    }
    return result;
  }

  public static boolean isAuthSucceeded() {
    return loadAuthResult() == AuthResult.AuthSucceed.ordinal();
  }

  public static boolean isAppNameError() {
    return loadAuthResult() == AuthResult.AppNameError.ordinal();
  }

  private static boolean isNetworkError() {
    return loadAuthResult() == AuthResult.NetworkError.ordinal();
  }

  /**
   * Appends to the stored list rather than replacing it: with "5" stored and time 9 the new plain
   * text is "5,9". With nothing stored it becomes ",9", because the empty info is still followed
   * by the comma.
   */
  public static void saveAuthFailTime(long time)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append(getAuthFailInfo()).append(",").append(time);
    try {
      String encrypted = TripleDesCipher.encryptWithDeviceKey(buffer.toString());
      PreferenceUtil.putString("auth_fail_time", encrypted);
    } catch (Exception e) {
    }
  }

  /**
   * Returns the decrypted comma-separated failure times, or an empty string when nothing is stored
   * or decryption throws.
   */
  public static String getAuthFailInfo() {
    String info = "";
    String stored = PreferenceUtil.getString("auth_fail_time", "");
    if (!TextUtils.isEmpty(stored)) {
      try {
        info = TripleDesCipher.decryptWithDeviceKey(stored);
      } catch (Exception e) {
      }
    }
    return info;
  }

  /**
   * Writes an empty string rather than removing the key, and getAuthFailInfo and hasAuthFailInfo
   * both treat that as absent.
   */
  public static void clearAuthFailInfo() {
    PreferenceUtil.putString("auth_fail_time", "");
  }

  public static boolean hasAuthFailInfo() {
    return !TextUtils.isEmpty(getAuthFailInfo());
  }
}
