/*
 * Converts among file contents, streams, byte arrays, bitmaps and drawables. Byte-range reads go
 * through readFromFile, which getInputStream wraps in memory. The drawable helpers build on the
 * bitmap decoders and pass null through when decoding fails.
 */
package com.dalretra.dm.libaray.common.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 类型转换工具类：文件、流、字节、图片之间的转换
 */
public class ClassTypeConvertUtil {

	/** 读取文件中从offset起length个字节，作为输入流返回；读取失败时返回null */
	public static InputStream getInputStream(String filePath, int offset, int length) {
		byte[] data = readFromFile(filePath, offset, length);
		return data == null ? null : new ByteArrayInputStream(data);
	}

	/** 读取文件中从offset起length个字节；读取失败时返回null */
	public static byte[] readFromFile(String filePath, int offset, int length) {
		// A negative offset or length is rejected up front; a length of 0 gives an empty array.
		if (TextUtils.isEmpty(filePath) || offset < 0 || length < 0) {
			return null;
		}
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(filePath, "r");
			byte[] data = new byte[length];
			file.seek(offset);
			// readFully needs exactly length bytes. Asking for 100 bytes at offset 50 of a
			// 120-byte file reaches end of file, which is an IOException, so null is returned.
			file.readFully(data);
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 读完输入流并关闭，返回其全部字节 */
	public static byte[] inputStreamToByte(InputStream is) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After a read error, the bytes gathered so far are returned rather than null.
		return out.toByteArray();
	}

	/** url最后一个"/"之后的文件名 */
	public static String getUrlFileName(String url) {
		String retFile = "";
		if (!TextUtils.isEmpty(url) && url.contains("/")) {
			// For a/b/c.png this gives c.png; a url ending in / gives an empty name.
			retFile = url.substring(url.lastIndexOf("/") + 1);
		}
		return retFile;
	}

	public static Bitmap FilePath2Bitmap(String filePath) {
		return BitmapFactory.decodeFile(filePath);
	}

	public static Drawable FilePath2Drawable(String filePath) {
		Bitmap bitmap = FilePath2Bitmap(filePath);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	public static Bitmap InputStream2Bitmap(InputStream is) {
		return BitmapFactory.decodeStream(is);
	}

	public static Drawable InputStream2Drawable(InputStream is) {
		Bitmap bitmap = InputStream2Bitmap(is);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	public static Bitmap drawable2Bitmap(Drawable drawable) {
		// A BitmapDrawable's own bitmap is returned directly.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1, and a bitmap needs positive dimensions,
		// so each side is at least 1 pixel.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
