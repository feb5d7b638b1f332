/*
 * Shows a red packet pickup popup with a confirm button and a close image. Each tap goes through
 * caller to a ShareRedBtn or CancelRedBtn handler that the owner sets beforehand. show rebuilds
 * the view each time before displaying it.
 */
package cn.evnefen.msmf.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dalretra.dm.emoji.R;

/**     
 * 
 *  领取红包弹出框
 */
public class PickUpRedPacketDialog extends Dialog{

	private Context mContext;
	private int mTheme;
	private ImageView cancelBtn;
	private Button sureBtn;
	
	public PickUpRedPacketDialog(Context context) {
		super(context);
	}
	
	/**
	 * context must be an Activity because of the cast. Only this constructor creates caller.
	 */
	public PickUpRedPacketDialog(Context context, int theme) {
		super(context,theme); 
		mTheme=theme;
		mContext=context;
		caller=new PromotRedCaller();  
		setOwnerActivity((Activity) context); 
	}
	
	@SuppressLint("Override")   
	private void create_2(){    
		View inflate = View.inflate(mContext, R.layout.dialog_pickup_redpacket, null);
		cancelBtn=(ImageView) inflate.findViewById(R.id.red_share_btn_close);   
		sureBtn=(Button) inflate.findViewById(R.id.red_share_btn_sure);
		super.setContentView(inflate);
		
		sureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				caller.ClickShareBtn();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {    
				caller.ClickShareCancel(); 	 
			}    
		}); 
	}
	
	/**
	 * Inflates before super.show, so the content view exists when the window appears.
	 */
	@Override
	public void show() {  
		create_2();  
		super.show();
	}
	
	public PromotRedCaller caller; 	
	
	public interface ShareRedBtn{ 
		public void shareBtn(); 
	} 	
	
	public interface CancelRedBtn{
		public void cancel();
	}
	
	/**
	 * Both setters must be called before the matching tap, since a null handler makes that click
	 * throw NullPointerException.
	 */
	public class PromotRedCaller{
		private CancelRedBtn canFirm; 	
		private ShareRedBtn sureButton;
		
		public void ClickShareBtn(){
			sureButton.shareBtn();
		} 	 
		
		public void setShareBtn(ShareRedBtn confirm){ 	 
			this.sureButton=confirm; 	
		} 
		
		public void ClickShareCancel(){
			canFirm.cancel();
		}
		
		public void setFirmCancel(CancelRedBtn confirm){
			this.canFirm=confirm;
		}  
	} 	  
}
