/*
 * Relative layout that ignores a request to become pressed while its parent view is already
 * pressed; releasing the press and all other cases pass through.
 */
package cn.evnefen.msmf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class FixedRelativelayout extends RelativeLayout {

	public FixedRelativelayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public FixedRelativelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedRelativelayout(Context context) {
		super(context);
	}

	@Override
	public void setPressed(boolean pressed) {
		if (pressed && (this.getParent() instanceof View)
				&& ((View) this.getParent()).isPressed()) {
			// Keeps a pressed parent from pressing this child too.
			return;
		}
		super.setPressed(pressed);
	}
}
