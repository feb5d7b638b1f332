/*
 * Posts a form in the background: params[0] is the URL, and params[1] is the body as
 * platform-charset bytes. An empty URL skips the request, and with no onPostExecute the response
 * is dropped.
 */
package cn.evnefen.msmf.util;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 提交下载记录（参数：url，表单内容），结果不处理
 */
public class UpdataDowLoadCountTask extends AsyncTask<String, String, String> {

	private Context mContext;

	public UpdataDowLoadCountTask(Context context) {
		mContext = context;
	}

	@Override
	protected String doInBackground(String... params) {
		if (params[0] == null || params[0].equals("")) {
			return null;
		}
		return HttpClientUtil.doPost(params[0], params[1].getBytes(), mContext, false);
	}
}
