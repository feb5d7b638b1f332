/*
 * Downloads files on worker threads, one DownloadTask per url, driven by start intents and
 * reporting through broadcasts. onStartCommand creates, pauses or cancels tasks in the tasks map
 * while holding its lock. Each task streams into a temp file, renames it to the target when
 * complete, and removes itself through finishTask, which stops the service once the map is empty.
 * Pause and cancel only set flags that the running thread checks between reads.
 */
package com.dalretra.dm.libaray.service.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;
import com.dalretra.dm.libaray.common.tool.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载服务，响应动作 com.dalretra.dm.libaray.service.download.service.IDownloadService。
 * 请求参数：type（3暂停，4取消，5继续，6开始），broad_action（回报进度的广播动作），url（下载地址）。
 * 文件以url中的文件名存入StorageUtils.DIR_DOWNLOAD，下载中写入同名.tmp文件。
 * 回报广播：type 6 开始，0 进度（process_progress 百分比，process_speed 速度），1 完成，9 失败，均带url。
 */
public class DownloadService extends Service {

	public static final int TYPE_PROGRESS = 0;
	public static final int TYPE_FINISH = 1;
	public static final int TYPE_PAUSE = 3;
	public static final int TYPE_CANCEL = 4;
	public static final int TYPE_RESUME = 5;
	public static final int TYPE_START = 6;
	public static final int TYPE_FAIL = 9;

	/** 正在下载的任务，以url为键 */
	private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		int type = intent.getIntExtra("type", -1);
		String broadAction = intent.getStringExtra("broad_action");
		String url = intent.getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			return START_NOT_STICKY;
		}
		synchronized (tasks) {
			DownloadTask running = tasks.get(url);
			switch (type) {
			case TYPE_START:
			case TYPE_RESUME:
				// A paused task stays in the map with stopped set, so a later start or resume
				// replaces it; if the task is still downloading, the request is ignored.
				if (running == null || running.stopped) {
					DownloadTask task = new DownloadTask(url, broadAction, type == TYPE_RESUME);
					// The new thread first joins the old one, so the old thread is done with the
					// temp file before the new one opens it.
					task.previous = running;
					tasks.put(url, task);
					sendState(broadAction, TYPE_START, url);
					task.start();
				}
				break;
			case TYPE_PAUSE:
				if (running != null) {
					running.stopped = true;
				}
				break;
			case TYPE_CANCEL:
				if (running != null) {
					running.stopped = true;
					running.deleteOnStop = true;
					// The task is removed at once so a new start can begin immediately; the old
					// thread still deletes its temp file when it sees the flag.
					tasks.remove(url);
				} else {
					// With no task in the map, canceling a paused download just deletes its
					// partial file.
					getTempFile(url).delete();
				}
				break;
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	static File getTargetFile(String url) {
		return new File(StorageUtils.DIR_DOWNLOAD + ClassTypeConvertUtil.getUrlFileName(url));
	}

	static File getTempFile(String url) {
		return new File(StorageUtils.DIR_DOWNLOAD + ClassTypeConvertUtil.getUrlFileName(url) + ".tmp");
	}

	/** 设置了 app.server 时，用它替换地址的协议、主机和端口（下载、图片与语音都经此） */
	public static String toServerUrl(String url) {
		String server = System.getProperty("app.server");
		if (TextUtils.isEmpty(server)) {
			return url;
		}
		int hostStart = url.indexOf("://");
		int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
		return server + (pathStart < 0 ? "/" : url.substring(pathStart));
	}

	private void sendState(String broadAction, int type, String url) {
		Intent intent = new Intent(broadAction);
		intent.putExtra("type", type);
		intent.putExtra("url", url);
		sendBroadcast(intent);
	}

	private void finishTask(DownloadTask task) {
		synchronized (tasks) {
			// Identity check: a canceled or replaced task must not remove the newer task stored
			// under the same url.
			if (tasks.get(task.url) == task) {
				tasks.remove(task.url);
			}
			if (tasks.isEmpty()) {
				stopSelf();
			}
		}
	}

	private class DownloadTask extends Thread {
		final String url;
		final String broadAction;
		final boolean resume;
		volatile boolean stopped;
		volatile boolean deleteOnStop;
		/** 同一url上一个已停止但可能仍在运行的任务，开始前等待其结束 */
		DownloadTask previous;

		DownloadTask(String url, String broadAction, boolean resume) {
			this.url = url;
			this.broadAction = broadAction;
			this.resume = resume;
		}

		@Override
		public void run() {
			File tempFile = getTempFile(url);
			try {
				if (previous != null) {
					try {
						previous.join();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						throw new IOException("interrupted");
					}
					previous = null;
				}
				tempFile.getParentFile().mkdirs();
				// A resume continues from the partial file's length; a fresh start begins at 0 and
				// overwrites the file.
				long done = resume && tempFile.exists() ? tempFile.length() : 0;
				HttpURLConnection conn = (HttpURLConnection) new URL(toServerUrl(url)).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				if (done > 0) {
					conn.setRequestProperty("Range", "bytes=" + done + "-");
				}
				int code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("HTTP " + code);
				}
				if (code == HttpURLConnection.HTTP_OK) {
					// A 200 response means the server ignored the Range header and is sending the
					// whole file, so counting restarts and the temp file is overwritten below.
					done = 0;
				}
				// A partial response's content length covers only the remainder, so total adds
				// what is already on disk: 4000 done plus 6000 remaining gives 10000. An unknown
				// length gives -1.
				long total = conn.getContentLength() < 0 ? -1 : done + conn.getContentLength();
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(tempFile, done > 0);
				try {
					byte[] buffer = new byte[8192];
					long lastTime = System.currentTimeMillis();
					long lastDone = done;
					int len;
					while (!stopped && (len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						done += len;
						long now = System.currentTimeMillis();
						if (now - lastTime >= 500) {
							// Speed is the bytes since the last report over the elapsed
							// milliseconds: 256000 bytes in 500 ms gives 512000 B/s, sent as
							// 500KB/s.
							sendProgress(done, total, (done - lastDone) * 1000 / (now - lastTime));
							lastTime = now;
							lastDone = done;
						}
					}
				} finally {
					out.close();
					in.close();
					conn.disconnect();
				}
				// A paused download keeps its temp file for resuming; only a cancel deletes it.
				if (stopped) {
					if (deleteOnStop) {
						tempFile.delete();
					}
				} else {
					File target = getTargetFile(url);
					target.delete();
					if (!tempFile.renameTo(target)) {
						throw new IOException("rename failed: " + target);
					}
					// Reports 100 percent before sending the finish state.
					sendProgress(done, done, 0);
					sendState(broadAction, TYPE_FINISH, url);
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (deleteOnStop) {
					tempFile.delete();
				}
				// A failure after pause or cancel is expected and is not reported.
				if (!stopped) {
					sendState(broadAction, TYPE_FAIL, url);
				}
			} finally {
				finishTask(this);
			}
		}

		private void sendProgress(long done, long total, long bytesPerSecond) {
			Intent intent = new Intent(broadAction);
			intent.putExtra("type", TYPE_PROGRESS);
			intent.putExtra("url", url);
			// The percent uses integer division: 50 of 200 bytes gives 25. With an unknown total
			// it stays 0.
			intent.putExtra("process_progress", String.valueOf(total > 0 ? (int) (done * 100 / total) : 0));
			intent.putExtra("process_speed", (bytesPerSecond / 1024) + "KB/s");
			sendBroadcast(intent);
		}
	}
}
