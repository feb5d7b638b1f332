/*
 * Lets the user enter an SMS verification code and check it with the server. The button sends the
 * trimmed code as the single validCode parameter through doValidateValidCode. The handler then
 * either shows the error text on the page (what 0), or toasts the server message, opens
 * CodeValidateDetailActivity with the returned CodeValidateBO and the code, and closes this page
 * (what 1).
 */
package com.dalretra.dm.emoji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.loginsdk.sdk.ToastUtil;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.api.EmojiRequestAPIImpl;
import com.dalretra.dm.emoji.model.CodeValidateBO;
import com.dalretra.dm.emoji.model.CodeValidateReturnBO;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.common.api.EmojiRequestAPI;
import com.dalretra.dm.libaray.common.tool.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 短信验证码页面
 * 
 * 
 */
public class CodeValidateActivity extends BaseActivity {
	private Button searchBtn;
	private TextView resultMsgTextView;
	private EditText codeEdit;
	private EmojiRequestAPI emojiRequestApi;
	/**
	 * Reused for every request and cleared first, so it only ever holds one pair.
	 */
	private List<NameValuePair> params;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				resultMsgTextView.setVisibility(View.VISIBLE);
				// Concatenating with an empty string shows the text null when obj is null instead
				// of throwing.
				resultMsgTextView.setText("" + msg.obj);
				break;
			case 1:
				CodeValidateReturnBO retData = (CodeValidateReturnBO) msg.obj;
				ToastUtil.displayToast(context, retData.resultMessage);
				CodeValidateBO codeValidate = retData.content;
				Intent intent = new Intent(context,
						CodeValidateDetailActivity.class);
				intent.putExtra("CodeValidateBO", codeValidate);
				// Passes the field text as typed, untrimmed, while the request sent the trimmed
				// value.
				intent.putExtra("validCode", codeEdit.getText().toString());
				startActivity(intent);
				// Finishing removes this page from the back stack, so going back from the detail
				// page does not return here.
				CodeValidateActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		params = new ArrayList<NameValuePair>(); 
		emojiRequestApi = new EmojiRequestAPIImpl(context, baseApplication);
		setContentView(R.layout.activity_codevalidate);
		initActionBar(R.string.action_codevalidate, R.drawable.title_bg,R.drawable.title_icon_back, 0);
		resultMsgTextView = (TextView) findViewById(R.id.textview_resultmsg);	
		codeEdit = (EditText) findViewById(R.id.edit_codevalidate);
		searchBtn = (Button) findViewById(R.id.btn_search);
		searchBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every click first hides the previous result message and the soft keyboard.
		resultMsgTextView.setVisibility(View.GONE);
		UIUtils.hideSoftInput(v);
		switch (v.getId()) {
		// 搜索按键
		case R.id.btn_search:
			// The emptiness check runs on the untrimmed text, so input of only spaces passes and
			// is sent as an empty string.
			if(codeEdit!=null && !TextUtils.isEmpty(codeEdit.getText().toString())){
				params.clear();
				params.add(new BasicNameValuePair("validCode", String
						.valueOf(codeEdit.getText().toString().trim())));
				emojiRequestApi.doValidateValidCode(handler, params);
			}else{
				ToastUtil.displayToast(context, "请输入短信验证码");
			}
			
			break;

		default:
			break;
		}

	}
	/**
	 * left button click
	 */
	@Override
	public void doLeftClick(){
		finish();
	}
	/**
	 * right button click
	 */
	@Override
	public void doRightClick(){
		
	}
}
