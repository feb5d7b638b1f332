/*
 * Stand-in for the outside com.ant.liao GifView widget (no registry serves it): an ImageView that
 * decodes a GIF with android.graphics.Movie and plays it; where Movie decodes nothing, it shows the
 * GIF's picture through BitmapFactory.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends ImageView {

	/** How the GIF is shown while it decodes; this stand-in always decodes at once. */
	public enum GifImageType {
		WAIT_FINISH, SYNC_DECODER, COVER, ANIMATION
	}

	private Movie movie;
	private GifImageType imageType = GifImageType.SYNC_DECODER;
	private boolean animating;
	private long start;
	private GifListener listener;
	private int listenerLoops;
	private boolean listenerNotified;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImageType(GifImageType type) {
		this.imageType = type;
	}

	public GifImageType getGifImageType() {
		return imageType;
	}

	public void setGifImage(InputStream is) {
		byte[] data = null;
		try {
			data = is.readAllBytes();
		} catch (IOException e) {
		}
		setGifImage(data);
	}

	public void setGifImage(byte[] data) {
		movie = data == null ? null : Movie.decodeByteArray(data, 0, data.length);
		if (movie == null && data != null) {
			setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
		}
		start = 0;
		requestLayout();
		invalidate();
	}

	public void startGifAnimation() {
		animating = true;
		invalidate();
	}

	public void stopGifAnimation() {
		animating = false;
	}

	/** Plays the GIF over and over. */
	public void setLoopAnimation() {
		startGifAnimation();
	}

	/** gifEnd(loops) is called once the GIF has played loops times. */
	public void setListener(GifListener listener, int loops) {
		this.listener = listener;
		this.listenerLoops = loops;
		this.listenerNotified = false;
	}

	/** Releases the decoded GIF; the view shows nothing afterwards. */
	public void destroy() {
		animating = false;
		movie = null;
		setImageDrawable(null);
		listener = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (start == 0) {
			start = now;
		}
		int duration = movie.duration();
		movie.setTime(animating && duration > 0 ? (int) ((now - start) % duration) : 0);
		movie.draw(canvas, 0, 0);
		if (animating && duration > 0) {
			int loops = (int) ((now - start) / duration);
			if (listener != null && !listenerNotified && loops >= listenerLoops) {
				listenerNotified = true;
				listener.gifEnd(loops);
			}
			invalidate();
		}
	}
}
