/*
 * Lets the user enter an 11-digit mobile number, runs a check on it off the main thread, and
 * returns the outcome to the calling activity. The check button is enabled only while the typed
 * number matches the pattern. A tap starts a CheckTask, which shows a QuickLoadingDialog and calls
 * QgCheckBiz.check with the device ID. On success the task sets RESULT_OK with the result and the
 * number as extras, then finishes. The exit button finishes with RESULT_CANCELED.
 */
package com.melnevo.miguqingonglib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melnevo.miguqingonglib.QuickLoadingDialog;
import com.melnevo.miguqingonglib.R;
import com.melnevo.miguqingongsdk.QgCheckBiz;
import com.melnevo.miguqingongsdk.QgCheckInfo;
import com.melnevo.miguqingongsdk.ResponseBean;

public class MiGuQinGongActivity extends Activity {
	public static int REQUEST_CODE = 10;
	public static int SUCCESS = 1;
	public static int CHECK_ALREDAY = 0;
	/**
	 * Extra keys for the result intent: RESUlT holds the check result and CHECK_NUM holds the
	 * trimmed number that was checked.
	 */
	public static String RESUlT = "result";
	public static String CHECK_NUM = "check_num";

	private EditText qg_edt_check;
	private Button qg_btn_active;
	private TextView qg_txt_err;

	private String checkNum;
	private Intent intent;
	/**
	 * True from the tap that starts a CheckTask until its onPostExecute or onCancelled runs; taps
	 * in between only show a toast, so two tasks never run at once.
	 */
	private boolean isModifying = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launch intent is kept and later passed to setResult, so the caller's own extras come
		// back together with the result keys.
		intent = getIntent();
		setupQgPresetInitView();
	}

	protected void setupQgPresetInitView() {
		setContentView(R.layout.qg_init_preset_qg);
		qg_edt_check = (EditText) findViewById(R.id.qg_edt_check);
		qg_btn_active = (Button) findViewById(R.id.qg_check);

		qg_txt_err = (TextView) findViewById(R.id.qg_txt_qingong_err);
		qg_edt_check.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String phoneNumber = s.toString();
				// Matches eleven digits that start with 1 and have a non-zero second digit.
				// "13812345678" enables the button; "10812345678" has the right length but fails.
				if (phoneNumber.matches("^1[1-9][0-9]\\d{8}$")) {
					qg_btn_active.setEnabled(true);
				} else {
					// The error text appears only for a full-length number that fails the pattern,
					// so it stays hidden while the user is still typing.
					if (11 == phoneNumber.length()) {
						qg_txt_err.setVisibility(View.VISIBLE);
					} else {
						qg_txt_err.setVisibility(View.INVISIBLE);
					}
					qg_btn_active.setEnabled(false);
				}
			}
		});

		findViewById(R.id.qg_check).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						checkNum = qg_edt_check.getText().toString().trim();
						if (TextUtils.isEmpty(checkNum)) {
							Toast.makeText(MiGuQinGongActivity.this,
									"\u7487\u75af\u7ded\u934f\u30e6\u7e3a\u5a32\u8364\u721c", Toast.LENGTH_SHORT).show();
						} else {
							if (isModifying) {
								Toast.makeText(MiGuQinGongActivity.this,
										"\u59dd\uff45\u6e6a\u5a75\ufffd\u693f", Toast.LENGTH_SHORT).show();
							} else {
								CheckTask checktask = new CheckTask();
								isModifying = true;
								checktask.execute(checkNum);
							}
						}
					}
				});

		findViewById(R.id.qg_exit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						setResult(RESULT_CANCELED, intent);
						finish();
					}
				});
	}

	private class CheckTask extends
			AsyncTask<String, Void, ResponseBean<QgCheckInfo>> {
		QuickLoadingDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new QuickLoadingDialog(MiGuQinGongActivity.this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The back key in the loading dialog cancels the task, so AsyncTask
							// calls onCancelled instead of onPostExecute.
							CheckTask.this.cancel(true);
						}
					});
			dialog.setShowWaitPromptMessage(R.string.qg_wait_prompt_for_migu_qingong);
			dialog.show();
		}

		@Override
		protected ResponseBean<QgCheckInfo> doInBackground(String... params) {
			String checkNum = params[0];

			QgCheckBiz biz = new QgCheckBiz(MiGuQinGongActivity.this);
			// getDeviceId needs the phone-state permission and throws SecurityException without
			// it.
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			ResponseBean<QgCheckInfo> bean = biz.check(
					MiGuQinGongActivity.this, checkNum, imei);
			// check may return null. checkSuccess runs only for a successful response, and it runs
			// here on the worker thread.
			if (null != bean && bean.isSuccess()) {
				QgCheckInfo info = bean.result;
				info.checkSuccess();
			}
			return bean;
		}

		@Override
		protected void onCancelled() {
			// cancelled via back key: close the loading dialog and allow another check
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			isModifying = false;
		}

		@Override
		protected void onPostExecute(ResponseBean<QgCheckInfo> result) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			isModifying = false;
			// A failed but non-null response shows its message in a toast and leaves the screen
			// open for another try; a null response shows nothing.
			if (null != result && result.isSuccess()) {
				intent.putExtra(RESUlT, result.result.result);
				intent.putExtra(CHECK_NUM, checkNum);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				if (null != result) {
					Toast.makeText(MiGuQinGongActivity.this, result.message,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
