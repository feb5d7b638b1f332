/*
 * Caches text responses as files in the app's internal cache directory, each named by the MD5 of
 * its URL or identifier. Freshness is judged from the file's last-modified time against one of
 * four windows chosen by CacheTimeOUtModel. setUrlCache writes an entry, getUrlCache reads it back
 * with a timed-out flag, and getIsCaCheTimeOut reports freshness alone. clearCache deletes files
 * recursively, by default under a fixed external-storage folder.
 */
package cn.evnefen.msmf.util;

import android.content.Context;
import android.os.Environment;

import cn.evnefen.msmf.adapter.CacheInfo;

import java.io.File;
import java.io.IOException;

/**
 * URL 缓存工具类
 *
 */
public class ConfigCacheUtil {
	/**10 Mins */
	public static final int TIMEOUT_SHORT = 10 * 60 * 1000;
	/**2 Hours */
	public static final int TIMEOUT_MEDIUM = 2 * 60 * 60 * 1000;
	/**1 Day */
	public static final int TIMEOUT_ML = 24 * 60 * 60 * 1000;
	/**1 Week */
	public static final int TIMEOUT_MAX = 7 * 24 * 60 * 60 * 1000;
	
	private static final String TAG = ConfigCacheUtil.class.getName();
	
	/**
	 * 缓存时间模式
	 */
	public enum CacheTimeOUtModel{
		SHORT,
		MEDIUM,
		ML,
		/**
		 * LONG maps to TIMEOUT_MAX, one week.
		 */
		LONG
	}

	/**
	 * 从缓存文件中获取url内容
	 *
	 * @param context
	 * @param url
	 *            URL地址
	 * @param expiredSec
	 *            缓存时间模式
	 * @return
	 */
	public static CacheInfo getUrlCache(Context context, String url, 
			CacheTimeOUtModel expiredSec) {
		long currentTime = System.currentTimeMillis();
		CacheInfo cacheInfo = null;
		// Returns null for a null url or a missing file, so null means no entry, as opposed to a
		// stale one.
		if (url != null) {
			String data = null;
			String path = context.getCacheDir().getAbsolutePath() + File.separator + MD5Util.getMD5String(url);
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				cacheInfo = new CacheInfo();
				long lastUpdateTime = file.lastModified();
				cacheInfo.setLastUpdateTime(lastUpdateTime);
				// Age in milliseconds. It is negative when the file's timestamp lies in the
				// future, and such an entry counts as timed out.
				long expiredTime = System.currentTimeMillis() - lastUpdateTime;
				//判断是否超时
				if (expiredTime < 0) {
					cacheInfo.setTimeOut(true);
				}
				//短
				if (expiredSec == CacheTimeOUtModel.SHORT) {
					if (expiredTime > TIMEOUT_SHORT) {
						cacheInfo.setTimeOut(true);
					}
				//中
				} else if (expiredSec == CacheTimeOUtModel.MEDIUM){
					if (expiredTime > TIMEOUT_MEDIUM) {
						cacheInfo.setTimeOut(true);
					}
				//较大
				} else if (expiredSec == CacheTimeOUtModel.ML){
					if (expiredTime > TIMEOUT_ML) {
						cacheInfo.setTimeOut(true);
					}
				} else if (expiredSec == CacheTimeOUtModel.LONG) {
					if (expiredTime > TIMEOUT_MAX) {
						cacheInfo.setTimeOut(true);
					}
				} else {
					if (expiredTime > TIMEOUT_MAX) {
						cacheInfo.setTimeOut(true);
					}
				}
				// If the read fails, data stays null and the entry is still returned, with null
				// cache data.
				try {
					data = FileUtils.readTextFile(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
				cacheInfo.setCacheData(data);
			}

		}
		return cacheInfo;
	}

	/**
	 * 缓存是否超时
	 *
	 * @param context
	 * @param url
	 * @param expiredSec
	 * @return
	 */
	public static boolean getIsCaCheTimeOut(Context context, String url, 
			CacheTimeOUtModel expiredSec) {
		boolean isTimeOut = true;
		String path = context.getCacheDir().getAbsolutePath() + File.separator + MD5Util.getMD5String(url);
		File file = new File(path);
		if (file.exists() && file.isFile()) {
			long expiredTime = System.currentTimeMillis() - 
					file.lastModified();
			// Integer division logs the age in whole minutes, rounded down.
			LogUtil.d(TAG, file.getAbsolutePath() + " expiredTime:" + (expiredTime / (60 * 1000)) + "min");
			if (expiredTime < 0) {
				isTimeOut = true;
			} else if (expiredSec == CacheTimeOUtModel.SHORT) {
				if (expiredTime > TIMEOUT_SHORT) {
					isTimeOut = true;
				} else {
					isTimeOut = false;
				}
			} else if (expiredSec == CacheTimeOUtModel.MEDIUM) {
				if (expiredTime > TIMEOUT_MEDIUM) {
					isTimeOut = true;
				} else {
					isTimeOut = false;
				}
			} else if (expiredSec == CacheTimeOUtModel.ML) {
				if (expiredTime > TIMEOUT_ML) {
					isTimeOut = true;
				} else {
					isTimeOut = false;
				}
			} else if (expiredSec == CacheTimeOUtModel.LONG) {
				if (expiredTime > TIMEOUT_MAX) {
					isTimeOut = true;
				} else {
					isTimeOut = false;
				}
			} else {
				if (expiredTime > TIMEOUT_MAX) {
					isTimeOut = true;
				} else {
					isTimeOut = false;
				}
			}
		} else {
			// A missing entry reports false, while an entry with a future timestamp reports true.
			isTimeOut = false;
		}
		return isTimeOut;
	}

	/**
	 * 缓存URL内容
	 *
	 * @param context
	 * @param value
	 * @param identifier
	 */
	public static void setUrlCache(Context context, String value, String identifier) {
		// The identifier must equal the url later passed to the getters, since both hash to the
		// same file name.
		File cacheDir = context.getCacheDir();
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		File file = new File(cacheDir.getAbsolutePath() + File.separator + MD5Util.getMD5String(identifier));
		// Failures are only printed, and the caller gets no signal.
		try {
			FileUtils.writeTextFile(file, value);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 递归删除缓存文件
	 */
	public static void clearCache(File file) {
		// A null argument selects the default external folder, and only when storage is mounted.
		if(file == null){
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
				try {
					File f = new File(Environment.getExternalStorageDirectory().getPath() + "/hulutan/cache/");
					if(f.exists()){
						clearCache(f);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return;
		}
		// Only files are deleted, so directories are emptied but left in place.
		if(file.isFile()){
			file.delete();
		}else if(file.isDirectory()){
			File[] childFiles = file.listFiles();
			for(int i=0;i<childFiles.length;i++){
				clearCache(childFiles[i]);
			}
		}
	}
}
