package cn.evnefen.msmf.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.evnefen.msmf.gif.GifDecode;
import cn.evnefen.msmf.util.ImageUtils;

import com.dalretra.dm.emoji.MyApplication;

/**
 * gif view
 * 
 */
public class GifView1 extends View implements Runnable {

	private GifDecode decode;
	private Bitmap bmb;
	private boolean isTach;
	private Thread t;
	private int gifCount;
	private int index;
	private int selfHeight;
	private int left, top;
	private int screenWidth;
	private int minWidth;

	public GifView1(Context context) {
		super(context);
		init();
	}

	public GifView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GifView1(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		screenWidth = MyApplication.getScreenWidthPx();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		isTach = true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * The parent must already be laid out, because its height is read here to centre the frame
	 * vertically.
	 */
	public void setPathToPlay(String path, ViewGroup parent) {
		this.selfHeight = parent.getHeight();
		decode = new GifDecode();
		Thread oldThread = t;
		t = new Thread(this);
		if (oldThread != null) {
			oldThread.interrupt();
		}
		decode.read(path);
		gifCount = decode.getFrameCount();
		bmb = decode.getFrame(0);
		// Frames are drawn at twice their natural width, capped at the screen width; for example,
		// a 200 px frame on a 1080 px screen becomes 400 px wide with left = 340.
		minWidth = this.bmb.getWidth() * 2;
		if (minWidth < screenWidth) {
			bmb = ImageUtils.bitmapZoomByWidth(bmb, minWidth);
			left = (screenWidth - minWidth) / 2;
			top = (selfHeight - bmb.getHeight()) / 2;
		} else {
			minWidth = screenWidth;
			bmb = ImageUtils.bitmapZoomByWidth(bmb, minWidth);
			left = 0;
			top = (selfHeight - bmb.getHeight()) / 2;
		}
		index = 0;
		isTach = true;
		// Each call starts a new thread; an earlier one still looping is ended, so only one
		// invalidates the view.
		t.start();
	}

	public void stopPlay() {
		isTach = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bmb != null) {
			canvas.drawBitmap(bmb, left, top, new Paint());

			// The next frame is decoded during the draw pass, so decoding time adds to the frame
			// delay.
			bmb = decode.next();
			bmb = ImageUtils.bitmapZoomByWidth(bmb, minWidth);
			index++;
			// index wraps at gifCount, so the delay of every frame is used.
			if (index >= gifCount) {
				index = 0;
			}
		}

	}

	@Override
	public void run() {
		while (isTach && t == Thread.currentThread()) {
			try {
				// Also sleeps while the view is detached until isTach clears; any exception,
				// including an interrupt, is swallowed and the loop keeps going while this is the
				// newest thread.
				postInvalidate();
				int delay = decode.getDelay(index);
				Thread.sleep(delay);
			} catch (Exception e) {

			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		isTach = false;
	}
}
