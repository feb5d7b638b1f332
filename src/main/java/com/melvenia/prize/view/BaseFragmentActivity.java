/*
 * Base activity that mirrors BaseFragement for a whole screen: onCreate asks the subclass for a
 * BaseView and optional BaseLogic, lets it register IAction handlers, then inflates the view's
 * layout as the content view. View events and logic replies are routed by action id through
 * viewAction and responseAction. Key events go first to the current BaseFragement, then to the
 * current child activity, then to the BaseView, and only then to the superclass. The back key
 * becomes a call to handleBackPressed, falling back to the platform's onBackPressed when the hook
 * declines and the activity has no parent.
 */
package com.melvenia.prize.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melvenia.loginlib.utlis.DeviceHelp;
import com.melvenia.loginsdk.bean.ResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseFragmentActivity extends FragmentGroupActivity implements ICallBack{

    protected abstract BaseView getBaseView();
   
    protected abstract String getActivityName();

    protected Context getContext(){
    	return this;  
    }
    protected Activity getActivity(){
    	return this;
    }
    
    protected BaseView baseView=null;    
    protected BaseLogic baseLogic=null;            
    
    /**
     * Maps action id to handler; a later register with the same id replaces the earlier one.
     * Cleared in onDestroy.
     */
    private HashMap<Integer,IAction<?, ?>> actionMaps  = new HashMap<Integer,IAction<?, ?>>();
     
    public BaseFragmentActivity(){
    	super();     	
    }
    public BaseFragmentActivity(boolean needChanged) {
    	super(needChanged);
    }
   
     
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isHandler =false;
		
		
		// Priority order is current fragment, current child activity, baseView, then the
		// superclass; the first that returns true stops the chain.
		Fragment f = getCurrentFragment();
		if(f!=null && f instanceof BaseFragement){
			BaseFragement fragment =(BaseFragement)f;
			if(fragment.dispatchKeyEvent(event)){
				isHandler = true;
				return isHandler;
			}			
		}
		
		
		Activity activity = getCurrentActivity();
		View decor = null;
		if(activity!=null){
			if(activity.getWindow()!=null){
				decor  = activity.getWindow().getDecorView();
			}			
		}
		// A child activity is offered the event only while its decor view exists and is VISIBLE,
		// so a hidden child cannot consume keys.
		if(activity!=null&& decor!=null && decor.getVisibility()==View.VISIBLE
				&&activity.dispatchKeyEvent(event)){
			isHandler=true;
			return isHandler;
		}
				
		if(baseView!=null&&baseView.dispatchKeyEvent(event)){
			isHandler = true;
			return isHandler;
		}
		
		return super.dispatchKeyEvent(event);
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// For apps targeting ECLAIR or later the back press is deferred: startTracking marks the
    	// down event and returning true consumes it, and onKeyUp then acts on the release. Older
    	// targets act on key down.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getApplicationInfo().targetSdkVersion
					>= Build.VERSION_CODES.ECLAIR) {
				event.startTracking();
			} else {
				return _onBackPressed();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
        }




	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (getApplicationInfo().targetSdkVersion
				>= Build.VERSION_CODES.ECLAIR) {
			// Only a tracked, non-cancelled back release triggers the back handling, so a
			// cancelled gesture does nothing; every other key-up returns false without reaching
			// the superclass.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.isTracking() && !event.isCanceled()) {
				return _onBackPressed();
			}
		}
		return false;
	}

	public boolean _onBackPressed() {
		// Returns the hook's result, not whether onBackPressed ran. getParent() is non-null when
		// this activity is embedded in another, in which case an unhandled back is left alone.
		boolean isHandler = handleBackPressed();		
		if (!isHandler) {
			if (getParent() == null) {
				onBackPressed();
				
			} 
		}
		return isHandler;
		
	}
    
    
    protected boolean handleBackPressed() {
		boolean isHandler = false;

		return isHandler;
	}
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
      // requestWindowFeature must run before any content view is set, so it comes first, well
      // ahead of setupContentView below.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      
      DeviceHelp.initDensity(this); 

      
      super.onCreate(savedInstanceState);  
      onBeforeCreate(savedInstanceState);  
      // setUpViewAction sees baseView and baseLogic already assigned; setupContentView throws
      // NullPointerException if getBaseView returned null, aborting creation.
      setUpViewAndLogic();// 1-----获取baseview和baselogic类并赋值
      setUpViewAction();// 2------实现子类的父子控件之间的关联关系,把调用函数放到action中
      setupContentView();// 3---设置视图内容，把相关viwe和相关事件之间的触发进行绑定
      onAfterCreate(savedInstanceState); 
  
    }
    
    @Override
    protected void onResume() {
    	super.onResume(); 
    	
        // baseView is expected to be non-null here, as assigned during onCreate.
        baseView.onResume();
    }  
   
    
    
    @Override
    protected void onPause() {
    	super.onPause();   
    	baseView.onPause();
    	
     
    }   
    
    @Override
    protected void onStop() {
    	super.onStop();
    }
 
    
    // 做资源的释放
    @Override
	protected void onDestroy() {
		// ActionDefault and ActionForLogin check baseView and baseLogic for null, so once these
		// are dropped any late call to them does nothing.
		actionMaps.clear();
		
		if (baseView != null) {
			baseView.clear();
			baseView = null;
		}

		baseLogic = null;
		super.onDestroy();
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {   	
    	return super.onTouchEvent(event);
    }  
   

    
    protected void onBeforeCreate(Bundle savedInstanceState) {
    }
    protected void onAfterCreate(Bundle savedInstanceState) {
    }
    


	
	
	protected BaseLogic getBaseLogic(){
		return null; 
	}
	
	
	
	/**静态设置所有字控件与所有无显示控件间的关系*/
	protected void setUpViewAction(){    
    }
	
	
	private void setUpViewAndLogic(){
		
			baseView = getBaseView();
			baseLogic = getBaseLogic();
	}
	
	/**
	 * 动态建立数据节点
	 */
	protected ArrayList<BaseFragement> getFragments(List<FragmentNode> list, Object object) {
		// Hooks for building fragment nodes return null until a subclass overrides them.
		return null;
	}
	
	/**
	 * 动态建立第一层节点
	 */
	protected ArrayList<FragmentNode> getFirstNodeList(Object object) {
		return null;
	}

	
	
	protected void setupContentView(){

		if (baseView == null) {
			throw new NullPointerException("出错了，baseview不能为null");
		}

		LayoutInflater inflate = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The decor view is given as parent only so the root's layout params resolve; attachToRoot
		// is false and setContentView attaches the view.
		View v = inflate.inflate(baseView.getContainerLayoutId(),(ViewGroup) getWindow().getDecorView(), false);		
        // Calls the superclass setContentView directly, bypassing any override in subclasses of
        // this class.
        super.setContentView(v);
        
    	// baseView.view is the window's content frame that now holds v, not v itself, unlike the
    	// fragment, which passes the inflated view.
    	baseView.view=getContentView();
    	baseView.init();
	}
	
	public View getContentView(){
		return getWindow().findViewById(android.R.id.content);
	}
	
	
    
	@Override
	public final void viewAction(int key, Object obj) {
		// Unknown keys are ignored. With the raw IAction, obj must match the handler's parameter
		// type, e.g. String[] for ActionDefault, else ClassCastException.
		IAction action = actionMaps.get(key);
		if(action!=null){
			action.action(obj);
		}
	}
	@Override
	public final void responseAction(int key, ResponseBean resp) {
		IAction action = actionMaps.get(key);
		if(action!=null){
			action.actionBack(resp);
		}
	}
	
   
	protected final void register(IAction<?, ?> action){
		actionMaps.put(action.getActionId(), action);
	}
	
	/**默认action实现*/
	protected class ActionDefault extends ActionBase<String[],Object>{

		public ActionDefault(int actionId) {
			super(actionId);
		}

		@Override
		public void action(String[] param) {
			// The null checks turn a call after onDestroy, or a subclass without logic, into a
			// no-op.
			if(baseLogic!=null){
				baseLogic.excuteAsync(this.getActionId(), param);
			}
		}

		@Override
		public void actionBack(ResponseBean<Object> resp) {
			if(baseView!=null){
				baseView.response(getActionId(), resp);
			}
		}
	};
	
 
	
	/**用于登陆过程中的按钮操作*/
	protected class ActionForLogin extends ActionBase<Object,Object>{
		public ActionForLogin(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// Skips the logic entirely: the view is answered at once under this action's id with a
			// null response, so actionBack is never reached.
			if(baseView!=null){
			    baseView.response(getActionId(), null);
			}
		}

		@Override
		public void actionBack(ResponseBean<Object> resp) {
		}
	};
	
	

 
}
