/*
 * Stand-in for chrisbanes Android-PullToRefresh 2.1 (com.handmark.pulltorefresh.library), which no
 * registry serves as classes: a small working pull-to-refresh (pull down at the top, or up at the
 * end, past a threshold and let go) with text-only header and footer, and only the members the
 * project calls.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
	void setLastUpdatedLabel(CharSequence label);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
