/*
 * Shows a bottom sheet with four share images and a cancel text. Each tap goes through caller to
 * the matching handler the owner registered. create_2 runs on every show to inflate and wire the
 * views. show then pins the window to the bottom at full width.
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

public class ShareDialog extends Dialog{

	private Context mContext;
	private int mTheme;
	private TextView cancel;
	private ImageView weixin,qq,wxpyq,other; 
	
	/**
	 * Creates caller but sets no owner activity. mTheme stays 0, and create_2 passes that to
	 * setAnimStyle as the window animation id.
	 */
	public ShareDialog(Context context) {
		super(context);
		mContext=context;
		caller=new PromotCaller();
	}
	
	/**
	 * context must be an Activity, because it is cast for setOwnerActivity.
	 */
	public ShareDialog(Context context, int theme) {
		super(context,theme); 
		mTheme=theme;
		mContext=context;
		caller=new PromotCaller();  
		setOwnerActivity((Activity) context); 
	}
	
	@SuppressLint("Override")
	private void create_2(){    
		View inflate = View.inflate(mContext, R.layout.share_gjdy_dialog, null);
		
		weixin=(ImageView) inflate.findViewById(R.id.weixin_img);
		qq=(ImageView) inflate.findViewById(R.id.qq_img);
		wxpyq=(ImageView) inflate.findViewById(R.id.penyq_img);
		other=(ImageView) inflate.findViewById(R.id.other_img);
		cancel=(TextView) inflate.findViewById(R.id.textview_cancel);
		
		weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				caller.ClickShareWX();
			}
		});
		// The qq image is routed to ClickShareXL and the ShareXinL handler.
		qq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {  
				caller.ClickShareXL();
			}
		});  
		wxpyq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {   
				caller.ClickSharePyq(); 
			}
		});
		other.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {     
				caller.ClickShareOrther();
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
		// 80% of the display width, for example 864 on 1080 pixels. show replaces it with
		// MATCH_PARENT.
		int with=(int) (getWindow().getWindowManager().getDefaultDisplay().getWidth()*0.8);
		setLayout(with, LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	public void show() {  
		create_2();  
		// Set after create_2, so the window appears with bottom gravity and full width rather than
		// the values create_2 applied.
		getWindow().setGravity(Gravity.BOTTOM);
		setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
		super.show();
	}
	
	public void setLayout(int with,int height){ 
		getWindow().setLayout(with, height);
	}
	
	/**
	 * Skipped when getWindow returns null.
	 */
	public void setAnimStyle(int animalId){
		if (getWindow() != null){
			getWindow().setWindowAnimations(animalId);
		}
	}
	
	public PromotCaller caller;	
	
	public interface ShareWeiX{ 
		public void shareWX(); 
	}

	public interface ShareWXPyq{ 
		public void shareWXP(); 
	}  
	
	public interface ShareOther{ 
		public void shareOth(); 
	} 	
	
	public interface ShareXinL{ 
		public void shareXL(); 
	} 	
	
	
	public interface CancelConfirm{
		public void cancel();
	}
	
	/**
	 * Holds one handler per button. Each setter must be called before its tap, because an unset
	 * handler makes that click throw NullPointerException.
	 */
	public class PromotCaller{
		private ShareWeiX  weix;    	
		private ShareWXPyq pyq;// 朋友圈   	
		private ShareOther other;
		private ShareXinL  xinl;
		private CancelConfirm canFirm; 	
		
		public void ClickShareXL(){
			xinl.shareXL();
		} 	 
		
		public void setXinL(ShareXinL confirm){
			this.xinl=confirm;
		}  
		
		public void ClickShareWX(){
			weix.shareWX();
		} 	 
		
		public void setWeiX(ShareWeiX confirm){
			this.weix=confirm;
		}  
		public void ClickSharePyq(){
			pyq.shareWXP();
		} 	
		public void setWXPyq(ShareWXPyq confirm){
			this.pyq=confirm;
		} 	 
		public void ClickShareOrther(){
			other.shareOth();
		} 	 
		public void setOther(ShareOther confirm){
			this.other=confirm;
		}

		public void ClickCancel(){
			canFirm.cancel();
		} 	
		public void setFirmCancel(CancelConfirm confirm){
			this.canFirm=confirm;
		}  
	} 	 
	 
}
