/*
 * Compresses strings to GZIP bytes and decompresses GZIP input back to strings, using the platform
 * default charset both ways; the stream variant reads everything into memory with getBytes before
 * calling the byte-array decompress.
 */
package com.melnevo.migugourppaysdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP工具类
 * 
 */
public class GzipUtil {
	/**
	 * 字符串压缩为GZIP字节数组
	 */
	public static byte[] compress(String str) {
		// Null or empty input returns null rather than an empty GZIP stream.
		if (str == null || str.equals("")) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip;
		try {
			gzip = new GZIPOutputStream(out);
			gzip.write(str.getBytes());
			// Closing the GZIP stream writes its trailer, so the bytes must be read out only after
			// close.
			gzip.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	/**
	 * 输入流解压为字符串
	 * 
	 * @param inputStream
	 *            输入流
	 */
	public static String decompress(InputStream inputStream) {
		byte[] data = GzipUtil.getBytes(inputStream);
		return GzipUtil.decompress(data);
	}

	private static byte[] getBytes(InputStream is) {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		byte imgdata[] = new byte[1024 * 64];

		try {
			// read returns -1 at end of stream, ending the loop; on an IOException the bytes
			// collected so far are returned.
			while ((ch = is.read(imgdata)) >= 0) {
				bytestream.write(imgdata, 0, ch);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

		byte imgdata222[] = bytestream.toByteArray();
		return imgdata222;
	}

	/**
	 * 字节数组解压为字符串
	 */
	public static String decompress(byte[] data) {
		String jsonStr = null;
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GZIPInputStream gzip = null;
		try {
			gzip = new GZIPInputStream(bais);
			byte[] buf = new byte[256];
			int len = 0;
			while ((len = gzip.read(buf)) > 0) {
				baos.write(buf, 0, len);
			}
			// If the data is not valid or complete GZIP, the exception is caught and null is
			// returned.
			jsonStr = new String(baos.toByteArray());
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (gzip != null) {
					gzip.close();
				}
				baos.close();
				bais.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return jsonStr;

	}
}
