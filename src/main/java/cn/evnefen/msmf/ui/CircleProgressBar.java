/*
 * Draws a ring progress indicator for values 0 to 100. A light gray full circle sits behind a
 * colored arc that starts at the top and runs clockwise, with the percentage text centered inside.
 * setProgress redraws directly on the UI thread, while setProgressNotInUiThread schedules the
 * redraw from any thread.
 */
package cn.evnefen.msmf.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度（0-100），中间显示百分比
 */
public class CircleProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public CircleProgressBar(Context context) {
		super(context);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	/** 在非UI线程中更新进度 */
	public void setProgressNotInUiThread(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a twelfth of the shorter side, and the radius is reduced by it so the ring
		// stays inside the view. A 120-pixel view gets stroke 10 and radius 50.
		float stroke = Math.min(getWidth(), getHeight()) / 12f;
		float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(Color.rgb(0xFF, 0x00, 0x5E));
		// The sweep is 360 × progress / 100 degrees from -90 (the top), so progress 25 draws a
		// quarter ring ending at the right side.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(r / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		// Subtracting half of ascent plus descent centers the text vertically on cy.
		canvas.drawText(progress + "%", cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
	}
}
