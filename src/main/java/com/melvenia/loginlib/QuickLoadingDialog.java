/*
 * Wraps a full-screen Dialog that shows a loading layout with a prompt text view. The optional
 * cancel listener runs when the back key is pressed, because the key handler consumes back
 * presses. That leaves closing the dialog to the listener. show and dismiss guard against a
 * missing or already-visible dialog.
 */
package com.melvenia.loginlib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

public class QuickLoadingDialog {
	private Dialog dialog;
	private Context mContext;
	private TextView tvPrompt;
	private View.OnClickListener cancleCLickListener;
	
	/** 带取消时的按钮执行的事件*/
	public QuickLoadingDialog(Context context, View.OnClickListener cancleCLickListener){
		this.mContext = context;
		this.cancleCLickListener = cancleCLickListener;
		initView();
	}
	
	private void initView(){
		dialog = new  Dialog(mContext, R.style.dm_ContentOverlay);
		View view = LinearLayout.inflate(mContext, R.layout.dm_dialog_loading, null);
		setOnKeyListener();
		tvPrompt = (TextView) view.findViewById(R.id.tvPrompt);
		dialog.setContentView(view);
	}
	
	private void setOnKeyListener(){
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean result = false;
	        	// Both the down and up events of one back press have a repeat count of 0, so the
	        	// listener can run twice per press. It receives a null view. Returning true
	        	// consumes the key, so the dialog does not cancel itself.
	        	if ((keyCode == KeyEvent.KEYCODE_BACK)
	        			&& (event.getRepeatCount() == 0)) {
	        		result = true;
	                if(cancleCLickListener != null) {
	                	cancleCLickListener.onClick(null);
	                }
	            }
	            return result;
			}
		});
	}
	
	public void setShowWaitPromptMessage(int str_id) {
		tvPrompt.setText(str_id);
	}

	public void show() {
		if (dialog != null && !dialog.isShowing())
			dialog.show();
	}

	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}
}
