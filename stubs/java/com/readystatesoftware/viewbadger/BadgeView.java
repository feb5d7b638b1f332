/*
 * Stand-in for android-viewbadger's BadgeView (com.readystatesoftware.viewbadger), a jar no
 * registry serves: a small TextView laid over the top-right corner of a target view.
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;

	private int position = POSITION_TOP_RIGHT;

	/** Wraps target in a FrameLayout (in target's place) that also holds the hidden badge. */
	public BadgeView(Context context, View target) {
		// Unlike the library's badge, no red rounded background, white bold text or corner margin
		// is set here.
		super(context);
		setVisibility(View.GONE);
		ViewParent parent = target.getParent();
		if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			int index = group.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			group.removeView(target);
			FrameLayout container = new FrameLayout(context);
			group.addView(container, index, lp);
			container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, gravity()));
		}
	}

	public void setBadgePosition(int position) {
		this.position = position;
		if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity();
			requestLayout();
		}
	}

	private int gravity() {
		switch (position) {
			case POSITION_TOP_LEFT:
				return Gravity.LEFT | Gravity.TOP;
			case POSITION_BOTTOM_LEFT:
				return Gravity.LEFT | Gravity.BOTTOM;
			case POSITION_BOTTOM_RIGHT:
				return Gravity.RIGHT | Gravity.BOTTOM;
			default:
				return Gravity.RIGHT | Gravity.TOP;
		}
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
