/*
 * Fetches the FAQ XML in the background, then extracts the text of its content element and reports
 * it to stateListener as success. It reports falid instead when the response, the parsed document
 * or the content is missing or empty.
 */
package cn.evnefen.msmf.jiekou.task;

import org.w3c.dom.Document;

import cn.evnefen.msmf.util.HttpClientUtil;

/**
 * 取常见问题的内容：GET faq.xml（&lt;faq&gt;&lt;content&gt;HTML&lt;/content&gt;&lt;/faq&gt;），
 * 成功时把HTML交给状态监听（success），否则falid
 */
public class FaqTask extends BaseTask {
	public static final String FAQ_URL = "http://203.0.113.10:8086/faq.xml";

	@Override
	protected Object doInBackground(Object... params) {
		return HttpClientUtil.doGet(FAQ_URL);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		String content = null;
		String data = (String) result;
		if (data != null && data.length() > 0) {
			Document doc = parseDocument(data);
			if (doc != null) {
				content = getChildText(doc.getDocumentElement(), "content");
			}
		}
		// With no listener set, the result is dropped.
		if (stateListener != null) {
			if (content != null && content.length() > 0) {
				stateListener.onStateChanged(TaskState.success, content);
			} else {
				stateListener.onStateChanged(TaskState.falid, null);
			}
		}
	}
}
