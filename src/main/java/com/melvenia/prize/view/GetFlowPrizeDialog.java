/*
 * Prize claim dialog built on BaseDialog: a code field and get-code button in the content area, OK
 * and Cancel buttons, and every click sent to one listener. startTimeCounter locks the get-code
 * button for 60 seconds, and dismiss cancels that timer.
 */
package com.melvenia.prize.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvenia.loginlib.ui.BaseDialog;
import com.melvenia.loginlib.ui.CustomDialog;
import com.dalretra.dm.emoji.R;

/**
 * 领取流量奖品：输入短信验证码后确认领取
 */
public class GetFlowPrizeDialog extends BaseDialog {

	public interface OnFlowDialogButtonClickListener {
		void onPositiveButtonClick(CustomDialog dialog, View clickView, int clickViewID, String editValue);

		void onNegativeButtonClick(CustomDialog dialog, View clickView, int clickViewID);

		void onBtnGetCodeClick(View v);
	}

	private EditText mEdtCode;
	private Button mBtnGetCode;
	/**
	 * Read at click time, so it may be set after construction; while it is null, clicks reach no
	 * one.
	 */
	private OnFlowDialogButtonClickListener mListener;
	private CountDownTimer mTimer;

	public GetFlowPrizeDialog(Context context, ICallBack iCallBack) {
		super(context);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.prize_dialog_get_flow, null);
		mEdtCode = (EditText) view.findViewById(R.id.prize_edt_flow_code);
		mBtnGetCode = (Button) view.findViewById(R.id.prize_btn_get_code);
		mBtnGetCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onBtnGetCodeClick(v);
				}
			}
		});
		setTitle(R.string.prize_get_flow_title);
		setContentView(view);
		// Gives the OK button its label and makes it visible.
		setPositiveButton(R.string.prize_dialog_btn_OK, new OnDialogButtonClick() {
			@Override
			public void onClick(CustomDialog dialog, View view, int which) {
				if (mListener != null) {
					mListener.onPositiveButtonClick(dialog, view, which, mEdtCode.getText().toString().trim());
				}
			}
		});
		// The host closes the dialog itself once the prize is claimed, so a missing or wrong code
		// keeps it open with its countdown.
		findViewById(R.id.dm_btn_positive).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The code is trimmed before being handed over, with BUTTON_POSITIVE as the
					// clicked id.
					mListener.onPositiveButtonClick(GetFlowPrizeDialog.this, v, BUTTON_POSITIVE, mEdtCode.getText().toString().trim());
				}
			}
		});
		// Unlike OK, Cancel keeps the shared button handling.
		setNegativeButton(R.string.prize_dialog_btn_cancel, new OnDialogButtonClick() {
			@Override
			public void onClick(CustomDialog dialog, View view, int which) {
				if (mListener != null) {
					mListener.onNegativeButtonClick(dialog, view, which);
				}
			}
		});
	}

	/**
	 * May be called at any time; the latest listener receives later clicks.
	 */
	public void setOnFlowDialogButtonListener(OnFlowDialogButtonClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * 获取验证码后 60 秒内不能再次获取
	 */
	public void startTimeCounter() {
		// A running timer is cancelled first, so repeated calls restart the count instead of
		// running two timers against one button.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mBtnGetCode.setEnabled(false);
		mTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Whole seconds left by integer division: 45500 ms shows 45.
				mBtnGetCode.setText(getContext().getString(R.string.dm_get_verify_tick, millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				mBtnGetCode.setEnabled(true);
				mBtnGetCode.setText(R.string.dm_get_verify_retry);
			}
		}.start();
	}

	@Override
	public void dismiss() {
		// Stops the timer so it no longer updates the button after the dialog closes.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.dismiss();
	}
}
