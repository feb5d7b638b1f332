/*
 * An ImageView meant to float in its own window, which the user can drag and tap. The owner must
 * pass the window's LayoutParams through setParams before any drag, because moves write x and y
 * into those params and push them to the WindowManager. A press that ends within one pixel of
 * where it began, both across and down, counts as a tap and launches a fixed activity in a new
 * task.
 */
package cn.evnefen.msmf.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

public class ShowIconView extends ImageView {

	//创建浮动窗口设置布局参数的对象  
	private WindowManager. LayoutParams windowManagerParams;
	/**
	 * The WindowManager comes from the application context, so updateViewLayout uses the same
	 * service whichever context built the view.
	 */
	private WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context. WINDOW_SERVICE );
	
	private Context mContext;

	public ShowIconView(Context context) {
		super(context);
		mContext = context;
	}

	private float x;
	private float y;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//获取相对手机屏幕（0,0）的X,Y坐标  
		Rect frame = new Rect();  
		getWindowVisibleDisplayFrame(frame);  
		// The top of the visible frame is taken as the status bar height and subtracted from every
		// raw Y, so positions are measured from below that bar.
		int statusBarHeight = frame.top;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN :
			//获取相对view的X,Y坐标
			mTouchX = event.getX();
			mTouchY = event.getY();
			x = event.getRawX();
			y = (event.getRawY() - statusBarHeight);
			break ;
		case MotionEvent.ACTION_UP :
			float xCurrent = event.getRawX();
			float yCurrent = (event.getRawY() - statusBarHeight);
			//几乎没有移动时视为点击
			if(Math.abs(x-xCurrent) <= 1 && Math.abs(y-yCurrent) <= 1){
				startActivity();
			}
			break ;
		case MotionEvent.ACTION_MOVE :
			updateViewPosition(event.getRawX(), (event.getRawY() - statusBarHeight));
			break ;
		}

		return true ;
	}
	
	private float mTouchX;
	private float mTouchY;
	
	/** 
	 * 启动Activity
	 */
	public void startActivity(){
        ComponentName componetName = new ComponentName("com.dalretra.dm.emoji", "cn.evnefen.msmf.activity.WelComingActivity");
        try {
            Intent intent = new Intent();
            // NEW_TASK is needed because mContext need not be an Activity; any exception from the
            // launch, such as a missing activity, is caught and ignored.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componetName);
            mContext.startActivity(intent);
        } catch (Exception e) {
        }
    }
	
	public void setParams(WindowManager. LayoutParams params){
		windowManagerParams = params;
	}
	
	//更新浮动窗口位置参数 
	private void updateViewPosition(float x , float y){
		windowManagerParams.x = (int)(x - mTouchX);
		windowManagerParams.y = (int)(y - mTouchY);
		windowManager.updateViewLayout(this, windowManagerParams);  //刷新显示  
	}

}
