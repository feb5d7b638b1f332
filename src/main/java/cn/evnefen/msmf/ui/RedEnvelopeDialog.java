/*
 * Shows a bottom sheet with a title, a message, two share images and a cancel text. Each tap is
 * forwarded through caller to a handler the owner registers. Views are inflated inside show, so
 * setContent and setTitle only take effect after the dialog has been shown. A later show replaces
 * that text with the layout defaults.
 */
package cn.evnefen.msmf.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

public class RedEnvelopeDialog extends Dialog{

	private Context mContext;
	private int mTheme;
	private TextView cancel,title;
	private ImageView  weixin, wxpyq;
	private TextView redEnvelopeContent;
	
	public RedEnvelopeDialog(Context context) {
		super(context);
	}
	
	/**
	 * context must be an Activity. Only this constructor creates caller; the single-argument one
	 * leaves it null.
	 */
	public RedEnvelopeDialog(Context context, int theme) {
		super(context,theme); 
		mTheme=theme;
		mContext=context;
		caller=new PromotCaller();  
		setOwnerActivity((Activity) context); 
	}
	
	@SuppressLint("Override")  
	private void create_2(){    
		View inflate = View.inflate(mContext, R.layout.red_envelope_dialog_view, null);
		title=(TextView) inflate.findViewById(R.id.title);   
		weixin=(ImageView) inflate.findViewById(R.id.weixin_img);
		wxpyq=(ImageView) inflate.findViewById(R.id.penyq_img);
		cancel=(TextView) inflate.findViewById(R.id.textview_cancel);
		redEnvelopeContent = (TextView) inflate.findViewById(R.id.red_envelope_content_text);
		
		weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				caller.ClickShareWX();
			}
		});
		wxpyq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {   
				caller.ClickSharePyq(); 
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {    
				caller.ClickCancel(); 	 
			}    
		}); 
			 
		super.setContentView(inflate);
		setAnimStyle(mTheme);
		// 80% of the display width, for example 864 on a 1080-pixel screen. show overrides it with
		// MATCH_PARENT as soon as create_2 returns.
		int with=(int) (getWindow().getWindowManager().getDefaultDisplay().getWidth()*0.8);
		setLayout(with, LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	public void show() {  
		create_2();  
		// Gravity and full width are applied after create_2, so they win over the 80% width set
		// there.
		getWindow().setGravity(Gravity.BOTTOM);
		setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
		super.show();
	}
	
	
	/**
	 * Does nothing before the first show, because redEnvelopeContent is still null.
	 */
	public void setContent(String content){
		if(redEnvelopeContent != null){
			redEnvelopeContent.setText(content);
		}
	}
	
	/**
	 * A String argument picks this overload over Dialog.setTitle(CharSequence). It writes to the
	 * layout's title view, not the window title, and is ignored before the first show.
	 */
	public void setTitle(String content){
		if(title != null){
			title.setText(content);
		}
	}
	
	public void setLayout(int with,int height){ 
		getWindow().setLayout(with, height);
	}
	
	/**
	 * Uses the theme id as the window animation style. Skipped when the dialog has no window.
	 */
	public void setAnimStyle(int animalId){
		if (getWindow() != null){
			getWindow().setWindowAnimations(animalId);
		}
	}
	
	public PromotCaller caller;	
	
	public interface ShareRedWeiX{ 
		public void shareWX(); 
	} 	

	public interface ShareRedWXPyq{ 
		public void shareWXP(); 
	} 	
	
	public interface CancelRedConfirm{
		public void cancel();
	}
	
	/**
	 * Each setter must run before its tap, since an unset handler makes that click throw
	 * NullPointerException.
	 */
	public class PromotCaller{
		private ShareRedWeiX  weix;    	 
		private ShareRedWXPyq pyq;// 朋友圈  
		private CancelRedConfirm canFirm; 	

		public void ClickShareWX(){
			weix.shareWX();
		} 	 

		public void setWeiX(ShareRedWeiX confirm){
			this.weix=confirm;
		}  
		public void ClickSharePyq(){
			pyq.shareWXP();
		} 	
		public void setWXPyq(ShareRedWXPyq confirm){
			this.pyq=confirm;
		} 	 
		public void ClickCancel(){
			canFirm.cancel();
		} 	
		public void setFirmCancel(CancelRedConfirm confirm){
			this.canFirm=confirm;
		}  
	} 	 
	 
}
