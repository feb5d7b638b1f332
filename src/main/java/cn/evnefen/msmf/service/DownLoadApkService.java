/*
 * Downloads an APK update on a pooled thread and reports progress either through a status bar
 * notification or, for mandatory updates, through messages to a caller's Handler. Clients bind,
 * get the service from ApkBinder and call startDownLoadMagic; HttpClientUtil drives the transfer
 * and calls back into downloadListener. threadMap, keyed by the download id as text, marks which
 * downloads are running and is what blocks a second start of the same id. The shared version and
 * isMandatoryUpdate fields are overwritten by each start, so all file paths and reporting follow
 * the latest call.
 */
package cn.evnefen.msmf.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import cn.evnefen.msmf.jiekou.DownMagicListener;
import cn.evnefen.msmf.util.Encrypt;
import cn.evnefen.msmf.util.FileUtil;
import cn.evnefen.msmf.util.HttpClientUtil;
import cn.evnefen.msmf.util.LogUtil;
import cn.evnefen.msmf.util.MyThreadPoolManager;
import cn.evnefen.msmf.util.PhoneUtil;
import cn.evnefen.msmf.util.UpdataDowLoadCountTask;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class DownLoadApkService extends Service {
  /**
   * Returned from every onBind; getService hands callers this instance directly.
   */
  private final IBinder binder = new ApkBinder();
  private MyThreadPoolManager poolManager;
  /**
   * Maps a download id in decimal text to the pool thread running it; an entry is added when the
   * runnable starts and removed on pause, success, failure, stop or delete.
   */
  private HashMap<String, Thread> threadMap = new HashMap<String, Thread>();
  private Handler mCallHandler;
  private NotificationManager mNotificationManager = null;
  private Notification mNotification = null;
  private boolean isMandatoryUpdate = false;
  private String version = "";
  private PendingIntent mPendingIntent = null;
  /**
   * Action of the broadcast sent when the notification is tapped; onCreate registers
   * onClickReceiver for it and onDestroy unregisters it.
   */
  public final String STATUS_BAR_COVER_CLICK_ACTION = "DownLoadApkService.bar.click";

  /**
   * Values placed in Message.what by showMessage; success is also passed as the literal 10 in some
   * calls.
   */
  public final int DOWN_LOAD_PROGRESS = 9;
  public final int DOWN_LOAD_SUCCESS = 10;
  public final int DOWN_LOAD_FAIL = 11;
  public final int DOWN_LOAD_PAUT = 12;

  @Override
  public void onCreate() {
    super.onCreate();
    poolManager = MyThreadPoolManager.getInstance();
    IntentFilter filter = new IntentFilter();
    filter.addAction(STATUS_BAR_COVER_CLICK_ACTION);
    registerReceiver(onClickReceiver, filter);
  }

  /**
   * Builds a form-encoded body from the background id, a fixed token, the channel values and the
   * encoded phone number, IMSI and IMEI, then hands URL and body to UpdataDowLoadCountTask to
   * send.
   */
  public void UpdataDownCountTask(String magic_bg_id) {
    String phoneNumber = PhoneUtil.getUserNumber();
    String encode_Num = Encrypt.encodeData(phoneNumber);
    String imsi = PhoneUtil.getImsi();
    String encodeImsi = Encrypt.encodeData(imsi);
    String imei = PhoneUtil.getImei();
    String encodeImei = Encrypt.encodeData(imei);
    UpdataDowLoadCountTask dowCountTask = new UpdataDowLoadCountTask(this);
    String figer =
        "apperanceNumber=" + magic_bg_id + "&token=1101&phone=" + encode_Num + "&channelId="
            + MyApplication.getInstance().getChannel() + "&childrenChannel=" + MyApplication.getChildChannel()
            + "&imsi=" + encodeImsi + "&imei=" + encodeImei;
    dowCountTask
        .execute(new String[]{"http://203.0.113.27:8090/msmfci/saveApperanceDownloadRecord", figer });
  }

  BroadcastReceiver onClickReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Acts only when no download with id "0" is registered: it removes notification 0 and, if
      // the finished APK for the current version exists, reports success with progress 100.
      if (intent.getAction().equals(STATUS_BAR_COVER_CLICK_ACTION)) {
        // Path is the external storage root plus version plus a fixed APK name, e.g. version "12"
        // gives ".../12MagicEx_client.apk".
        String fileName = Environment.getExternalStorageDirectory() + File.separator + version + "MagicEx_client.apk";
        if (!IsThreadExist("0")) {
          mNotificationManager.cancel(0);
          if (new File(fileName).exists()) {
            showMessage(100, "0", 10);
          }
        }
      }
    }

  };

  public void setHandler(Handler handler) {
    mCallHandler = handler;
  }

  public void showMessage(int pro, String id, int key) {
    Message msg = new Message();
    msg.what = key;
    msg.arg1 = pro;

    // version must hold decimal digits or parseInt throws; e.g. "12" sends arg2 as 12.
    // mCallHandler must already be set by setHandler or startDownLoadMagic before any message is
    // sent.
    msg.arg2 = Integer.parseInt(version);

    mCallHandler.sendMessage(msg);
  }


  /**
   * True while any download is registered, whatever its id.
   */
  public boolean isdownLoing() {
    return threadMap.size() >= 1;
  }

  public boolean IsThreadExist(String figerId) {
    boolean exists = false;
    if (threadMap.get(figerId) != null) {
      exists = true;
    } else if (threadMap.get(figerId) == null) {

    }
    return exists;
  }

  @Override
  public boolean onUnbind(Intent intent) {
    // Returning true makes the system call onRebind instead of onBind when clients bind again
    // after all have unbound.
    return true;
  }

  @Override
  public void onRebind(Intent intent) {
    super.onRebind(intent);
  }

  @Override
  public void onDestroy() {
    unregisterReceiver(onClickReceiver);
    super.onDestroy();
  }

  public class ApkBinder extends Binder {
    public DownLoadApkService getService() {
      return DownLoadApkService.this;
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return 0;
  }

  public void startDownLoadMagic(final String url, final String curVersion, final int figerId, final String name, Handler showCall,
      boolean isMandatory) {
    if (threadMap.containsKey(String.valueOf(figerId))) {
      return;
    }
    version = curVersion;
    // Nothing happens unless external storage is mounted, and no message is sent in that case.
    String ext = Environment.getExternalStorageState();
    if (ext.equals(Environment.MEDIA_MOUNTED)) {
      mCallHandler = showCall;
      isMandatoryUpdate = isMandatory;
      // A file already at storage root + version + name counts as finished: the service stops
      // itself and reports success with key 10 and progress 100 without downloading.
      String fileName = Environment.getExternalStorageDirectory() + File.separator + curVersion + name;
      if (new File(fileName).exists()) {
        stopSelf();
        showMessage(100, String.valueOf(figerId), 10);
      } else {
        // Only non-mandatory downloads get a notification; mandatory ones report solely through
        // the handler.
        if (!isMandatoryUpdate) {
          showNotify(figerId);
        }
        Runnable runnable = new Runnable() {
          @Override
          public void run() {
            // Registers the worker thread before the transfer so stopDownLoad, deleteDownLoad and
            // onFailed can interrupt it.
            threadMap.put(String.valueOf(figerId), Thread.currentThread());
            try {
              Context context = DownLoadApkService.this.getApplication().getApplicationContext();
              HttpClientUtil.downloadFileContinuou(url, curVersion, name, String.valueOf(figerId), downloadListener, context);
            } catch (Exception e) {
              if (!isMandatoryUpdate) {
                mNotificationManager.cancel(figerId);
              } else {
                showMessage(0, String.valueOf(figerId), DOWN_LOAD_FAIL);
              }
              threadMap.remove(String.valueOf(figerId));
              e.printStackTrace();
            }
          }
        };
        poolManager.addThread(runnable);
      }
    }
  }

  /**
   * Called by HttpClientUtil with the id as text; notification ids are that text parsed back to
   * int, so ids must be decimal.
   */
  private DownMagicListener downloadListener = new DownMagicListener() {
    @Override
    public void onPause(int progress, String fingerId) {
      // Pausing unregisters the download so a later startDownLoadMagic with the same id is not
      // ignored.
      threadMap.remove(fingerId);
      if (isMandatoryUpdate) {
        showMessage(progress, fingerId, DOWN_LOAD_PAUT);
      }
    }

    @Override
    public void onFailed(String fingerId, String remind) {
      if (!isMandatoryUpdate) {
        int notifyId = Integer.parseInt(fingerId);
        mNotificationManager.cancel(notifyId);
      } else {
        showMessage(0, fingerId, DOWN_LOAD_FAIL);
      }
      // Interrupts the worker and drops it from both the pool and the map, so a failed id can be
      // started again.
      if (threadMap.get(fingerId) != null) {
        threadMap.get(fingerId).interrupt();
        poolManager.removeThread(threadMap.get(fingerId));
        threadMap.remove(fingerId);
      }
    }

    @Override
    public void onProgress(int progress, String fingerId) {

      if (isMandatoryUpdate) {
        showMessage(progress, fingerId, DOWN_LOAD_PROGRESS);
      } else if (!isMandatoryUpdate) {
        // Progress text comes from the partial .tmp file's length and a total stored as text in
        // the .txt file beside it; if either is missing it stays "(0M/0M)". These paths use the
        // fixed APK name, not the name passed to startDownLoadMagic.
        File file_tmp = new File(Environment.getExternalStorageDirectory() + File.separator + version + "MagicEx_client.apk"
            + ".tmp");
        File file_txt = new File(Environment.getExternalStorageDirectory() + File.separator + version + "MagicEx_client.apk"
            + ".txt");
        String count = "(0M/0M)";
        if (file_tmp.exists() && file_txt.exists()) {
          String tmp_size = FileUtil.setFileSize(file_tmp.length());
          long fileSize = 0;
          try {
            FileInputStream is = new FileInputStream(file_txt);
            int size;
            size = is.available();
            byte[] tempBuffer = new byte[size];
            is.read(tempBuffer);
            // The .txt contents are parsed as an integer byte count; non-numeric content throws
            // NumberFormatException, which these catches do not handle.
            fileSize = Integer.valueOf(new String(tempBuffer));
            is.close();
          } catch (FileNotFoundException e) {
            e.printStackTrace();
          } catch (IOException e) {
            e.printStackTrace();
          }
          String txt_size = FileUtil.setFileSize(fileSize);
          LogUtil.i("", "下载应用总大小：" + txt_size);
          count = "(" + tmp_size + "/" + txt_size + ")";
        }
        // The bar uses a 0 to 100 scale, so progress is expected as a percentage.
        mNotification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, progress, false);
        mNotification.contentView.setTextViewText(R.id.down_load_percent, progress + "%");
        mNotification.contentView.setTextViewText(R.id.down_load_count, count);
        mNotificationManager.notify(Integer.parseInt(fingerId), mNotification);
      }
    }

    @Override
    public void onSuccess(String fingerId) {
      threadMap.remove(fingerId);
      if (!isMandatoryUpdate) {
        int notifyId = Integer.parseInt(fingerId);
        // Swaps in the tap broadcast and shows only the finished text; a tap then reaches
        // onClickReceiver, which reports success if the APK file exists.
        mNotification.contentIntent = mPendingIntent;
        mNotification.contentView.setViewVisibility(R.id.app_upgrade_progressbar, View.GONE);
        mNotification.contentView.setViewVisibility(R.id.down_load_percent, View.GONE);
        mNotification.contentView.setViewVisibility(R.id.down_load_count, View.GONE);
        mNotification.contentView.setViewVisibility(R.id.down_end_text, View.VISIBLE);
        mNotificationManager.notify(notifyId, mNotification);
      } else {
        showMessage(100, fingerId, DOWN_LOAD_SUCCESS);
      }
    }
  };

  /**
   * Builds a fresh ongoing notification from a custom layout, storing manager, notification and
   * tap intent in fields that the listener later updates; non-mandatory downloads rely on this
   * having run first.
   */
  public void showNotify(int notificationId) {
    mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    mNotification = new Notification();
    mNotification.contentView = new RemoteViews(getPackageName(), R.layout.layout_download_notify);
    Intent buttonIntent = new Intent(STATUS_BAR_COVER_CLICK_ACTION);
    mPendingIntent = PendingIntent.getBroadcast(this, 0, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    String count = "(0M/0M)";
    File file_tmp = new File(Environment.getExternalStorageDirectory() + File.separator + version + "MagicEx_client.apk"
        + ".tmp");
    File file_txt = new File(Environment.getExternalStorageDirectory() + File.separator + version + "MagicEx_client.apk"
        + ".txt");
    // When a partial download exists its sizes on disk are shown at once, so a restarted download
    // opens with its current counts.
    if (file_tmp.exists() && file_txt.exists() && file_txt.length() > 0) {
      String tmp_size = FileUtil.setFileSize(file_tmp.length());
      long fileSize = 0;
      try {
        FileInputStream is = new FileInputStream(file_txt);
        int size;
        size = is.available();
        byte[] tempBuffer = new byte[size];
        is.read(tempBuffer);
        fileSize = Integer.valueOf(new String(tempBuffer));
        is.close();
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      String txt_size = FileUtil.setFileSize(fileSize);
      count = "(" + tmp_size + "/" + txt_size + ")";
    }
    mNotification.icon = R.drawable.promot_down;
    mNotification.flags = Notification.FLAG_ONGOING_EVENT;
    mNotification.tickerText = "客户端升级...";
    mNotification.contentIntent = mPendingIntent;
    mNotification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, 0, false);
    mNotification.contentView.setTextViewText(R.id.down_load_percent, "0%");
    mNotification.contentView.setTextViewText(R.id.down_load_count, count);
    mNotification.contentView.setViewVisibility(R.id.down_end_text, View.GONE);
    mNotification.contentView.setTextViewText(R.id.video_name_process, "咪咕表情");
    mNotificationManager.cancel(notificationId);
    mNotificationManager.notify(notificationId, mNotification);
  }

  /**
   * Interrupts the worker and removes it from the pool and map; an id that is not running is
   * ignored.
   */
  public void stopDownLoad(String id) {
    if (threadMap.get(id) != null) {
      threadMap.get(id).interrupt();
      poolManager.removeThread(threadMap.get(id));
      threadMap.remove(id);
    }
  }

  public void deleteDownLoad(String fingerId, String name) {
    // Removes the size and partial files for the current version before stopping the worker, so
    // the next start begins from nothing.
    File newFile1 = new File(Environment.getExternalStorageDirectory() + File.separator + version + name + ".txt");
    File newFile2 = new File(Environment.getExternalStorageDirectory() + File.separator + version + name + ".tmp");
    if (newFile1.exists()) {
      newFile1.delete();
    }
    if (newFile2.exists()) {
      newFile2.delete();
    }
    if (threadMap.get(fingerId) != null) {
      threadMap.get(fingerId).interrupt();
      poolManager.removeThread(threadMap.get(fingerId));
      threadMap.remove(fingerId);
    }
  }
}
