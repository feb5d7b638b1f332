/*
 * A mutable per-network server settings object with preset defaults: protocol type 1, compression,
 * HTTPS and debug off, two maximum connections, one retry, disabled, a timeout of 3000 and a
 * preset host. Setters store values without validating them.
 */
package com.albetor.sdk.config;

public final class ServerConfig
{
  private int protocolType = 1;
  private boolean useCompression = false;
  private boolean useHttps = false;
  private int maxConnections = 2;
  private boolean debugMode = false;

  private int retries = 1;
  private boolean enabled = false;
  /**
   * MatoConfig sets this to null for its wifi instance, so getHost can return null.
   */
  private String host = "proxy1.service.example";

  private int timeout = 3000;
  public final boolean isEnabled()
  {
    return this.enabled;
  }

  /**
   * True for types 1 to 3, the same types for which getProtocolValue returns nonzero; for example,
   * setProtocolType(4) makes this false and getProtocolValue return 0.
   */
  public final boolean isProtocolSupported() {
    return (this.protocolType == 1) || (this.protocolType == 2) || (this.protocolType == 3);
  }

  // Maps protocol types 1, 2, 3 to 1, 3, 5; anything else gives 0
  public final int getProtocolValue() {
    if (this.protocolType == 1) {
      return 1;
    }
    if (this.protocolType == 2) {
      return 3;
    }
    if (this.protocolType == 3)
      return 5;
    return 0;
  }

  public final int getProtocolType() {
    return this.protocolType;
  }

  public final boolean isUseCompression() {
    return this.useCompression;
  }

  public final boolean isUseHttps() {
    return this.useHttps;
  }

  public final boolean isDebugMode() {
    return this.debugMode;
  }

  public final String getHost() {
    return this.host;
  }

  public final int getTimeout() {
    return this.timeout;
  }

  public final int getRetries() {
    return this.retries;
  }

  public final int getMaxConnections() {
    return this.maxConnections;
  }

  public final void setEnabled(boolean value) {
    this.enabled = value;
  }

  public final void setProtocolType(int type) {
    this.protocolType = type;
  }

  public final void setUseCompression(boolean value) {
    this.useCompression = value;
  }

  public final void setUseHttps(boolean value) {
    this.useHttps = value;
  }

  public final void setDebugMode(boolean value) {
    this.debugMode = value;
  }

  public final void setHost(String host) {
    this.host = host;
  }

  public final void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  public final void setRetries(int retries) {
    this.retries = retries;
  }

  public final void setMaxConnections(int maxConnections) {
    this.maxConnections = maxConnections;
  }
}
