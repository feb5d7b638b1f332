/*
 * Manages the SDK's files in app storage and caches. It reads the access log in steps into a
 * shared in-memory buffer and gzips that buffer or whole logs for reporting, empties the logs
 * after a report, checks the age of a patch file and deletes stale cache files. loadLogLines
 * advances the static logOffset, logCount and logBuffer; isLineCountReached and
 * getCompressedLogBuffer read that state, and clearLogBuffer or resetLogPosition start it over.
 * Each deletion renames the target to its path plus the current milliseconds, then deletes the
 * renamed path. Most failures are swallowed and come back as null, false or a partial count.
 */
package com.albetor.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.albetor.sdk.config.MatoConfig;
import com.albetor.sdk.config.ProxyState;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

public class FileUtil2
{
    private static final String TAG = "Mato.FileUtil";

    /**
     * Name of the file that ensureTempFile creates in getFilesDir() from the classpath resource
     * with the same name under /lib/.
     */
    private static final String TEMP_FILE_NAME = "wspx.tmp";

    /**
     * Name of the patch file looked up in DeviceUtil.getFilesDir() by hasPatchFile and
     * isPatchFileRecent.
     */
    private static final String PATCH_FILE_NAME = "wspx.p";

    /**
     * Walks dir depth-first, deleting each entry older than the limit except the access log, and
     * returns how many deletes succeeded. Subdirectories are emptied before their own age check,
     * because java.io.File deletes only empty directories. Any exception, including one from a
     * null listFiles result, ends the walk and returns the count so far.
     */
    private static int deleteOldFiles(File dir, long lastModifyTimeLimit)
    {
        int n = 0;

        if (dir != null && dir.isDirectory())
        {
            try
            {
                for (File file : dir.listFiles())
                {
                    if (file.isDirectory())
                    {
                        n += deleteOldFiles(file, lastModifyTimeLimit);
                    }

                    // Callers pass the current time as the limit, so any entry modified before the
                    // call qualifies; a file touched one second earlier is deleted.
                    if (file.lastModified() < lastModifyTimeLimit)
                    {
                        System.out.println("it is accesslog file:" + isAccessLogFile(file));
                        if (!isAccessLogFile(file))
                        {
                            // If renameTo fails, the renamed path does not exist, delete() returns
                            // false and the entry is not counted.
                            File toBeDeleteFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
                            file.renameTo(toBeDeleteFile);
                            if (toBeDeleteFile.delete())
                            {
                                System.out.println("deleted");
                                ++n;
                            }
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }

        return n;
    }

    /**
     * Byte position in the access log where the next loadLogLines call resumes reading.
     */
    private static long logOffset = 0;

    /**
     * Lines appended to logBuffer since the last clear or reset, compared against limits by
     * loadLogLines and isLineCountReached.
     */
    private static int logCount = 0;

    /**
     * Collected access-log lines, each ending in "\n", waiting to be compressed by
     * getCompressedLogBuffer.
     */
    private static StringBuffer logBuffer = new StringBuffer();

    /**
     * Empties the buffer and count but keeps logOffset, so the next loadLogLines call continues
     * after the lines already taken instead of rereading them.
     */
    public static void clearLogBuffer()
    {
        logCount = 0;
        logBuffer.delete(0, logBuffer.length());
    }

    /**
     * An existing temp file is kept as it is; the resource is copied only when the file is absent.
     */
    public static void ensureTempFile(Context ctx)
    {
        String fileName = ctx.getFilesDir().getAbsolutePath() + File.separator + TEMP_FILE_NAME;
        File file = new File(fileName);
        if (file.exists())
        {
            Logger.info(TAG, "the file exists");
        }
        else
        {
            copyResource(ctx, "/lib/" + TEMP_FILE_NAME, TEMP_FILE_NAME);
        }
    }

    /**
     * Copies a classpath resource into a private app file in 1 KB chunks, replacing any earlier
     * content. If the resource is absent, the read throws; the exception is swallowed and the
     * finally block closes whatever streams were opened.
     */
    private static void copyResource(Context ctx, String resourceName, String filename)
    {
        FileOutputStream fileOutputStream = null;
        Logger.info(TAG, "copy files");
        InputStream in = null;
        try
        {
            in = FileUtil2.class.getResourceAsStream(resourceName);
            fileOutputStream = ctx.openFileOutput(filename, Context.MODE_PRIVATE);

            byte[] buffer = new byte[1024];
            int count;

            while ((count = in.read(buffer)) != -1)
            {
                fileOutputStream.write(buffer, 0, count);
            }
            fileOutputStream.flush();

        } catch (Exception e0)
        {
        } finally
        {
            try
            {
                if (fileOutputStream != null)
                {
                    fileOutputStream.close();
                }
                if (in != null)
                {
                    in.close();
                }
            } catch (Exception e1)
            {
            }
        }
    }

    /**
     * A limit of -1 counts as always reached; any other value needs exact equality, e.g. max 100
     * is reached only when logCount is exactly 100.
     */
    public static boolean isLineCountReached(int max)
    {
        return max == -1 || logCount == max;
    }

    /**
     * Returns null for an empty file, detected because available() reports no bytes left to read;
     * otherwise returns the gzip of the whole file.
     */
    private static byte[] gzipFile(File logFile) throws IOException
    {
        java.io.FileInputStream in = new FileInputStream(logFile);
        if (in.available() == 0)
        {
            in.close();
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzipStream = new GZIPOutputStream(baos);

        byte[] buffer = new byte[1024];
        int count;

        while ((count = in.read(buffer)) != -1)
        {
            gzipStream.write(buffer, 0, count);
        }

        gzipStream.flush();

        in.close();
        // Closing the gzip stream writes its trailer, so toByteArray must come after close to get
        // a complete archive.
        gzipStream.close();

        return baos.toByteArray();
    }

    /**
     * Reads the crash log as UTF-8 line by line, ends each line with "\n", echoes it to the log,
     * then gzips the text in the default charset. Returns null if the file is missing, reading
     * fails, the text is empty or compression throws.
     */
    public static byte[] compressLogFile(String crashLogFilePath)
    {
        File file = new File(crashLogFilePath);

        byte[] data = null;


        if (!file.exists())
        {
            return data;
        }

        StringBuffer sb = new StringBuffer();
        FileInputStream fin = null;
        BufferedReader reader = null;
        try
        {
            fin = new FileInputStream(crashLogFilePath);
            reader = new BufferedReader(new InputStreamReader(fin, "utf-8"));
            String line;
            while ((line = reader.readLine()) != null)
            {
                sb.append(line + "\n");
                Logger.info("crash", line);
            }
        } catch (FileNotFoundException e2)
        {
            return data;
        } catch (IOException e)
        {
            return data;
        } finally
        {
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
                if (fin != null)
                {
                    fin.close();
                }
            } catch (IOException e)
            {
            }
        }

        try
        {
            data = (sb.length() == 0) ? null : gzipBytes(sb.toString().getBytes());
        } catch (Exception ignore)
        {
        }
        return data;
    }

    /**
     * Gzips an in-memory array in 1 KB chunks; the stream is closed before toByteArray so the
     * trailer is included.
     */
    private static byte[] gzipBytes(byte[] content) throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzipStream = new GZIPOutputStream(baos);
        ByteArrayInputStream in = new ByteArrayInputStream(content);

        byte[] buffer = new byte[1024];
        int count;

        while ((count = in.read(buffer)) != -1)
        {
            gzipStream.write(buffer, 0, count);
        }

        gzipStream.flush();
        in.close();
        gzipStream.close();
        return (baos.size() == 0) ? null : baos.toByteArray();
    }

    /**
     * Rewinds offset, count and buffer together, so the next loadLogLines call starts again at the
     * first byte of the access log.
     */
    public static void resetLogPosition()
    {
        logOffset = 0;
        logCount = 0;
        logBuffer.delete(0, logBuffer.length());
    }

    /**
     * Clears old files from the internal cache and, where supported, the external cache, then
     * removes a whole path under external storage named by MatoConfig.getAuthHost(), or else the
     * package-named folder in the external cache.
     */
    private static void cleanAllDirs(Context ctx)
    {
        deleteOldFiles(ctx.getCacheDir(), System.currentTimeMillis());
        // getExternalCacheDir() can return null; deleteOldFiles and the later null check handle
        // that case.
        if (DeviceUtil.supportsFroyo())
        {
            deleteOldFiles(ctx.getExternalCacheDir(), System.currentTimeMillis());
        }

        String tmpdir = MatoConfig.getAuthHost();

        Logger.info(TAG, "the tempdir is:" + tmpdir);

        if (tmpdir != null)
        {
            String temp = "";
            // Avoids a doubled separator: "/tmp" and "tmp" both become the external storage path
            // followed by "/tmp".
            if (tmpdir.startsWith("/"))
            {
                temp = Environment.getExternalStorageDirectory().getPath() + tmpdir;
            } else
            {
                temp = Environment.getExternalStorageDirectory().getPath() + File.separator + tmpdir;
            }

            deletePath(temp);

        } else
        {
            if (ctx.getExternalCacheDir() != null)
            {
                String strdir = ctx.getExternalCacheDir() + File.separator + ctx.getPackageName();
                Logger.info(TAG, "the path is:" + strdir);
                deletePath(strdir);
            }
        }
    }

    /**
     * Compares absolute paths with access.log in DeviceUtil.getFilesDir(), so deleteOldFiles
     * leaves that log in place.
     */
    private static boolean isAccessLogFile(File file)
    {
        return file.getAbsolutePath().equals(new File(DeviceUtil.getFilesDir().getAbsolutePath(), "access.log").getAbsolutePath());
    }

    /**
     * Sends files to deleteFile and directories to deleteDirectory; returns false when nothing
     * exists at the path.
     */
    private static boolean deletePath(String filePath)
    {
        Logger.info(TAG, "the path is:" + filePath);
        File f = new File(filePath);
        if (!f.exists())
        {
            Logger.info(TAG, filePath + "not exists");
            return false;
        }

        if (f.isFile())
        {
            return deleteFile(filePath);
        } else
        {
            return deleteDirectory(filePath);
        }
    }

    /**
     * Reads at most n lines from the start of the access log and gzips them. Returns null when the
     * path is null, the file is missing, n is zero or less, no line is read or any error occurs.
     */
    private static byte[] readLogHead(int n)
    {
        byte[] stream = null;
        RandomAccessFile file = null;

        try
        {
            String logPath = getAccessLogPath();
            if (logPath == null)
            {
                return stream;
            }

            if (!new File(logPath).exists())
            {
                return stream;
            }

            file = new RandomAccessFile(logPath, "rw");

            StringBuffer content = new StringBuffer();

            for (int i = 0; i < n; ++i)
            {
                String line = file.readLine();

                if (line == null)
                {
                    break;
                }

                content.append(line + "\n");
            }

            if (content.length() == 0)
            {
                return stream;
            }

            stream = gzipBytes(content.toString().getBytes());

        } catch (Throwable e)
        {
        } finally
        {
            if (file != null)
            {
                try
                {
                    file.close();
                } catch (IOException ignore)
                {
                }
            }
        }

        return stream;
    }

    /**
     * Synchronized so concurrent calls cannot interleave updates to logOffset, logCount and
     * logBuffer. Each call seeks to logOffset and appends lines until the count reaches the limit
     * or the file ends. The limit is ProxyState.getReportCode(), or no limit while
     * ProxyState.isReportPending() is true; e.g. with a limit of 50 and logCount 20, at most 30
     * more lines are read.
     */
    public static synchronized void loadLogLines()
    {
        RandomAccessFile file = null;

        try
        {
            String filePath = getAccessLogPath();
            if (filePath == null)
            {
                return;
            }

            int maxLines = ProxyState.getReportCode();
            if (!new File(filePath).exists())
            {
                return;
            }

            file = new RandomAccessFile(filePath, "rw");


            Logger.info(TAG, "the current log number is:" + logCount);
            file.seek(logOffset);


            int max = (ProxyState.isReportPending()) ? Integer.MAX_VALUE : maxLines;

            // logCount persists across calls, so lines taken in several calls share one limit
            // until a clear or reset.
            while (logCount < max)
            {
                String line = file.readLine();

                if (line == null)
                {
                    break;
                }

                Logger.info(TAG, "the line " + logCount + " is:" + line);

                logBuffer.append(line + "\n");

                // readLine drops the line terminator, so one is added back to move past it; a line
                // "abc" advances the offset by 4.
                logOffset += (line.length() + 1);
                ++logCount;
            }
        } catch (Throwable e)
        {
        } finally
        {
            if (file != null)
            {
                try
                {
                    file.close();
                } catch (IOException ignore)
                {
                }
            }
        }
    }

    /**
     * Applies the same age-based cleanup to both app cache directories as cleanAllDirs, without
     * touching the external temp path.
     */
    private static void cleanAppCacheDirs(Context ctx)
    {
        deleteOldFiles(ctx.getCacheDir(), System.currentTimeMillis());
        if (DeviceUtil.supportsFroyo())
        {
            deleteOldFiles(ctx.getExternalCacheDir(), System.currentTimeMillis());
        }
    }

    /**
     * Delete a file
     */

    private static boolean deleteFile(String filePath)
    {
        // Returns false for anything that is not a regular file; otherwise returns true once the
        // rename and delete calls have run, whatever delete() returns.
        boolean flag = false;
        File file = new File(filePath);
        if (!file.isFile())
        {
            return flag;
        }

        if (file.exists())
        {
            //rename the file first, then delete the renamed file
            File toBeDeleteFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(toBeDeleteFile);
            toBeDeleteFile.delete();

            flag = true;
        }

        return flag;
    }

    /**
     * Removes the external-storage path derived from MatoConfig.getAuthHost(), or else the
     * package-named folder in the external cache, using the same path rules as cleanAllDirs.
     */
    private static void cleanExternalTempDir(Context ctx)
    {
        String tmpdir = MatoConfig.getAuthHost();

        Logger.info(TAG, "the tempdir is:" + tmpdir);

        if (tmpdir != null)
        {
            String temp = "";
            if (tmpdir.startsWith("/"))
            {
                temp = Environment.getExternalStorageDirectory().getPath() + tmpdir;
            } else
            {
                temp = Environment.getExternalStorageDirectory().getPath() + File.separator + tmpdir;
            }

            deletePath(temp);

        } else
        {
            if (ctx.getExternalCacheDir() != null)
            {
                String strdir = ctx.getExternalCacheDir() + File.separator + ctx.getPackageName();
                Logger.info(TAG, "the path is:" + strdir);
                deletePath(strdir);
            }
        }
    }

    /**
     * Delete a directory
     */
    private static boolean deleteDirectory(String dirPath)
    {
        // Deletes children depth-first and stops at the first child that fails, returning false
        // and leaving the remaining entries and the directory itself in place. The trailing
        // separator added to the path does not change which file it names.
        boolean flag = false;

        if (!dirPath.endsWith(File.separator))
            dirPath = dirPath + File.separator;
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory())
        {
            Logger.info(TAG, "not a dir");
            return false;
        }


        flag = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].isFile())
            {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } else
            {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag)
        {
            return false;
        }


        // Only after every child is gone is the directory renamed and deleted; the result of that
        // last delete is the return value.
        File toBeDeleteDir = new File(dirFile.getAbsolutePath() + System.currentTimeMillis());

        dirFile.renameTo(toBeDeleteDir);

        if (toBeDeleteDir.delete())
        {
            return true;
        } else
        {
            return false;
        }

    }

    /**
     * Gzips the current buffer without clearing it, so callers must clear or reset separately;
     * returns null for an empty buffer or when compression throws.
     */
    public static byte[] getCompressedLogBuffer()
    {
        byte[] data = null;
        String content;


        content = logBuffer.toString();


        if (!TextUtils.isEmpty(content))
        {
            try
            {
                data = gzipBytes(content.getBytes());
            } catch (Exception ignore)
            {
            }
        }

        return data;

    }

    /**
     * Cuts access.log and crash.log in the files directory to zero length, and does nothing if the
     * access log is absent.
     */
    public static void truncateLogFiles()
    {
        RandomAccessFile allFile = null;
        RandomAccessFile crashFile = null;

        String filePath = getAccessLogPath();
        if (filePath == null)
        {
            return;
        }

        if (!new File(filePath).exists())
        {
            return;
        }

        try
        {
            try
            {
                allFile = new RandomAccessFile(getAccessLogPath(), "rw");
                allFile.setLength(0);

                // Opening in "rw" mode creates crash.log if it does not exist yet.
                crashFile = new RandomAccessFile(DeviceUtil.getFilesDirPath() + "/crash.log", "rw");
                crashFile.setLength(0);
            } catch (FileNotFoundException ignore)
            {
            } catch (IOException e)
            {
            }
        } finally
        {

            // Sits in finally, so the last-report flag is saved as false whenever the access log
            // existed, even if truncation threw.
            ProxyState.saveLastReport(false);

            if (allFile != null)
            {
                try
                {
                    allFile.close();
                } catch (IOException ignore)
                {
                }
            }

            if (crashFile != null)
            {
                try
                {
                    crashFile.close();
                } catch (IOException ignore)
                {
                }
            }
        }


    }

    public static boolean hasPatchFile()
    {
        String patchFilePath = DeviceUtil.getFilesDir().getAbsolutePath() + File.separator + PATCH_FILE_NAME;
        return (new File(patchFilePath)).exists();
    }

    /**
     * The window is 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms. A missing file has lastModified() of
     * 0, so the difference is the full current time and the check returns false.
     */
    public static boolean isPatchFileRecent()
    {
        File patchFile = new File(DeviceUtil.getFilesDir().getAbsolutePath() + File.separator + PATCH_FILE_NAME);

        Logger.info(TAG, "the current time is:" + (new Date()).getTime());

        Logger.info(TAG, "the last modified patch time is:" + patchFile.lastModified());

        return ((new Date()).getTime() - patchFile.lastModified()) <= 7 * 24 * 60 * 60 * 1000L;
    }

    /**
     * Gzips the entire access log on disk, not only the buffered lines; returns null when there is
     * no path, the file is missing or empty, or an error is thrown.
     */
    private static byte[] readAccessLogCompressed()
    {
        byte[] data = null;

        try
        {
            String filename = getAccessLogPath();

            if (filename == null)
            {
                return data;
            }

            File logFile = new File(filename);
            if (logFile.exists())
            {
                data = gzipFile(logFile);
            }

        } catch (Throwable e)
        {
        }

        return data;

    }

    /**
     * Returns null only when DeviceUtil.getFilesDirPath() throws a NullPointerException; callers
     * treat null as "no log available".
     */
    private static String getAccessLogPath()
    {
        String path = null;

        try
        {
            String logDir = DeviceUtil.getFilesDirPath();
            path = logDir + File.separator + "access.log";
        } catch (NullPointerException ignore)
        {
        }
        return path;
    }

}
