/*
 * Receives the stages of a cached data request: start, failure, stale or fresh cached data, and
 * newly downloaded data, each with its update time.
 */
package cn.evnefen.msmf.jiekou;

/**
 * 数据请求各状态的回调，由MyHandler分发
 */
public interface HttpCallback {

	/** 过期的缓存数据 */
	void onCache(String data, long lastUpdateTime);

	void onStartloading();

	void onFailed();

	/** 未过期的缓存数据 */
	void onFinishloading(String data, long lastUpdateTime);

	/** 网络返回的数据 */
	void onUpdateData(String data, long lastUpdateTime);
}
