/*
 * An ImageView whose bitmap is placed through a Matrix. It is first fitted and centered in the
 * view. After that, a one-finger move translates the image, and a two-finger move scales and
 * rotates it around the fingers' starting midpoint. Every gesture restarts from a snapshot of the
 * matrix, so each move applies relative to where the gesture began instead of adding up per event.
 * createByLayoutToScale renders the current placement into a bitmap of the requested size.
 */
package cn.evnefen.msmf.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可以单指拖动、双指缩放和旋转的图片（用图片矩阵）
 */
public class RotateZoomDragImageView extends ImageView {
	private final Matrix matrix = new Matrix();
	private final Matrix startMatrix = new Matrix();
	private Bitmap bitmap;
	/**
	 * Set once the initial fit has been applied, so later layouts do not undo the user's
	 * transforms. Each new bitmap resets it.
	 */
	private boolean fitted;
	private float startX, startY;
	private float startDist, startAngle;
	private boolean twoFingers;

	public RotateZoomDragImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public RotateZoomDragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/** 设置要操作的图片，按视图居中放置 */
	public void setTouchResource(Bitmap bm) {
		bitmap = bm;
		fitted = false;
		setImageBitmap(bm);
		fit();
	}

	private void fit() {
		// Fitting waits until the view has a non-zero size. If called before layout, onLayout
		// calls it again.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0 || fitted) {
			return;
		}
		// The smaller ratio is used so the whole bitmap fits. For example, a 200×100 bitmap in a
		// 400×400 view scales by 2 to 400×200 and is moved down by 100 to center it.
		float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		matrix.reset();
		matrix.postScale(scale, scale);
		matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
		setImageMatrix(matrix);
		fitted = true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fit();
	}

	/** 把视图当前的样子画成 width×height 的图片 */
	public Bitmap createByLayoutToScale(int width, int height) {
		// The canvas matches the view's size (at least 1×1) and draws only the bitmap through the
		// matrix. It is then scaled to the requested size.
		int w = Math.max(1, getWidth());
		int h = Math.max(1, getHeight());
		Bitmap full = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(full);
		if (bitmap != null && getDrawable() != null) {
			canvas.drawBitmap(bitmap, matrix, null);
		}
		Bitmap scaled = Bitmap.createScaledBitmap(full, width, height, true);
		// createScaledBitmap can return the same object when the size already matches, so full is
		// recycled only when a new bitmap was made.
		if (scaled != full) {
			full.recycle();
		}
		return scaled;
	}

	private static float distance(MotionEvent e) {
		float dx = e.getX(0) - e.getX(1);
		float dy = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private static float angle(MotionEvent e) {
		return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
	}

	/** 不直接接手指：CuttingFragment的触摸层把手势转给选中的一层（onTouchEvent），加在触摸层之上的装饰也一样 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startMatrix.set(matrix);
				startX = event.getX();
				startY = event.getY();
				twoFingers = false;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				if (event.getPointerCount() >= 2) {
					startMatrix.set(matrix);
					startDist = distance(event);
					startAngle = angle(event);
					startX = (event.getX(0) + event.getX(1)) / 2;
					startY = (event.getY(0) + event.getY(1)) / 2;
					twoFingers = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				matrix.set(startMatrix);
				if (twoFingers && event.getPointerCount() >= 2) {
					// Scale is the current finger distance over the starting distance: 100 px
					// growing to 150 px gives 1.5. Rotation is the change in angle, in degrees, of
					// the line from the first finger to the second.
					float scale = startDist > 0 ? distance(event) / startDist : 1f;
					matrix.postScale(scale, scale, startX, startY);
					matrix.postRotate(angle(event) - startAngle, startX, startY);
				} else if (!twoFingers) {
					matrix.postTranslate(event.getX() - startX, event.getY() - startY);
				}
				setImageMatrix(matrix);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// 松开一指后不再继续拖动，避免跳动
				startMatrix.set(matrix);
				break;
			default:
				break;
		}
		return true;
	}
}
