/*
 * Serializable holder that pairs cached string data with its last update time and a time-out flag.
 * The flag is whatever callers set and is not computed from the time, and toString prints all
 * three fields.
 */
package cn.evnefen.msmf.adapter;

import java.io.Serializable;

/**
 * 缓存保存时间的类
 */
public class CacheInfo implements Serializable {
 
	private static final long serialVersionUID = 1L;
	
	private String cacheData;
	/**
	 * Boxed Long, so the time is null until it is set.
	 */
	private Long lastUpdateTime;
	private boolean isTimeOut;
	

	public String getCacheData() {
		return cacheData;
	}

	public void setCacheData(String cacheData) {
		this.cacheData = cacheData;
	}

	public Long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public boolean isTimeOut() {
		return isTimeOut;
	}

	public void setTimeOut(boolean isTimeOut) {
		this.isTimeOut = isTimeOut;
	}

	@Override
	public String toString(){
		return "CacheInfo [cacheData=" + cacheData + ", lastUpdateTime="
				+ lastUpdateTime + ", isTimeOut=" + isTimeOut + "]";
	}

}
