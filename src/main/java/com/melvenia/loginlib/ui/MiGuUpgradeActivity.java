/*
 * Runs the account-upgrade screen, where the user sets a new password twice and proves ownership
 * with either an SMS code or an image code, then sends the upgrade request in the background.
 * setViews reads the launch extras once: jump_source 1 shows the SMS block for a passed phone
 * number, 2 shows the image-code block for a passed email and fetches a code at once, and missing
 * extras fall back to the stored user. Focus listeners check each field on blur, and text watchers
 * toggle the upgrade button. quickUpgrade repeats every check and starts one of two AsyncTasks.
 * The flags mGettingVerify and isUpgradeNow stop duplicate requests, and sessionID from the SMS
 * request must exist before a phone upgrade.
 */
package com.melvenia.loginlib.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.loginlib.QuickLoadingDialog;
import com.melvenia.loginlib.VerifyTypeConstants;
import com.melvenia.loginsdk.bean.BaseBean;
import com.melvenia.loginsdk.bean.ImageVerification;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.bean.MiguUpgradeInfo;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.bean.TipsResponse;
import com.melvenia.loginsdk.bean.VertifyCodeInfoBean;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.melvenia.loginsdk.sdk.ToastUtil;
import com.melvenia.loginsdk.sdk.UserInfoDP;
import com.melvenia.loginsdk.util.PrintLog;
import com.melvenia.loginsdk.util.Utils;
import com.dalretra.dm.emoji.R;

public class MiGuUpgradeActivity extends BaseAcitvity {

	/**
	 * Snapshot from UserInfoDP. When the intent has no extras it supplies the phone or email, and
	 * after a successful upgrade with jump_source 0 its fields are changed in place.
	 */
	private LoginBean user_info = null;
	
	private Button mBtnQuickUpgrade;
	private Button mBtnSkipUpgrade;
	private TextView tvErr, tvMiguPrompt, tvMiguPhoneNumber, tvMiguEmail;
	private EditText mEdtPwd, mEdtPwdConfirm, mEdtImgVerify;
	public EditText mEdtSmsVerify;
	private LinearLayout llSmsVerifyLayout, llImgVerifyLayout;
	/**
	 * 0 by default, 1 for the phone path with an SMS code, 2 for the email path with an image
	 * code. It picks the visible input block, the task that runs and the result code set before
	 * finish.
	 */
	private int jump_source = 0;
	private String upgradePhoneNum = "", upgradeEmail = "";
	private QuickLoginDialog mProgressDialog;
	private Animation shake;

	private ImageView mImgVerification;
	private TextView mTvGetEmailVerification, mTxtVerifyTips;
	private View mVerifyProgressView;
	private Button mBtnGetVerify;
	private ImageVerification mImageVerification;
	private VerifyTimeCounter mVerifyTimeCounter;
	/**
	 * Stays empty until GetSmsVerifyTask succeeds. quickUpgrade refuses a jump_source 1 upgrade
	 * while it is empty, and it is passed as the last argument of the phone upgrade call.
	 */
	private String sessionID = "";
	/**
	 * These flags mirror which code block setViews made visible, so the empty and length checks
	 * apply only to the code input the user can see.
	 */
	private boolean isSmsVerifyLayoutShow = false, isImgVerifyLayoutShow = false;
	/**
	 * mGettingVerify is shared by the SMS and image fetches, so only one code request runs at a
	 * time. isUpgradeNow blocks a second submit until the upgrade task's onPostExecute or
	 * onCancelled clears it.
	 */
	private boolean mGettingVerify, mResetingPwd, isUpgradeNow;
	private String originalPhoneNumber = "";
	private String userOldPassword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded once and replayed by showErrTip on every error.
		shake = AnimationUtils.loadAnimation(MiGuUpgradeActivity.this, R.anim.dm_shake);
		Intent intent = getIntent();
		if(intent != null) {
			userOldPassword = intent.getStringExtra("userOldPassword");
		}

		// setViews must run first because the listeners registered next use the views it binds.
		setViews();
		setListensers();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void setViews() {
		setContentView("dm_migu_upgrade");
		setTitle(R.string.dm_account_upgrade);
		user_info = UserInfoDP.getUserInfo();
		mBtnQuickUpgrade = (Button) findViewById(R.id.dm_btnQuickUpgrade);
		mBtnSkipUpgrade = (Button) findViewById(R.id.dm_btnSkipUpgrade);
		tvErr = (TextView) findViewById(R.id.dm_err_tip);
		tvMiguPrompt = (TextView) findViewById(R.id.dm_tvMiguPrompt);
		tvMiguPhoneNumber = (TextView) findViewById(R.id.dm_tvMiguPhoneNumber);
		tvMiguEmail = (TextView) findViewById(R.id.dm_tvMiguEmail);
		mEdtPwd = (EditText) findViewById(R.id.dm_edtPwd);
		mEdtPwdConfirm = (EditText) findViewById(R.id.dm_edtPwdConfirm);
		llSmsVerifyLayout = (LinearLayout) findViewById(R.id.dm_llSmsVerifyLayout);
		mEdtSmsVerify = (EditText) findViewById(R.id.dm_edt_verify);
		mBtnGetVerify = (Button) findViewById(R.id.dm_btn_get_verify);
		mTxtVerifyTips = (TextView) findViewById(R.id.dm_tips_get_verify);
		llImgVerifyLayout = (LinearLayout) findViewById(R.id.dm_llImgVerifyLayout);
		mEdtImgVerify = (EditText) findViewById(R.id.dm_edt_verification);
		mTvGetEmailVerification = (TextView) findViewById(R.id.dm_get_email_verification);
		mImgVerification = (ImageView) findViewById(R.id.dm_img_email_verification);
		mVerifyProgressView = findViewById(R.id.dm_verification_progressBar);
		// A jump_source missing from the extras reads as 0. Then neither code block is shown, and
		// the phone and email stay empty because the stored-user branch below runs only when there
		// are no extras at all.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			jump_source = bundle.getInt("jump_source", 0);
			if (jump_source == 1) {
				upgradePhoneNum = bundle.getString("jump_source_phone");
				llSmsVerifyLayout.setVisibility(View.VISIBLE);
				isSmsVerifyLayoutShow = true;
			} else if (jump_source == 2) {
				upgradeEmail = bundle.getString("jump_source_email");
				llImgVerifyLayout.setVisibility(View.VISIBLE);
				isImgVerifyLayoutShow = true;
				// The image code is requested right away, so it is loading while the user fills in
				// the passwords.
				getImgVerifyCode();
			}
			// Passwords passed in by the caller are put back into the fields, so the user does not
			// retype them.
			mEdtPwd.setText(bundle.getString("jump_source_pwd"));
			mEdtPwdConfirm.setText(bundle.getString("jump_source_pwd_confirm"));
		} else {
			// Both values come from the same user field. Whichever of the phone or email format
			// checks it passes fills that slot, and the other stays empty.
			user_info = UserInfoDP.getUserInfo();
			upgradePhoneNum = getPhoneNumber(user_info);
			upgradeEmail = getEmail(user_info);
		}
		// Each label is shown only when its value is non-empty, but its text is set in either
		// case.
		tvMiguPhoneNumber.setVisibility((!TextUtils.isEmpty(upgradePhoneNum)) ? View.VISIBLE : View.GONE);
		tvMiguEmail.setVisibility((!TextUtils.isEmpty(upgradeEmail)) ? View.VISIBLE : View.GONE);
		tvMiguPhoneNumber.setText(getString(R.string.dm_migu_phone_number) + upgradePhoneNum);
		tvMiguEmail.setText(getString(R.string.dm_migu_email_account) + upgradeEmail);
		// The get-code button depends only on whether a phone number is known. The upgrade button
		// is first updated by the text watchers.
		changeGetSmsVerifyBtnEnableStatus();
	}

	private void setListensers() {
		// On blur the first password is checked in order: empty, then invalid characters, then
		// fewer than 6 characters, then all digits with fewer than 8. For example, "abc12" fails
		// at length 5 and "1234567" fails as a 7-digit number. The first failure shows its tip and
		// marks field 1.
		mEdtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String pwd = mEdtPwd.getText().toString();
				String pwdConfirm = mEdtPwdConfirm.getText().toString();
				if (!hasFocus) {
					if (TextUtils.isEmpty(pwd)) {
						showErrTip(R.string.dm_toast_password_empty);
						setEditErr(1, true);
					} else if (!LoginManager.checkPassWordIsEffective(pwd)) {
						showErrTip(R.string.dm_toast_invalid_characters);
						setEditErr(1, true);
						mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
					} else {
						if (pwd.length() < 6) {
							showErrTip(R.string.dm_toast_password_less);
							setEditErr(1, true);
							mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
						} else if(LoginManager.checkPassWordIsNumber(pwd) && pwd.length() < 8) {
							showErrTip(R.string.dm_toast_num_password_less);
							setEditErr(1, true);
							mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
						} else {
							// The match against the confirmation is checked only after the
							// password itself is valid. An empty confirmation does not count as a
							// mismatch, so leaving this field before typing the second one raises
							// no error.
							if (TextUtils.isEmpty(pwdConfirm) || pwd.equals(pwdConfirm)
									|| mEdtPwd.isFocused()) {
								cleanErrTip();
								setEditErr(1, false);
								mEdtPwd.setTextColor(getResources().getColor(
										R.color.dm_edittext_color));
							} else {
								showErrTip(R.string.dm_toast_password_different);
								setEditErr(1, true);
								setEditErr(2, true);
								mEdtPwd.setTextColor(getResources().getColor(
										R.color.dm_tip_color));
								mEdtPwdConfirm.setTextColor(getResources().getColor(
										R.color.dm_tip_color));
							}

							// An earlier mismatch marked both fields, so a match now also clears
							// the confirmation field's marker and colour.
							if (pwd.equals(pwdConfirm)) {
								setEditErr(2, false);
								mEdtPwdConfirm.setTextColor(getResources().getColor(
										R.color.dm_edittext_color));
							}
						}
					}
				}
			}

		});

		// Applies the same checks to the confirmation field with the roles swapped. A match here
		// clears the first field's marker.
		mEdtPwdConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String pwd = mEdtPwd.getText().toString();
				String pwdConfirm = mEdtPwdConfirm.getText().toString();
				if (!hasFocus) {
					if (TextUtils.isEmpty(pwdConfirm)) {
						showErrTip(R.string.dm_toast_password_empty);
						setEditErr(2, true);
					} else if (!LoginManager.checkPassWordIsEffective(pwdConfirm)) {
						showErrTip(R.string.dm_toast_invalid_characters);
						setEditErr(2, true);
						mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_tip_color));
					} else {
						if (pwdConfirm.length() < 6) {
							showErrTip(R.string.dm_toast_password_less);
							setEditErr(2, true);
							mEdtPwdConfirm.setTextColor(getResources().getColor(
									R.color.dm_tip_color));
						} else if(LoginManager.checkPassWordIsNumber(pwdConfirm) && pwdConfirm.length() < 8) {
							showErrTip(R.string.dm_toast_num_password_less);
							setEditErr(2, true);
							mEdtPwdConfirm.setTextColor(getResources().getColor(
									R.color.dm_tip_color));
						} else {
							if (TextUtils.isEmpty(pwd) || pwdConfirm.equals(pwd)
									|| mEdtPwdConfirm.isFocused()) {
								cleanErrTip();
								setEditErr(2, false);
								mEdtPwdConfirm.setTextColor(getResources().getColor(
										R.color.dm_edittext_color));
							} else {
								showErrTip(R.string.dm_toast_password_different);
								setEditErr(1, true);
								setEditErr(2, true);
								mEdtPwd.setTextColor(getResources().getColor(
										R.color.dm_tip_color));
								mEdtPwdConfirm.setTextColor(getResources().getColor(
										R.color.dm_tip_color));
							}

							if (pwdConfirm.equals(pwd)) {
								setEditErr(1, false);
								mEdtPwd.setTextColor(getResources().getColor(
										R.color.dm_edittext_color));
							}
						}
					}
				}
			}

		});

		// On blur only emptiness is checked here. Whether the code is correct is checked locally
		// in quickUpgrade.
		mEdtImgVerify.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String verifyCode = mEdtImgVerify.getText().toString();
				if (!hasFocus) {
					if (TextUtils.isEmpty(verifyCode)) {
						showErrTip(R.string.dm_toast_verifycode_empty);
						setEditErr(3, true);
					} else {
						cleanErrTip();
						setEditErr(3, false);
						mEdtImgVerify.setTextColor(getResources().getColor(R.color.dm_edittext_color));
					}
				}
			}

		});
		
		// The SMS code must be at least 6 characters long. For example, "12345" shows the
		// too-short tip and turns the field red.
		mEdtSmsVerify.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String verifyCode = mEdtSmsVerify.getText().toString();
				if (!hasFocus) {
					if (TextUtils.isEmpty(verifyCode)) {
						showErrTip(R.string.dm_toast_verifycode_empty);
						setEditErr(4, true);
					} else {
						if (verifyCode.length() < 6) {
							showErrTip(R.string.dm_toast_verify_code_less);
							setEditErr(4, true);
							mEdtSmsVerify.setTextColor(getResources().getColor(
									R.color.dm_tip_color));
						} else {
							cleanErrTip();
							setEditErr(4, false);
							mEdtSmsVerify.setTextColor(getResources().getColor(
									R.color.dm_edittext_color));
						}
					}
				}
			}

		});
		
		mTvGetEmailVerification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getImgVerifyCode();
			}
		});

		mBtnGetVerify.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				getSmsVerifyCode();
			}
		});

		mBtnQuickUpgrade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PrintLog.d("qyj", "....mBtnQuickUpgrade...."+isUpgradeNow);
				quickUpgrade();
			}

		});

		// All four watchers run the same recheck after every edit, so the upgrade button follows
		// the current emptiness of every visible field.
		mEdtPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				changeSureBtnEnableStatus();
			}
		});

		mEdtPwdConfirm.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				changeSureBtnEnableStatus();
			}
		});

		mEdtImgVerify.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				changeSureBtnEnableStatus();
			}
		});

		mEdtSmsVerify.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				changeSureBtnEnableStatus();
			}
		});

		// Closes without setting a result, so the caller gets the default cancelled result.
		mBtnSkipUpgrade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

	}

	/**
	 * The phone number comes from upgradePhoneNum, not from an input field. The flag is set before
	 * the task starts, so extra taps are ignored until onPostExecute or onCancelled clears it.
	 */
	private void getSmsVerifyCode() {
		if (!mGettingVerify) {
			String phoneNumber = upgradePhoneNum;
			if (LoginManager.checkPhoneNumber(phoneNumber)) {
				mGettingVerify = true;
				GetSmsVerifyTask task = new GetSmsVerifyTask();
				task.execute(phoneNumber);
			} else if (TextUtils.isEmpty(phoneNumber)) {
				showErrTip(R.string.dm_toast_user_empty);
				setEditErr(0, true);
			} else {
				showErrTip(R.string.dm_toast_phone_invaild);
				setEditErr(0, true);
			}
		}
	}

	/**
	 * Shows the spinner in place of the image. onImgVerifyGet swaps them back whether the fetch
	 * succeeds or fails.
	 */
	private void getImgVerifyCode() {
		if (!mGettingVerify) {
			mGettingVerify = true;
			mVerifyProgressView.setVisibility(View.VISIBLE);
			mImgVerification.setVisibility(View.GONE);
			new GetImgVerifyTask().execute();
		}
	}
	
	/**
	 * Runs on the UI thread with the task's result. A successful, available image is decoded from
	 * base64 and shown, and it is kept for the local check in quickUpgrade. Anything else counts
	 * as a failure.
	 */
	private void onImgVerifyGet(ResponseBean response) {
		mGettingVerify = false;
		mVerifyProgressView.setVisibility(View.GONE);
		mImgVerification.setVisibility(View.VISIBLE);
		boolean imageAvailable = false;
		if (response != null && response.isSuccess()) {
			ImageVerification imageVerification = (ImageVerification) response.result;
			if (imageVerification != null && imageVerification.isAvailable()) {
				imageAvailable = true;
				Bitmap verifyBitmap = Utils.decodeBase64(imageVerification.img);
				mImgVerification.setImageBitmap(verifyBitmap);
				// Replaces any earlier code, so only the most recently shown image can pass
				// verification.
				mImageVerification = imageVerification;
			}
		}
		if (!imageAvailable) {
			// no response at all: offer a reload like a plain failure
			if (response == null || response.errorCode == 0) {
				// The reload drawable becomes a one-shot button. Its listener removes itself
				// before fetching, and a later failure installs a new one.
				mImgVerification.setImageResource(R.drawable.dm_verification_reload);
				mImgVerification.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mImgVerification.setOnClickListener(null);
						getImgVerifyCode();
						// Clearing the image after the fetch starts means the reload drawable is
						// not shown again if the spinner is later replaced.
						mImgVerification.setImageResource(0);
					}
				});
			} else if (response.message != null) {
				// Failures with any other error code show only the server message and offer no
				// reload.
				ToastUtil.displayToast(MiGuUpgradeActivity.this, response.message);
			}
		}
	}

	/**
	 * Runs every check in a fixed order and reports only the first failure. An upgrade task starts
	 * only when all of them pass. isUpgradeNow makes repeated clicks do nothing while a task is
	 * running.
	 */
	private void quickUpgrade() {
		PrintLog.d("qyj", "..enter..quickUpgrade..");
		if (isUpgradeNow) {
			return;
		}
		String pwd = mEdtPwd.getText().toString();
		String pwdConfirm = mEdtPwdConfirm.getText().toString();
		String smsVerifyCode = (mEdtSmsVerify.getText().toString() == null)?"":mEdtSmsVerify.getText().toString();
		String imgVerifyCode = (mEdtImgVerify.getText().toString() == null)?"":mEdtImgVerify.getText().toString();

		// Empty fields are reported together: one tip, but every empty visible field is marked.
		if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdConfirm) || isEdtSmsVerifyEmpty() || isEdtImgVerifyEmpty()) {
			showErrTip(R.string.dm_toast_input_empty);
			if (TextUtils.isEmpty(pwd)) {
				setEditErr(1, true);
			}
			if (TextUtils.isEmpty(pwdConfirm)) {
				setEditErr(2, true);
			}
			if (isEdtImgVerifyEmpty()) {
				setEditErr(3, true);
			}
			if (isEdtSmsVerifyEmpty()) {
				setEditErr(4, true);
			}
		} else if (isImgVerifyLayoutShow && (mImageVerification == null || !mImageVerification.isAvailable()
				|| !mImageVerification.verify(imgVerifyCode))) {
				// A missing or expired image code also counts as a wrong entry, so the user must
				// reload before submitting.
				setEditErr(3, true);
				showErrTip(R.string.dm_toast_verify_error);
		} else if(isSmsVerifyLayoutShow && smsVerifyCode.length() < 6){
			// Only the length is checked here. The server validates the SMS code itself.
			showErrTip(R.string.dm_toast_verify_code_less);
			setEditErr(4, true);
		} else if (!LoginManager.checkPassWordIsEffective(pwd)) {
			showErrTip(R.string.dm_toast_invalid_characters);
			setEditErr(1, true);
		} else if (!LoginManager.checkPassWordIsEffective(pwdConfirm)) {
			showErrTip(R.string.dm_toast_invalid_characters);
			setEditErr(2, true);
		} else if (pwd.length() < 6) {
			showErrTip(R.string.dm_toast_password_less);
			setEditErr(1, true);
		} else if(LoginManager.checkPassWordIsNumber(pwd) && pwd.length() < 8) {
			showErrTip(R.string.dm_toast_num_password_less);
			setEditErr(1, true);
		} else if (!pwd.equals(pwdConfirm)) {
			showErrTip(R.string.dm_toast_password_different);
			setEditErr(1, true);
			setEditErr(2, true);
		} else {
			// Set before the task starts so that a double tap cannot launch two tasks. Each task
			// clears it when it ends.
			isUpgradeNow = true;
			if (jump_source == 2) {
				UpgradeEmailMiguTask task = new UpgradeEmailMiguTask();
				task.execute(upgradeEmail, pwd);
			} else if(jump_source == 1 && TextUtils.isEmpty(sessionID)) {
				// No SMS code has been requested yet, so no task starts and the flag is reset
				// right away.
				ToastUtil.displayToast(this, R.string.dm_get_verify_first);
				isUpgradeNow = false;
			}else {
				// Handles jump_source 1 once a session exists and also jump_source 0, where
				// sessionID may still be empty. The third argument is always an empty string.
				UpgradeMiguTask task = new UpgradeMiguTask();
				task.execute(upgradePhoneNum, upgradeEmail, "", pwd, smsVerifyCode, sessionID);
			}
		}
	}
	
	/**
	 * Replaces any earlier tip, because a single error line serves every field.
	 */
	private void showErrTip(int textResId) {
		tvErr.setText(textResId);
		tvErr.setVisibility(View.VISIBLE);
		tvErr.startAnimation(shake);
	}

	private void cleanErrTip() {
		// INVISIBLE rather than GONE keeps the tip's space, so the layout does not jump.
		tvErr.setVisibility(View.INVISIBLE);
	}

	/**
	 * Ids 1 and 2 redraw the password fields with the key icon on the left and, when isErr is
	 * true, an error icon on the right. Other ids, including 0, change nothing.
	 */
	private void setEditErr(int id, boolean isErr) {
		switch (id) {
		case 0:
			break;

		case 1:
			mEdtPwd.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dm_ic_32_key), null,
					(isErr ?getResources().getDrawable(R.drawable.dm_status_error) : null), null);
			break;

		case 2:
			mEdtPwdConfirm.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dm_ic_32_key),
					null, (isErr ? getResources().getDrawable(R.drawable.dm_status_error) : null), null);
			break;
		}
	}
	
	/**
	 * Returns the user's phoneNum only when it passes the phone check, otherwise an empty string.
	 */
	private String getPhoneNumber(LoginBean user) {
		String phoneNumber = "";
		if(LoginManager.checkPhoneNumber(user.phoneNum)) {
			phoneNumber = user.phoneNum;
		}
		
		return phoneNumber;
	}

	/**
	 * Reads user.phoneNum as well and returns it only when it passes the email check. This way one
	 * stored value fills at most one of the two slots.
	 */
	private String getEmail(LoginBean user) {
		String email = "";
		if(LoginManager.checkEmailAddress(user.phoneNum)) {
			email = user.phoneNum;
		}

		return email;
	}

	private void changeGetSmsVerifyBtnEnableStatus() {
		if(TextUtils.isEmpty(upgradePhoneNum)) {
			mBtnGetVerify.setEnabled(false);
			mBtnGetVerify.setBackgroundResource(R.drawable.dm_btn_register_pre);
		} else {
			mBtnGetVerify.setEnabled(true);
			mBtnGetVerify.setBackgroundResource(R.drawable.dm_btn_register_selector);
		}
	}
	
	/**
	 * Enabled only when both passwords are non-empty and the visible code field, if any, is
	 * non-empty. For example, on the email path with no image code typed, the button stays
	 * disabled.
	 */
	private void changeSureBtnEnableStatus(){
		if(TextUtils.isEmpty(mEdtPwd.getText().toString()) 
				|| TextUtils.isEmpty(mEdtPwdConfirm.getText().toString()) 
				|| isEdtSmsVerifyEmpty() || isEdtImgVerifyEmpty()) {
			mBtnQuickUpgrade.setEnabled(false);
			mBtnQuickUpgrade.setBackgroundResource(R.drawable.dm_btn_register_pre);
		} else {
			mBtnQuickUpgrade.setEnabled(true);
			mBtnQuickUpgrade.setBackgroundResource(R.drawable.dm_btn_orange_selector);
		}
	}

	private boolean isEdtSmsVerifyEmpty() {
		return isSmsVerifyLayoutShow && TextUtils.isEmpty(mEdtSmsVerify.getText().toString());
	}

	private boolean isEdtImgVerifyEmpty() {
		return isImgVerifyLayoutShow && TextUtils.isEmpty(mEdtImgVerify.getText().toString());
	}

	/**
	 * Any running counter is cancelled first, so a second SMS request does not leave two timers
	 * updating the button.
	 */
	private void startTimeCounter() {
		if (mVerifyTimeCounter != null) {
			mVerifyTimeCounter.cancel();
			mVerifyTimeCounter = null;
		}
		if (mVerifyTimeCounter == null) {
			mVerifyTimeCounter = new VerifyTimeCounter(
					VerifyTimeCounter.TIME_TOTAL, VerifyTimeCounter.TIME_STEP);
			mVerifyTimeCounter.start();
		}
	}

	private void stopTimeCounter() {
		if (mVerifyTimeCounter != null) {
			mVerifyTimeCounter.stop();
			mVerifyTimeCounter = null;
		}
	}

	/**
	 * Returns the raw response to onImgVerifyGet on the UI thread. Cancelling resets only
	 * mGettingVerify.
	 */
	private class GetImgVerifyTask extends AsyncTask<String, Void, ResponseBean<BaseBean>> {
		@Override
		protected ResponseBean<BaseBean> doInBackground(String... params) {
			return LoginManager.getImgCAPTCHA(MiGuUpgradeActivity.this);
		}

		@Override
		protected void onPostExecute(ResponseBean<BaseBean> response) {
			onImgVerifyGet(response);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mGettingVerify = false;
		}
	}

	/**
	 * Requests an SMS code for the number passed as args[0], with the account-upgrade verify type.
	 * Tapping the loading dialog cancels the task.
	 */
	private class GetSmsVerifyTask extends
			AsyncTask<String, Void, ResponseBean<VertifyCodeInfoBean>> {
		QuickLoadingDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new QuickLoadingDialog(MiGuUpgradeActivity.this, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					cancel(true);
				}
			});
			dialog.setShowWaitPromptMessage(R.string.dm_wait_prompt_for_get_verfity);
			dialog.show();
		}

		@Override
		protected ResponseBean<VertifyCodeInfoBean> doInBackground(String... args) {
			return LoginManager.getCAPTCHA(MiGuUpgradeActivity.this, args[0],
					VerifyTypeConstants.VERIFY_TYPE_ACCOUNT_UPGRADE);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			mGettingVerify = false;
		}

		@Override
		protected void onPostExecute(ResponseBean<VertifyCodeInfoBean> response) {
			super.onPostExecute(response);
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			// Cleared before the result is checked, so a failed request can be retried at once.
			mGettingVerify = false;
			if (response != null && response.isSuccess()) {
				mTxtVerifyTips.setText(getResources().getString(R.string.dm_tips_get_verify_done, upgradePhoneNum));
				// The counter disables the button for 60 seconds, so the user cannot request a new
				// code straight away.
				startTimeCounter();
				VertifyCodeInfoBean vertifyCodeInfoBean = response.result;
				// This session is needed before the phone upgrade can be submitted.
				sessionID = vertifyCodeInfoBean.sessionID;
			} else {
				// On failure no counter starts, and the button label is reset to the default text.
				mBtnGetVerify.setText(R.string.dm_get_verify);
				if (response != null && response.message != null) {
					ToastUtil.displayToast(MiGuUpgradeActivity.this, response.message);
				} else {
					ToastUtil.displayToast(MiGuUpgradeActivity.this, R.string.dm_toast_get_verify_failed);
				}
			}
		}
	}
	
	/**
	 * Counts down 60000 ms in 1000 ms steps and shows the remaining whole seconds on the get-code
	 * button. For example, 45300 ms left shows 45.
	 */
	private class VerifyTimeCounter extends CountDownTimer {

		public static final int TIME_TOTAL = 60000;
		public static final int TIME_STEP = 1000;

		public VerifyTimeCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mBtnGetVerify.setEnabled(false);
			mBtnGetVerify.setText(getResources().getString(
					R.string.dm_get_verify_tick, millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			// Re-enables the button with the retry label once the 60 seconds are over.
			mBtnGetVerify.setEnabled(true);
			mBtnGetVerify.setText(R.string.dm_get_verify_retry);
		}

		/**
		 * Cancels the countdown and restores the default label, unlike onFinish, which shows the
		 * retry label.
		 */
		private void stop() {
			mBtnGetVerify.setEnabled(true);
			mBtnGetVerify.setText(R.string.dm_get_verify);
			cancel();
		}
	}

	/**
	 * Sends the email upgrade with args[0] as the email and args[1] as the new password. On
	 * success it hands the email and the server tips to LoginActivity through static fields and
	 * finishes with result code 2.
	 */
	private class UpgradeEmailMiguTask extends
			AsyncTask<String, Void, ResponseBean<TipsResponse>> {
		QuickLoadingDialog dialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new QuickLoadingDialog(MiGuUpgradeActivity.this, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					cancel(true);
				}
			});
			dialog.setShowWaitPromptMessage(R.string.dm_wait_prompt_for_migu_upgrade);
			dialog.show();
		}
		
		@Override
		protected ResponseBean<TipsResponse> doInBackground(String... args) {
			return LoginManager.resetEmailUpgrade(MiGuUpgradeActivity.this, args[0], args[1]);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			isUpgradeNow = false;
		}

		@Override
		protected void onPostExecute(ResponseBean<TipsResponse> response) {
			super.onPostExecute(response);
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			isUpgradeNow = false;
			if (response != null && response.isSuccess()) {
				ToastUtil.displayToast(MiGuUpgradeActivity.this, response.message);
				TipsResponse tipsResposne = response.result;
				if (tipsResposne == null) {
					// A successful response with no result returns early, so the activity stays
					// open and the handler cleanup below is skipped.
					return;
				}
				LoginActivity.sPhoneNumber = upgradeEmail;
				LoginActivity.sTips = tipsResposne.tips;
				setResult(2, null);
				finish();
			} else if (response != null && !TextUtils.isEmpty(response.message)) {
				ToastUtil.displayToast(MiGuUpgradeActivity.this, response.message);
			}
			// Drops any callbacks still queued on the button's handler once the request has
			// finished.
			mBtnQuickUpgrade.getHandler().removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Sends the phone upgrade with the phone, email, an empty string, the password, the SMS code
	 * and the session, in that order.
	 */
	private class UpgradeMiguTask extends
			AsyncTask<String, Void, ResponseBean<MiguUpgradeInfo>> {
		QuickLoadingDialog dialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new QuickLoadingDialog(MiGuUpgradeActivity.this, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					cancel(true);
				}
			});
			dialog.setShowWaitPromptMessage(R.string.dm_wait_prompt_for_migu_upgrade);
			dialog.show();
		}
		
		@Override
		protected ResponseBean<MiguUpgradeInfo> doInBackground(String... args) {
			return LoginManager.upgradeMiGuByPhoneNumber(
					MiGuUpgradeActivity.this, args[0], args[1], args[2],
					args[3], args[4], args[5]);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			isUpgradeNow = false;
		}

		@Override
		protected void onPostExecute(ResponseBean<MiguUpgradeInfo> response) {
			super.onPostExecute(response);
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			isUpgradeNow = false;
			if (response != null && response.isSuccess()) {
				ToastUtil.displayToast(MiGuUpgradeActivity.this, response.message);
				MiguUpgradeInfo mMiguUpgradeInfo = response.result;
				if (mMiguUpgradeInfo == null)
					return;

				// With jump_source 0 the shared stored user is updated in place: a phone user gets
				// the returned binding email, and an email user gets the binding mobile.
				if (jump_source == 0) {
					if (user_info != null) {
						if (user_info.isPhoneUser()) {
							user_info.email = mMiguUpgradeInfo.binding_email;
						} else if(user_info.isEmailUser()){
							user_info.bindingMobile = mMiguUpgradeInfo.binding_mobile;
						}
						user_info.disable_migu = 0;
					}
				} else if (jump_source == 1) {
					// jump_source 1 reports success to the caller with result code 1. The email
					// path never reaches here because it uses UpgradeEmailMiguTask.
					setResult(1, null);
				}
				finish();
			} else if (response != null && !TextUtils.isEmpty(response.message)) {
				ToastUtil.displayToast(MiGuUpgradeActivity.this, response.message);
			}
			mBtnQuickUpgrade.getHandler().removeCallbacksAndMessages(null);
		}
	}

}
