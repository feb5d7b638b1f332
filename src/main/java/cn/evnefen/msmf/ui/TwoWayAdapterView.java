/*
 * Base for adapter views that report item clicks and long clicks through their own listener types,
 * which take a TwoWayAdapterView as the parent. Each perform method prefers its own listener and
 * otherwise falls back to the matching AdapterView listener, so callers can register either kind.
 * Subclasses call the perform methods with the view, position and id they resolved from a touch.
 */
package cn.evnefen.msmf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 可横向滚动的AdapterView的基类，带自己的点击、长按监听
 */
public abstract class TwoWayAdapterView<T extends Adapter> extends AdapterView<T> {

	public interface OnItemClickListener {
		void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(TwoWayAdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener twoWayClickListener;
	private OnItemLongClickListener twoWayLongClickListener;

	public TwoWayAdapterView(Context context) {
		super(context);
	}

	public TwoWayAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Overloads, rather than replaces, AdapterView's setter because the parameter type differs;
	 * both listeners can be stored, but only this one is used while set.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		twoWayClickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		twoWayLongClickListener = listener;
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (twoWayClickListener != null) {
			twoWayClickListener.onItemClick(this, view, position, id);
			// Returns true whenever this listener exists, without asking AdapterView to handle the
			// click.
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	protected boolean performItemLongClick(View view, int position, long id) {
		if (twoWayLongClickListener != null) {
			// The listener's own result is returned, so it decides whether the long press counts
			// as handled.
			return twoWayLongClickListener.onItemLongClick(this, view, position, id);
		}
		android.widget.AdapterView.OnItemLongClickListener listener = getOnItemLongClickListener();
		// Without any listener the long press reports false.
		return listener != null && listener.onItemLongClick(this, view, position, id);
	}
}
