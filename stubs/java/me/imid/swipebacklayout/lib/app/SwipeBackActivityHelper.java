package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Small working replacement for the SwipeBackLayout library's activity helper (no registry serves
 * the library): it makes the layout when the activity is created and wraps the content in it once
 * the content exists.
 */
public class SwipeBackActivityHelper {
	private Activity activity;
	private SwipeBackLayout swipeBackLayout;

	public SwipeBackActivityHelper(Activity activity) {
		this.activity = activity;
	}

	public void onActivityCreate() {
		swipeBackLayout = new SwipeBackLayout(activity);
	}

	public void onPostCreate() {
		swipeBackLayout.attachToActivity(activity);
	}

	public View findViewById(int id) {
		if (swipeBackLayout != null)
			return swipeBackLayout.findViewById(id);
		return null;
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
