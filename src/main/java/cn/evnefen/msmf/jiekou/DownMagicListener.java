/*
 * Callbacks reporting a download's pause, failure, progress and success by id.
 */
package cn.evnefen.msmf.jiekou;

/**
 * 下载进度监听
 */
public interface DownMagicListener {

	void onPause(int progress, String id);

	void onFailed(String id, String remind);

	void onProgress(int progress, String id);

	void onSuccess(String id);
}
