/*
 * A GridView that reports item moves under a dragging finger. dispatchTouchEvent starts a 1000 ms
 * long-press timer on press, and cancels it when the finger leaves the pressed item or lifts.
 * While `dragging` is true, onTouchEvent tells the OnChangeListener each time the finger reaches a
 * new item, and calls onDragFinished on up or cancel. `dragging` is package-visible and is never
 * set true in this class.
 */
package cn.evnefen.msmf.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class DragGridView extends GridView {

    /**
     * Starts as the item under the press, then becomes the last position reported by dragTo, so
     * repeat callbacks for one item are skipped.
     */
    int dragPosition;                            //dragged 的position
    View dragView = null;
    boolean dragging = false;
    private int downX;
    private int downY;
    private int moveX;
    private int moveY;

    /**
     * A no-arg Handler binds to the Looper of the thread that builds this view, so the runnable
     * runs on that thread.
     */
    private Handler handler = new Handler();                    //用于延迟触发长按
    private long longPressDelay = 1000;        // 长按时间
    private Runnable longPressRunnable = new LongPressRunnable(this);

    OnChangeListener changeListener;

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置监听
     */
    public void setOnChangeListener(OnChangeListener l) {
        this.changeListener = l;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This is posted before the position check below, so it is scheduled even for a
                // press outside any item.
                handler.postDelayed(longPressRunnable, longPressDelay);        // 按下1000毫秒后执行长按
                downX = (int) event.getX();
                downY = (int) event.getY();

                dragPosition = pointToPosition(downX, downY);
                if (dragPosition == INVALID_POSITION) {
                    return super.dispatchTouchEvent(event);
                }
                // getChildAt indexes only visible children. Example: position 12 with first
                // visible position 8 gives child index 4.
                dragView = getChildAt(dragPosition - getFirstVisiblePosition());
                break;
            case MotionEvent.ACTION_MOVE:
                //移出按下的item时,取消长按
                int moveX = (int) event.getX();
                int moveY = (int) event.getY();
                if (dragView != null) {
                    // getLeft/getTop are in this grid's coordinates, the same frame as the event's
                    // x and y.
                    if (!isInView(dragView, moveX, moveY)) {
                        handler.removeCallbacks(longPressRunnable);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //抬起时取消长按
                handler.removeCallbacks(longPressRunnable);
                break;
        }
        // Every event still goes to GridView, so normal clicks and scrolling keep working.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 跟踪移动的item
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While dragging, every action is consumed (true) and GridView's own handling is skipped,
        // so the grid does not scroll.
        boolean flag = true;

        if (dragging) {
            switch (ev.getAction()) {
                // 拖动时候
                case MotionEvent.ACTION_MOVE:
                    moveX = (int) ev.getX();
                    moveY = (int) ev.getY();
                    dragTo(moveX, moveY);
                    break;
                // 完成移动
                case MotionEvent.ACTION_CANCEL:
                    finishDrag();
                    dragging = false;
                    break;
                // 完成移动
                case MotionEvent.ACTION_UP:
                    finishDrag();
                    dragging = false;
                    break;
            }
        } else {
            flag = super.onTouchEvent(ev);
        }
        return flag;
    }

    /**
     * 移动item
     */
    private void dragTo(int moveX, int moveY) {
        int position = pointToPosition(moveX, moveY);

        // A callback fires only when the finger enters a different valid item. Example: moving
        // from 3 onto 4 reports view 4 and position 4, and 4 becomes the new baseline.
        if (position != INVALID_POSITION && position != dragPosition) {

            if (changeListener != null) {
                changeListener.onPositionChanged(getChildAt(position - getFirstVisiblePosition()), position);
            }
            dragPosition = position;
        }
    }

    /**
     * 结束移动
     */
    private void finishDrag() {
        if (changeListener != null) {
            changeListener.onDragFinished();
        }
    }

    /**
     * 判断是否滑动出该范围
     */
    private boolean isInView(View dragView, int moveX, int moveY) {
        int left = dragView.getLeft();
        int top = dragView.getTop();
        // The bounds are inclusive, so a point exactly on the right or bottom edge still counts as
        // inside.
        return (moveX >= left && moveX <= left + dragView.getWidth()) && (moveY >= top && moveY <= top + dragView.getHeight());
    }

    public interface OnChangeListener {
        public void onPositionChanged(View view, int position);

        public void onDragFinished();
    }
}
