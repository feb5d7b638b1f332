/*
 * Builds a fixed-width vertical menu with a title row, a take-photo row, a pick-from-album row and
 * a cancel row, separated by one-dip lines, and passes the two choices on to an
 * AvatarChangeListener. createView creates the row views and stores them in fields, and
 * bindListeners attaches click handlers to those same fields, so bindListeners can only work after
 * createView has built them. Each handler first dismisses the dialog if it is showing. The two
 * action rows then call the listener if one is set, while cancel only dismisses.
 */
package com.cmcc.migusso.sdk.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.util.DensityUtil;

public class ChangeAvatarDialog extends BaseDialog {
	private TextView titleView;
	
	private TextView takePhotoButton;
	private TextView albumButton;
	private TextView cancelButton;
	/**
	 * Package-visible and may stay null. The click handlers check it before each call, so without
	 * setListener the dialog still closes but reports nothing.
	 */
	AvatarChangeListener listener;

	public ChangeAvatarDialog(Context context) {
		super(context);
	}

	public ChangeAvatarDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected final View createView(){

		LinearLayout grayLayout = new LinearLayout(context);
		grayLayout.setBackgroundDrawable(createBackground());
		grayLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// The 325 dip width is written into the params object just attached to the view, so it
		// replaces the MATCH_PARENT width set on the line above.
		LayoutParams params = grayLayout.getLayoutParams();
        params.width = DensityUtil.dip2px(context, 325);
        
		grayLayout.setOrientation(LinearLayout.VERTICAL);

		//***标题
		titleView = new TextView(context);
		// Every choice row is 47 dip tall and full width. Each separator is a 1 dip view whose
		// background color serves as the line color.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 47));
		titleView.setLayoutParams(lp);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(themeColor);
		titleView.setTextSize(17f);
		titleView.setText("修改头像");
		// The line under the title uses themeColor, like the title text. The lines between the
		// choices use a fixed light gray.
		View vHorizontalLineOne = new TextView(context);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 1));
		vHorizontalLineOne.setLayoutParams(lp);
		vHorizontalLineOne.setBackgroundColor(themeColor);
		
		//***拍照
		takePhotoButton = new TextView(context);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 47));
		takePhotoButton.setLayoutParams(lp);
		takePhotoButton.setGravity(Gravity.CENTER);
		takePhotoButton.setTextColor(0xFF333333);
		takePhotoButton.setTextSize(17f);
		takePhotoButton.setText("拍照");
		
		//***分割线
		View vHorizontalLineOne1 = new TextView(context);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 1));
		vHorizontalLineOne1.setLayoutParams(lp);
		vHorizontalLineOne1.setBackgroundColor(0xFFCCCCCC);
		
		//***相册
		albumButton = new TextView(context);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 47));
		albumButton.setLayoutParams(lp);
		albumButton.setGravity(Gravity.CENTER);
		albumButton.setTextColor(0xFF333333);
		albumButton.setTextSize(17f);
		albumButton.setText("从相册中选择");
		
		//***分割线
		View vHorizontalLineOne2 = new TextView(context);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 1));
		vHorizontalLineOne2.setLayoutParams(lp);
		vHorizontalLineOne2.setBackgroundColor(0xFFCCCCCC);

		//***取消
		cancelButton = new TextView(context);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 47));
		cancelButton.setLayoutParams(lp);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setTextColor(0xFF333333);
		cancelButton.setTextSize(17f);
		cancelButton.setText("取消");
		
		// Children are added in on-screen order from top to bottom, so reordering these calls
		// reorders the menu.
		grayLayout.addView(titleView);
		grayLayout.addView(vHorizontalLineOne);
		grayLayout.addView(takePhotoButton);
		grayLayout.addView(vHorizontalLineOne1);
		grayLayout.addView(albumButton);
		grayLayout.addView(vHorizontalLineOne2);
		grayLayout.addView(cancelButton);
		
		// The returned view is this outer wrapper; the sized layout with the background sits
		// inside it.
		LinearLayout layout = new LinearLayout(this.context);
		layout.addView(grayLayout);
		
		return layout;
	}
	
	/**
	 * Callbacks for the two action rows. Each is called from a click handler, so on the UI thread,
	 * after the dialog has been dismissed.
	 */
	public interface AvatarChangeListener {
		void onTakePhoto();
		
		void onPickFromAlbum();
	}
	
	/**
	 * The handlers read the field at click time, so the most recent listener is the one called,
	 * and passing null turns reporting off.
	 */
	public final void setListener(AvatarChangeListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected final void bindListeners() {
		// Dismissing comes before notifying, so the listener runs with the dialog already closed.
		takePhotoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (ChangeAvatarDialog.this != null && ChangeAvatarDialog.this.isShowing()) {
					ChangeAvatarDialog.this.dismiss();
				}
				if (listener != null) {
					listener.onTakePhoto();
				}
			}
		});
		
		albumButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (ChangeAvatarDialog.this != null && ChangeAvatarDialog.this.isShowing()) {
					ChangeAvatarDialog.this.dismiss();
				}
				if (listener != null) {
					listener.onPickFromAlbum();
				}
			}
		});
		
		// Cancel only closes the dialog and tells the listener nothing.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (ChangeAvatarDialog.this != null && ChangeAvatarDialog.this.isShowing()) {
					ChangeAvatarDialog.this.dismiss();
				}
			}
		});
	}
	
}
