/*
 * Downloads one image URL on AsyncTask's background thread and sets the image on the view on the
 * main thread. A failed download or undecodable data leaves the current image in place.
 */
package com.cmcc.migusso.sdk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.cmcc.migusso.sdk.view.CircleImageView;
import com.cmcc.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载头像并显示；参数为 true 时是刚上传的新头像，不用缓存里的旧图
 */
public class AvatarLoadTask extends AsyncTask<Boolean, Void, Bitmap> {

    private final CircleImageView avatarView;
    private final String url;

    public AvatarLoadTask(Context context, CircleImageView avatarView, String url) {
        this.avatarView = avatarView;
        this.url = url;
    }

    @Override
    protected Bitmap doInBackground(Boolean... fresh) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // execute() with no argument or with false allows cached responses; true turns caching
            // off for this request.
            connection.setUseCaches(fresh.length == 0 || !fresh[0]);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null for data it can't decode, and onPostExecute ignores a
                // null result.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap avatar) {
        if (avatar != null) {
            avatarView.setImageBitmap(avatar);
        }
    }
}
