/*
 * A horizontal ProgressBar that draws the completion percentage as black text centered over the
 * bar.
 */
package cn.evnefen.msmf.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 下载进度条，中间显示百分比
 */
public class MyProgress extends ProgressBar {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyProgress(Context context) {
		super(context, null, android.R.attr.progressBarStyleHorizontal);
	}

	public MyProgress(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// postInvalidate schedules the redraw through the message queue, so progress can be set
		// from a non-UI thread.
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The percentage uses integer math: 37 of 200 gives 3700 / 200 = 18%. max(1, …) avoids
		// dividing by zero.
		String text = getProgress() * 100 / Math.max(1, getMax()) + "%";
		paint.setColor(Color.BLACK);
		paint.setTextSize(getHeight() * 0.8f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
	}
}
