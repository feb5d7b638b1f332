/*
 * Draws an on/off switch as a rounded track with a white knob and keeps the state in nowChoose.
 * The new state is decided when the finger lifts; the view is then redrawn and only after that is
 * the registered OnChangedListener called. Touch is the only way to change the state, and the
 * listener fires only on a real change.
 */
package com.dalretra.dm.libaray.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：点击或左右滑动切换开/关，并通知OnChangedListener
 */
public class SlidButton extends View {

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

	private boolean nowChoose = false;
	private float downX;
	private OnChangedListener changedListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlidButton(Context context) {
		super(context);
	}

	public SlidButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		changedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 52×28 dp; at a density of 2.0 that is 104×56 pixels, which resolveSize then
		// keeps, caps or replaces according to the parent's spec.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		paint.setColor(nowChoose ? Color.rgb(0x4c, 0xaf, 0x50) : Color.rgb(0xbd, 0xbd, 0xbd));
		// A corner radius of half the height makes both ends fully round. The knob's centre sits
		// h/2 in from the chosen end, and its radius is 3 px smaller than half the height, so a
		// thin rim of track shows around it.
		canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		float cx = nowChoose ? w - h / 2 : h / 2;
		canvas.drawCircle(cx, h / 2, h / 2 - 3, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			// Returning true on down is what makes the view receive the later UP event.
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			boolean newChoose;
			// A movement under a quarter of the width counts as a tap and toggles. On a 104 px
			// wide view, a 20 px drag toggles, a 40 px drag to the right turns on and a 40 px drag
			// to the left turns off.
			if (Math.abs(dx) < getWidth() / 4f) {
				newChoose = !nowChoose;
			} else {
				newChoose = dx > 0;
			}
			// Dragging toward the side already chosen leaves the state as it is and fires no
			// callback.
			if (newChoose != nowChoose) {
				nowChoose = newChoose;
				invalidate();
				if (changedListener != null) {
					changedListener.OnChanged(nowChoose);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
