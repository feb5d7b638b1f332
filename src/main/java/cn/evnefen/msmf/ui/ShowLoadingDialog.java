/*
 * Wraps a Dialog that shows a loading layout with one text view whose words and colour can be
 * changed. The dialog is built once in the constructor, so the setters work either before or after
 * show().
 */
package cn.evnefen.msmf.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

public class ShowLoadingDialog {

	/**
	 * 上下文对象
	 */
	private Context mContext;
	
	/**
	 * 对话框
	 */
	private Dialog dialog;
	
	private TextView text;
	
	public  ShowLoadingDialog(Context paramContext) {
		mContext = paramContext;
		initView();
	}
	
	/**
	* 初始化对话框
	*/
	private void initView() {
		dialog = new Dialog(mContext,R.style.dm_ContentOverlay);
		View localcontent = LinearLayout.inflate(mContext, R.layout.dialog_loading_1, null);
		text = (TextView)localcontent.findViewById(R.id.wait_text);
		// White is the default colour; setTextColor replaces it later.
		text.setTextColor(Color.WHITE);
		
		dialog.setContentView(localcontent);
	}
	
	/**
	* 设置text颜色
	* @param color
	 */
	public void setTextColor(int color){
		text.setTextColor(color);
	}
	
	public void setTextWords(String content){
		text.setText(content);
	}
	
	public void setTextWords(int resource){
		// The int overload treats its argument as a string resource id, not as a number to
		// display.
		text.setText(resource);
	}
	
	public  void show(){
		if (dialog!=null) {
			dialog.show();
		}
	}
	
	public  void dismiss(){
		if (dialog!=null) {
			dialog.dismiss();
		}
	}
	
	public boolean isShow(){
		// Unlike show and dismiss, this reads the dialog without a null check; the constructor
		// always assigns it.
		return dialog.isShowing();
	}
}
