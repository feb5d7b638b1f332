/*
 * Wraps a Dialog styled qg_ContentOverlay around the qg_dialog_loading layout, built once in the
 * constructor. The back key is passed to the caller's click listener instead of closing the
 * dialog, so the caller decides when it goes away.
 */
package com.melnevo.miguqingonglib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QuickLoadingDialog {

	private Context mContext;

	private View.OnClickListener cancleCLickListener;
	private TextView tvPrompt;
	private Dialog dialog;
	public QuickLoadingDialog(Context mContext,
			View.OnClickListener cancleCLickListener) {
		super();
		this.mContext = mContext;
		this.cancleCLickListener = cancleCLickListener;
		this.initView();
	}

	private void initView() {
		dialog = new Dialog(mContext, R.style.qg_ContentOverlay);
		View contentView = LinearLayout.inflate(mContext,
				R.layout.qg_dialog_loading, null);
		setOnKeyListener();
		tvPrompt=(TextView)contentView.findViewById(R.id.qg_tvPrompt);
		dialog.setContentView(contentView);
	}

	private void setOnKeyListener() {
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean keyDown = false;
				// Events with a repeat count above zero, which come from a held key, are ignored.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					if(null!=cancleCLickListener){
						// The listener receives a null View, so it must not use its argument.
						cancleCLickListener.onClick(null);
					}
					keyDown = true;
				}
				// Returning true consumes the back key, so default handling does not cancel the
				// dialog; it stays open until dismiss is called.
				return keyDown;
			}

		});
	}
	/**
	 * 设置显示文本
	 * @param str_id
	 */
	public void setShowWaitPromptMessage(int str_id) {
		tvPrompt.setText(str_id);
	}
	
    
    public void show(){
    	// The isShowing check makes a repeated show call do nothing.
    	if(dialog != null && !dialog.isShowing()){    		
    		dialog.show();
    	}
    }
    
    public void dismiss(){
    	if(dialog != null){
    		dialog.dismiss();
    	}
    }
}
