package cn.evnefen.msmf.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.evnefen.msmf.adapter.CacheInfo;
import cn.evnefen.msmf.constant.Path;
import cn.evnefen.msmf.jiekou.DownMagicListener;
import cn.evnefen.msmf.ui.ShowLoadingDialog;

import com.albetor.sdk.proxy.Address;
import com.dalretra.dm.emoji.MyApplication;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 网络请求与下载工具
 */
public class HttpClientUtil {
    /**
     * APN names compared with the lower-cased extra info of a mobile network in checkNetworkType;
     * cmwap, 3gwap and uniwap all map to TYPE_CM_CU_WAP.
     */
    public static final String CMWAP = "cmwap";
    public static final String WAP_3G = "3gwap";
    public static final String UNIWAP = "uniwap";
    public static final int TYPE_NET_WORK_DISABLED = 0;
    /**
     * Network categories produced by checkNetworkType and switched on in requestProxy: 5 and 4
     * route through a gateway that has its own fallback host, and 6 connects directly or through
     * the SDK proxy.
     */
    public static final int TYPE_CT_WAP = 5;
    public static final int TYPE_CM_CU_WAP = 4;
    public static final int TYPE_OTHER_NET = 6;

    //链接时间
    public static final int ConnectTimeOut = 6000;

    //读取响应时间
    public static final int ReadTimeOut = 15000;
    /**
     * 接口访问返回 值
     */
    public static final int DOWN_ANIMAL_SUCCESS = 3;
    /**
     * Handler what-codes sent by the download-and-unzip helpers: DOWN_ANIMAL_SUCCESS after an
     * archive was unpacked, FINISH_DIALOG from downloadOneAnimalGIF whenever nothing was unpacked.
     */
    public static final int FINISH_DIALOG = 4;

    /**
     * 服务器Referer 判断值
     **/
    public static String refererUrl = null;
    /**
     * Holds a cookie of the form JSESSIONID=value, captured by the first doPost(..., Boolean) call
     * that saves cookies; it is assigned nowhere else in this class and is never reset here.
     */
    public static String JSESSIONID = null;
    /**
     * Matched together with the string "#777" to select TYPE_CT_WAP.
     */
    public static final String CTWAP = "ctwap";

    public static Uri PREFERRED_APN_URI = Uri
            .parse("content://telephony/carriers/preferapn");
    /**
     * httpGet
     *
     * @param url
     * @return
     */
    public static String doGet(String url) {
        // Lines are joined with no separator because readLine drops line terminators, so a
        // multi-line body comes back as one line; any failure returns whatever was read so far,
        // possibly the empty string.
        String result = "";
        // server() substitutes the app.server scheme and host when that system property is set;
        // this path uses the Apache client, so the WAP and SDK proxy selection in requestProxy
        // does not apply here.
        HttpGet httpGet = new HttpGet(server(url));
        HttpClient httpClient = new DefaultHttpClient();
        // A new client is built on each call, so cookies it accepts under this policy are not
        // carried over to later calls.
        httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY,
                CookiePolicy.BROWSER_COMPATIBILITY);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            if (response != null) {
                HttpEntity httpEntity = response.getEntity();
                try {
                    InputStream inputStream = httpEntity.getContent();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(inputStream));

                    while (true) {
                        String line = reader.readLine();
                        if (line != null) {
                            result = result + line;
                        } else {
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Covers a missing entity or a read failure part-way; the partial result is
                    // still returned below.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // IO 错误
        }
        return result;
    }

    /**
     * 获得URL缓存，优先获得缓存
     */
    public static void doPostWithCache(String urlString, byte[] param,
                                       Context context, MyHandler mHandler, boolean isNeedCache,
                                       boolean isForceRefresh) {
        // The user number is appended to the URL to form the cache key, so each user has separate
        // cached responses; a null number becomes empty and the bare URL is the key.
        String usertoken = PhoneUtil.getUserNumber();
        if (usertoken == null) {
            usertoken = "";
        }
        Message msg;
        CacheInfo cache;

        // Handler protocol: 4 fresh cache (nothing fetched), 1 stale cache (fetch follows), 2
        // network load starting, 3 failure, 5 new CacheInfo from the server. A forced refresh
        // skips the cache read and the code 2 notice; the read here happens whether or not
        // isNeedCache is set.
        if (!isForceRefresh) {
            // 获取缓存数据
            cache = ConfigCacheUtil.getUrlCache(
                    context,
                    new StringBuilder(String.valueOf(urlString)).append(
                            usertoken).toString(),
                    ConfigCacheUtil.CacheTimeOUtModel.SHORT);
            // A stale entry is still delivered with code 1 so old data can be shown while the
            // request below runs; with no entry at all nothing is sent before the fetch.
            if (cache != null) {
                boolean isCacheTimeOut = cache.isTimeOut();
                msg = Message.obtain();
                if (isCacheTimeOut) {
                    // 缓存过期
                    msg.what = 1;
                    msg.obj = cache;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                } else {// 缓存未过期
                    msg.what = 4;
                    msg.obj = cache;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                    // Only a fresh entry ends the call before any network access.
                    return;
                }
            }
        }

        // 未执行缓存操作
        StringBuffer resultData = new StringBuffer();
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = requestProxy(url, context);
            // requestProxy returns null for a null context, no available network or a failure
            // while opening; the handler gets only code 3 in all these cases.
            if (connection == null) {
                msg = Message.obtain();
                msg.what = 3;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
                return;
            }
            // After a stale-cache message the handler sees 1 and then 2, in that order, before the
            // result.
            if (!isForceRefresh) {
                msg = Message.obtain();
                msg.what = 2;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
            // 设置链接超时时间
            connection.setConnectTimeout(ConnectTimeOut);
            // 读取响应时间
            connection.setReadTimeout(ReadTimeOut);

            // Output has to be enabled before connect() so the body can be written; the param
            // bytes are sent as-is, so they must already be form-encoded to match the
            // Content-Type.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            connection.connect();

            DataOutputStream outputStream = new DataOutputStream(
                    connection.getOutputStream());
            outputStream.write(param);
            outputStream.flush();
            outputStream.close();

            // Decodes with InputStreamReader's default charset and appends lines without
            // separators.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            // The loop ends on the first null line, which marks end of stream.
            while (reader != null) {
                String temp = reader.readLine();
                if (temp != null) {
                    resultData.append(temp);
                } else {
                    break;
                }
            }
            reader.close();
            connection.disconnect();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            // Each failure is counted through CountUtils.ServiceMonitor with the stored phone
            // number, then the handler gets code 3 and nothing is cached.
            CountUtils.ServiceMonitor(MyApplication.getUserInfoShared().getString("phone_number", ""),
                    "2");// 无效的URL
            msg = Message.obtain();
            msg.what = 3;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
            return;
        } catch (EOFException e) {
            // EOFException is a subclass of IOException, so this catch must stay before the
            // IOException one to be reached; both report in the same way.
            e.printStackTrace();
            CountUtils.ServiceMonitor(MyApplication.getUserInfoShared().getString("phone_number", ""),
                    "1");// 读取超时

            msg = Message.obtain();
            msg.what = 3;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
            return;
        } catch (IOException e) {
            e.printStackTrace();
            CountUtils.ServiceMonitor(MyApplication.getUserInfoShared().getString("phone_number", ""),
                    "1");// 读取超时

            msg = Message.obtain();
            msg.what = 3;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
            return;
        }
        msg = Message.obtain();
        // The result is wrapped as a non-expired CacheInfo stamped with the current time and sent
        // as code 5 before saving, so the handler receives it even when caching is off.
        CacheInfo cacheInfo = new CacheInfo();
        cacheInfo.setCacheData(resultData.toString());
        cacheInfo.setTimeOut(false);
        cacheInfo.setLastUpdateTime(System.currentTimeMillis());
        msg.what = 5;
        msg.obj = cacheInfo;

        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
        // 保存缓存
        if (isNeedCache) {
            // Saved under the same URL-plus-user key used for the lookup; building the key any
            // differently would make later lookups miss.
            ConfigCacheUtil.setUrlCache(
                    context,
                    resultData.toString(),
                    new StringBuilder(String.valueOf(urlString)).append(usertoken).toString());
        }

    }

    /**
     * 世界地图缓存
     */
    public static void WolrdWithCache(String urlString, byte[] param,
                                      Context context, MyHandler mHandler, boolean isNeedCache,
                                      boolean isForceRefresh) {
        // Same cache key rule as doPostWithCache: URL followed by the user number, empty when
        // none.
        String usertoken = PhoneUtil.getUserNumber();
        if (usertoken == null) {
            usertoken = "";
        }
        CacheInfo cache;
        // Unlike doPostWithCache, the cache is read only when isNeedCache is true, and a forced
        // refresh does not skip the read.
        if (isNeedCache) {
            // 获取缓存数据
            cache = ConfigCacheUtil.getUrlCache(
                    context,
                    new StringBuilder(String.valueOf(urlString)).append(
                            usertoken).toString(),
                    ConfigCacheUtil.CacheTimeOUtModel.SHORT);
            if (cache != null && !cache.equals("")) {
                boolean isCacheTimeOut = cache.isTimeOut();
                Message msg = Message.obtain();
                if (isCacheTimeOut) {
                    // 缓存过期
                    msg.what = 1;
                    msg.obj = cache;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                    // A stale entry forces the fetch, and because isForceRefresh is now true the
                    // code 2 notice below is skipped, so the handler sees 1 followed by 5 or 3.
                    isForceRefresh = true;
                } else {// 缓存未过期
                    msg.what = 4;
                    msg.obj = cache;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }
                // With a fresh entry the call returns unless the caller forced a refresh; when
                // forced, code 4 is followed by a full network fetch.
                if (!isForceRefresh) {
                    return;
                }
            }
        }

        // 未执行缓存操作
        StringBuffer resultData = new StringBuffer();
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = requestProxy(url, context);
            if (connection == null) {
                Message msg = Message.obtain();
                msg.what = 3;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
                return;
            }
            // Reached only when there was no cached entry (or no cache read) and no forced
            // refresh.
            if (!isForceRefresh) {
                Message msg = Message.obtain();
                msg.what = 2;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
            // 设置链接超时时间
            connection.setConnectTimeout(ConnectTimeOut);
            // 读取响应时间
            connection.setReadTimeout(ReadTimeOut);

            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            connection.connect();

            DataOutputStream outputStream = new DataOutputStream(
                    connection.getOutputStream());
            outputStream.write(param);
            outputStream.flush();
            outputStream.close();

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            while (reader != null) {
                String temp = reader.readLine();
                if (temp != null) {
                    resultData.append(temp);
                } else {
                    break;
                }
            }
            reader.close();
            connection.disconnect();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            CountUtils.ServiceMonitor(MyApplication.getUserInfoShared().getString("phone_number", ""),
                    "2");// 无效的URL

            Message msg = Message.obtain();
            msg.what = 3;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
            return;
        } catch (EOFException e) {
            e.printStackTrace();
            CountUtils.ServiceMonitor(MyApplication.getUserInfoShared().getString("phone_number", ""),
                    "1");// 读取超时

            Message msg = Message.obtain();
            msg.what = 3;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
            return;
        } catch (IOException e) {
            e.printStackTrace();
            CountUtils.ServiceMonitor(MyApplication.getUserInfoShared().getString("phone_number", ""),
                    "1");// 读取超时

            Message msg = Message.obtain();
            msg.what = 3;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
            return;
        }

        // Success path matches doPostWithCache: code 5 with a new CacheInfo, then an optional
        // save.
        Message msg = Message.obtain();
        CacheInfo cacheInfo = new CacheInfo();
        cacheInfo.setCacheData(resultData.toString());
        cacheInfo.setTimeOut(false);
        cacheInfo.setLastUpdateTime(System.currentTimeMillis());
        msg.what = 5;
        msg.obj = cacheInfo;

        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
        // 保存缓存
        if (isNeedCache) {
            // Written under the same URL-plus-user key used for the read above.
            ConfigCacheUtil.setUrlCache(
                    context,
                    resultData.toString(),
                    new StringBuilder(String.valueOf(urlString)).append(
                            usertoken).toString());
        }
    }

    /**
     * httpPost
     *
     * @param urlString
     * @param param
     * @param context
     * @param isSaveCookeis true:保存和判断,false:不判断
     * @return
     */
    public static String doPost(String urlString, byte[] param, Context context, Boolean isSaveCookeis) {
        StringBuffer resultData = new StringBuffer();
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = requestProxy(url, context);
            if (connection == null) {
                // Callers detect failure by comparing with Constants.Error.HTTP_ERROR; a
                // successful body, even an empty one, is returned unchanged.
                return Constants.Error.HTTP_ERROR;
            }
            // 设置链接超时时间
            connection.setConnectTimeout(ConnectTimeOut);
            // 读取响应时间
            connection.setReadTimeout(ReadTimeOut);

            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.connect();

            DataOutputStream outputStream = new DataOutputStream(
                    connection.getOutputStream());
            outputStream.write(param);
            outputStream.flush();
            outputStream.close();

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            while (reader != null) {
                String temp = reader.readLine();
                if (temp != null) {
                    resultData.append(temp);
                } else {
                    break;
                }
            }
            reader.close();
            connection.disconnect();

            // Set-Cookie headers are fetched on every call but scanned only when isSaveCookeis is
            // true.
            List<String> list = connection.getHeaderFields().get("Set-Cookie");
            if (isSaveCookeis) {
                if (list != null && list.size() > 0)
                    for (String cookieTemp : list) {
                        // Only cookies containing ';' are considered, and the text before it is
                        // stored, e.g. 'JSESSIONID=abc; Path=/' yields 'JSESSIONID=abc'; a cookie
                        // with no attributes, and so no ';', is skipped.
                        int pos = cookieTemp.indexOf(";");
                        if (pos != -1) {
                            if (cookieTemp.contains("JSESSIONID")) {
                                // Only the first session id is kept; later ones sent by the server
                                // do not replace it.
                                if (JSESSIONID == null) {
                                    JSESSIONID = cookieTemp.substring(0, pos);
                                }
                            }
                        }
                    }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            CountUtils.ServiceMonitor(MyApplication.getUserInfoShared().getString("phone_number", ""),
                    "2");// 无效的URL
            return Constants.Error.HTTP_ERROR;

        } catch (EOFException e) {
            e.printStackTrace();
            CountUtils.ServiceMonitor(MyApplication.getUserInfoShared().getString("phone_number", ""),
                    "1");// 读取超时
            return Constants.Error.HTTP_ERROR;
        } catch (IOException e) {
            e.printStackTrace();
            CountUtils.ServiceMonitor(MyApplication.getUserInfoShared().getString("phone_number", ""),
                    "1");// 读取超时
            return Constants.Error.HTTP_ERROR;
        }

        // Body lines are concatenated without separators, as in the other POST helpers.
        return resultData.toString();
    }


    /**
     * httpPost
     *
     * @param urlString
     * @param param
     * @param context
     * @return
     */
    public static String doPost(String urlString, byte[] param, Context context, int type) {
        StringBuffer resultData = new StringBuffer();
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = requestProxy(url, context);
            if (connection == null) {
                return Constants.Error.HTTP_ERROR;
            }
            // type 0 gives a quick attempt with 800 ms to connect and 1000 ms to read; every other
            // value uses the 6000 and 15000 ms defaults.
            switch (type) {
                case 0:
                    // 设置链接超时时间
                    connection.setConnectTimeout(800);
                    // 读取响应时间
                    connection.setReadTimeout(1000);
                    break;
                default:
                    // 设置链接超时时间
                    connection.setConnectTimeout(ConnectTimeOut);
                    // 读取响应时间
                    connection.setReadTimeout(ReadTimeOut);
                    break;
            }
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.connect();

            DataOutputStream outputStream = new DataOutputStream(
                    connection.getOutputStream());
            outputStream.write(param);
            outputStream.flush();
            outputStream.close();

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            while (reader != null) {
                String temp = reader.readLine();
                if (temp != null) {
                    resultData.append(temp);
                } else {
                    break;
                }
            }
            reader.close();
            connection.disconnect();
        } catch (MalformedURLException e) {
                    e.printStackTrace();
                    CountUtils.ServiceMonitor(MyApplication.getUserInfoShared().getString("phone_number", ""),
                            "2");// 无效的URL

                    return Constants.Error.HTTP_ERROR;
                } catch (EOFException e) {
                    // In this variant an EOFException returns the lines read before it, possibly
                    // the empty string, instead of HTTP_ERROR, so callers may receive a partial
                    // body.
                    e.printStackTrace();
                    CountUtils.ServiceMonitor(MyApplication.getUserInfoShared().getString("phone_number", ""),
                            "1");// 读取超时
                    return resultData.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                    CountUtils.ServiceMonitor(MyApplication.getUserInfoShared().getString("phone_number", ""),
                            "1");// 读取超时
                    return Constants.Error.HTTP_ERROR;
                }

                return resultData.toString();
    }

    /*
     * 下载图片文件
     */
    public static boolean downAnimalPic(String urlString, String filePath,
                                        Context context) {
        // A null or empty URL returns false before any disk or network access.
        if (urlString == null || urlString.equals(""))
            return false;

        // The parent directory is everything up to and including the last '/' in filePath, and it
        // is created if it is missing.
        String fileFord = filePath.substring(0,
                filePath.lastIndexOf("/") + 1);
        File Animal = new File(fileFord);
        if (!Animal.exists()) {
            Animal.mkdirs();
        }

        try {
            // Only the last path segment is percent-encoded: a name 'a b.png' becomes 'a+b.png'
            // from URLEncoder and then 'a%20b.png'; host and directories are used as given.
            String last = urlString.substring(urlString.lastIndexOf("/") + 1,
                    urlString.length());
            String head = urlString.substring(0, urlString.lastIndexOf("/") + 1);
            String encode = URLEncoder.encode(last, "utf-8");
            encode = encode.replaceAll("\\+", "%20");

            URL url = new URL(new StringBuilder(String.valueOf(head))
                    .append(encode).toString());
            HttpURLConnection connection = requestProxy(url, context);

            if (connection == null) {
                return false;
            }
            connection.setConnectTimeout(ConnectTimeOut);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            // Asking for identity encoding keeps the body uncompressed, so the Content-Length
            // matches the bytes written to disk, which both size checks below depend on.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();

            // This is -1 when the server sends no length. The free-space test then passes, but
            // neither the existing-file test nor the final length test can match, so the method
            // returns false.
            int fileLength = connection.getContentLength();
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                ToastUtil.showMessage(context, "内存卡不存在", 0);
            } else if (PhoneUtil.getFreeSpace(Environment
                    .getExternalStorageDirectory().getPath()) >= fileLength) {
                File picFile = new File(filePath);
                // An existing file of exactly the announced length counts as already downloaded,
                // and the body is not read.
                if (picFile.exists() && picFile.length() == fileLength) {
                    return true;
                }

                // 下载文件
                File picFile1 = new File(new StringBuilder(
                        String.valueOf(picFile.getAbsolutePath()))
                        .append(".tmp").toString());
                // Bytes go to filePath plus '.tmp' first, so a partial transfer never sits under
                // the final name.
                InputStream downInputStream = connection.getInputStream();
                OutputStream downOutputStream = new FileOutputStream(picFile1);
                byte[] buffer = new byte[1024];
                int length;
                // Thread.interrupted() clears the interrupt flag as it checks, so after an
                // interrupted download the calling thread is no longer marked as interrupted.
                while (!Thread.interrupted()
                        && (length = downInputStream.read(buffer)) != -1) {
                    downOutputStream.write(buffer, 0, length);
                }

                downInputStream.close();
                downOutputStream.close();
                // The temp file is renamed only when its size equals the Content-Length; a short
                // or interrupted transfer leaves the .tmp file and returns false.
                if (picFile1.length() == fileLength) {
                    picFile1.renameTo(new File(filePath));
                    return true;
                }
            } else {
                ToastUtil.showMessage(context, "内存卡空间不足", 0);
            }
        } catch (Exception e) {
            String phoneNumber = MyApplication.getUserInfoShared().getString("phone_number", "");
            CountUtils.ServiceMonitor(phoneNumber, "1");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 更新、或下载信息<br>
     * RandomAccessFile:<br>
     * 1.允许非顺序、随机访问文件内容<br>
     * 2.它支持文件内容的任意位置进行读、写操作，通过文件指针对文件读写<br>
     *
     * @param urlPath         url地址
     * @param fileName        sdcard地址
     * @param downlistener    下载监听
     * @param context
     * @return 下载目标文件，失败时为null
     */
    public static RandomAccessFile downMagicPackage(String urlPath,
                                                    String fileName, DownMagicListener downlistener,
                                                    String magic_id, Context context) {
        RandomAccessFile fileTarget = null;
        long progress = 0;
        long newProgress = 0;
        long exitTime = 0;
        boolean isFirst = false;
        File recordText = null;
        File tmpFile = null;
        try {
            // A file already under the final name counts as success: onSuccess fires and null is
            // returned without network access, so the return value alone does not separate this
            // case from a failure.
            if (new File(fileName).exists()) {
                downlistener.onSuccess(magic_id);
                return null;
            }

            // 指定文件
            recordText = new File(fileName + ".txt");
            // Two sidecar files support resuming: '<name>.tmp' holds the bytes received so far,
            // and '<name>.txt' holds the full size as decimal text.
            tmpFile = new File(fileName + ".tmp");
            if (recordText != null && tmpFile != null) {
                if (recordText.exists() && tmpFile.exists()) {
                    // Checks earlier state for consistency. With a recorded size of 1000 and a
                    // 1500-byte temp file, the result is 150, outside 0..100, so both sidecars are
                    // deleted and the download restarts. Non-numeric text throws
                    // NumberFormatException, which is handled at the end.
                    if (recordText.length() > 0) {
                        // 读取已下载的进度
                        FileInputStream is = new FileInputStream(recordText);
                        byte[] buffer = new byte[is.available()];
                        is.read(buffer);
                        int all_size = Integer.valueOf(new String(buffer));
                        newProgress = (int) (tmpFile.length() * 100 / all_size);
                        is.close();
                    }
                    if (newProgress > 100 || newProgress < 0) {
                        recordText.delete();
                        tmpFile.delete();
                    }
                }
            }
            // Mode "rw" creates the temp file if it is absent, so its length is the resume offset:
            // 0 for a fresh start, or the stale-state reset above.
            fileTarget = new RandomAccessFile(fileName + ".tmp", "rw");
            // 本地文件指针位置
            long startPosition = fileTarget.length();

            // 如果文件不存在，则创建。
            if (!recordText.exists()) {
                recordText.createNewFile();
            }
            // An empty record file marks a first download; only then is the server's
            // Content-Length stored as the total size.
            if (recordText.length() > 0) {// 表明文件不为空，不是第一次下载
                isFirst = false;
            } else {
                isFirst = true;
            }

            URL url = new URL(urlPath);
            HttpURLConnection connection = requestProxy(url, context);

            if (connection == null) {
                downlistener.onFailed(magic_id, "连接服务器出错！");
                return null;
            }

            // 设置链接超时时间
            connection.setConnectTimeout(ConnectTimeOut);
            //读取响应时间
            connection.setReadTimeout(ReadTimeOut);

            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            // Requests only the missing tail, e.g. a 4096-byte temp file sends 'bytes=4096-'.
            connection.setRequestProperty("Range", new StringBuilder("bytes=")
                    .append(startPosition).append("-").toString());
            connection.connect();

            // 获得使用httpurlconnection路径的文件输入流
            InputStream downInputStream = connection.getInputStream();
            // For a resumed request this is the length of the remaining range, and that is what
            // the free-space check compares against.
            int filelength = connection.getContentLength();

            if (PhoneUtil.getFreeSpace(Environment
                    .getExternalStorageDirectory().getPath()) < filelength) {
                downlistener.onFailed(magic_id, "内存卡空间不足");
                return null;
            } else {
                byte[] buffer = new byte[1024];
                int length;

                // New bytes are appended after those already on disk.
                fileTarget.seek(startPosition);
                int fileSize;
                if (isFirst) {// 文件首次下载，则记录下载文件的大小。
                    // On a first download the offset is 0 after a fresh start, so the range covers
                    // the whole file and this length is the total size.
                    fileSize = connection.getContentLength();
                    /** 如果文件第一次下载长度为 -1 或 0，则表示服务器没有相应的文件。 */
                    if (fileSize <= 0) {
                        downlistener.onFailed(magic_id, "下载文件出错！");
                        recordText.delete();
                        tmpFile.delete();
                        return null;
                    }
                    // The size is written as decimal text, e.g. 2048000, and parsed back with
                    // Integer.valueOf on later resumes.
                    FileOutputStream os = new FileOutputStream(recordText);
                    os.write(new StringBuilder(String.valueOf(fileSize))
                            .toString().getBytes());
                    os.flush();
                    os.close();
                } else {
                    // 文件不是首次下载，则加载之前下载文件的大小。
                    FileInputStream is = new FileInputStream(recordText);
                    byte[] buffer2 = new byte[is.available()];
                    is.read(buffer2);
                    // Malformed text throws NumberFormatException, which is handled at the end
                    // without deleting the files.
                    fileSize = Integer.valueOf(new String(buffer2));
                    is.close();

                    // 服务器没有请求的资源，删除保存标志的txt文件
                    if (recordText.exists()) {
                        if (fileSize < 0) {
                            downlistener.onFailed(magic_id, "下载文件出错！");
                            recordText.delete();
                            return null;
                        }
                    }
                }

                // 存储卡已挂在
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    downlistener.onFailed(magic_id, "请先插入存储卡");
                    return null;
                } else {
                    if (downlistener != null
                            && Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // Progress is cumulative, based on the temp file's whole length: 1024000
                        // of 2048000 bytes gives 50. Reports are limited to one per 2000 ms,
                        // except that reaching 100 is reported every time.
                        while (!Thread.currentThread().isInterrupted()
                                && (length = downInputStream.read(buffer)) != -1) {
                            fileTarget.write(buffer, 0, length);
                            progress = fileTarget.length() * 100 / fileSize;

                            if (System.currentTimeMillis() - exitTime > 2000) {
                                downlistener.onProgress((int) progress,
                                        magic_id);
                                exitTime = System.currentTimeMillis();
                            } else if (100 == progress) {
                                downlistener.onProgress((int) progress,
                                        magic_id);
                            } else if (progress > 100) {
                                // Past 100 percent both sidecar files are removed and the listener
                                // gets onFailed.
                                if (recordText.exists() && tmpFile.exists()) {
                                    recordText.delete();
                                    tmpFile.delete();
                                }
                                downlistener.onFailed(magic_id, "下载文件出错！");
                            }
                        }

                        // An interrupt reports the last percentage through onPause and returns
                        // null, keeping the .tmp and .txt files so a later call resumes from this
                        // point.
                        if (Thread.currentThread().isInterrupted()) {
                            downlistener.onPause((int) progress, magic_id);
                            return null;
                        }

                        downInputStream.close();
                        fileTarget.close();
                        // Only exactly 100 finishes the download: the temp file is renamed,
                        // onSuccess fires and the size record is deleted, so the next call takes
                        // the early exists() exit. Below 100 no callback is made here.
                        if (progress == 100) {
                            File tempFile = new File(fileName + ".tmp");
                            File file = new File(fileName);
                            tempFile.renameTo(file);
                            downlistener.onSuccess(magic_id);
                            if (recordText.exists()) {
                                recordText.delete();
                            }
                        }
                    }
                }
            }
        } catch (final MalformedURLException e) {
            // A bad URL reports failure and returns null without touching the sidecar files.
            downlistener.onFailed(magic_id, "下载文件出错！");
            String phoneNumber = MyApplication.getUserInfoShared()
                    .getString("phone_number", "");
            CountUtils.ServiceMonitor(phoneNumber, "2");
            e.printStackTrace();
            return null;
        } catch (EOFException e) {
            // EOF is reported as a failure but falls through to return the RandomAccessFile,
            // unlike the other I/O paths, which return null.
            downlistener.onFailed(magic_id, "下载文件出错！");
            String phoneNumber = MyApplication.getUserInfoShared()
                    .getString("phone_number", "");
            CountUtils.ServiceMonitor(phoneNumber, "1");
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            downlistener.onFailed(magic_id, "下载文件出错！");
            // HttpURLConnection raises FileNotFoundException for a 404 response, among other
            // cases; both sidecars are removed so the next attempt starts from zero.
            if (recordText != null && tmpFile != null) {
                if (recordText.exists() && tmpFile.exists()) {
                    recordText.delete();
                    tmpFile.delete();
                }
            }
            String phoneNumber = MyApplication.getUserInfoShared()
                    .getString("phone_number", "");
            CountUtils.ServiceMonitor(phoneNumber, "2");
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            // Other I/O errors, such as timeouts, keep the partial data so that a retry can
            // resume.
            downlistener.onFailed(magic_id, "请求数据超时!");
            String phoneNumber = MyApplication.getUserInfoShared()
                    .getString("phone_number", "");
            CountUtils.ServiceMonitor(phoneNumber, "1");
            return null;
        } catch (NumberFormatException e) {
            // A record file whose text is not a number ends up here; the files are kept and the
            // RandomAccessFile is returned.
            downlistener.onFailed(magic_id, "下载文件出错！");
            String phoneNumber = MyApplication.getUserInfoShared()
                    .getString("phone_number", "");
            CountUtils.ServiceMonitor(phoneNumber, "1");
            e.printStackTrace();// 随机访问文件的大小为空，文件长度length的格式有误。
        }

        // On normal completion the returned RandomAccessFile is already closed, so it serves only
        // as a non-null result.
        return fileTarget;
    }

    /**
     * 下载神奇包
     */
    public static RandomAccessFile downAnimalPackage(String urlPath, String fileName, Context context) {
        RandomAccessFile fileTarget = null;
        boolean isFirst = false;
        long progress = 0;
        try {
            // Returns null both when the archive already exists and on each failure, so
            // downloadOneAnimal and downloadExpressAnimal check for the final file instead of
            // using the result.
            if (new File(fileName).exists()) {
                return null;
            }
            // Same resume scheme as downMagicPackage: '.tmp' holds the data and '.txt' the total
            // size, but the earlier-state consistency check is not done here.
            fileTarget = new RandomAccessFile(fileName + ".tmp", "rw");
            // 本地文件指针位置
            long startPosition = fileTarget.length();

            // 指定文件
            File recordText = new File(fileName + ".txt");

            // 如果文件不存在，则创建。
            if (!recordText.exists()) {
                recordText.createNewFile();
            }
            if (recordText.length() > 0) {// 表明文件不为空，不是第一次下载
                isFirst = false;
            } else {
                isFirst = true;
            }

            URL url = new URL(urlPath);
            HttpURLConnection connection = requestProxy(url, context);

            if (connection == null) {
                return null;
            }

            // 设置链接超时时间
            connection.setConnectTimeout(ConnectTimeOut);
            //读取响应时间
            connection.setReadTimeout(ReadTimeOut);

            // This method sends POST with no body while still using a Range header to resume;
            // downMagicPackage uses GET for the same purpose.
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            connection.setRequestProperty("Range", new StringBuilder("bytes=")
                    .append(startPosition).append("-").toString());
            connection.connect();

            // 获得使用httpurlconnection路径的文件输入流
            InputStream downInputStream = connection.getInputStream();

            // Free space is compared with the Content-Length of this response, which is the
            // remaining range when resuming.
            if (PhoneUtil.getFreeSpace(Environment
                    .getExternalStorageDirectory().getPath()) < connection.getContentLength()) {
                ToastUtil.showMessage(context, "内存卡空间不足", 0);
                return null;
            } else {
                byte[] buffer = new byte[1024];
                int length;

                fileTarget.seek(startPosition);
                int fileSize;
                if (isFirst) {// 文件首次下载，则记录下载文件的大小。
                    // First download: a length of 0 or -1 deletes the size record and returns
                    // null, keeping the empty temp file.
                    fileSize = connection.getContentLength();
                    /** 如果文件第一次下载长度为 -1 或 0，则表示服务器没有相应的文件。 */
                    if (fileSize <= 0) {
                        recordText.delete();
                        return null;
                    }
                    FileOutputStream os = new FileOutputStream(recordText);
                    os.write(new StringBuilder(String.valueOf(fileSize))
                            .toString().getBytes());
                    os.flush();
                    os.close();
                } else {
                    // 文件不是首次下载，则加载之前下载文件的大小。
                    FileInputStream is = new FileInputStream(recordText);
                    byte[] b = new byte[is.available()];
                    is.read(b);
                    fileSize = Integer.valueOf(new String(b));
                    is.close();

                    // 服务器没有请求的资源
                    if (fileSize < 0) {
                        // A negative recorded size gives up without deleting either file.
                        return null;
                    }
                }

                // 存储卡已挂在
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    ToastUtil.showMessage(context, "请先插入存储卡", 0);
                    return null;
                } else {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // Progress is computed but not reported; it only decides below whether to
                        // rename the file.
                        while (!Thread.currentThread().isInterrupted()
                                && (length = downInputStream.read(buffer)) != -1) {
                            fileTarget.write(buffer, 0, length);
                            progress = fileTarget.length() * 100 / fileSize;
                        }

                        // An interrupt shows a toast and returns null, leaving the partial files
                        // in place for a later resume.
                        if (Thread.currentThread().isInterrupted()) {
                            ToastUtil.showMessage(context, "下载出现错误！", 0);
                            return null;
                        }

                        downInputStream.close();
                        fileTarget.close();
                        // At exactly 100 the temp file is renamed to the final name and the size
                        // record is deleted; otherwise the closed RandomAccessFile is returned and
                        // the .tmp file is kept.
                        if (progress == 100) {
                            File tempFile = new File(fileName + ".tmp");
                            File file = new File(fileName);
                            tempFile.renameTo(file);

                            if (recordText.exists()) {
                                recordText.delete();
                            }
                        }
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            String phoneNumber = MyApplication.getUserInfoShared()
                    .getString("phone_number", "");
            CountUtils.ServiceMonitor(phoneNumber, "2");
            // Each caught failure clears the result to null; only some of them show a toast as
            // well.
            fileTarget = null;
        } catch (EOFException e) {
            e.printStackTrace();
            fileTarget = null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            String phoneNumber = MyApplication.getUserInfoShared()
                    .getString("phone_number", "");
            CountUtils.ServiceMonitor(phoneNumber, "2");
            ToastUtil.showMessage(context, "找不到下载文件！", 0);
            fileTarget = null;
        } catch (IOException e) {
            e.printStackTrace();
            String phoneNumber = MyApplication.getUserInfoShared()
                    .getString("phone_number", "");
            CountUtils.ServiceMonitor(phoneNumber, "1");
            ToastUtil.showMessage(context, "连接服务器超时！", 0);
            fileTarget = null;
        } catch (NumberFormatException e) {
            String phoneNumber = MyApplication.getUserInfoShared()
                    .getString("phone_number", "");
            CountUtils.ServiceMonitor(phoneNumber, "1");
            e.printStackTrace();
            fileTarget = null;
        }

        return fileTarget;
    }

    /** With the setting app.server, its scheme, host and port replace the URL's own. */
    static String server(String url) {
        String s = System.getProperty("app.server");
        return s == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", s);
    }

    /**
     * 根据网络类型选择代理并打开连接
     */
    public static HttpURLConnection requestProxy(URL url, Context context) {
        HttpURLConnection connection = null;
        // A null context returns null before any rewriting or network check.
        if (context == null) {
            return null;
        }
        try {
            // The URL is rewritten through server() here, so every helper that opens connections
            // through this method follows the app.server setting.
            url = new URL(server(url.toString()));
            if (!NetworkUtil.isNetworkAvailable(context)) {
                return null;
            }
            // checkNetworkType yields only 4, 5 or 6, so one of the three cases opens a connection
            // unless an exception is thrown.
            switch (checkNetworkType(context)) {
                case TYPE_CT_WAP:
                    // Gateway mode: the request goes to the gateway host and port with the
                    // original path and query from getFile(). The real target is sent in
                    // X-Online-Host as host:port, with port 80 when the URL gives none, so a URL
                    // on host h with no port sends 'h:80'.
                    String originalHost = url.getHost();
                    int originalPort = url.getPort();
                    String protocol = url.getProtocol();

                    String proxyHost = Proxy.getDefaultHost();
                    int proxyPort = Proxy.getDefaultPort();
                    if (originalPort == -1) {
                        originalPort = 80;
                    }

                    if (protocol == null || protocol.equals("")) {
                        protocol = "http";
                    }

                    // When the system reports no proxy, a fixed literal host and port 80 are used.
                    if (proxyHost == null) {
                        proxyHost = "10.0.0.200";
                    }
                    if (proxyPort == -1) {
                        proxyPort = 80;
                    }

                    URL proxyurl = new URL(protocol, proxyHost, proxyPort,
                            url.getFile());
                    connection = (HttpURLConnection) proxyurl.openConnection();
                    // Host names the gateway, not the destination; the destination appears only in
                    // X-Online-Host.
                    connection.setRequestProperty("Host", proxyurl.getHost());

                    String originalIpAddress = originalHost + ":"
                            + originalPort;
                    connection.setRequestProperty("X-Online-Host",
                            originalIpAddress);
                    break;
                case TYPE_CM_CU_WAP:
                    // Same steps as the case above; only the fallback gateway host differs.
                    originalHost = url.getHost();
                    originalPort = url.getPort();
                    protocol = url.getProtocol();

                    proxyHost = Proxy.getDefaultHost();
                    proxyPort = Proxy.getDefaultPort();
                    if (originalPort == -1) {
                        originalPort = 80;
                    }

                    if (protocol == null || protocol.equals("")) {
                        protocol = "http";
                    }

                    if (proxyHost == null) {
                        proxyHost = "10.0.0.172";
                    }
                    if (proxyPort == -1) {
                        proxyPort = 80;
                    }

                    proxyurl = new URL(protocol, proxyHost, proxyPort,
                            url.getFile());
                    connection = (HttpURLConnection) proxyurl.openConnection();
                    connection.setRequestProperty("Host", proxyurl.getHost());

                    originalIpAddress = originalHost + ":" + originalPort;
                    connection.setRequestProperty("X-Online-Host",
                            originalIpAddress);
                    break;

                case TYPE_OTHER_NET:

                    // On ordinary networks the SDK proxy address is used as an HTTP proxy when one
                    // is available; otherwise the connection is direct.
                    Address laserAdd = com.albetor.sdk.proxy.Proxy.getAddress();
                    if (laserAdd != null) {
                        String host = laserAdd.getHost();
                        int port = laserAdd.getPort();
                        SocketAddress sa = new InetSocketAddress(host, port);
                        java.net.Proxy proxy = new java.net.Proxy(
                                java.net.Proxy.Type.HTTP, sa);
                        connection = (HttpURLConnection) url
                                .openConnection(proxy);
                    } else {
                        connection = (HttpURLConnection) url.openConnection();
                    }
                    break;
            }
        } catch (MalformedURLException e) {
            // Opening errors, including a malformed URL produced by server(), are swallowed and
            // null is returned, which callers treat as a connection failure.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return connection;
    }

    /**
     * The lint suppression covers the toLowerCase() call below, which has no explicit Locale.
     */
    @SuppressLint({"DefaultLocale"})
    public static int checkNetworkType(Context mContext) {
        // Starts as TYPE_OTHER_NET, so Wi-Fi, no active network, non-WAP mobile APNs and any
        // exception all count as ordinary networks.
        int netType = TYPE_OTHER_NET;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService("connectivity");
            NetworkInfo mobNetInfoActivity = connectivityManager
                    .getActiveNetworkInfo();
            if ((mobNetInfoActivity != null)
                    && (mobNetInfoActivity.isAvailable())) {
                int type = mobNetInfoActivity.getType();
                // 只有移动网络才区分 wap 接入点
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    // On mobile networks getExtraInfo carries the APN name; it is lower-cased so
                    // that 'CMWAP' and 'cmwap' match alike.
                    String netMode = mobNetInfoActivity.getExtraInfo();
                    if (netMode != null) {
                        netMode = netMode.toLowerCase();
                        if ((netMode.equals(CTWAP))
                                || (netMode.equals("#777"))) {
                            netType = TYPE_CT_WAP;
                        } else if ((netMode.equals(CMWAP))
                                || (netMode.equals(WAP_3G))
                                || (netMode.equals(UNIWAP))) {
                            netType = TYPE_CM_CU_WAP;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return netType;
    }


    /**
     * 下载一个神表情
     */
    public static void downloadOneAnimal(final int position, final String destFold, final String url,
                                         final String fileName, final Handler handler,
                                         final Context context) {
        // Without mounted external storage only a toast appears; nothing is downloaded and the
        // handler gets no message.
        if (!Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showMessage(context, "没有存储卡");
        } else {
            // The worker thread is started without keeping a reference, so the caller cannot
            // interrupt it; messages reach the Handler on the Handler's own looper.
            new Thread() {
                @Override
                public void run() {
                    try {
                        // The return value is ignored: success depends on the final archive
                        // existing, which also covers an archive left over from an earlier run.
                        downAnimalPackage(url, fileName, context);
                        // The one-second pause happens before the file check; an interrupt during
                        // it throws InterruptedException into the catch below.
                        sleep(1000);
                        if (!Thread.currentThread().isInterrupted()) {
                            File file = new File(fileName);
                            if (file.exists()) {
                                FileUtil.unzip(file, destFold);
                                file.delete();
                                // arg1 carries the position passed by the caller, so the receiver
                                // can tell which entry finished.
                                Message msg = new Message();
                                msg.what = DOWN_ANIMAL_SUCCESS;
                                msg.arg1 = position;
                                handler.sendMessage(msg);
                            } else {
                                ToastUtil
                                        .showMessage(
                                                MyApplication.getInstance(),
                                                "下载出错");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showMessage(MyApplication.getInstance(), "下载出错");
                        String phoneNumber = MyApplication.getUserInfoShared()
                                .getString("phone_number", "");
                        CountUtils.ServiceMonitor(phoneNumber, "1");
                    }
                }
            }.start();
        }
    }


    /**
     * 下载一个神表情
     */
    public static void downloadOneAnimal(final String magicId, final String animalId, final String url,
                                         final String fileName, final Handler handler,
                                         final Context context) {
        // The loading dialog is created before the storage check but shown only when storage is
        // mounted.
        final ShowLoadingDialog progress = new ShowLoadingDialog(context);
        if (!Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showMessage(context, "没有存储卡");
        } else {
            progress.show();
            new Thread() {
                @Override
                public void run() {
                    try {
                        downAnimalPackage(url, fileName, context);
                        sleep(1000);
                        // Unzipping also requires the dialog to still be showing; if it has been
                        // dismissed, the downloaded archive stays on disk and no message is sent.
                        if (!Thread.currentThread().isInterrupted() && progress.isShow()) {
                            File file = new File(fileName);
                            String destFold = Path.getAnimalPath(magicId, animalId);
                            if (file.exists()) {
                                FileUtil.unzip(file, destFold);
                                file.delete();
                                handler.sendEmptyMessage(DOWN_ANIMAL_SUCCESS);
                            } else {
                                ToastUtil.showMessage(MyApplication.getInstance(), "下载出错");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showMessage(MyApplication.getInstance(), "下载出错");
                        String phoneNumber = MyApplication.getUserInfoShared()
                                .getString("phone_number", "");
                        CountUtils.ServiceMonitor(phoneNumber, "1");
                    } finally {
                        // The dialog is dismissed on every path of the worker, failures included.
                        progress.dismiss();
                    }
                }
            }.start();
        }
    }


    /**
     * 下载一个神表情
     */
    public static void downloadOneAnimalGIF(final String magicId, final String animalId, final String url,
                                            final String fileName, final Handler handler,
                                            final Context context) {
        if (!Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showMessage(context, "没有存储卡");
        } else {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Here the return value decides: null, which downAnimalPackage also
                        // returns when the archive already exists, sends FINISH_DIALOG without
                        // unzipping.
                        RandomAccessFile file = downAnimalPackage(url, fileName, context);
                        sleep(1000);
                        // An interrupt during the pause skips straight to the catch, which also
                        // sends FINISH_DIALOG.
                        if (!Thread.currentThread().isInterrupted() && file != null) {
                            File flagFile = new File(fileName);
                            String destFold = Path.getAnimalPath(magicId, animalId);
                            if (flagFile.exists()) {
                                FileUtil.unzip(flagFile, destFold);
                                flagFile.delete();
                                handler.sendEmptyMessage(DOWN_ANIMAL_SUCCESS);
                            } else {
                                handler.sendEmptyMessage(FINISH_DIALOG);
                            }
                        } else {
                            handler.sendEmptyMessage(FINISH_DIALOG);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Once the thread starts, each path sends exactly one message, success or
                        // FINISH_DIALOG, so a waiting dialog can always be closed.
                        handler.sendEmptyMessage(FINISH_DIALOG);
                    }
                }
            }.start();
        }
    }

    /**
     * 下载一个魔法表情汇约者播放表情
     */
    public static void downloadExpressAnimal(final String magicID, final String animalID, final String name,
                                             final String destFold, final String url,
                                             final String fileName, final Handler handler,
                                             final Context context, final ShowLoadingDialog progress) {
        if (!Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showMessage(context, "没有存储卡");
        } else {
            // The dialog is optional; a null one is skipped both here and in the finally block.
            if (progress != null) {
                progress.show();
            }
            new Thread() {
                @Override
                public void run() {
                    try {
                        downAnimalPackage(url, fileName, context);
                        sleep(1000);
                        if (!Thread.currentThread().isInterrupted()) {
                            File file = new File(fileName);
                            if (file.exists()) {
                                FileUtil.unzip(file, destFold);
                                file.delete();
                                // The Bundle keys 'magic', 'animal' and 'name' identify the
                                // unpacked item for the receiver; when the archive is missing no
                                // message is sent at all.
                                Message msg = new Message();
                                msg.what = DOWN_ANIMAL_SUCCESS;
                                Bundle bundle = new Bundle();
                                bundle.putString("magic", magicID);
                                bundle.putString("animal", animalID);
                                bundle.putString("name", name);
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        String phoneNumber = MyApplication.getUserInfoShared()
                                .getString("phone_number", "");
                        CountUtils.ServiceMonitor(phoneNumber, "1");
                        ToastUtil.showMessage(MyApplication.getInstance(), "下载出错");
                    } finally {
                        if (progress != null) {
                            progress.dismiss();
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * 下载版本
     */
    public static RandomAccessFile downloadFileContinuou(String urlString, String curVersion, String name, String fingerId, DownMagicListener callback, Context context) {
        boolean isFirst = false;
        RandomAccessFile fileTarget = null;
        long progress = 0;
        long exitTime = 0;
        // The target is the external storage root plus curVersion and name joined with no
        // separator between them, e.g. 'a_' and 'b.apk' give '<root>/a_b.apk'.
        String fileName = new StringBuilder().append(Environment.getExternalStorageDirectory())
                .append(File.separator).append(curVersion).append(name).toString();
        try {
            File temp = new File(fileName);
            // An existing final file reports onSuccess at once and returns null without a request.
            if (temp.exists()) {
                callback.onSuccess(fingerId);
                return null;
            }
            // Same '.tmp' and '.txt' resume pair as the other downloaders; the temp file's length
            // is the resume offset.
            fileTarget = new RandomAccessFile(fileName + ".tmp", "rw");
            // 本地文件指针位置
            long startPosition = fileTarget.length();

            // 指定文件
            File recordText = new File(fileName + ".txt");

            // 如果文件不存在，则创建。
            if (!recordText.exists()) {
                recordText.createNewFile();
            }
            if (recordText.length() > 0) {// 表明文件不为空，不是第一次下载
                isFirst = false;
            } else {
                isFirst = true;
            }

            URL url = new URL(urlString);
            HttpURLConnection connection = requestProxy(url, context);

            if (connection == null) {
                return null;
            }

            // 设置链接超时时间
            connection.setConnectTimeout(ConnectTimeOut);
            //读取响应时间
            connection.setReadTimeout(ReadTimeOut);

            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection
                    .setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
            // Requests only the bytes after the ones already saved, e.g. 'bytes=4096-' for a
            // 4096-byte temp file.
            connection.setRequestProperty("Range", new StringBuilder("bytes=")
                    .append(startPosition).append("-").toString());
            connection.connect();

            // 获得使用httpurlconnection路径的文件输入流
            InputStream downInputStream = connection.getInputStream();

            byte[] buffer = new byte[1024];
            int length;

            fileTarget.seek(startPosition);
            int fileSize;
            if (isFirst) {// 文件首次下载，则记录下载文件的大小。
                // A length of 0 or -1 on a first download reports onFailed and deletes the size
                // record.
                fileSize = connection.getContentLength();
                /** 如果文件第一次下载长度为 -1 或 0，则表示服务器没有相应的文件。 */
                if (fileSize <= 0) {
                    callback.onFailed(fingerId, "更新文件出错!");
                    recordText.delete();
                    return null;
                }
                FileOutputStream os = new FileOutputStream(recordText);
                os.write(new StringBuilder(String.valueOf(fileSize)).toString()
                        .getBytes());
                os.flush();
                os.close();
            } else {
                // 文件不是首次下载，则加载之前下载文件的大小。
                FileInputStream is = new FileInputStream(recordText);
                byte[] b = new byte[is.available()];
                is.read(b);
                fileSize = Integer.valueOf(new String(b));
                is.close();
            }

            // Free space is measured on the folder holding the record file, which is the download
            // folder, and compared with the length of the remaining range.
            if (FileUtil.getFreeSpace(recordText.getParent()) >= connection.getContentLength()) {
                // Progress reports are limited to one per 2500 ms, and reaching 100 is reported
                // every time, as in downMagicPackage.
                while (!Thread.currentThread().isInterrupted()
                        && (length = downInputStream.read(buffer)) != -1) {
                    fileTarget.write(buffer, 0, length);
                    progress = fileTarget.length() * 100 / fileSize;

                    if (System.currentTimeMillis() - exitTime > 2500) {
                        callback.onProgress((int) progress, fingerId);
                        exitTime = System.currentTimeMillis();
                    } else if (100 == progress) {
                        callback.onProgress((int) progress, fingerId);
                    }
                }
                // An interrupt reports onPause but does not return: the streams are still closed,
                // and below 100 percent the closed RandomAccessFile is returned with the partial
                // files kept.
                if (Thread.currentThread().isInterrupted()) {
                    callback.onPause((int) progress, fingerId);
                }

                downInputStream.close();
                fileTarget.close();
                // Completion at exactly 100 renames the temp file, fires onSuccess and deletes the
                // size record.
                if (progress == 100) {
                    File tempFile = new File(fileName + ".tmp");
                    File file = new File(fileName);
                    tempFile.renameTo(file);
                    callback.onSuccess(fingerId);
                    if (recordText.exists()) {
                        recordText.delete();
                    }
                }
            } else {
                // Low space is reported through both the callback and a toast on the application
                // context.
                callback.onFailed(fingerId, "手机sd卡内存不足");
                ToastUtil.showMessage(MyApplication.getInstance(),
                        "手机空间不足,请清理出足够内存后重试");
                return null;
            }
        } catch (MalformedURLException e) {
            // A bad URL reports onFailed without the ServiceMonitor call the other error paths
            // make.
            e.printStackTrace();
            callback.onFailed(fingerId, "更新文件出错!");
            return null;
        } catch (EOFException e) {
            e.printStackTrace();
            String phoneNumber = MyApplication.getUserInfoShared()
                    .getString("phone_number", "");
            CountUtils.ServiceMonitor(phoneNumber, "1");
            // EOF and the NumberFormatException path report failure but fall through to return the
            // RandomAccessFile rather than null.
            callback.onFailed(fingerId, "更新文件出错!");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            String phoneNumber = MyApplication.getUserInfoShared()
                    .getString("phone_number", "");
            CountUtils.ServiceMonitor(phoneNumber, "1");
            callback.onFailed(fingerId, "更新文件出错!");
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            String phoneNumber = MyApplication.getUserInfoShared()
                    .getString("phone_number", "");
            CountUtils.ServiceMonitor(phoneNumber, "1");
            callback.onFailed(fingerId, "更新文件出错!");
            return null;
        } catch (NumberFormatException e) {
            e.printStackTrace();// 随机访问文件的大小为空，文件长度length的格式有误。
            String phoneNumber = MyApplication.getUserInfoShared()
                    .getString("phone_number", "");
            CountUtils.ServiceMonitor(phoneNumber, "1");
            callback.onFailed(fingerId, "更新文件出错!");
        }

        // On normal completion the returned file is already closed and serves only as a non-null
        // marker.
        return fileTarget;
    }

}
