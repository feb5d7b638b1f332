/*
 * Holds process-wide proxy and server settings in static fields, and persists a set of flags and
 * the server configuration through PreferenceUtil. Every persisted value except the version string
 * is encrypted with TripleDesCipher. Four ServerConfig objects, one per network class, are built
 * once in the static initializer. getConfigForNetwork maps the current network type name to one of
 * them. Persisted getters decrypt and parse, and fall back to a per-key default when the key is
 * empty or when decryption or parsing throws. Setters swallow any exception, which leaves the
 * previous stored value in place.
 */
package com.albetor.sdk.config;

import android.text.TextUtils;

import com.albetor.sdk.utils.Logger;
import com.albetor.sdk.utils.NetworkUtil2;
import com.albetor.sdk.utils.PreferenceUtil;
import com.albetor.sdk.utils.TripleDesCipher;

import java.util.HashMap;
import java.util.Map;

public final class MatoConfig
{
  private static final String TAG = "Mato.MatoConfig";
  private static final boolean DEBUG_ENABLED = false;
  /**
   * AuthState and ProxyState write some of these same key strings as literals, so renaming a key
   * here does not change what those classes read or write.
   */
  private static final String KEY_LAST_REPORT = "last_report";
  private static final String KEY_LAST_PROXY = "last_proxy";
  private static final String KEY_WSG_SUPPORT = "wsg_support";
  private static final String KEY_FIRST_TIME = "first_time";
  private static final String KEY_NEXT_PROXY = "next_proxy";
  private static final String KEY_ABSOLUTE_FIRST_TIME = "absolute_first_time";
  private static final String KEY_NDK_VERSION = "ndk_ver";
  private static final String KEY_AUTH_TIME = "auth_time";
  private static final String KEY_AUTH_RESULT = "auth_result";
  private static final String KEY_AUTH_FAIL_TIME = "auth_fail_time";
  /**
   * Only markBusy, clearBusy and isBusy touch this flag.
   */
  private static boolean busy = false;

  private static boolean enabled = false;
  private static int netMode = 0;
  private static boolean primary = true;
  private static boolean secondary = true;
  private static String authKey = null;
  private static String authHost = null;
  private static String proxyAddress = null;
  private static String serverName = null;
  private static String serverIp = null;
  /**
   * Stays -1 until setPollInterval is called; lastStatus below starts at the same -1.
   */
  private static int pollInterval = -1;
  private static String authToken = null;
  private static int lastStatus = -1;
  private static Map proxyConfigs;
  /**
   * A mutable static, so getNdkVersionUrl and getAuthCheckUrl build their URLs from its value at
   * call time.
   */
  private static String BASE_URL = "http://auth.service.example";
  private static String SUFFIX_WIFI = "wifi";
  private static String SUFFIX_2G = "_2g";
  private static String SUFFIX_3G = "_3g";
  private static String SUFFIX_4G = "_4g";
  private static String KEY_CONFIG = "config";

  /**
   * Builds one ServerConfig per network suffix. Only the wifi entry has its host set to null; the
   * cellular entries keep the ServerConfig default host. The map hands out these same instances,
   * so a change a caller makes to a returned config is seen by every later lookup.
   */
  static
  {
    proxyConfigs = new HashMap();
    ServerConfig wifiConfig = new ServerConfig();
    wifiConfig.setHost(null);
    proxyConfigs.put(SUFFIX_WIFI, wifiConfig);
    ServerConfig config2g = new ServerConfig();
    proxyConfigs.put(SUFFIX_2G, config2g);
    ServerConfig config3g = new ServerConfig();
    proxyConfigs.put(SUFFIX_3G, config3g);
    ServerConfig config4g = new ServerConfig();
    proxyConfigs.put(SUFFIX_4G, config4g);
  }

  /**
   * Marks the next start as a first time and clears the stored config, auth result, last proxy
   * flag and last report flag. The config key is written as null, while the others are written as
   * empty strings.
   */
  private static void resetConfig()
  {
    saveFirstTime(true);
    PreferenceUtil.putString(KEY_CONFIG, null);
    PreferenceUtil.putString(KEY_AUTH_RESULT, "");
    PreferenceUtil.putString(KEY_LAST_PROXY, "");
    PreferenceUtil.putString(KEY_LAST_REPORT, "");
  }

  private static String getServerIp()
  {
    return serverIp;
  }

  private static String getServerName()
  {
    return serverName;
  }

  private static int getPollInterval() {
    return pollInterval;
  }

  private static boolean isNetModeOne() {
    return netMode == 1;
  }

  private static boolean isNetModeTwo() {
    return netMode == 2;
  }

  private static String getAuthKey() {
    return authKey;
  }

  public static ServerConfig getConfigForNetwork() {
    // Maps names to suffixes: "3G" and null to 3G; "EDGE", "GPRS" and "CDMA" to 2G; "LTE" to 4G;
    // "WIFI" to wifi. Any other name, for example "HSPA", also takes the 3G config. Comparisons
    // are exact and case-sensitive.
    String connectionType = NetworkUtil2.getNetworkTypeName();
    if (connectionType == null)
      return getConfig(SUFFIX_3G);
    if (connectionType.equals("3G"))
      return getConfig(SUFFIX_3G);
    if ((connectionType.equals("EDGE")) || (connectionType.equals("GPRS")) || (connectionType.equals("CDMA")))
      return getConfig(SUFFIX_2G);
    if (connectionType.equals("LTE"))
      return getConfig(SUFFIX_4G);
    if (connectionType.equals("WIFI")) {
      return getConfig(SUFFIX_WIFI);
    }
    return getConfig(SUFFIX_3G);
  }

  // Unknown suffixes fall back to the 3G configuration
  public static ServerConfig getConfig(String suffix) {
    ServerConfig config = (ServerConfig)proxyConfigs.get(suffix);
    if (config == null) {
      return (ServerConfig)proxyConfigs.get(SUFFIX_3G);
    }
    return config;
  }

  private static void markBusy() {
    busy = true;
  }

  private static void clearBusy() {
    busy = false;
  }

  private static boolean isBusy() {
    return busy;
  }

  public static void setNetMode(int mode) {
    netMode = mode;
  }

  public static int getNetMode() {
    return netMode;
  }

  public static boolean isDefaultMode() {
    // Mode 0 is the default, while isNetModeOne and isNetModeTwo test for 1 and 2.
    if (netMode == 0) {
      return true;
    }
    return false;
  }

  /**
   * Returns true only when no marker is stored, and writes the fixed marker so that later calls
   * return false. If encryption throws, nothing is written and the next call returns true again.
   */
  private static boolean checkAbsoluteFirstTime()
  {
    String stored = PreferenceUtil.getString(KEY_ABSOLUTE_FIRST_TIME, "");
    if (TextUtils.isEmpty(stored)) {
      try {
        stored = TripleDesCipher.encryptWithDeviceKey("H2");
        PreferenceUtil.putString(KEY_ABSOLUTE_FIRST_TIME, stored);
      }
      catch (Exception e) {
      }
      return true;
    }
    return false;
  }

  private static void saveAbsoluteFirstTime() {
    try {
      String encrypted = TripleDesCipher.encryptWithDeviceKey("H2");
      PreferenceUtil.putString(KEY_ABSOLUTE_FIRST_TIME, encrypted);
    } catch (Exception e) {
    }
  }

  public static void saveWsgSupport(int support) {
    try {
      String encrypted = TripleDesCipher.encryptWithDeviceKey(String.valueOf(support));
      PreferenceUtil.putString(KEY_WSG_SUPPORT, encrypted);
    } catch (Exception e) {
    }
  }

  /**
   * Returns -1 when nothing is stored or the value cannot be decrypted or parsed as an int.
   */
  public static int loadWsgSupport() {
    int support = -1;
    String stored = PreferenceUtil.getString(KEY_WSG_SUPPORT, "");
    if (!TextUtils.isEmpty(stored)) {
      try {
        stored = TripleDesCipher.decryptWithDeviceKey(stored);
        support = Integer.parseInt(stored);
      } catch (Exception e) {
      }
    }
    return support;
  }

  public static void saveNdkVersion(int version) {
    try {
      String encrypted = TripleDesCipher.encryptWithDeviceKey(String.valueOf(version));
      PreferenceUtil.putString(KEY_NDK_VERSION, encrypted);
    } catch (Exception e) {
    }
  }

  public static int loadNdkVersion() {
    // 0 means no stored NDK version, and it is also returned for a value that fails to decrypt or
    // parse.
    int version = 0;
    String stored = PreferenceUtil.getString(KEY_NDK_VERSION, "");
    if (!TextUtils.isEmpty(stored)) {
      try {
        stored = TripleDesCipher.decryptWithDeviceKey(stored);
        version = Integer.parseInt(stored);
      } catch (Exception e) {
      }
    }
    return version;
  }

  public static void saveConfig(String config) {
    try {
      String encrypted = TripleDesCipher.encryptWithDeviceKey(config);
      PreferenceUtil.putString(KEY_CONFIG, encrypted);
    } catch (Exception e) {
    }
  }

  /**
   * Logs the stored ciphertext before decrypting. Returns null both for an empty key and for a
   * decryption failure, so callers cannot tell the two apart.
   */
  public static String loadConfig() {
    String stored = PreferenceUtil.getString(KEY_CONFIG, "");
    Logger.info("Mato.MatoConfig", "the config is " + stored);
    if (!TextUtils.isEmpty(stored)) {
      Logger.info("Mato.MatoConfig", "is not empty");
      try {
        return TripleDesCipher.decryptWithDeviceKey(stored);
      } catch (Exception e) {
        Logger.info("Mato.MatoConfig", "decrypt error");
      }
    }
    Logger.info("Mato.MatoConfig", "the config is empty,so return null");
    return null;
  }

  public static boolean loadNextProxy()
  {
    // Boolean.parseBoolean yields true only for "true" in any letter case, so any other decrypted
    // text reads as false.
    String stored = PreferenceUtil.getString(KEY_NEXT_PROXY, "");
    boolean nextProxy = false;
    if (!TextUtils.isEmpty(stored))
      try {
        stored = TripleDesCipher.decryptWithDeviceKey(stored);
        nextProxy = Boolean.parseBoolean(stored);
      }
      catch (Exception e) {
      }
    return nextProxy;
  }

  public static void saveFirstTime(boolean value) {
    try {
      String encrypted = TripleDesCipher.encryptWithDeviceKey(String.valueOf(value));
      PreferenceUtil.putString(KEY_FIRST_TIME, encrypted);
    } catch (Exception e) {
    }
  }

  public static boolean loadFirstTime()
  {
    String stored = PreferenceUtil.getString(KEY_FIRST_TIME, "");
    // Defaults to true, so a missing key and a value that fails to decrypt both read as first
    // time.
    boolean firstTime = true;
    if (!TextUtils.isEmpty(stored))
      try {
        stored = TripleDesCipher.decryptWithDeviceKey(stored);
        firstTime = Boolean.parseBoolean(stored);
      } catch (Exception e) {
      }
    return firstTime;
  }

  /**
   * Stored as plain text, unlike the other keys; loadVersion returns an empty string when nothing
   * was saved.
   */
  public static void saveVersion(String version) {
    PreferenceUtil.putString("version", version);
  }

  public static String loadVersion() {
    return PreferenceUtil.getString("version", "");
  }

  public static void setEnabled(boolean value) {
    enabled = value;
  }

  /**
   * Only persists the value: no in-memory field backs it, and loadNextProxy reads it back from
   * storage each time.
   */
  public static void setNextProxy(boolean value) {
    try {
      String encrypted = TripleDesCipher.encryptWithDeviceKey(String.valueOf(value));
      PreferenceUtil.putString(KEY_NEXT_PROXY, encrypted);
    } catch (Exception e) {
    }
  }

  /**
   * Returns the same shared instance that getConfigForNetwork returns on WIFI.
   */
  public static ServerConfig getWifiConfig()
  {
    return getConfig(SUFFIX_WIFI);
  }

  public static void setPollInterval(int interval)
  {
    pollInterval = interval;
  }

  public static void setAuthKey(String key)
  {
    authKey = key;
  }

  public static void setAuthToken(String token) {
    authToken = token;
  }

  public static void setProxyAddress(String address) {
    proxyAddress = address;
  }

  public static void setServerName(String name) {
    serverName = name;
  }

  private static void setServerIp(String ip) {
    serverIp = ip;
  }

  public static void setAuthHost(String host) {
    authHost = host;
  }

  public static void setLastStatus(int status) {
    lastStatus = status;
  }

  public static void setPrimary(boolean value) {
    primary = value;
  }

  public static void setSecondary(boolean value) {
    secondary = value;
  }

  public static String getNdkVersionUrl()
  {
    return BASE_URL + "/frontoffice/checkNdkVersion";
  }

  public static String getAuthCheckUrl()
  {
    return BASE_URL + "/frontoffice/checkAuthority";
  }

  public static String getProxyAddress()
  {
    return proxyAddress;
  }

  public static boolean isEnabled()
  {
    return enabled;
  }

  public static String getAuthHost() {
    return authHost;
  }

  public static boolean isPrimary() {
    return primary;
  }

  public static boolean isSecondary() {
    return secondary;
  }

  public static String getAuthToken() {
    return authToken;
  }

  public static int getLastStatus() {
    return lastStatus;
  }
}
