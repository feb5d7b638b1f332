/*
 * A loading dialog with a prompt text, built once in the constructor. The back key is turned into
 * a call to the caller's listener instead of the dialog's default back handling. show() does
 * nothing while the dialog is already visible, and dismiss() can always be called.
 */
package cn.evnefen.msmf.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

public class SignInLoadingDialog {

	/**
	 * 上下文对象
	 */
	private Context mContext;

	/**
	 * 对话框
	 */
	private Dialog dialog;

	/**
	 * 提示信息
	 */
	private TextView tvPrompt;

	/**
	 * 按返回键时执行的函数
	 */
	private View.OnClickListener cancleCLickListener;

	/**
	 * 构造函数
	 * 
	 * @param paramContext
	 * @param listener
	 */
	public SignInLoadingDialog(Context paramContext, View.OnClickListener listener) {
		mContext = paramContext;
		// This may be null; the back key is then still consumed, but nothing else happens.
		cancleCLickListener = listener;
		initView();
	}

	/**
	 * 初始化对话框
	 */
	private void initView() {
		dialog = new Dialog(mContext, R.style.ContentOverlay);
		View localcontent = LinearLayout.inflate(mContext, R.layout.dialog_signin_loading, null);
		setOnKeyListener();
		tvPrompt = (TextView)localcontent.findViewById(R.id.tvPrompt);
		dialog.setContentView(localcontent);
	}

	/**
	 * 按返回键时设置取消的函数
	 */
	private void setOnKeyListener() {
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes the back key, so the dialog's default back handling does
				// not run. The listener is called with a null view, so it must not use its
				// argument. All other keys return false and get their default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					if (cancleCLickListener != null) {
						cancleCLickListener.onClick(null);
					}
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * @param str_id
	 */
	public void setShowWaitPromptMessage(int str_id) {
		// The argument is a string resource id.
		tvPrompt.setText(str_id);
	}

	/**
	 * 显示
	 */
	public void show() {
		// Checking isShowing keeps repeated show calls from showing an already visible dialog
		// again.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 隐藏
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
