/*
 * Reads and writes whole text files as UTF-8. The read buffer is sized from file.length(), so a
 * file that shrinks during the read yields only the bytes read, while anything beyond the original
 * length is not read.
 */
package cn.evnefen.msmf.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文本文件读写（UTF-8）
 */
public class FileUtils {

	public static String readTextFile(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
				off += n;
			}
			return new String(data, 0, off, "UTF-8");
		} finally {
			in.close();
		}
	}

	public static void writeTextFile(File file, String text) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			// FileOutputStream truncates an existing file first, so the text replaces the old
			// content.
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
