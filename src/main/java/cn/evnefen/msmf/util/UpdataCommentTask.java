/*
 * Posts comment data on a background thread and reports the outcome to the caller's Handler as
 * empty messages. Code 13 is sent when the server replies exactly "true". Code 14 is sent for an
 * empty URL, a null or error reply, or a reply containing "false".
 */
package cn.evnefen.msmf.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

/**
 * 提交评论数据
 * 
 */
public class UpdataCommentTask extends AsyncTask<String, String, String> {
	static String TAG = "UpdataCommentTask----";
	public final int UPDATA_COMMENT_SUCCESS = 13;
	public final int UPDATA_COMMENT_FAIL = 14;

	private Handler mHandler;
	private Context mContext;

	public UpdataCommentTask(Context context, Handler handler) {
		mHandler = handler;
		mContext = context;
	}

	@Override
	protected String doInBackground(String... params) {

		String http_result = null;
		// A null URL returns without notifying the handler, unlike an empty one.
		if (params[0] == null) {
			return null;
		}
		if (params[0].equals("")) {

			mHandler.sendEmptyMessage(UPDATA_COMMENT_FAIL);
			return null;
		}
		// params[0] is the URL and params[1] the body, sent as bytes in the platform default
		// charset.
		http_result = HttpClientUtil.doPost(params[0],
				params[1].getBytes(), mContext, false);
		// 判断是否已经取消
		if (isCancelled()) {
			return null;
		}
		if (http_result == null || http_result.equals(Constants.Error.HTTP_ERROR)) {

			mHandler.sendEmptyMessage(UPDATA_COMMENT_FAIL);
			return null;

		}
		if (http_result.equals(Constants.Error.HTTP_ERROR) || isCancelled()) {
			return http_result;
		}
		if (http_result.contains("false")) {
			mHandler.sendEmptyMessage(UPDATA_COMMENT_FAIL);
		} else {
			// A reply that neither contains "false" nor equals "true" sends no message.
			if (http_result.equals("true")) {

				mHandler.sendEmptyMessage(UPDATA_COMMENT_SUCCESS);
			}

		}

		return http_result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
