/*
 * Reports whether external storage is in the mounted (read-write) state.
 */
package cn.evnefen.msmf.util;

import android.os.Environment;

public class SDcardUtils {
	public static boolean selectCard(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
