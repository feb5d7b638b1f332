/*
 * Stand-in for chrisbanes Android-PullToRefresh 2.1 (com.handmark.pulltorefresh.library), which no
 * registry serves as classes: a small working pull-to-refresh (pull down at the top, or up at the
 * end, past a threshold and let go) with text-only header and footer, and only the members the
 * project calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The grid takes the numColumns and spacing given to this view in the layout. */
	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView grid = new GridView(context, attrs);
		// The library gives its grid the id R.id.gridview. This stub uses android.R.id.list
		// instead.
		grid.setId(android.R.id.list);
		return grid;
	}
}
