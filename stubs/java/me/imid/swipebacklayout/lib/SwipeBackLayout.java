package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Small working replacement for the SwipeBackLayout library (me.imid.swipebacklayout, served by no
 * registry): it wraps an activity's content, and a drag that starts at an enabled edge moves the
 * content along; let go past a third of the width (or flung) and the activity finishes, else the
 * content slides back.
 */
public class SwipeBackLayout extends FrameLayout {
	public static final int EDGE_LEFT = 1;

	private Activity activity;
	private View content;
	private int edgeFlags = EDGE_LEFT;
	private final int edgeSize;
	private final int touchSlop;
	private boolean tracking;
	private boolean dragging;
	private float downX;
	private long downTime;

	public SwipeBackLayout(Context context) {
		super(context);
		edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setEdgeTrackingEnabled(int edgeFlags) {
		this.edgeFlags = edgeFlags;
	}

	/** Puts this layout between the activity's window and its content. */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		decor.addView(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			tracking = (edgeFlags & EDGE_LEFT) != 0 && ev.getX() <= edgeSize;
			dragging = false;
			downX = ev.getX();
			downTime = ev.getEventTime();
			break;
		case MotionEvent.ACTION_MOVE:
			if (tracking && ev.getX() - downX > touchSlop)
				dragging = true;
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tracking || content == null)
			return super.onTouchEvent(ev);
		float dx = Math.max(0, ev.getX() - downX);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			content.setTranslationX(dx);
			break;
		case MotionEvent.ACTION_UP:
			// a quick flick (over 1000 px/s) counts as well as a long drag
			long elapsed = Math.max(1, ev.getEventTime() - downTime);
			if (dx > getWidth() / 3f || dx * 1000 / elapsed > 1000) {
				activity.finish();
				activity.overridePendingTransition(0, 0);
			} else {
				content.setTranslationX(0);
			}
			tracking = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			content.setTranslationX(0);
			tracking = false;
			break;
		default:
			break;
		}
		return true;
	}
}
