/*
 * Shows a short-lived tip (an icon plus a number) in a full-screen overlay window, then removes
 * it. setContext must be called before each showView. showView does nothing while mContext is
 * null, and the cleanup sets mContext back to null. isAddTipView lets only one tip exist at a
 * time, so calls made while a tip is up are dropped. showView inflates the tip, wraps it in a
 * transparent FrameLayout, adds that to the WindowManager and runs show(). After the delay it runs
 * hide(), and 500 ms later it removes the window and resets the state.
 */
package com.melvenia.loginlib.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

/**
 * 赠送文币、积分弹出框 辅助类
 */
public class ShowTipViewHelp {
	static WindowManager wm;
	static LayoutInflater inflater;
	static FrameLayout mPopupLayout; // 自定义的窗口提示框, 形如 Toast
	static ViewGroup mParentView; // 父容器控件，用以实现整个屏幕的触屏捕捉
	static WindowManager.LayoutParams lp;
	public static boolean isAddTipView = false;
	
	static Context mContext = null;
	static long mTime = 1000; 
	
	/**
	 * 赠送动画 显示
	 * @param time  	时间值
	 * @param id		图标资源id
	 * @param num		赠送值
	 */
	public static void showView(long time, int id,String num) {
		
		// Nothing happens when a tip is already up, no context is set, or num is null or empty.
		// The flag is set at once, so a second call before removal is dropped.
		if(!isAddTipView && mContext!=null && num!=null && !"".equals(num)) {
			isAddTipView = true;
			// The inflater is looked up once and then reused by later calls. The WindowManager is
			// fetched again on every call.
			if(inflater == null) {
				inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			}
			wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE); 
			
			mPopupLayout = (FrameLayout) inflater.inflate(R.layout.animation_view, null);
			ImageView ivIcon = ((ImageView)mPopupLayout.findViewById(R.id.ivIcon));
			TextView  tvTip =((TextView)mPopupLayout.findViewById(R.id.tvShowView));
			
			ivIcon.setImageResource(id);
			tvTip.setText(num);
			
			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			fl.gravity = Gravity.CENTER; 
			mPopupLayout.setLayoutParams(fl);
			mPopupLayout.setBackgroundColor(mContext.getResources().getColor(R.color.dm_jifen_tip));
			// Starts hidden so the show() animation is what makes it appear.
			mPopupLayout.setVisibility(View.GONE);
			
			// 相当重要的一点，设置父容器背景色透明，否则会遮蔽整个屏幕
			ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The parent fills the overlay window while the popup inside it stays centered at its
			// own wrapped size.
			mParentView = new FrameLayout(mContext); 
			mParentView.setLayoutParams(vl);
			mParentView.setBackgroundColor(mContext.getResources().getColor(R.color.dm_transparent));
			mParentView.addView(mPopupLayout, fl);
	    		
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
					WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
							| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
					PixelFormat.TRANSLUCENT);
			
			// The overlay covers the whole screen. Its transparent parent background keeps the
			// rest of the screen visible.
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			wm.addView(mParentView, params);
			
			show();
			// Timeline for time = 1000: the hide animation starts at 1000 ms, and the window is
			// removed about 500 ms later. After that a new tip can be shown once setContext is
			// called again.
			mParentView.postDelayed(new Runnable() {
				public void run() {
					hide();
					mPopupLayout.postDelayed(new Runnable() {
						public void run() {
							int i = mParentView.getChildCount();
							if (i > 0) {
								mParentView.removeAllViews();
							}
							wm.removeView(mParentView);
							mContext = null;
							isAddTipView = false;
						}
					}, 500);
				}
			}, time);
		}
	}
	
	/**
	 * 赠送动画 显示
	 * @param time  	时间值
	 * @param isJifen		是否显示积分   true 积分    false  M币
	 * @param num		赠送值
	 */
	public static void showView(long time, boolean isJifen,String num) {
		// Picks one of two drawables from the flag, then delegates to the id-based overload.
		showView(time,isJifen ? R.drawable.jifen :R.drawable.manbi,num);
	}
	
	
	/**
	 * Relies on mPopupLayout and mContext, which only showView sets up, so this works only while a
	 * tip exists.
	 */
	public static void show() {
		Animation in = AnimationUtils.loadAnimation(mContext, R.anim.jfmb_show);
		mPopupLayout.startAnimation(in);
		mPopupLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Visibility goes to GONE in the same step as the hide animation starts.
	 */
	public static void hide() {
		Animation in = AnimationUtils.loadAnimation(mContext, R.anim.jfmb_hide);
		mPopupLayout.startAnimation(in);
		mPopupLayout.setVisibility(View.GONE);
	}

	/**
	 * 设置上下文
	 * @param context
	 */
	public static void setContext(Context context) {
		mContext = context;
	}
	
}
