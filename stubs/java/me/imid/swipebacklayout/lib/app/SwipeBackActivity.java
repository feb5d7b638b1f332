package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Small working replacement for the SwipeBackLayout library's activity base (no registry serves
 * the library): a swipe from the left edge finishes the activity.
 */
public class SwipeBackActivity extends FragmentActivity {
	private SwipeBackActivityHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new SwipeBackActivityHelper(this);
		helper.onActivityCreate();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		helper.onPostCreate();
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return helper.getSwipeBackLayout();
	}
}
