/*
 * When the long-press delay runs out, marks the DragGridView as dragging and shows its drag view
 * pressed, but only if a drag view is still set.
 */
package cn.evnefen.msmf.ui;

/**
 * DragGridView按住不放到时后开始拖动按下的条目
 */
class LongPressRunnable implements Runnable {
	private final DragGridView gridView;

	LongPressRunnable(DragGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void run() {
		if (gridView.dragView != null) {
			gridView.dragging = true;
			gridView.dragView.setPressed(true);
		}
	}
}
