/*
 * Converts between strings and gzip bytes in memory. A stream is first drained into a byte array
 * by getBytes, and gunzipToString then inflates that array and decodes it with the platform
 * default charset; gzipToBytes encodes with the same default charset before compressing. Errors
 * are printed and swallowed: decompression then returns null, and compression returns whatever
 * bytes reached the output buffer.
 */
package com.melvenia.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipUtil {

	private static String gunzipToString(byte[] compressedString) {
		ByteArrayInputStream compressedInputStream = new ByteArrayInputStream(compressedString);
		ByteArrayOutputStream resultStringOutputStream = new ByteArrayOutputStream();
		GZIPInputStream zipInputStream = null;
		// Output is copied in 256-byte chunks.
		byte[] buf = new byte[256];
		String resultString = null;

		try {
			zipInputStream = new GZIPInputStream(compressedInputStream);
			int state = -1;
			// read returns -1 at the end of the data; the loop also ends on a read of 0.
			while ((state = zipInputStream.read(buf)) > 0) {
				resultStringOutputStream.write(buf, 0, state);
			}
			resultString = new String(resultStringOutputStream.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (zipInputStream != null) {
					zipInputStream.close();
				}
				resultStringOutputStream.close();
				compressedInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return resultString;
	}

	private static String gunzipToString(InputStream instream) {
		byte[] com = getBytes(instream);
		return gunzipToString(com);
	}

	private static byte[] getBytes(InputStream instream) {
		ByteArrayOutputStream osa = new ByteArrayOutputStream();
		// 64 KB chunks keep the number of reads low for large responses.
		byte[] buf = new byte[1024 * 64];
		int count;
		try {
			while (true) {
				try {
					count = instream.read(buf);
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
				if (count < 0) {
					break;
				}
				osa.write(buf, 0, count);
			}

		} catch (Exception e) {
		}
		return osa.toByteArray();

	}

	private static byte[] gzipToBytes(String str) {
		byte[] gzipStream = null;
		// Null or empty input gives null rather than a gzip stream of an empty string.
		if (str == null || str.equals("")) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = null;
		try {
			gzip = new GZIPOutputStream(out);
			gzip.write(str.getBytes());
			// close finishes the deflater and writes the gzip trailer; taking the bytes before it
			// would yield an incomplete stream.
			gzip.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		gzipStream = out.toByteArray();
		return gzipStream;
	}
}
