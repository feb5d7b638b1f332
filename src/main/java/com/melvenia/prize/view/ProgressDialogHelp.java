/*
 * Keeps one shared loading Dialog and lets callers show it with different layouts, texts and
 * cancel behaviour. Each show method creates the dialog if none is held, sets whether it can be
 * cancelled, inflates a fresh content view and shows it. dismissProgressDialog hides the dialog
 * and drops the reference, so the next show builds a new one. Because the dialog is reused, a
 * second show call while it is visible swaps its content instead of stacking a second dialog.
 */
package com.melvenia.prize.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

/**
 * <p>
 * 此类描述的是： 加载等待过度框
 * </p>
 */
public class ProgressDialogHelp {
	/**
	 * Null whenever no dialog is held; it is set by createDialogIfNeed and cleared by
	 * dismissProgressDialog, the dismiss listener or a failed show.
	 */
	private static Dialog mProgressDialog = null;

	/**
	 * The dialog keeps the Context from the first call until it is dismissed or cancelled, or
	 * fails to show; later calls with another context still use the old one.
	 */
	private static void createDialogIfNeed(Context context){
        if (mProgressDialog == null){
            mProgressDialog = new Dialog(context, R.style.dm_ContentOverlay);
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The identity check stops a late dismiss callback from an older dialog from
                    // clearing a newer one that has replaced it in the field.
                    if (mProgressDialog == dialog && !mProgressDialog.isShowing()) {
                        mProgressDialog = null;
                    }
                }
            });
        }
	}
	
	public static void showProgressDialog(Context context,
			DialogInterface.OnCancelListener onCancelListener) {
		if (null != context) {
			createDialogIfNeed(context);
			// The cancel listener stays attached to the shared dialog, so a later cancelable show
			// that sets no listener of its own still fires it when the user cancels.
			mProgressDialog.setCancelable(true);
			View view = LinearLayout.inflate(context,
					R.layout.prize_dialog_loading, null);
			mProgressDialog.setContentView(view);

			mProgressDialog.setOnCancelListener(onCancelListener);

			try {
				mProgressDialog.show();
			} catch (Exception e) {
				// If show throws, for example when the context's window is gone, the dialog is
				// dropped so the next call builds one from the context it is then given.
				mProgressDialog.dismiss();
				mProgressDialog = null;

				e.printStackTrace();
			}
		}

	}

	public static void showProgressDialog2(Context context,
			Message cancelMessage) {
		if (null != context) {
			createDialogIfNeed(context);
			mProgressDialog.setCancelable(true);
			View view = LinearLayout.inflate(context,
					R.layout.prize_dialog_loading, null);
			mProgressDialog.setContentView(view);
			// The Message is sent when the dialog is cancelled, as an alternative to a cancel
			// listener.
			mProgressDialog.setCancelMessage(cancelMessage);
			try {
				mProgressDialog.show();
			} catch (Exception e) {
				mProgressDialog.dismiss();
				mProgressDialog = null;

				e.printStackTrace();
			}
		}

	}

	public static void showProgressDialogWithCustomString(Context context,
			String msg) {
		if (null != context) {
			createDialogIfNeed(context);
			// Not cancelable: back presses and outside touches leave it open until
			// dismissProgressDialog runs.
			mProgressDialog.setCancelable(false);
			View view = LinearLayout.inflate(context,
					R.layout.prize_dialog_loading, null);
			// The text goes into the view with id wait_img, which must be a TextView in this
			// layout or the cast fails.
			TextView tv = (TextView) view.findViewById(R.id.wait_img);
			tv.setText(msg);
			mProgressDialog.setContentView(view);
			try {
				mProgressDialog.show();
			} catch (Exception e) {
				mProgressDialog.dismiss();
				mProgressDialog = null;

				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * <p>
	 * 方法名称：showProgressDialogWithCustomStringAndIsCancel
	 * </p>
	 * 
	 * @param context
	 * @param content
	 * @param cancelable
	 *            控制进度等待取消
	 */
	public static void showProgressDialogWithCustomStringAndIsCancel(
			Context context, String content, boolean cancelable) {
		if (null != context) {
			createDialogIfNeed(context);
			// With true, the back key can cancel the dialog; with false, it stays up until
			// dismissed in code.
			mProgressDialog.setCancelable(cancelable);
			View view = LinearLayout.inflate(context,
					R.layout.prize_dialog_loading, null);
			TextView tv = (TextView) view.findViewById(R.id.wait_img);
			tv.setText(content);
			mProgressDialog.setContentView(view);
			try {
				mProgressDialog.show();
			} catch (Exception e) {
				mProgressDialog.dismiss();
				mProgressDialog = null;

				e.printStackTrace();
			}
		}
	}

	public static void showProgressDialogWithContext(Context context) {
		if (null != context) {
			createDialogIfNeed(context);
			mProgressDialog.setCancelable(false);
			View view = LinearLayout.inflate(context,
					R.layout.prize_dialog_loading, null);
			mProgressDialog.setContentView(view);
			try {
				mProgressDialog.show();

			} catch (Exception e) {
				mProgressDialog.dismiss();
				mProgressDialog = null;

				e.printStackTrace();
			}
		}
	}

	public static void showProgressDialog(Context context) {
		if (null != context) {
			createDialogIfNeed(context);
			mProgressDialog.setCancelable(false);
			View view = LinearLayout.inflate(context,
					R.layout.prize_dialog_loading, null);
			mProgressDialog.setContentView(view);
			try {
				mProgressDialog.show();

			} catch (Exception e) {
				mProgressDialog.dismiss();
				mProgressDialog = null;

				e.printStackTrace();
			}
		}
	}

	public static void showProgressDialog(Activity activity,
			boolean isCancelable) {
		if (null != activity) {
			createDialogIfNeed(activity);
			mProgressDialog.setCancelable(isCancelable);
			View view = LinearLayout.inflate(activity,
					R.layout.prize_dialog_loading, null);
			mProgressDialog.setContentView(view);

			try {
				mProgressDialog.show();

			} catch (Exception e) {
				mProgressDialog.dismiss();
				mProgressDialog = null;

				e.printStackTrace();
			}
		}

	}

	/**
	 * <p>
	 * 方法名称：showDelProgressDialog
	 * </p>
	 * <p>
	 * 功能描述：删除正在处理的dialog
	 * </p>
	 * 
	 * @param context
	 */
	public static void showDelProgressDialog(Context context) {
		if (null != context) {
			createDialogIfNeed(context);
			mProgressDialog.setCancelable(false);
			// Uses the separate deleting layout instead of the loading one, with the same show and
			// failure handling.
			View view = RelativeLayout.inflate(context,
					R.layout.prize_dialog_deling, null);
			mProgressDialog.setContentView(view);
			try {
				mProgressDialog.show();
			} catch (Exception e) {
				mProgressDialog.dismiss();
				mProgressDialog = null;

				e.printStackTrace();
			}
		}
	}

	/**
	 * <p>
	 * 方法名称：showDelProgressDialogWithNoWord
	 * </p>
	 * <p>
	 * 功能描述：删除正在处理的dialog(无文字)
	 * </p>
	 * 
	 * @param context
	 */
	public static void showDelProgressDialogWithNoWord(Context context) {
		if (null != context) {
			createDialogIfNeed(context);
			mProgressDialog.setCancelable(false);
			View view = RelativeLayout.inflate(context,
					R.layout.prize_dialog_deling, null);
			TextView tv = (TextView) view.findViewById(R.id.wait_img);
			// Hides the text view so that only the rest of the layout shows.
			tv.setVisibility(View.GONE);
			mProgressDialog.setContentView(view);
			try {
				mProgressDialog.show();
			} catch (Exception e) {
				mProgressDialog.dismiss();
				mProgressDialog = null;

				e.printStackTrace();
			}
		}
	}

	public static void dismissProgressDialog() {
		try {
			// Does nothing when no dialog is held or it is not showing; a held but hidden dialog
			// keeps its reference.
			if ((null != mProgressDialog) && (mProgressDialog.isShowing())) {
				mProgressDialog.dismiss();
				mProgressDialog = null;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
