/*
 * Base dialog fragment that builds its screen from a BaseView supplied by the subclass and an
 * optional BaseLogic, and routes numbered actions between them. onCreateView calls getBaseView and
 * getBaseLogic, lets the subclass register IAction objects in setUpViewAction, then inflates the
 * layout id the view names and initialises it. viewAction and responseAction look up the
 * registered action by key, so a view event can start async work in the logic and the result comes
 * back through the same action. Both onDestroyView and onDestroy drop the actions and release the
 * view, so each new view creation rebuilds them.
 */
package com.melvenia.prize.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.sdk.ToastUtil;

import java.util.HashMap;

public abstract class BaseFragement extends DialogFragment implements IChanged, ICallBack, KeyEvent.Callback {

	protected abstract BaseView getBaseView();

	/**
	 * Only set by the Boolean constructor and only read through isDefaultShow; no code shown here
	 * acts on it.
	 */
	private boolean isDefaultShow = false;
	/**
	 * Returns the host activity, so it is null while the fragment is not attached.
	 */
	protected Context getContext() {
		return getActivity();
	}

	public boolean isDefaultShow() {
		return isDefaultShow;
	}

	public BaseView baseView = null;
	protected BaseLogic baseLogic = null;

	/**
	 * Maps action id to handler; a second register with the same id replaces the first. Emptied in
	 * both onDestroyView and onDestroy.
	 */
	private HashMap<Integer, IAction> actionMaps = new HashMap<Integer, IAction>();

	public BaseFragement() {
		super();
	}

	/**
	 * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
	 */
	public BaseFragement(Boolean isdefault) {
		super();
		this.isDefaultShow = isdefault;
	}

	/**
	 * Final so the base onCreate always runs; subclasses put their setup in onBeforeBaseCreate,
	 * which runs after the framework's onCreate.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onBeforeBaseCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The order matters: setUpViewAction needs baseView and baseLogic from step 1, and step 3
		// throws if getBaseView returned null. Because onDestroyView clears the action map and the
		// view, registration belongs in setUpViewAction, which runs again on every view creation,
		// rather than in onCreate.
		setUpViewAndLogic();// 1-----获取baseview和baselogic类并赋值
		setUpViewAction();// 2------实现子类的父子控件之间的关联关系,把调用函数放到action中
		setupContentView(inflater, container);// 3---设置视图内容，把相关viwe和相关事件之间的触发进行绑定
		onAfterBaseCreate(savedInstanceState);

		// Returns what baseView.getView() reports after setupContentView passed it the freshly
		// inflated layout.
		return baseView.getView();
	}

	public void onDropItemClick(FragmentNode node, int position) {
		ToastUtil.displayToast(getContext(), node.getFullTitle());
	}

	/**
	 * Edit-mode hooks default to off and do nothing until a subclass overrides them.
	 */
	public void setEditMode(boolean edit) {

	}

	public boolean getEditMode() {
		return false;
	}

	public boolean isEditable() {
		return false;
	}

	protected void onBeforeBaseCreate(Bundle savedInstanceState) {
	}

	protected void onAfterBaseCreate(Bundle savedInstanceState) {
	}

	// 做资源的释放
	@Override
	public void onDestroy() {
		// Same release steps as onDestroyView, repeated so the references are dropped even if the
		// view was not destroyed first; baseView.clear runs only when a view still exists.
		actionMaps.clear();

		if (baseView != null) {
			baseView.clear();
			baseView = null;
		}

		baseLogic = null;

		// Any exception from the framework's onDestroy is printed and swallowed rather than
		// propagated.
		try {
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setUpViewAndLogic() {
		baseView = getBaseView();
		baseLogic = getBaseLogic();
	}


	/**
	 * Default of null means no logic; ActionDefault.action here calls baseLogic without a null
	 * check, so a subclass that registers ActionDefault must override this.
	 */
	protected BaseLogic getBaseLogic() {
		return null; 
	}

	/** 静态设置所有字控件与所有无显示控件间的关系 */
	protected void setUpViewAction() {
	}

	private void setupContentView(LayoutInflater inflater, ViewGroup container) {

		if (baseView == null) {
			throw new NullPointerException("出错了，baseview不能为null");
		}
		// attachToRoot is false so the container only supplies layout params; the framework
		// attaches the returned view itself.
		View v = inflater.inflate(baseView.getContainerLayoutId(), container,
				false);
		baseView.setView(v);
		baseView.init();
	}

	@Override
	public final void viewAction(int key, Object obj) {
		// Unregistered keys are ignored. Because IAction is used raw, obj must match the action's
		// parameter type (String[] for ActionDefault) or the generic bridge method throws
		// ClassCastException.
		IAction action = actionMaps.get(key);
		if (action != null) {
			action.action(obj);
		}
	}

	@Override
	public final void responseAction(int key, ResponseBean resp) {
		IAction action = actionMaps.get(key);
		if (action != null) {
			action.actionBack(resp);
		}
	}

	protected final void register(IAction action) {
		actionMaps.put(action.getActionId(), action);
	}

	/** 默认action实现 */
	protected class ActionDefault extends ActionBase<String[], Object> {

		public ActionDefault(int actionId) {
			super(actionId);
		}

		@Override
		public void action(String[] param) {

			// Starts the async request under this action's own id, so the reply reaches actionBack
			// through responseAction when the logic's callback is this fragment.
			baseLogic.excuteAsync(getActionId(), param);
		}

		@Override
		public void actionBack(ResponseBean<Object> resp) {
			baseView.response(getActionId(), resp);
		}
	};

	protected String getActivityName() {
		return null; 
	}

	@Override
	public void onResume() {
		super.onResume();
		baseView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isHandler = false;
		
		// The view gets the first chance; otherwise KeyEvent.dispatch routes the event to this
		// fragment's onKeyDown, onKeyUp, onKeyLongPress or onKeyMultiple, tracking state with the
		// decor view's dispatcher state.
		if(baseView!=null&&baseView.dispatchKeyEvent(event)){
			isHandler = true;
			return isHandler;
		}
		
		View decor = getActivity().getWindow().getDecorView();
		isHandler = event.dispatch(this, decor != null
				? decor.getKeyDispatcherState() : null, this);
		
		return isHandler;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandler = false;
		// Only the back key is handled, and only as far as handleBackPressed claims it; that hook
		// returns false by default.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isHandler = handleBackPressed();
		}
		return isHandler;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isHandler = false;

		return isHandler;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean isHandler = false;

		return isHandler;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
		boolean isHandler = false;

		return isHandler;
	}



	public boolean handleBackPressed() {
		boolean isHandler = false;

		return isHandler;
	}

	@Override
	public void onFragmentSelected() {

	}

	@Override
	public void onFragmentUnSelected() {
		// Guarded because onDestroyView may already have dropped the view.
		if (baseView != null) {
			baseView.onNotVisibile();
		}
	}

	

	@Override
	public void onDestroyView() {
		actionMaps.clear();

		if (baseView != null) {
			baseView.clear();
			baseView = null;
		}

		baseLogic = null;

		super.onDestroyView();
	}

	
	public String getNodeId(){
		return "";
	}

}
