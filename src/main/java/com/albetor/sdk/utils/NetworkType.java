package com.albetor.sdk.utils;

/**
 * Coarse link class, before any radio generation is known.
 */
public enum NetworkType {  
	/**
	 * Network is disconnected.
	 */
    NoConnection, 
    /**
     * Mobile network.
     */
    Mobile,
    /**
     * Wi-Fi.
     */
    Wifi
}
