/*
 * Makes a single-line TextView whose text scrolls as a marquee without end. It does this by always
 * reporting focus, because a TextView marquee only runs while the view is focused or selected.
 */
package com.dalretra.dm.libaray.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：单行，始终滚动
 */
public class ScrollingTextView extends TextView {

	public ScrollingTextView(Context context) {
		super(context);
		init();
	}

	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 repeats the marquee without end.
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		// Always claiming focus keeps the marquee running even when another view holds the real
		// focus.
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// Losing focus is not passed on to TextView, so a focus change never stops the marquee;
		// only gaining focus is passed on.
		if (focused) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean focused) {
		// Likewise, only gaining window focus reaches TextView, so the marquee keeps running when
		// the window loses focus.
		if (focused) {
			super.onWindowFocusChanged(focused);
		}
	}
}
