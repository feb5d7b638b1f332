/*
 * Gives support-library FragmentActivity screens the same title-bar frame as BaseAcitvity.
 * onCreate inflates "dm_base" by name, keeps its content container and title text, and sends the
 * back view to onBackPressed. Subclasses fill the container with setContentView(String) and label
 * it with setTitle. Unlike BaseAcitvity, pressing back here reports nothing to LoginProxy.
 */
package com.melvenia.loginlib.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

public class BaseFragmentAcitvity extends FragmentActivity {

	private FrameLayout mContentLayout;
	private TextView mTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainView("dm_base");
	}
	
	protected void setMainView(String layoutName) {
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
	 * Needs setMainView to have run first. Clearing the container first means a second call
	 * replaces the earlier content.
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
}
