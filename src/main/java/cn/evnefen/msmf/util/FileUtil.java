/*
 * Static file helpers used across the app: a string check against empty and error markers, size
 * formatting, recursive delete, zip extraction confined to the target directory, recursive asset
 * copying, and whole-file reads. Reads report failure as null or "" instead of throwing, while
 * unzip and copyAssets pass IOException to the caller.
 */
package cn.evnefen.msmf.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dalretra.dm.libaray.common.tool.CopyFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件工具：读写、删除、解压、大小格式化
 */
public class FileUtil {

	/** 字符串是否有内容（非空、非"null"、非网络错误） */
	public static boolean isDataExsit(String data) {
		// Only the trimmed length is checked for blankness; the "null" and HTTP_ERROR comparisons
		// use the untrimmed string.
		return data != null && data.trim().length() > 0 && !"null".equals(data)
				&& !Constants.Error.HTTP_ERROR.equals(data);
	}

	/** 字节数写成 B/K/M/G */
	public static String setFileSize(long size) {
		// For example, 1536 gives "1.50K" and 1023 gives "1023B"; the decimal separator follows
		// the default locale.
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "K";
		} else if (size < 1024 * 1024 * 1024) {
			// 1024 * 1024 * 1024 is 2^30, which still fits in an int.
			return df.format(size / (1024.0 * 1024)) + "M";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "G";
	}

	/** 读取本地图片，不存在时为null */
	public static Drawable readNativePic(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return Drawable.createFromPath(path);
	}

	/** 删除文件或整个文件夹 */
	public static void DeleteFile(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			// listFiles returns null for an unreadable directory; its children are then skipped
			// and the delete below fails.
			if (children != null) {
				for (File child : children) {
					DeleteFile(child);
				}
			}
		}
		// The result of delete is ignored, so a failure is silent.
		file.delete();
	}

	/** 同DeleteFile */
	public static void deleteFile(File file) {
		DeleteFile(file);
	}

	/** 把zip文件解压到destDir */
	public static void unzip(File zipFile, String destDir) throws IOException {
		File dest = new File(destDir);
		dest.mkdirs();
		// The canonical path resolves ".." and links, so the comparison below works on real
		// locations.
		String destPath = dest.getCanonicalPath();
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = zis.getNextEntry()) != null) {
				File out = new File(dest, entry.getName());
				String outPath = out.getCanonicalPath();
				// Only the target itself or paths below it pass; the separator suffix stops a
				// sibling such as "dest2" from matching "dest".
				if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
					throw new IOException("Zip entry is outside the target directory: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Parent directories are created even when the archive has no entry for them.
				out.getParentFile().mkdirs();
				// An existing file at this path is overwritten.
				OutputStream os = new FileOutputStream(out);
				try {
					int n;
					while ((n = zis.read(buffer)) != -1) {
						os.write(buffer, 0, n);
					}
				} finally {
					os.close();
				}
			}
		} finally {
			zis.close();
		}
	}

	/** 把assets下的目录assetDir（含子目录）复制到destDir，已有的文件不再复制 */
	public static void copyAssets(Context context, String assetDir, File destDir) throws IOException {
		for (String name : context.getAssets().list(assetDir)) {
			String path = assetDir + "/" + name;
			File dest = new File(destDir, name);
			// An asset counts as a directory when listing it yields any names; everything else is
			// copied as a file.
			if (context.getAssets().list(path).length > 0) {
				copyAssets(context, path, dest);
			} else if (!dest.exists()) {
				// The file's stream is handed to CopyFileUtil with the directory path and name as
				// separate arguments.
				CopyFileUtil.write2SDFromInput(destDir.getPath(), name, context.getAssets().open(path));
			}
		}
	}

	/** 路径所在分区的可用字节数 */
	public static long getFreeSpace(String path) {
		return PhoneUtil.getFreeSpace(path);
	}

	/** 读取文本文件，失败时为"" */
	public static String readFile(String path) {
		byte[] bytes = getBytes(path);
		// Decodes with the platform charset.
		return bytes == null ? "" : new String(bytes);
	}

	/** 读取文件的全部字节，失败时为null */
	public static byte[] getBytes(String path) {
		try {
			InputStream in = new FileInputStream(path);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing file also lands here, because FileInputStream throws
			// FileNotFoundException, a subclass of IOException.
			return null;
		}
	}

	/** 字节写成BASE64字符串 */
	public static String byte2string(byte[] bytes) {
		return bytes == null ? "" : Base64Util.encode(bytes);
	}
}
