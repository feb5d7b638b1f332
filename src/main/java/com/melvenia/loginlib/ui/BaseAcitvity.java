/*
 * Gives login screens a shared frame with a title bar. onCreate inflates the "dm_base" layout by
 * resource name, keeps its content container and title text, and sends the title's back view to
 * onBackPressed. Subclasses then load their own layout into the container with
 * setContentView(String) and label it with setTitle. Leaving the screen by back also reports a
 * cancelled login to LoginProxy.
 */
package com.melvenia.loginlib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvenia.loginlib.LoginProxy;
import com.melvenia.loginsdk.bean.LoginBean;
import com.dalretra.dm.emoji.R;

/**
 * <p>Description: 统一ActionBar的Activity</p>
 */
public class BaseAcitvity extends Activity {

	private FrameLayout mContentLayout;
	private TextView mTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainView("dm_base");
	}
	
	protected void setMainView(String layoutName) {
		// The layout is looked up by name at runtime, so it must exist in the app's package under
		// exactly that name.
		int layoutId = getResources().getIdentifier(layoutName, "layout", getPackageName());
		setContentView(layoutId);
		mContentLayout = (FrameLayout) findViewById(R.id.dm_content);
		mTitleView = (TextView) findViewById(R.id.dm_title_text);
		findViewById(R.id.dm_title_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	/**
	 * Needs setMainView to have run first, since that is where mContentLayout is set. Clearing the
	 * container first means a second call replaces the earlier content instead of stacking on it.
	 */
	protected void setContentView(String layoutName) {
		int layoutId = getResources().getIdentifier(layoutName, "layout", getPackageName());
		mContentLayout.removeAllViews();
		getLayoutInflater().inflate(layoutId, mContentLayout);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	/**
	 * 回调取消登录消息
	 * 
	 * 登录界面按下后退按钮，回调取消登录
	 */
	@Override
	public void onBackPressed() {
		// The activity starts finishing through super before the cancel result is built and handed
		// to LoginProxy.
		super.onBackPressed();
		LoginBean loginBean = new LoginBean();
		loginBean.resCode = 1;
		loginBean.resMsg = "取消登录";
		loginBean.errorType= -2;
		LoginProxy.getInstance().onCancelResponse(loginBean);
	}
}
