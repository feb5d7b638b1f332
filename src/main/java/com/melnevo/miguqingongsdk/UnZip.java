/*
 * GZIP helpers for converting between strings and compressed bytes. Text is encoded and decoded
 * with the platform default charset. Failures are printed, not thrown. Decompression returns null
 * on error, and reading a stream keeps whatever bytes arrived before an error.
 */
package com.melnevo.miguqingongsdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class UnZip
{
	
	public static byte[] compress(String str) {
        // Null or empty input returns null, not an empty GZIP stream.
        if (str == null || str.equals("")) {
            return null;
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip;
            try {
                gzip = new GZIPOutputStream(out);
                gzip.write(str.getBytes());
                // Closing the gzip stream writes the GZIP trailer; without it the bytes would not
                // decompress.
                gzip.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return out.toByteArray();
        }
    }
	public static String unGZip(InputStream inStream) {
		return unGZip(getBytes(inStream));
	}
	
	private static byte[] getBytes(InputStream inStream) {
		ByteArrayOutputStream osa = new ByteArrayOutputStream();
		byte[] buf = new byte[1024 * 64];
		int count;
		try {
			// Reads in 64 KB chunks until read returns -1; the caller's stream is left open.
			while ((count = inStream.read(buf)) >= 0) {
				osa.write(buf, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return osa.toByteArray();
	}

	/**
	 * GZIP解压数据，输入字节
	 * @param data
	 * @return
	 */
    public static String unGZip(byte[] data){
    	ByteArrayInputStream in = new ByteArrayInputStream(data);
    	ByteArrayOutputStream os;
        GZIPInputStream gZip = null;
    	os = new ByteArrayOutputStream();
    	byte[] bytes = new byte[256];
        int n;
        try {
			gZip = new GZIPInputStream(in);
	        // Copies 256 bytes at a time until the end of the stream, where read returns -1.
	        while((n=gZip.read(bytes))>0){
	            os.write(bytes,0,n);
	        }
	        // Bytes are decoded with the default charset, so the text must have been encoded the
	        // same way, as compress does.
	        return new String(os.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(gZip != null){
					gZip.close();
				}
				os.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        // Reached only after an exception, such as input that is not GZIP data.
        return null;
    }
}
