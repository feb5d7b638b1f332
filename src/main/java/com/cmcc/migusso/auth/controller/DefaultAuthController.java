/*
 * Runs every request on one worker thread, so requests are handled one after another in arrival
 * order. send uses form to build the body, posts it, and turns the JSON reply into a bundle; any
 * failure becomes a bundle from error that holds only a resultCode. handleRequest then stamps the
 * command id on whatever send returned.
 */
package com.cmcc.migusso.auth.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Base64;

import com.cmcc.migusso.service.SsoCallback;
import com.cmcc.util.LogUtil;
import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;

import cn.evnefen.msmf.util.FileUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's client of the passport server. Each request bundle is sent, one at a time off the
 * caller's thread, as a form POST of its fields to the passport server at the setting app.server
 * (the code names no passport address); a file named by avatarfilepath goes along in Base64 as
 * avatarfile. The server answers a JSON object (resultCode, resultString and the command's fields),
 * which comes back through the callback as a bundle with the command's id in commandid. Without
 * the setting or a network the answer is 102101, when the server can't be reached 102102.
 */
public class DefaultAuthController implements AuthController {

    static final String PATH = "/passport/authn";

    private Context context;
    private ExecutorService executor;

    @Override
    public void init(Context context) {
        this.context = context;
        // A single-thread executor keeps requests strictly sequential, in the order they were
        // submitted.
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public boolean isAlive() {
        // False before init and after release; handleRequest drops requests while this is false.
        return executor != null && !executor.isShutdown();
    }

    @Override
    public void release() {
        if (executor != null) {
            // shutdown refuses new submissions but still lets queued requests run and answer.
            executor.shutdown();
        }
    }

    @Override
    public void handleRequest(final Bundle request, final SsoCallback callback) {
        // With no callback or no live executor the request is dropped silently: nothing is sent
        // and no answer comes back.
        if (callback == null || !isAlive()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bundle result = send(request);
                int command = request.getInt("commandid");
                // The reply's command id always comes from the request and overrides any commandid
                // the server sent. For example, commandid 2 with nextcommandid 17 is answered as
                // 17, and any other id is answered as itself.
                result.putInt("commandid", command == 2 ? request.getInt("nextcommandid") : command);
                try {
                    callback.onResult(result);
                } catch (RemoteException e) {
                    // When the callback fails, for instance because its caller has gone away, the
                    // failure is only logged and the answer is lost.
                    LogUtil.error(e.getLocalizedMessage(), e);
                }
            }
        });
    }

    private Bundle send(Bundle request) {
        // A missing app.server setting and a lack of any connected active network both give 102101
        // without a connection attempt.
        String server = System.getProperty("app.server");
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (server == null || network == null || !network.isConnected()) {
            return error(102101);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + PATH).openConnection();
            // Connecting and reading get 15 s each; a timeout surfaces as an IOException and
            // becomes 102102.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form(request).getBytes("UTF-8"));
            out.close();
            // Any status other than 200, even another 2xx, counts as unreachable and gives 102102.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return error(102102);
            }
            JSONObject json = new JSONObject(new String(ClassTypeConvertUtil.inputStreamToByte(connection.getInputStream()), "UTF-8"));
            Bundle result = new Bundle();
            for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                String key = keys.next();
                // Only Integer values keep the int type, so resultCode 102000 reads back with
                // getInt. Longer numbers, booleans, arrays and nested objects are stored as their
                // string form.
                Object value = json.get(key);
                if (value instanceof Integer) {
                    result.putInt(key, (Integer) value);
                } else {
                    result.putString(key, String.valueOf(value));
                }
            }
            return result;
        } catch (IOException | JSONException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
            return error(102102);
        }
    }

    /**
     * Writes every non-null entry as key=value in keySet order, with the value URL-encoded and the
     * key written raw. For example, commandid 17 and username "a b" give
     * commandid=17&username=a+b, though the order may differ.
     */
    private static String form(Bundle request) throws IOException {
        StringBuilder form = new StringBuilder();
        for (String key : request.keySet()) {
            Object value = request.get(key);
            if (value != null) {
                form.append(form.length() == 0 ? "" : "&").append(key).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }
        }
        // The path has already gone out as avatarfilepath above, so the form is non-empty and the
        // leading & is right. When the file yields null, nothing is added.
        byte[] avatar = request.getString("avatarfilepath") == null ? null : FileUtil.getBytes(request.getString("avatarfilepath"));
        if (avatar != null) {
            form.append("&avatarfile=").append(URLEncoder.encode(Base64.encodeToString(avatar, Base64.NO_WRAP), "UTF-8"));
        }
        return form.toString();
    }

    private static Bundle error(int resultCode) {
        Bundle result = new Bundle();
        result.putInt("resultCode", resultCode);
        return result;
    }
}
