/*
 * Stand-in for chrisbanes Android-PullToRefresh 2.1 (com.handmark.pulltorefresh.library), which no
 * registry serves as classes: a small working pull-to-refresh (pull down at the top, or up at the
 * end, past a threshold and let go) with text-only header and footer, and only the members the
 * project calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The library passes attrs to its list; here the list's layout attributes are dropped.
		ListView list = new ListView(context);
		list.setId(android.R.id.list);
		return list;
	}
}
