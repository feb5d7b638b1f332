/*
 * Base Android activity that links a BaseView and an optional BaseLogic through a map of IAction
 * handlers keyed by action ID. onCreate runs fixed steps: a pre-create hook, creation of view and
 * logic, action registration, content inflation, then a post-create hook. viewAction starts the
 * action registered under an ID, and responseAction passes a result to that same handler. Back
 * presses go to handleBackPressed first, and onDestroy empties the map and drops view and logic.
 */
package com.melvenia.prize.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melvenia.loginsdk.bean.ResponseBean;

import java.util.HashMap;

public abstract class BaseActivity extends Activity implements ICallBack {
    protected BaseView baseView = null;
    protected BaseLogic baseLogic = null;

    /**
     * register fills this map, and viewAction and responseAction read it by int ID.
     */
    private HashMap<Integer, IAction> actionMaps = new HashMap<Integer, IAction>();

    protected Context getContext() {
        return this;
    }

    protected Activity getActivity() {
        return this;
    }

    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, so it precedes super.onCreate
        // and setupContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        onBeforeBaseCreate(savedInstanceState);
        // Order matters here: baseView must exist before setupContentView, which throws on null,
        // and actions are registered before baseView.init runs.
        setUpViewAndLogic();
        setUpViewAction();
        setupContentView();
        onAfterBaseCreate(savedInstanceState);
    }

    protected void onBeforeBaseCreate(Bundle savedInstanceState) {

    }

    protected void onAfterBaseCreate(Bundle savedInstanceState) {

    }

    protected abstract String getActivityName();

    @Override
    public String toString() {
        return getActivityName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (baseView != null) {
            baseView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (baseView != null) {
            baseView.onPause();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (baseView != null) {
            if (baseView.dispatchKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When targetSdkVersion is at least ECLAIR, back is handled on key-up: tracking here
            // lets onKeyUp call _onBackPressed only for a full press that was not canceled, while
            // older targets act on key-down.
            if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.ECLAIR) {
                event.startTracking();
                result = true;
            } else {
                result = _onBackPressed();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.isTracking()
                && !event.isCanceled()) {
            return _onBackPressed();
        }
        // Key-ups other than a tracked back press return false without calling super.
        return false;
    }

    public boolean _onBackPressed() {
        boolean handle = handleBackPressed();
        // Default back handling runs only if the subclass did not handle the press and this
        // activity has no parent; the method returns handleBackPressed's result, so it returns
        // false even after onBackPressed has run.
        if (!handle && getParent() == null) {
            this.onBackPressed();
        }
        return handle;
    }

    protected boolean handleBackPressed() {
        return false;
    }

    @Override
    public void finish() {
        AppUtil.hideIme(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        actionMaps.clear();
        if (baseView != null) {
            baseView.clear();
            baseView = null;
        }
        baseLogic = null;
        super.onDestroy();
    }

    private void setUpViewAndLogic() {
        baseView = getBaseView();
        baseLogic = getBaseLogic();
    }

    protected BaseLogic getBaseLogic() {
        return null;
    }

    protected abstract BaseView getBaseView();

    protected void setUpViewAction() {
    }

    protected void setupContentView() {
        if (baseView == null)
            throw new NullPointerException("出错了，baseview不能为null");
        LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with the decor view as parent but without attaching gives the root its layout
        // params without adding it twice.
        final View topView = factory.inflate(baseView.getContainerLayoutId(),
                (ViewGroup) getWindow().getDecorView(), false);
        super.setContentView(topView);
        // baseView.view is the android.R.id.content frame that holds topView, not topView itself,
        // and init runs only after it is set.
        baseView.view = getContentView();
        baseView.init();

        final View view = baseView.getView();
        if (view != null) {
            view.setFocusableInTouchMode(true);
            view.setFocusable(true);
            view.requestFocus();
        }

    }

    public View getContentView() {
        return getWindow().findViewById(android.R.id.content);
    }


    @SuppressWarnings("unchecked")
    @Override
    public final void viewAction(int uiEventId, Object arg) {
        // An ID with no registered bean is ignored.
        IAction actionBean = actionMaps.get(uiEventId);
        if (actionBean != null) {
            actionBean.action(arg);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void responseAction(int actionId, ResponseBean responseBean) {
        IAction actionBean = actionMaps.get(actionId);
        if (actionBean != null) {
            actionBean.actionBack(responseBean);
        }
    }

    protected final void register(IAction bean) {
        // A later bean with the same ID replaces the earlier one.
        actionMaps.put(bean.getActionId(), bean);
    }

    /**
     * Passes action arguments to baseLogic.excuteAsync under its own ID and hands results to
     * baseView.response; each step is skipped while logic or view is null, as after onDestroy.
     */
    public class ActionDefault extends ActionBase<String[], Object> {

        public ActionDefault(int actionId) {
            super(actionId);
        }

        @Override
        public void action(String[] bundle) {
            if (baseLogic != null) {
                baseLogic.excuteAsync(getActionId(), bundle);
            }
        }

        @Override
        public void actionBack(ResponseBean<Object> responseBean) {
            if (baseView != null) {
                baseView.response(getActionId(), responseBean);
            }

        }
    }

    private static boolean isTopPackage = false;
}
