/*
 * Collects feedback text and an email field, and when a network is available hands both to
 * CommonRequestAPIImpl.doAddUserFeedback as name/value pairs along with a Handler, then finishes
 * at once. Empty feedback or a missing network only shows a toast and keeps the screen open. The
 * Handler reacts to result codes 0 and 1 with a thank-you toast and ignores any other code.
 */
package com.dalretra.dm.libaray.actions.feedback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvenia.loginsdk.sdk.ToastUtil;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.common.api.impl.CommonRequestAPIImpl;
import com.dalretra.dm.libaray.common.tool.NetWorkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackActivity extends BaseActivity {


	private CommonRequestAPIImpl  commonRequestApi;
	
	private EditText feedbackEdt;
	private EditText emailEdt;
	private Button sendBtn;
	private List<NameValuePair> params;
	
	/**
	 * Created with no Looper argument during activity construction, so it runs messages on the
	 * thread that built the activity.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
				case 0:
					ToastUtil.displayToast(context, "您的建议让我们变得更好~");
					break;
				case 1:
					ToastUtil.displayToast(context, "谢谢您的关注和宝贵意见~");
					break;
				default:
					break;
			}
			
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		initActionBar(R.string.action_feedback, R.drawable.title_bg, R.drawable.title_icon_back, 0);
		
		commonRequestApi = new CommonRequestAPIImpl(context,baseApplication);
		// Pairs are added only on a successful send, which finishes the activity straight after,
		// so the list holds one content/email pair.
		params = new ArrayList<NameValuePair>();
		
		feedbackEdt = (EditText) findViewById(R.id.edt_feedback);
		emailEdt = (EditText) findViewById(R.id.edt_email);
		sendBtn = (Button) findViewById(R.id.btn_send);
		
		sendBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("意见反馈"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("意见反馈"); 
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View view){
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_send:
			// The email is sent exactly as typed, including an empty string; it is not checked.
			String email = (String)emailEdt.getText().toString();
			// TextUtils.isEmpty only rejects a zero-length string, so whitespace-only feedback is
			// still sent.
			if(feedbackEdt!=null && !TextUtils.isEmpty(feedbackEdt.getText().toString())){
				if(NetWorkUtil.isNetworkAvailable(context)){
					
					params.add(new BasicNameValuePair("content", feedbackEdt.getText().toString()));
					params.add(new BasicNameValuePair("email", email));
					commonRequestApi.doAddUserFeedback(handler, params);
					
					// Finishes without waiting for the request; any result reaches the user
					// through the handler's toasts.
					this.finish();
				}else{
					ToastUtil.displayToast(context, R.string.msg_not_network);
				}
			}else{
				ToastUtil.displayToast(context, "亲，您还没有给写入意见~");
			}
			break;

		default:
			break;
		}
	}
	


	@Override
	public void doLeftClick() {
		
		finish();
	}

	@Override
	public void doRightClick() {

	}

}
