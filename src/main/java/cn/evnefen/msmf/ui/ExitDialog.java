/*
 * Builds and shows an exit dialog that offers three app shortcuts and a text feedback box, and
 * sends the feedback to a server. showDialog inflates the header view, stores its child views in
 * fields, wires them in setListensers and then shows the dialog, so the listeners and handler rely
 * on those fields being set first. Each shortcut launches its matching installed package or else
 * opens a web page, then dismisses the dialog. Feedback text is length-checked, Base64 encoded and
 * posted by FeedBackTask through UpdataCommentTask, and handler receives the result, restores the
 * send button and shows a toast.
 */
package cn.evnefen.msmf.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.evnefen.msmf.util.Base64Util;
import cn.evnefen.msmf.util.Encrypt;
import cn.evnefen.msmf.util.PhoneUtil;
import cn.evnefen.msmf.util.ToastUtil;
import cn.evnefen.msmf.util.UpdataCommentTask;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

public class ExitDialog {

	private Context myContext;
	private ConfirmDialog myDialog;

	private ImageView miguDMImg;
	private ImageView caiyinImg;
	private ImageView miguQGImg;

	private View line_view;
	private RelativeLayout feedLayout;
	private ProgressBar myProgress;
	private ImageButton sendBtn;
	public EditText etContent;
	/**
	 * Indexes line up with packName: entry i is the page opened when package i is not installed.
	 */
	String[] imagesUrl = { "http://portal.example/app/cy",
			"http://portal.example/app/mgqg/xq/",
			"http://portal.example/app/hdm" };

	String[] packName = { "com.melvenia.polychrome.ui", "com.mobilemigu",
			"com.brinevik.android" };

	/**
	 * These are the what codes handled by handler; as final fields with constant values they can
	 * serve as case labels in its switch.
	 */
	public final int UPDATA_COMMENT_SUCCESS = 13;
	public final int UPDATA_COMMENT_FAIL = 14;

	public ExitDialog(Context context) {
		myContext = context;
	}

	/**
	 * Can be called before showDialog, while myDialog is still null.
	 */
	public void dismissDialog() {
		if (myDialog != null) {
			myDialog.dismiss();
		}
	}

	/**
	 * Must run after showDialog has looked up the views, since every listener is attached to or
	 * reads those fields.
	 */
	public void setListensers() {
		miguDMImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This image uses index 2 of both arrays; the other two images use indexes 0 and 1
				// the same way.
				String packname = packName[2];
				boolean flag = PhoneUtil.checkPackage(packname, myContext);
				// Launches the installed app if present, otherwise hands the web address to
				// whatever activity handles ACTION_VIEW.
				if (flag) {
					PhoneUtil.startAnotherApp(packname, myContext);

				} else if (!flag) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(imagesUrl[2]);
					intent.setData(content_url);
					myContext.startActivity(intent);

				}

				// The dialog closes in both branches.
				myDialog.dismiss();
			}
		});

		caiyinImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String packname = packName[0];
				boolean flag = PhoneUtil.checkPackage(packname, myContext);
				if (flag) {
					PhoneUtil.startAnotherApp(packname, myContext);

				} else if (!flag) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(imagesUrl[0]);
					intent.setData(content_url);
					myContext.startActivity(intent);

				}

				myDialog.dismiss();
			}
		});

		miguQGImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String packname = packName[1];
				boolean flag = PhoneUtil.checkPackage(packname, myContext);
				if (flag) {
					PhoneUtil.startAnotherApp(packname, myContext);

				} else if (!flag) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(imagesUrl[1]);
					intent.setData(content_url);
					myContext.startActivity(intent);

				}

				myDialog.dismiss();
			}
		});

		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String atext = etContent.getText().toString().trim();
				// Accepts 1 to 500 characters after trimming; for example, three spaces trim to
				// length 0 and get the empty-input toast.
				if (atext.length() != 0 && atext.length() <= 500) {
					// getBytes uses the platform default charset before encoding.
					String encode = Base64Util.encode(atext.getBytes());
					FeedBackTask(encode);
					// The button stays hidden and the spinner shown until handler receives a
					// reply.
					sendBtn.setVisibility(View.GONE);
					myProgress.setVisibility(View.VISIBLE);
				} else if (atext.length() == 0) {
					ToastUtil.showMessage(myContext, "您输入的内容为空", Toast.LENGTH_SHORT);
				} else if (atext.length() > 500) {
					ToastUtil.showMessage(myContext, "您输入的内容超出字数限制",
							Toast.LENGTH_SHORT);
				}

			}
		});
		etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Clears the placeholder hint while focused and restores the feedback hint when
				// focus leaves.
				if (hasFocus) {
					etContent.setHint("");
				} else {
					etContent.setHint("我要反馈");
				}
			}
		});
		etContent.addTextChangedListener(mTextWatcher);
	}

	/**
	 * Caps the field at 500 characters by deleting characters just before the cursor, one at a
	 * time.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = etContent.getSelectionStart();
			editEnd = etContent.getSelectionEnd();
			// Detached during the edit so the deletions below do not call afterTextChanged again
			// recursively; it is re-added at the end.
			etContent.removeTextChangedListener(mTextWatcher);
			// With a collapsed cursor each pass removes one character before it: length 502 with
			// the cursor at 502 deletes index 501, then 500, leaving 500 characters, the cursor at
			// 500 and two toasts.
			while (s.length() > 500) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
				// 输入的内容超出500个字
				ToastUtil.showMessage(myContext, "您输入的内容超出500个字",
						Toast.LENGTH_SHORT);
			}
			etContent.setSelection(editStart);
			etContent.addTextChangedListener(mTextWatcher);
		}
	};

	public void showDialog(int width) {
		// A new dialog and a new set of views are built on every call, replacing the previous
		// fields.
		myDialog = new ConfirmDialog(myContext, R.style.exitOut);

		View dialogView = View.inflate(myContext,
				R.layout.exit_dialog_header_new, null);
		miguDMImg = (ImageView) dialogView.findViewById(R.id.migu_dongman_img);
		caiyinImg = (ImageView) dialogView.findViewById(R.id.cai_yin_img);
		miguQGImg = (ImageView) dialogView.findViewById(R.id.migu_qg_img);

		line_view = dialogView.findViewById(R.id.exit_line);
		feedLayout = (RelativeLayout) dialogView.findViewById(R.id.exit_feed_back);
		line_view.setVisibility(View.GONE);
		feedLayout.setVisibility(View.GONE);
		myProgress = (ProgressBar) dialogView.findViewById(R.id.pb);
		sendBtn = (ImageButton) dialogView.findViewById(R.id.send);
		etContent = (EditText) dialogView.findViewById(R.id.text);

		// The listeners need the fields set just above, so this call comes after the lookups.
		setListensers();
		myDialog.setHeaderView(dialogView);
		myDialog.show();
	}

	public void FeedBackTask(String content) {
		String imsi = PhoneUtil.getImsi();
		// The device IMSI and IMEI are passed through Encrypt.encodeData before going into the
		// request.
		String encodeImsi = Encrypt.encodeData(imsi);

		String imei = PhoneUtil.getImei();
		String encodeImei = Encrypt.encodeData(imei);

		UpdataCommentTask feedTask = new UpdataCommentTask(myContext, handler);
		// Builds a key=value parameter string joined by ampersands, holding the Base64 content, a
		// fixed token, the application's channel and child channel, and the encoded identifiers.
		String figer = "content=" + content + "&token=" + "1101"
				+ "&channelId=" + MyApplication.getInstance().getChannel()
				+ "&childrenChannel=" + MyApplication.getChildChannel()
				+ "&imsi=" + encodeImsi + "&imei=" + encodeImei;
		// The task gets the endpoint and the parameter string as its two arguments, along with
		// handler to report to.
		feedTask.execute(new String[] {
				"http://203.0.113.27:8090/msmfci/saveIdeaFeedBack", figer });
	}

	/**
	 * Created without an explicit looper, so it uses the looper of the thread that constructs
	 * ExitDialog, and callbacks run on that thread.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The send button is restored for every message, even one with an unrecognised what,
			// before the result is checked.
			sendBtn.setVisibility(View.VISIBLE);
			myProgress.setVisibility(View.GONE);
			switch (msg.what) {
			case UPDATA_COMMENT_SUCCESS:
				// Only a success clears the typed text; a failure keeps it so it can be sent
				// again.
				etContent.setText("");
				ToastUtil.showMessage(myContext, "您的反馈意见已提交成功，非常感谢",
						Toast.LENGTH_SHORT);
				break;
			case UPDATA_COMMENT_FAIL:
				ToastUtil.showMessage(myContext, "您的反馈意见提交失败，非常抱歉",
						Toast.LENGTH_SHORT);
				break;
			}
			// Returning false lets Handler's own handleMessage run as well.
			return false;
		}
	});
}
