/*
 * Decodes Base64 text into image bytes and a Bitmap, returning null when the text cannot be
 * decoded or the bytes are not an image.
 */
package cn.evnefen.msmf.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 把BASE64字符串还原为图片
 */
public class ImageUtil {

	public static Bitmap stringtoBitmap(String string) {
		try {
			byte[] bytes = Base64.decode(string, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		}
	}
}
