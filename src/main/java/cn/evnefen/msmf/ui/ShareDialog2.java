/*
 * Builds a share panel anchored to the bottom of the screen, with eight share icons and a cancel
 * text. Each of these views forwards its click to one callback held by the public caller object. A
 * client must register a callback through the PromotCaller setters before the matching view is
 * tapped. Every call to show() inflates the layout again, wires the listeners, uses the theme as
 * the window animation and sizes the window. A press outside the content view's bounds, allowing a
 * small margin, dismisses the panel.
 */
package cn.evnefen.msmf.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

public class ShareDialog2 extends Dialog{
	
	private ImageView caixin;//彩信分享
	private ImageView weixin;//微信分享
	private ImageView xinlang;//新浪微博分享
	private ImageView tengxunWB;//腾讯微博分享
	private ImageView pengyouquan;//微信朋友圈分享
	private ImageView qqkongjian;//qq空间分享
	private ImageView qq;//qq分享
	private ImageView renren;//人人网分享
	private TextView cancel;//取消
	/**
	 * 内容view
	 */
	private View dialogView;

	/**
	 * Holds the theme id given to the two-argument constructor, which create_2 reuses as the
	 * window animation resource; it stays 0 with the one-argument constructor.
	 */
	private int mTheme;
	private Context mContext;
	
	public ShareDialog2(Context context) {
		super(context);
		mContext = context;
		// The caller exists from construction, so clients can register their callbacks before
		// show() builds any views.
		caller = new PromotCaller();
	}
	
	/**
	 * 
	 * @param context
	 * @param theme
	 *            同时用作窗口动画样式
	 */
	public ShareDialog2(Context context, int theme) {
		super(context, theme);
		mTheme = theme;
		mContext = context;
		caller = new PromotCaller();
		// The cast requires the context to be an Activity; any other Context makes this
		// constructor throw ClassCastException.
		setOwnerActivity((Activity) context);
	}
	
	@SuppressLint("Override")
	private void create_2(){
		// The view is inflated without a parent and kept in dialogView so onTouchEvent can compare
		// touch coordinates against its measured width and height.
		View view = View.inflate(mContext, R.layout.share_gjdy_dialog2, null);
		dialogView = view;
		caixin = (ImageView) view.findViewById(R.id.caixin_img);
		weixin = (ImageView) view.findViewById(R.id.weixin_img);
		xinlang = (ImageView) view.findViewById(R.id.xinlang_img);
		tengxunWB = (ImageView) view.findViewById(R.id.tengxunwb_img);
		pengyouquan = (ImageView) view.findViewById(R.id.pengyouquan_img);
		qqkongjian = (ImageView) view.findViewById(R.id.qqkongjian_img);
		qq = (ImageView) view.findViewById(R.id.qq_img);
		renren = (ImageView) view.findViewById(R.id.renren_img);
		cancel = (TextView) view.findViewById(R.id.textview_cancel);
		
		// Each listener only forwards to the caller; the real share or cancel action is whatever
		// callback the client registered for that slot.
		caixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				caller.ClickShareCX();
			}
		});
		
		weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				caller.ClickShareWX();
			}
		});
		
		xinlang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				caller.ClickShareXL();
			}
		});
		
		tengxunWB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				caller.ClickShareTXWB();
			}
		});
		pengyouquan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				caller.ClickSharePYQ();
			}
		});
		qqkongjian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				caller.ClickShareQQKJ();
			}
		});
		qq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				caller.ClickShareQQ();
			}
		});
		
		renren.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				caller.ClickShareRenRen();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				caller.ClickCancel();
			}
		});
		
		super.setContentView(view);
		setAnimStyle(mTheme);
		// The width is 80% of the display width (a 1080-pixel display gives 864), but show() calls
		// setLayout again right after create_2 returns, so the shown width is MATCH_PARENT.
		setLayout((int) ((0.8) * this.getWindow().getWindowManager()
				.getDefaultDisplay().getWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
		
	}
	
	@Override
	public void show() {
		// create_2 runs on every show, so the views, listeners and content are rebuilt and
		// replaced each time the dialog is shown.
		create_2();
		this.getWindow().setGravity(Gravity.BOTTOM);
		this.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		super.show();
	}
	
    /**
     * 设置dialog的宽度和高度
     * @param with  dialog的宽度
     * @param height   dialog的高度
     */
    public void setLayout(int with, int height) {
    	// Values are passed straight to the window, so they may be pixel sizes or the LayoutParams
    	// constants MATCH_PARENT and WRAP_CONTENT.
    	this.getWindow().setLayout(with, height);
    }
    
    /**
     * 设置动画效果
     * @param animalId
     */
    public void setAnimStyle(int animalId) {
        // The window is checked for null, so this setter does nothing when there is no window.
        if (getWindow() != null)
            getWindow().setWindowAnimations(animalId);
    }
	/**
	 * 调用者
	 */
	public PromotCaller caller;

	/**
	 * Holds one callback per action, and each Click method routes a view click to its callback.
	 * ClickShareCX is private but still reachable from the dialog's listener, because the outer
	 * class can call private members of its inner class.
	 */
	public class PromotCaller{
		private ShareCaiX caix;
		private ShareWeiX weix;
		private ShareXinL xinl;
		private ShareTenXunWB tenxunwb;
		private SharePengYouQuan penyq;
		private ShareQQKJ qqkj;
		private ShareQQ   qq;
		private ShareRenRen renren;
		private CancelConfirm canFirm;
		
		private void ClickShareCX(){
			caix.shareCX();
		}
		public void setCaiX(ShareCaiX confirm) {
			this.caix = confirm;
		}
		
		public void ClickShareWX(){
			weix.shareWX();
		}
		public void setWeiX(ShareWeiX confirm) {
			this.weix = confirm;
		}
		
		
		public void ClickShareXL(){
			xinl.shareXL();
		}
		public void setXinL(ShareXinL confirm) {
			this.xinl = confirm;
		}
		
		public void ClickShareTXWB(){
			tenxunwb.shareTXWB();
		}
		public void setTXWB(ShareTenXunWB confirm) {
			this.tenxunwb = confirm;
		}
		
		public void ClickSharePYQ(){
			penyq.sharePYQ();
		}
		public void setPYQ(SharePengYouQuan confirm) {
			this.penyq = confirm;
		}
		
		public void ClickShareQQKJ(){
			qqkj.shareQQKJ();
		}
		public void setQQKJ(ShareQQKJ confirm) {
			this.qqkj = confirm;
		}
		
		public void ClickShareQQ(){
			qq.shareQQ();
		}
		public void setQQ(ShareQQ confirm) {
			this.qq = confirm;
		}
		
		public void ClickShareRenRen(){
			renren.shareRR();
		}
		public void setRenRen(ShareRenRen confirm) {
			this.renren = confirm;
		}
		
		public void ClickCancel(){
			canFirm.cancel();
		}
		public void setFirmCancel(CancelConfirm confirm){
			this.canFirm  = confirm;
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches the child views do not consume arrive here in window coordinates. A press
		// dismisses the dialog unless it lies between -10 and width+10 horizontally and between
		// -10 and height+20 vertically; for a content height of 400, y=415 keeps it open and y=425
		// closes it.
		if(event.getAction() == MotionEvent.ACTION_DOWN){  
			if(!(event.getX() >= -10 && event.getY() >= -10   
					&& event.getX() < (dialogView.getWidth() + 10) 
					&& event.getY() < (dialogView.getHeight() + 20)))
			{  
				ShareDialog2.this.dismiss();
			}  
		}  
		// Every touch event is consumed, whether or not it dismissed the dialog.
		return true;
	}
	
	/**
	 * Each interface has a single method, so a client can supply it as an anonymous class or a
	 * lambda per action.
	 */
	public interface ShareCaiX{
		public void shareCX();
	}
	
	public interface ShareWeiX{
		public void shareWX();
	}
	
	public interface ShareXinL{
		public void shareXL();
	}
	
	public interface ShareTenXunWB{
		public void shareTXWB();
	}
	
	public interface SharePengYouQuan{
		public void sharePYQ();
	}
	
	public interface ShareQQKJ{
		public void shareQQKJ();
	}
		
	public interface ShareQQ{
		public void shareQQ();
	}
	
	public interface ShareRenRen{
		public void shareRR();
	}
	
	public interface CancelConfirm{
		public void cancel();
	}
}
