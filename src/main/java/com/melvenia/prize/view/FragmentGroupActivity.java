/*
 * FragmentActivity that reports its topmost visible fragment; it embeds no child activities.
 */
package com.melvenia.prize.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.List;

/**
 * 承载片段的界面：提供当前显示的片段
 */
public class FragmentGroupActivity extends FragmentActivity {
	/** 片段切换时是否需要通知变化 */
	protected boolean needChanged;

	public FragmentGroupActivity() {
		this(false);
	}

	public FragmentGroupActivity(boolean needChanged) {
		this.needChanged = needChanged;
	}

	/**
	 * 最后加入且正在显示的片段
	 */
	public Fragment getCurrentFragment() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
			// Walks from the newest fragment backwards, skipping null slots and hidden fragments;
			// when none is visible the result is null.
			for (int i = fragments.size() - 1; i >= 0; i--) {
				Fragment f = fragments.get(i);
				if (f != null && f.isVisible()) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * 本界面不嵌入子 Activity，故没有当前子界面
	 */
	public Activity getCurrentActivity() {
		return null;
	}
}
