/*
 * Tab screen whose view is a BaseTabFragmentView: the view sets up a FragmentTabHost on the
 * activity's fragment manager and lets subclasses add text tabs in setupTabs.
 */
package com.melvenia.prize.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

/**
 * 标签页界面：视图由 BaseTabFragmentView 给出标签
 */
public abstract class BaseTabFragmentActivity extends BaseFragmentActivity {

	/**
	 * Narrows the return type to the tab view.
	 */
	@Override
	protected abstract BaseTabFragmentView getBaseView();

	/**
	 * 带标题栏和 FragmentTabHost 的视图，子类在 setupTabs 中添加标签
	 */
	public static abstract class BaseTabFragmentView extends BaseView {
		private BaseTabFragmentActivity mActivity;
		private FragmentTabHost mTabHost;

		public BaseTabFragmentView(BaseTabFragmentActivity activity, ICallBack iCallBack) {
			super(activity, iCallBack);
			mActivity = activity;
		}

		protected abstract void setupTabs();

		@Override
		protected int getLayoutId() {
			return R.layout.prize_tab_fragment;
		}

		@Override
		protected void findViews() {
			// Setup binds the tabs to prize_tab_content with the activity's fragment manager; it
			// must precede setupTabs, since addTab needs it.
			mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
			mTabHost.setup(mActivity, mActivity.getSupportFragmentManager(), R.id.prize_tab_content);
			setupTabs();
		}

		@Override
		protected void setListensers() {
		}

		protected void addTextTab(String tag, String label, Class<? extends Fragment> clss, Bundle args) {
			// Each indicator reuses dm_tab_text; the label sets its text and the tag later selects
			// it through setCurrentTabByTag.
			View indicator = LayoutInflater.from(mActivity).inflate(R.layout.dm_tab_text, mTabHost.getTabWidget(), false);
			((TextView) indicator.findViewById(R.id.dm_tab_text)).setText(label);
			mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(indicator), clss, args);
		}

		protected void setCurrentTabByTag(String tag) {
			// Works only after findViews has set up the host.
			mTabHost.setCurrentTabByTag(tag);
		}
	}
}
