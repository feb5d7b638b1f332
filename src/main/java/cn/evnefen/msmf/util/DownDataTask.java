/*
 * Runs one HTTP POST off the UI thread and reports the outcome to a Handler given by the caller.
 * doInBackground takes the URL and the request body as its parameters and calls
 * HttpClientUtil.doPost. It then posts a Message whose obj is either the reply text or
 * Error.HTTP_ERROR. The receiver tells the two apart by comparing obj with that value. onCancelled
 * also posts the error value.
 */
package cn.evnefen.msmf.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.evnefen.msmf.util.Constants.Error;

/**
 * 获取详情页面数据
 * 
 * 返回数据
 */
public class DownDataTask extends AsyncTask<String, String, String> {
    private String result;
    private Handler mHandler;
    private Context mContext;

    public DownDataTask(Context context, Handler handler) {
        super();
        this.mHandler = handler;
        this.mContext = context;
    }

    /**
     * 后台运行，调用doInBackground()的时候被回调<br>
     * 执行耗时任务，都是在这里，这部分代码运行在独立的线程中，因此不能在此进行UI操作<br>
     * 可以随时调用publishProgress()方法来调用onProgressUpdate(Progress...
     * progresses)方法更新进度
     */
    @Override
    protected String doInBackground(String... params) {
        // 资源网址不为空
        if (params[0] != null && !params[0].equals("")) {
            LogUtil.i("", "详情开始下载：" + System.currentTimeMillis());
            // 获得返回的数据
            result = HttpClientUtil.doPost(params[0], params[1].getBytes(), mContext, 1);
            LogUtil.i("", System.currentTimeMillis() + "");
            // 判断任务是否已取消，取消会跳转到onCancelled()
            if (isCancelled()) {
                Message m = Message.obtain();
                m.obj = Error.HTTP_ERROR;
                mHandler.sendMessage(m);
            } else {
                // 验证数据
                if (result == null || result.equals("") || result.equals(Error.HTTP_ERROR)) {
                    Message m = Message.obtain();
                    m.obj = Error.HTTP_ERROR;
                    mHandler.sendMessage(m);
                } else {
                    // 将数据发送给Handler
                    if (!result.equals(Error.HTTP_ERROR) && !this.isCancelled()) {
                        Message m = Message.obtain();
                        m.obj = result;
                        mHandler.sendMessage(m);
                    }
                    return result;
                }
            }
        } else {
            // A null or empty URL skips the request and only posts the error.
            Message m = Message.obtain();
            m.obj = Error.HTTP_ERROR;
            mHandler.sendMessage(m);
        }
        return null;
    }

    /**
     * 运行在UI线程中，在调用doInBackground()之前被调用
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * 运行在主线程中，在doInBackground()执行完毕后，onPostExecute()方法将被UI线程调用，<br>
     * 后台的计算结果将通过该方法传递到UI线程，并且在界面上展示给用户<br>
     * <p>
     * <b>注意返回的值,如果没有后面的任务处理，请返回空<b>
     * </p>
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    /**
     * 运行在UI线程中，可以通过调用publishProgress()方法触发 可以对UI进行操作,利用参数中的数值对UI进行操作<br>
     */
    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }

    /**
     * 当任务取消时回调<br>
     */
    @Override
    protected void onCancelled() {
        // 取消时发送错误消息
        Message m = Message.obtain();
        m.obj = Error.HTTP_ERROR;
        mHandler.sendMessage(m);
        super.onCancelled();
    }
}
