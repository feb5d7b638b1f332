/*
 * Moves the whole layer sideways with translationX: open sits at 0, and closed shifts right by the
 * layer's width minus offsetDistance, so only offsetDistance pixels of its left edge stay on
 * screen. The opened flag is the single state, and a resize or offset change while closed
 * re-applies the closed position at once. A touch release anywhere on the layer toggles the state
 * with a 250 ms animation, but only while sliding is enabled.
 */
package cn.evnefen.msmf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 向右收起的层：关闭时整层右移，只在右边露出左侧offsetDistance宽的把手，打开时整层可见。
 * 允许滑动时，点一下把手打开或关闭。
 */
public class SlidingLayer extends FrameLayout {
	private int offsetDistance;
	/**
	 * Starts open, so a new layer shows at translation 0 until closeLayer is called.
	 */
	private boolean opened = true;
	private boolean slidingEnabled = true;

	public SlidingLayer(Context context) {
		super(context);
	}

	public SlidingLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOffsetDistance(int offsetDistance) {
		this.offsetDistance = offsetDistance;
		// Only the closed position depends on the offset; an open layer stays at 0.
		if (!opened) {
			closeLayer(false);
		}
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public boolean isOpened() {
		return opened;
	}

	public void openLayer(boolean smoothAnim) {
		opened = true;
		moveTo(0, smoothAnim);
	}

	public void closeLayer(boolean smoothAnim) {
		opened = false;
		// Before the first layout getWidth() is 0, so the width falls back to the layout params,
		// which can be a negative MATCH_PARENT or WRAP_CONTENT constant; the max below clamps that
		// case to 0.
		int width = getWidth() > 0 ? getWidth() : getLayoutParams() != null ? getLayoutParams().width : 0;
		// For example, a width of 600 with offsetDistance 80 gives a translation of 520, leaving
		// an 80-pixel strip visible.
		moveTo(Math.max(0, width - offsetDistance), smoothAnim);
	}

	private void moveTo(float x, boolean smoothAnim) {
		if (smoothAnim) {
			animate().translationX(x).setDuration(250).start();
		} else {
			setTranslationX(x);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps a closed layer's visible strip at offsetDistance after its width changes, without
		// animating.
		if (!opened) {
			closeLayer(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (slidingEnabled && event.getAction() == MotionEvent.ACTION_UP) {
			if (opened) {
				closeLayer(true);
			} else {
				openLayer(true);
			}
			return true;
		}
		// While enabled, every event is consumed so the layer keeps receiving the stream up to
		// ACTION_UP; while disabled, handling falls back to FrameLayout.
		return slidingEnabled || super.onTouchEvent(event);
	}
}
