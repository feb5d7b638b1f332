/*
 * Runs package downloads and purchases on a shared thread pool and reports results through a
 * single Handler. A download is recorded in startSet when it is requested and in threadMap once a
 * pool thread begins it. finish clears both sets, so isStart covers queued and running jobs, while
 * IsThreadExist and isTrunkRun see only running ones. Each download ends with one success, failure
 * or pause message. Clients bind to reach the instance through ReadBinder.
 */
package cn.evnefen.msmf.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import org.json.JSONObject;

import cn.evnefen.msmf.adapter.LocalItem;
import cn.evnefen.msmf.database.LocationDbHelper;
import cn.evnefen.msmf.jiekou.DownMagicListener;
import cn.evnefen.msmf.obj.PaySuccessEvent;
import cn.evnefen.msmf.obj.PrefecturePayEvent;
import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.util.Encrypt;
import cn.evnefen.msmf.util.FileUtil;
import cn.evnefen.msmf.util.HttpClientUtil;
import cn.evnefen.msmf.util.MyThreadPoolManager;
import cn.evnefen.msmf.util.PhoneUtil;
import cn.evnefen.msmf.util.UpdataDowLoadCountTask;

import com.dalretra.dm.emoji.MyApplication;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 表情包的下载与购买。下载包为 MAGIC_ANIMAL/&lt;id&gt;.zip，解压到 MAGIC_ANIMAL/&lt;id&gt;/ 并记入本地表；
 * 进度、完成、失败、暂停分别以9/10/11/12发给handler（数据_magic_id、_progress、remind），
 * 购买成功发14并广播PaySuccessEvent，失败发13（remind）。
 */
public class DownLoadService extends Service {
	public static final int DOWN_LOAD_PROGRESS = 9;
	public static final int DOWN_LOAD_SUCCESS = 10;
	public static final int DOWN_LOAD_FAIL = 11;
	public static final int DOWN_LOAD_PAUT = 12;
	public static final int DOWN_LOAD_ERRO_REMIND = 13;
	public static final int PAY_SUCCESS = 14;

	private final IBinder binder = new ReadBinder();
	private MyThreadPoolManager poolManager;
	/**
	 * Maps a package id to the pool thread running it. stopDownLoad uses it to find the thread to
	 * remove.
	 */
	private final HashMap<String, Thread> threadMap = new HashMap<String, Thread>();
	/** 已开始（排队或下载中）的表情包 */
	private final HashSet<String> startSet = new HashSet<String>();
	/**
	 * Shared by every job. Each new startDownLoadMagic call replaces it, so all running jobs
	 * report to the most recently passed handler.
	 */
	private Handler mCallHandler;

	public class ReadBinder extends Binder {
		public DownLoadService getService() {
			return DownLoadService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		poolManager = MyThreadPoolManager.getInstance();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With START_NOT_STICKY, the system does not recreate the service after its process is
		// killed.
		return START_NOT_STICKY;
	}

	public void setHandler(Handler handler) {
		mCallHandler = handler;
	}

	/** 该表情包是否正在下载 */
	public synchronized boolean IsThreadExist(String magicId) {
		return threadMap.get(magicId) != null;
	}

	/** 该表情包是否已开始下载（含排队） */
	public synchronized boolean isStart(String magicId) {
		return startSet.contains(magicId);
	}

	/** 是否有表情包正在下载 */
	public synchronized boolean isTrunkRun() {
		return !threadMap.isEmpty();
	}

	public void startDownLoadMagic(final Context context, final String url, final String magicType, final String fingerId,
			final String bgId, final String name, final String price, final String content, final String contentId,
			final String productId, Handler handler) {
		// The check and the add happen under one lock, so repeated taps on the same package queue
		// only one download. A duplicate call returns before the handler is replaced.
		synchronized (this) {
			if (startSet.contains(fingerId)) {
				return;
			}
			startSet.add(fingerId);
		}
		mCallHandler = handler;
		poolManager.addThread(new Runnable() {
			@Override
			public void run() {
				synchronized (DownLoadService.this) {
					// Recorded only when a pool thread actually runs the job, so a queued job is
					// in startSet but not yet in threadMap.
					threadMap.put(fingerId, Thread.currentThread());
				}
				new File(Constants.FileOrDir.MAGIC_ANIMAL).mkdirs();
				// The zip path is the folder plus the id plus .zip. For example, id 42 gives
				// MAGIC_ANIMAL + "42.zip", and the package unpacks into MAGIC_ANIMAL + "42".
				String zip = Constants.FileOrDir.MAGIC_ANIMAL + fingerId + ".zip";
				HttpClientUtil.downMagicPackage(url, zip, new DownMagicListener() {
					@Override
					public void onSuccess(String id) {
						File file = new File(Constants.FileOrDir.MAGIC_ANIMAL + id + ".zip");
						try {
							FileUtil.unzip(file, Constants.FileOrDir.MAGIC_ANIMAL + id);
						} catch (Exception e) {
							// On an unpack error, the zip is removed and the failure path clears
							// the bookkeeping, so the same id can be downloaded again.
							FileUtil.deleteFile(file);
							onFailed(id, "解压失败");
							return;
						}
						// The zip is deleted only after a good unpack. A local table row is added
						// only when none exists for this id, so a re-download keeps the first row.
						file.delete();
						if (!LocationDbHelper.IsItemExist(id)) {
							LocalItem item = new LocalItem();
							item.setMagicId(id);
							item.setMagicName(name);
							item.setMagicType(magicType);
							item.setMagicPrice(price);
							item.setMagicContent(content);
							item.setMagicBUrl(Constants.FileOrDir.MAGIC_ANIMAL + id + "/local.png");
							LocationDbHelper.insert(item);
						}
						UpdataDownCountTask(bgId);
						// Bookkeeping is cleared before the success message, so a receiver that
						// checks isStart already sees the package as finished.
						finish(id);
						sendMessage(DOWN_LOAD_SUCCESS, id, 100, null);
					}

					@Override
					public void onProgress(int progress, String id) {
						sendMessage(DOWN_LOAD_PROGRESS, id, progress, null);
					}

					@Override
					public void onPause(int progress, String id) {
						// Pause and failure both clear the bookkeeping before reporting, so the id
						// can be started again.
						finish(id);
						sendMessage(DOWN_LOAD_PAUT, id, progress, null);
					}

					@Override
					public void onFailed(String id, String remind) {
						finish(id);
						sendMessage(DOWN_LOAD_FAIL, id, 0, remind);
					}
				}, fingerId, context);
				// 没有收到任何结果（如未下载完整）
				if (isStart(fingerId)) {
					finish(fingerId);
					sendMessage(DOWN_LOAD_FAIL, fingerId, 0, "下载失败");
				}
			}
		});
	}

	private synchronized void finish(String id) {
		threadMap.remove(id);
		startSet.remove(id);
	}

	/** 暂停（中断）下载 */
	public void stopDownLoad(String magicId) {
		Thread thread;
		// Looks up the running thread under the lock, then hands it to the pool outside the lock.
		// A job that is still queued has no entry in threadMap.
		synchronized (this) {
			thread = threadMap.get(magicId);
		}
		poolManager.removeThread(thread);
	}

	private void sendMessage(int what, String id, int progress, String remind) {
		// The field is read once, so the null check and the send use the same handler. With no
		// handler, the message is dropped.
		Handler handler = mCallHandler;
		if (handler == null) {
			return;
		}
		// Every message carries the same three keys. Progress is 0 for failures and purchase
		// results, and 100 for success.
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putString("_magic_id", id);
		data.putInt("_progress", progress);
		data.putString("remind", remind);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/** 记录一次下载 */
	public void UpdataDownCountTask(final String magic_bg_id) {
		// Form body: the phone number, IMSI and IMEI go through Encrypt.encodeData, and the
		// channel ids come from MyApplication.
		final String figer = "apperanceNumber=" + magic_bg_id + "&token=1101&phone="
				+ Encrypt.encodeData(PhoneUtil.getUserNumber()) + "&channelId=" + MyApplication.getInstance().getChannel()
				+ "&childrenChannel=" + MyApplication.getChildChannel() + "&imsi=" + Encrypt.encodeData(PhoneUtil.getImsi())
				+ "&imei=" + Encrypt.encodeData(PhoneUtil.getImei());
		// Posted to the main looper, because this runs on a pool thread in the download path.
		new Handler(getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new UpdataDowLoadCountTask(DownLoadService.this).execute(new String[]{
						Constants.MyhttpURL.DOWN_LOAD_MAGIC_FEED, figer});
			}
		});
	}

	/**
	 * 购买表情包：type 110电信、111移动、112联通、113漫币。
	 * 服务器返回 {"code":"000000","massage":...} 为成功。
	 */
	public void startPayMagic(final Context context, final String price, final String magicId, final String name,
			final int type, final String cpNumber, final String cpName, final String contentId, final String productCode) {
		// Only the phone identifiers are passed through Encrypt.encodeData. Price, ids and names
		// are appended exactly as given.
		final String body = "token=1101&phone=" + Encrypt.encodeData(PhoneUtil.getUserNumber()) + "&imsi="
				+ Encrypt.encodeData(PhoneUtil.getImsi()) + "&imei=" + Encrypt.encodeData(PhoneUtil.getImei())
				+ "&apperanceNumber=" + magicId + "&price=" + price + "&payType=" + type + "&cpNumber=" + cpNumber
				+ "&cpName=" + cpName + "&contentCode=" + contentId + "&productCode=" + productCode + "&channelId="
				+ MyApplication.getInstance().getChannel() + "&childrenChannel=" + MyApplication.getChildChannel();
		poolManager.addThread(new Runnable() {
			@Override
			public void run() {
				String result = HttpClientUtil.doPost(Constants.MyhttpURL.BUY_MAGIC_URL, body.getBytes(), context, false);
				String code = null;
				String massage = null;
				try {
					// If the reply cannot be parsed, code stays null and the purchase is treated
					// as failed.
					JSONObject json = new JSONObject(result);
					code = json.optString("code", null);
					massage = json.optString("massage", null);
				} catch (Exception e) {
					code = null;
				}
				// On success, PAY_SUCCESS goes to the handler and both events are posted. On
				// failure, the server's massage text is reported, or "支付失败" when there is none.
				if ("000000".equals(code)) {
					sendMessage(PAY_SUCCESS, magicId, 0, massage);
					EventBus.getDefault().post(new PaySuccessEvent(true, magicId));
					EventBus.getDefault().post(new PrefecturePayEvent(true, magicId));
				} else {
					sendMessage(DOWN_LOAD_ERRO_REMIND, magicId, 0, massage != null ? massage : "支付失败");
				}
			}
		});
	}
}
