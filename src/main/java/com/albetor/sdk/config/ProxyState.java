/*
 * Tracks whether the last connection went through a proxy, a report result code, and whether the
 * last report succeeded. The proxy flag is cached in memory and persisted encrypted under
 * last_proxy. The report flag is only persisted, under last_report, and the report code lives only
 * in memory.
 */
package com.albetor.sdk.config;

import android.text.TextUtils;

import com.albetor.sdk.utils.Logger;
import com.albetor.sdk.utils.PreferenceUtil;
import com.albetor.sdk.utils.TripleDesCipher;

public final class ProxyState
{
  private static boolean viaProxy = false;
  private static int reportCode = -1;
  private static boolean firstRead = true;

  /**
   * Updates the cache before persisting, so the in-memory value is current even if encryption
   * throws. It does not clear firstRead, so the first isViaProxy call still reloads the flag from
   * storage.
   */
  public static void setViaProxy(boolean viaProxy) {
    ProxyState.viaProxy = viaProxy;
    try {
      String encrypted = TripleDesCipher.encryptWithDeviceKey(String.valueOf(viaProxy));
      PreferenceUtil.putString("last_proxy", encrypted);
    }
    catch (Exception e) {
    }
  }

  // The stored value is read only on the first call; later calls use the cached one
  public static boolean isViaProxy()
  {
    Logger.info("Mato.MatoConfig", "the firstTime is:" + firstRead);
    if (!firstRead) {
      return viaProxy;
    }
    // Cleared before the read, so a missing or unreadable stored value is not retried and the
    // in-memory value, false by default, is kept.
    firstRead = false;
    String stored = PreferenceUtil.getString("last_proxy", "");
    if (!TextUtils.isEmpty(stored)) {
      try {
        String decrypted = TripleDesCipher.decryptWithDeviceKey(stored);
        viaProxy = Boolean.parseBoolean(decrypted);
        Logger.info("Mato.MatoConfig", "the viaProxy is:" + viaProxy);
      } catch (Exception e) {
      }
    }
    return viaProxy;
  }

  public static void setReportCode(int reportCode) {
    ProxyState.reportCode = reportCode;
  }

  public static int getReportCode() {
    return reportCode;
  }

  /**
   * -1 is the starting code, so a report counts as pending until setReportCode stores any other
   * value.
   */
  public static boolean isReportPending() {
    return reportCode == -1;
  }

  public static void saveLastReport(boolean reportSucceeded)
  {
    try {
      String encrypted = TripleDesCipher.encryptWithDeviceKey(String.valueOf(reportSucceeded));
      PreferenceUtil.putString("last_report", encrypted);
    } catch (Exception e) {
    }
  }

  private static boolean loadLastReport() {
    String stored = PreferenceUtil.getString("last_report", "");
    if (!TextUtils.isEmpty(stored)) {
      try {
        String decrypted = TripleDesCipher.decryptWithDeviceKey(stored);
        boolean lastReportSucceed = Boolean.parseBoolean(decrypted);
        Logger.info("Mato.MatoConfig", "lastReportSucceed=" + lastReportSucceed);
        return lastReportSucceed;
      } catch (Exception e) {
      }
    }
    // Missing or unreadable data counts as a failed report.
    return false;
  }
}
