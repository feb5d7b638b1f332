/*
 * Defines the app's folders under external storage and formats byte counts for display.
 */
package com.dalretra.dm.libaray.common.tool;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 存储目录：表情资源、下载、搜索与缓存
 */
public class StorageUtils {
	public static final String DIR_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dm_emoji/";
	public static final String DIR_RESOURCE = DIR_ROOT + "resource/";
	public static final String DIR_DOWNLOAD = DIR_ROOT + "download/";
	public static final String DIR_SEARCH = DIR_ROOT + "search/";
	public static final String DIR_CACHE = DIR_ROOT + "cache/";

	/**
	 * 创建各缓存目录
	 */
	public static void initCacheDir() {
		for (String dir : new String[] { DIR_RESOURCE, DIR_DOWNLOAD, DIR_SEARCH, DIR_CACHE }) {
			// mkdirs also creates DIR_ROOT as needed and leaves existing folders as they are.
			new File(dir).mkdirs();
		}
	}

	/**
	 * 字节数转为 B/KB/MB/GB 文字
	 */
	public static String size(long size) {
		String[] units = { "B", "KB", "MB", "GB" };
		double value = size;
		int i = 0;
		// Stops at GB, so sizes of 1024 GB and above stay in GB.
		while (value >= 1024 && i < units.length - 1) {
			value /= 1024;
			i++;
		}
		// Shows up to two decimals with trailing zeros dropped: 1536 gives 1.5KB and 1048576 gives
		// 1MB.
		return new DecimalFormat("#.##").format(value) + units[i];
	}
}
