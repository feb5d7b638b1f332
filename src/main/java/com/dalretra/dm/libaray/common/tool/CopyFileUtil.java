/*
 * Copies streams to files, extracts zip archives and deletes directory trees. All writing goes
 * through copy, which moves data in 8 KB chunks and leaves closing to its caller. Only upZipFile
 * needs the singleton instance; the other methods are static.
 */
package com.dalretra.dm.libaray.common.tool;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件复制、解压、删除工具类
 */
public class CopyFileUtil {

	private static CopyFileUtil instance;

	private Context context;

	private CopyFileUtil(Context context) {
		// Holding the application context means the singleton does not keep a passed-in activity
		// alive.
		this.context = context.getApplicationContext();
	}

	public static synchronized CopyFileUtil getInstance(Context context) {
		if (instance == null) {
			instance = new CopyFileUtil(context);
		}
		return instance;
	}

	/**
	 * 解压zip包到目录folderPath下，保持包内的目录结构
	 * 
	 * @return 全部解压成功返回true；文件不存在或不是zip包时返回false
	 */
	public boolean upZipFile(File zipFile, String folderPath) {
		ZipFile zf = null;
		try {
			File folder = new File(folderPath);
			// The trailing separator makes the prefix test exact: for folder /a/x the base is
			// /a/x/, so /a/x2/f does not count as inside it.
			String folderBase = folder.getCanonicalPath() + File.separator;
			zf = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(folder, entry.getName());
				// An entry such as ../y resolves outside the folder. That aborts the whole
				// extraction and returns false, and files already written stay on disk.
				if (!(target.getCanonicalPath() + File.separator).startsWith(folderBase)) {
					throw new IOException("Zip entry outside target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Archives need not list directory entries before their files, so the parent
				// folders are created here.
				target.getParentFile().mkdirs();
				InputStream in = zf.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					copy(in, out);
				} finally {
					in.close();
					out.close();
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (zf != null) {
				try {
					zf.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 将输入流写入目录dir下的文件fileName，返回写成的文件，失败返回null */
	public static File write2SDFromInput(String dir, String fileName, InputStream input) {
		if (input == null) {
			return null;
		}
		File file = new File(dir, fileName);
		OutputStream output = null;
		try {
			file.getParentFile().mkdirs();
			output = new FileOutputStream(file);
			copy(input, output);
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The input stream is closed whether or not writing succeeded.
			try {
				input.close();
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/** 删除文件或目录（含其下所有内容） */
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			File[] children = dir.listFiles();
			if (children != null) {
				for (File child : children) {
					// Children are removed depth first; the first one that cannot be deleted stops
					// the walk and returns false.
					if (!deleteDir(child)) {
						return false;
					}
				}
			}
		}
		return dir.delete();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		out.flush();
	}
}
