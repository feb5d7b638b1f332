/*
 * Draws itself from one boolean: setState stores it and calls invalidate, and onDraw paints a
 * pill-shaped track and a white knob whose colour and side follow it.
 */
package com.cmcc.migupaysdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 免密支付的滑动开关。setState(true) 画成关（滑块在左、灰色），false 画成开（滑块在右、主题色）：
 * 两个免密界面都以 state = !已开通 调用它。
 */
public class SlideSwitch extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean closed = true;

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setState(boolean closed) {
		this.closed = closed;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Prefers 52 by 30 dp, and resolveSize lets the parent's spec override that; at density 2
		// this is 104 by 60 px.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		rect.set(0, 0, getWidth(), h);
		paint.setColor(closed ? Color.LTGRAY : Color.rgb(0xE9, 0x1E, 0x63));
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		// The knob radius is h/2 - 3, which leaves a 3 px rim; with h = 60 and width 104, the
		// centre is at x = 30 when closed and at x = 74 when open.
		canvas.drawCircle(closed ? h / 2 : getWidth() - h / 2, h / 2, h / 2 - 3, paint);
	}
}
