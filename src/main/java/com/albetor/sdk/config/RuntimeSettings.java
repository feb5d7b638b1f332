/*
 * Holds runtime settings in volatile static fields, so a value set on one thread is seen by reads
 * on any other. The defaults are auth mode 2, retry limit 10, max size 100 and no token. A retry
 * limit of -1 is the value that isRetryDisabled checks for.
 */
package com.albetor.sdk.config;

public final class RuntimeSettings
{
  private static volatile int authMode = 2;
  private static volatile int retryLimit = 10;
  private static volatile int maxSize = 100;
  private static volatile String token = null;

  public static int getAuthMode() {
    return authMode;
  }

  public static void setAuthMode(int mode) {
    authMode = mode;
  }

  private static boolean isAuthModeZero() {
    return authMode == 0;
  }

  private static boolean isAuthModeOne() {
    return authMode == 1;
  }

  public static boolean isAuthModeTwo() {
    return authMode == 2;
  }

  public static void setToken(String value) {
    token = value;
  }

  public static String getToken() {
    return token;
  }

  public static int getRetryLimit() {
    return retryLimit;
  }

  public static void setRetryLimit(int limit) {
    retryLimit = limit;
  }

  public static void setMaxSize(int size) {
    maxSize = size;
  }

  public static int getMaxSize() {
    return maxSize;
  }

  private static boolean isRetryDisabled() {
    return retryLimit == -1;
  }
}
