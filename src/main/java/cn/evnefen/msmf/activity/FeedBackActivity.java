/*
 * Collects a feedback text and a category picked from a dropdown, caps the text at REST_WORDS
 * characters with a live remaining count, and posts both through an asynchronous
 * UpdataCommentTask. onCreate loads the count format and the suggestion array, then initView wires
 * the views and builds the dropdown popup. The send click checks the network and that the text is
 * not empty, Base64-encodes text and category, and FeedBackTask builds the form body. The task
 * reports back through handler, which toasts and closes the screen on success. The suggest
 * button's label doubles as the chosen category, and the edit box's focus is handed back and forth
 * with the popup.
 */
package cn.evnefen.msmf.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.evnefen.msmf.util.Base64Util;
import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.util.Encrypt;
import cn.evnefen.msmf.util.LogUtil;
import cn.evnefen.msmf.util.NetworkUtil;
import cn.evnefen.msmf.util.PhoneUtil;
import cn.evnefen.msmf.util.ToastUtil;
import cn.evnefen.msmf.util.UpdataCommentTask;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class FeedBackActivity extends SwipeBackActivity implements OnClickListener {

	private Button sendButton, suggestButton;
	private EditText feedEdit;
	private TextView title;
	private TextView addText;
	private TextView total_words;
	private ImageView backButton;
	private Context context;

	/**
	 * 提交成功的消息
	 */
	public final int UPDATA_COMMENT_SUCCESS = 13;
	/**
	 * 失败之后，提示
	 */
	public final int UPDATA_COMMENT_FAIL = 14;

	private String wordsFormat;
	private String suggestions[];
	private ListView listView;
	private PopupWindow mPopupWindow;

	/**
	 * Passed to UpdataCommentTask, which reports with what codes 13 or 14. Success toasts and
	 * finishes the screen; failure only toasts, so the user keeps the text and can retry.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATA_COMMENT_SUCCESS:
				ToastUtil.showMessage(context, "提交成功，感谢您的反馈！", 0);
				finish();
				break;
			case UPDATA_COMMENT_FAIL:
				ToastUtil.showMessage(context, "提交失败，请稍后重试！", 0);
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feed_back_view);
		context = this;
		getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		wordsFormat = getResources().getString(R.string.feed_total_words);
		suggestions = getResources().getStringArray(R.array.suggestions);
		// wordsFormat and suggestions must be loaded first, because initView formats the counter
		// and initPopupWindow sizes the popup from suggestions.length.
		initView();
	}

	@SuppressLint("NewApi")
	private void initView() {
		title = (TextView) findViewById(R.id.prize_top_title);
		title.setText("我要反馈");
		addText = (TextView) findViewById(R.id.prize_btn_right);
		addText.setVisibility(View.GONE);
		backButton = (ImageView) findViewById(R.id.prize_btn_goback);
		backButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.send_btn);
		sendButton.setOnClickListener(this);
		feedEdit = (EditText) findViewById(R.id.send_editer);
		total_words = (TextView) findViewById(R.id.total_words);
		feedEdit.addTextChangedListener(mTextWatcher);
		feedEdit.setSelection(feedEdit.length());
		// The counter starts at the full 500; after that the watcher keeps it current.
		String Start_value = String.format(wordsFormat, String.valueOf(REST_WORDS));
		total_words.setText(Start_value);
		suggestButton = (Button) findViewById(R.id.suggestions);
		suggestButton.setOnClickListener(this);
		initPopupWindow();
	}

	@SuppressLint("NewApi")
	public void initPopupWindow() {
		View view = getLayoutInflater().inflate(R.layout.popupwindow_suggestions, null);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		setListViewListener();
		int popWidth = (int) dip2px(this, 160f);
		// Each suggestion row gets 40dp so that every row fits. For example, at density 2.0 with 5
		// suggestions, dip2px gives 80.5, which is cast to 80, times 5 is 400 px.
		int popHeight = (int) dip2px(this, 40f) * suggestions.length;
		mPopupWindow = new PopupWindow(view, popWidth, popHeight, true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable so that a touch outside the
		// popup dismisses it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
				// This reverses the setFocusable(false) done in onClick before the popup was
				// shown, and gives focus back to the edit box.
				if (!feedEdit.isFocusable()) {
					feedEdit.setFocusableInTouchMode(true);
					feedEdit.requestFocus();
				}
			}
		});
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_list_item, suggestions);
		listView.setAdapter(adapter);
	}

	private float dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// The added 0.5 rounds to nearest once the caller casts to int: 160dp at density 1.5 is
		// 240.5, which becomes 240.
		return dipValue * scale + 0.5f;
	}

	private void setListViewListener() {
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The picked text becomes the button label, and onClick later sends that label as
				// the feedback category.
				suggestButton.setText(suggestions[position]);
				mPopupWindow.dismiss();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 发表反馈信息
	public void FeedBackTask(String content, String ideaType) {
		// Content arrives Base64-encoded from onClick; escaping '+' and '=' (and '&') keeps it
		// from being misread inside the key=value body.
		String s = content.replace("+", "%2B").replace("&", "%26").replace("=", "%3D");
		String imsi = PhoneUtil.getImsi();
		String encodeImsi = Encrypt.encodeData(imsi);
		String imei = PhoneUtil.getImei();
		String encodeImei = Encrypt.encodeData(imei);
		// With no stored phone number, the phone field is sent empty.
		String phone = MyApplication.getUserInfoShared().getString("phone_number", null);
		String encodePhone = "";
		if (phone != null) {
			encodePhone = Base64Util.encode(phone.getBytes());
		}

		// 执行发布评论任务，此任务为异步任务
		UpdataCommentTask feedTask = new UpdataCommentTask(this, handler);
		String figer = "content=" + s + "&phone=" + encodePhone + "&ideaType=" + ideaType + "&token=" + 1101 + "&channelId="
				+ MyApplication.getInstance().getChannel() + "&childrenChannel=" + MyApplication.getChildChannel() + "&imsi=" + encodeImsi
				+ "&imei=" + encodeImei;
		// The task receives the URL and the form body as the first and second array elements.
		feedTask.execute(new String[] { Constants.MyhttpURL.FEED_BACK_URL, figer });
	}

	private static final int REST_WORDS = 500;

	private TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@SuppressLint("NewApi")
		@Override
		public void afterTextChanged(Editable s) {
			// The cursor positions are captured before any trimming so that deletions happen just
			// before the cursor.
			editStart = feedEdit.getSelectionStart();
			editEnd = feedEdit.getSelectionEnd();
			// Detaching the watcher keeps the delete and setSelection calls below from calling
			// afterTextChanged again; it is reattached at the end.
			feedEdit.removeTextChangedListener(mTextWatcher);
			// 超出字数限制时，删去光标前多出的字
			while (s.length() > REST_WORDS) {
				// Each pass removes the character before the cursor. Pasting 3 characters at the
				// end of 499 gives 502, so two passes remove the last two pasted characters and
				// step the cursor back twice.
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
				ToastUtil.showMessage(context, "您输入的内容超出" + REST_WORDS + "个字", 0);
			}
			int last_length = s.length();
			// Remaining count is 500 minus the length; 480 characters shows 20.
			String final_size = String.valueOf((REST_WORDS - last_length));
			String sFinal_size = String.format(wordsFormat, final_size);
			total_words.setText(sFinal_size);
			feedEdit.setSelection(editStart);
			feedEdit.addTextChangedListener(mTextWatcher);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.log("---------->>>onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.log("---------->>>onDestroy");
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finish();
		} else if (view == sendButton) {
			if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
				ToastUtil.showMessage(context, "网络还没连接呢，请检查网络~");
			} else {
				String atext = feedEdit.getText().toString().trim();
				String ctext = suggestButton.getText().toString().trim();
				// Text that is empty after trimming is rejected before any request is made.
				if (atext.length() == 0 || atext.trim().length() == 0) {
					ToastUtil.showMessage(context, "亲，您还没有写入意见", 0);
				} else {
					// Both values are encoded from the platform-default byte encoding of the
					// strings.
					FeedBackTask(Base64Util.encode(atext.getBytes()), Base64Util.encode(ctext.getBytes()));
				}
			}
		} else if (view == suggestButton) {
			// The popup takes the button's current width, replacing the 160dp set in
			// initPopupWindow.
			int width = suggestButton.getWidth();
			if (feedEdit.isFocused()) {
				// The edit box gives up focus while the popup is open, and onDismiss restores it.
				feedEdit.setFocusable(false);
			}
			mPopupWindow.setWidth(width);
			mPopupWindow.showAsDropDown(view);
		}
	}

	/**
	 * 检查输入是否是纯数字
	 */
	public static boolean CheckOnlyNum(String str) {
		// The whole string must be one or more ASCII digits: "123" matches, while "" and "12a" do
		// not.
		Pattern pattern = Pattern.compile("[0-9]{1,}");
		Matcher matcher = pattern.matcher(str);
		boolean result = matcher.matches();
		return result;
	}

}
