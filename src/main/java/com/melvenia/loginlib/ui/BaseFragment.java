/*
 * Base for login-module fragments: onCreateView inflates the subclass layout, then calls findViews
 * and setListeners in that order, so listeners can use the views already found.
 */
package com.melvenia.loginlib.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 登录模块页面的基类：子类给出布局、查找控件、设置监听
 */
public abstract class BaseFragment extends Fragment {

	private View mLayout;

	protected abstract int getLayoutId();

	protected abstract void findViews(View layout);

	protected abstract void setListeners();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayout = inflater.inflate(getLayoutId(), container, false);
		findViews(mLayout);
		setListeners();
		return mLayout;
	}

	/**
	 * Searches only the inflated layout, so it works only after onCreateView has run.
	 */
	protected View findViewById(int id) {
		return mLayout.findViewById(id);
	}
}
