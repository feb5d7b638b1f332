/*
 * Plays a decoded GIF inside a view, horizontally centred and scaled to a fixed width.
 * setPathToPlay decodes the file, works out the draw width and left offset, and starts a
 * background loop. That loop calls postInvalidate and then sleeps for the current frame's delay.
 * Each onDraw on the UI thread draws the current bitmap and then loads the decoder's next frame
 * for the following draw. The flag isTach and the thread field end the loop, and they are shared
 * between the two threads.
 */
package cn.evnefen.msmf.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.evnefen.msmf.util.ImageUtils;

import com.dalretra.dm.emoji.MyApplication;

/**
 * 播放gif动画
 */
public class GifView2 extends View implements Runnable {

    private Bitmap bmb;

    private GifDecode decode;

    /**
     * 当前屏幕宽度
     */
    private int screenWidth;

    /**
     * Width every frame is scaled to: twice the first frame's width, capped at the screen width.
     */
    private int minWidth;

    /**
     * Keeps the playback loop running while true; cleared by stopPlay and on detach.
     */
    private boolean isTach;

    /**
     * Horizontal offset that centres the scaled frame on the screen.
     */
    private int left;

    /**
     * Frame position used only to choose the sleep delay between redraws.
     */
    private int index;

    /**
     * gif图片的总帧数
     */
    private int gifCount;

    /**
     * gif控件的绘制高度
     */
    private int drawHeight;

    private Thread thread;

    public GifView2(Context context) {
        super(context);
        init();
    }

    public GifView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GifView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        screenWidth = MyApplication.getScreenWidthPx();
        decode = new GifDecode();
    }

    /**
     * Only sets the flag again; no playback loop starts until setPathToPlay is called.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isTach = true;
    }

    /**
     * 设置gif图片开始播放
     * 
     * @param path gif图片路径
     */
    public void setPathToPlay(String path) {
        // A new thread is made per call; any previous playback loop is ended so only one loop
        // drives the decoder.
        Thread oldThread = thread;
        // The field is replaced before the old thread is interrupted. The interrupt wakes the old
        // thread from its sleep, and its loop then sees it is no longer the current thread field
        // and exits.
        thread = new Thread(this);
        if (oldThread != null) {
            oldThread.interrupt();
        }
        decode.read(path);
        gifCount = decode.getFrameCount();
        bmb = decode.getFrame(0);

        // For example, on a 1080-pixel screen a 200-wide frame gives minWidth 400 and left (1080 -
        // 400) / 2 = 340. A 600-wide frame gives 1200, which is capped to 1080 with left 0.
        minWidth = bmb.getWidth() * 2;

        // 最小宽度两倍，左右的空白区域居中
        if (minWidth < screenWidth) {
            this.bmb = ImageUtils.bitmapZoomByWidth(this.bmb, minWidth);
            drawHeight = bmb.getHeight();
            left = (screenWidth - minWidth) / 2;
        } else {
            minWidth = screenWidth;
            this.bmb = ImageUtils.bitmapZoomByWidth(this.bmb, screenWidth);
            drawHeight = bmb.getHeight();
            left = 0;
        }

        // 初始化索引
        index = 0;
        // Set again here so playback can start after an earlier stopPlay or detach.
        isTach = true;
        thread.start();
    }
    
    /**
     * 获取gif播放的图片高度
     */
    public int getDrawHeight() {
        // Stays 0 until setPathToPlay has run.
        return drawHeight;
    }

    /**
     * Ends the loop after its current sleep; the last drawn frame stays on screen.
     */
    public void stopPlay() {
        isTach = false;
    }

    protected void onDraw(Canvas canvas) {

        if (bmb != null) {
            // After the current bitmap is drawn at the top of the view, the decoder's next frame
            // is scaled to minWidth so that the following redraw shows it.
            canvas.drawBitmap(bmb, left, 0, new Paint());

            // 缩放
            this.bmb = ImageUtils.bitmapZoomByWidth(decode.next(), minWidth);
            index += 1;
            // index wraps at gifCount, so every delay index is used; index only picks
            // the delay, decode.next() picks the image.
            if (index >= gifCount) {
                index = 0;
            }
        }
    }

    public void run() {
        // The loop ends when playback is stopped or when a newer setPathToPlay has replaced the
        // thread field.
        while (isTach && thread == Thread.currentThread()) {
            try {
                // Only requests a redraw; the frame itself changes in onDraw on the UI thread.
                postInvalidate();
                int delay = decode.getDelay(index);
                Thread.sleep(delay);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Clearing the flag ends the background loop once the view leaves the window.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isTach = false;
    }
}
