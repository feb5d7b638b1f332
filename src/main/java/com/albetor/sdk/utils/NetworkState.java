package com.albetor.sdk.utils;

/**
 * 网络状态标记类的枚举类型
 */
public enum NetworkState {  
    /**
     * 非联网状态
     */
    NETWORK_NONE, 
    /**
     * 连接WiFi
     */
    NETWORK_WIFI,
    /**
     * 2G网络
     */
    NETWORK_2G,
    /**
     * 3G网络
     */
    NETWORK_3G,
    /**
     * 4G网络
     */
    NETWORK_4G,
    /**
     * 网络状态枚举总数量
     */
    NUM_NETWORK_STATES
}
