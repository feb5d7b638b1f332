/*
 * Drives an email sign-up form. On view creation it binds the inputs, fills in the email from the
 * "phone" argument when that value passes an email check, wires the listeners and starts loading
 * an image captcha. Each field is checked again when it loses focus, showing a shaking error tip
 * and an error icon, while text watchers enable the confirm button only when all four fields have
 * text. Confirm runs the full validation, checks the typed code against the loaded captcha and the
 * agreement box, then registers in the background. The flags mGettingVerify and mRegistering stop
 * a second captcha fetch or registration from starting while one is running.
 */
package com.melvenia.loginlib.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.loginlib.LoginProxy;
import com.melvenia.loginlib.QuickLoadingDialog;
import com.melvenia.loginsdk.bean.BaseBean;
import com.melvenia.loginsdk.bean.ImageVerification;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.bean.TipsResponse;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.melvenia.loginsdk.sdk.ToastUtil;
import com.melvenia.loginsdk.util.Utils;
import com.dalretra.dm.emoji.R;

/**
 * 邮箱注册界面
 */
public class RegisterEmailFragment extends Fragment {
	
	private EditText mEdtUser;
	private EditText mEdtPwd;
	private EditText mEdtPwdConfirm;
	private EditText mEdtVerify;
	private View mGetVerification; // 获取验证码
	private Button mBtnConfirm;
	private ImageView mImgVerification;
	
	private View mVerifyProgressView;
	private QuickLoginDialog mProgressDialog;
	
	/**
	 * Set when a captcha fetch starts and cleared when its result arrives or the task is
	 * cancelled; getVerifyCode ignores calls while it is true.
	 */
	private boolean mGettingVerify;
	/**
	 * True from the moment a RegisterTask is started until it posts a result or is cancelled, so
	 * repeated confirm taps do not send duplicate registrations.
	 */
	private boolean mRegistering;
	/**
	 * Last captcha that loaded as available; null until then, and register rejects every attempt
	 * while it is null.
	 */
	private ImageVerification mImageVerification;
	
	private TextView tvErr;
	private Animation shake;
	
	private CheckBox mCkbAgreement;
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded in onCreate, which runs before onViewCreated, so it is ready before any listener
		// can call showErrTip.
		shake=AnimationUtils.loadAnimation(getActivity(), R.anim.dm_shake);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dm_register_email, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mEdtUser = (EditText) view.findViewById(R.id.dm_edt_user);
		mEdtPwd = (EditText) view.findViewById(R.id.dm_edt_pwd);
		mEdtPwdConfirm = (EditText) view.findViewById(R.id.dm_edt_pwd_confirm);
		mEdtVerify = (EditText) view.findViewById(R.id.dm_edt_verification);
		mGetVerification = view.findViewById(R.id.dm_get_email_verification);
		mBtnConfirm = (Button) view.findViewById(R.id.dm_email_register_confirm);
		mImgVerification = (ImageView) view.findViewById(R.id.dm_img_email_verification);
		mCkbAgreement = (CheckBox) view.findViewById(R.id.dm_ckb_agreement);
		
		// The "phone" value is reused as the email only when Utils.checkEmailAddress accepts it;
		// otherwise the field is left as the layout set it.
		Bundle b = getArguments();
		String user = b.getString("phone");
		if (Utils.checkEmailAddress(user)) {
			mEdtUser.setText(user);
		}
		
		tvErr = (TextView) view.findViewById(R.id.dm_err_tip);
		mVerifyProgressView = view.findViewById(R.id.dm_verification_progressBar);
		// 设置监听
		setListensers();
		
		// The first captcha is requested right away, so the image loads while the user fills in
		// the form.
		getVerifyCode();
	}
	
	/**
	 * 监听
	 */
	protected void setListensers() {
		
		// 邮箱校验
		mEdtUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The field goes through Utils.cleanEditTextSpace on every focus change, gaining
				// or losing, before its text is read for the checks below.
				Utils.cleanEditTextSpace(mEdtUser);
				String email = mEdtUser.getText().toString();
				// Checks run only on focus loss and in a fixed order: the first failure sets the
				// tip and returns, and only a value that passes every check clears the tip and
				// restores the normal text color.
				if(!hasFocus){
					if (TextUtils.isEmpty(email)) {
						showErrTip(R.string.dm_toast_user_empty);
						setEditErr(0,true);
						return;
					}
					if (!LoginManager.checkEmailAddress(email)) {
						showErrTip(R.string.dm_toast_email_invaild);
						setEditErr(0,true);
						mEdtUser.setTextColor(getResources().getColor(R.color.dm_tip_color));
						return;
					}
					cleanErrTip();
					setEditErr(0,false);
					mEdtUser.setTextColor(getResources().getColor(R.color.dm_edittext_color));
				}
			}
		});
		
		// 密码校验
		mEdtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				String pwd = mEdtPwd.getText().toString();
				String pwdConfirm = mEdtPwdConfirm.getText().toString();

				if(!hasFocus){
					if (TextUtils.isEmpty(pwd)) {
						showErrTip(R.string.dm_toast_password_empty);
						setEditErr(1,true);
						return;
					}
					// Password rules in order: at least 6 characters; at least 8 if
					// checkPassWordIsNumber reports it numeric; then checkPassWordIsEffective must
					// pass. A 5-character value stops at the first rule, and a 7-character value
					// that checkPassWordIsNumber accepts stops at the second.
					if (pwd.length() < 6) {
						showErrTip(R.string.dm_toast_password_less);
						setEditErr(1,true);
				        mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
				        return;
					}
					if (LoginManager.checkPassWordIsNumber(pwd) && pwd.length() < 8) {
						showErrTip(R.string.dm_toast_num_password_less);
						setEditErr(1,true);
						mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
						return;
					}
					if(!LoginManager.checkPassWordIsEffective(pwd)){
						showErrTip(R.string.dm_toast_invalid_characters);
						setEditErr(1,true);
						mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
						return;
					}
					// A mismatch is flagged only when the confirm field already has text and does
					// not hold focus, so moving straight from password to confirm does not flag a
					// confirmation the user has not typed yet.
					if (!TextUtils.isEmpty(pwdConfirm)&&!pwd.equals(pwdConfirm) && !mEdtPwdConfirm.isFocused()) {
						showErrTip(R.string.dm_toast_password_different);
						setEditErr(1,true);
						setEditErr(2,true);
				        mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
				        mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_tip_color));
				        return;
					}
					
			        cleanErrTip();
					setEditErr(1,false);
			        mEdtPwd.setTextColor(getResources().getColor(R.color.dm_edittext_color));
			        
			        // The confirm field's error state is cleared here only when both values now
			        // match, so correcting the password can clear a mismatch that was flagged on
			        // the confirm field.
			        if(pwd.equals(pwdConfirm)){
			        	setEditErr(2,false);
			        	mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_edittext_color));
			        }
			        
				}
			}
		});
		
		// 密码确认
		mEdtPwdConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String pwd = mEdtPwd.getText().toString();
				String pwdConfirm = mEdtPwdConfirm.getText().toString();
				if(!hasFocus){
					if (TextUtils.isEmpty(pwdConfirm)) {
						showErrTip(R.string.dm_toast_password_empty);
						setEditErr(2,true);
						return;
					} 
					
					// Mirrors the password field's length rules for the confirm value: 6
					// characters at least, 8 if checkPassWordIsNumber reports it numeric.
					if (pwdConfirm.length() < 6) {
						showErrTip(R.string.dm_toast_password_less);
						setEditErr(2,true);
						mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_tip_color));
						return;
					}
					
					if(!LoginManager.checkPassWordIsEffective(pwd)){
						showErrTip(R.string.dm_toast_invalid_characters);
						setEditErr(2,true);
						mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
						return;
					}
					
					if (LoginManager.checkPassWordIsNumber(pwdConfirm) && !(pwdConfirm.length() >= 8)) {
						showErrTip(R.string.dm_toast_num_password_less);
						setEditErr(2,true);
						mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_tip_color));
						return;
					}
					
					// Same focus rule as the password listener, with the roles swapped: a mismatch
					// is skipped while the password field holds focus.
					if (!TextUtils.isEmpty(pwd)&&!pwdConfirm.equals(pwd) && !mEdtPwd.isFocused()) {
						showErrTip(R.string.dm_toast_password_different);
						setEditErr(1,true);
						setEditErr(2,true);
				        mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
				        mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_tip_color));
				        return;
					}
					cleanErrTip();
					setEditErr(2,false);
					mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_edittext_color));
					
					// A match clears the password field's error state as well, undoing a mismatch
					// that was flagged on both fields.
					if(pwdConfirm.equals(pwd)){
			        	setEditErr(1,false);
			        	mEdtPwd.setTextColor(getResources().getColor(R.color.dm_edittext_color));
			        }
					
				}
			}
		});
		
		// 验证码校验
		mEdtVerify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String verifyCode = mEdtVerify.getText().toString();
				if(!hasFocus){
					// Only emptiness is checked here; the code itself is compared with the captcha
					// in register.
					if (TextUtils.isEmpty(verifyCode)) {
						showErrTip(R.string.dm_toast_verifycode_empty);
						setEditErr(3,true);
					}else{       
						cleanErrTip();
						setEditErr(3,false);
						mEdtVerify.setTextColor(getResources().getColor(R.color.dm_edittext_color));
					}
				}
			}
		});
		
		// Requests a new captcha; getVerifyCode drops the tap if a fetch is already running.
		mGetVerification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getVerifyCode();
			}
		});

		mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
		
		// 协议
        getView().findViewById(R.id.dm_txt_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreement();
            }
        });
        
        // 设置编辑框状态
        mEdtUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeSureBtnEnableStatus();
            }
        });
        mEdtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeSureBtnEnableStatus();
            }
        });
        mEdtPwdConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeSureBtnEnableStatus();
            }
        });
        mEdtVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeSureBtnEnableStatus();
            }
        });
	}
	
    /**
     * 显示用户协议
     */
    private void showAgreement(){
        Intent intent = new Intent(getActivity(), AgreementActivity.class);
        getActivity().startActivity(intent);
    }
	

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		// The guard makes repeated calls do nothing until onVerifyGet or GetVerifyTask.onCancelled
		// clears the flag; the spinner replaces the image while loading.
		if (!mGettingVerify) {
			mGettingVerify = true;
			mVerifyProgressView.setVisibility(View.VISIBLE);
			mImgVerification.setVisibility(View.GONE);
			new GetVerifyTask().execute();
		}
	}

	public void reset() {
		
	}
	
	/**
	 * 错误提示
	 * @param resId
	 */
	private void showErrTip(int resId){
		// There is a single tip view, so each call replaces the previous message and restarts the
		// shake.
		tvErr.setText(resId);
		tvErr.setVisibility(View.VISIBLE);
		tvErr.startAnimation(shake);
	}
	
	/**
	 * 去掉错误提示
	 */
	private void cleanErrTip(){
		// INVISIBLE rather than GONE keeps the tip's space in the layout, so clearing it does not
		// shift the views around it.
		tvErr.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 编辑框状态设置
	 * @param type 0表示用户名，1表示密码，2表示密码确认，3表示验证码
	 * @param isErr 是否错误
	 */
	private void setEditErr(int type,boolean isErr){
		// Each case redraws the field's left icon and sets the right drawable to the error icon
		// when isErr is true, or to nothing when false; a type outside 0 to 3 changes nothing.
		switch (type) {
		// 用户名
		case 0:
			mEdtUser.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dm_ic_32_mail), null, isErr?getResources().getDrawable(R.drawable.dm_status_error):null, null);
			break;
        // 密码
		case 1:
			mEdtPwd.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dm_ic_32_key), null, isErr?getResources().getDrawable(R.drawable.dm_status_error):null, null);
			break;
        // 密码确认
		case 2:
			mEdtPwdConfirm.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dm_ic_32_key), null, isErr?getResources().getDrawable(R.drawable.dm_status_error):null, null);
			break;
		case 3:
			mEdtVerify.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dm_ic_verify), null, isErr?getResources().getDrawable(R.drawable.dm_status_error):null, null);
			break;
		default:
			break;
		}
	}

	/**
	 * 注册
	 */
	private void register() {
		// Returns silently while a registration is running.
		if (mRegistering) {
			return;
		}

		String email = mEdtUser.getText().toString();
		String pwd = mEdtPwd.getText().toString(); 
		String pwdConfirm = mEdtPwdConfirm.getText().toString();
		String verifyCode = mEdtVerify.getText().toString();
		boolean agreeChecked = mCkbAgreement.isChecked();
		// Every empty field is flagged at once under one shared tip, not just the first empty one.
		if (TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdConfirm) || TextUtils.isEmpty(verifyCode)) {
			showErrTip(R.string.dm_toast_input_empty);
			if (TextUtils.isEmpty(email)) {
				setEditErr(0, true);
			}
			if (TextUtils.isEmpty(pwd)) {
				setEditErr(1, true);
			}
			if (TextUtils.isEmpty(pwdConfirm)) {
				setEditErr(2, true);
			}
			if (TextUtils.isEmpty(verifyCode)) {
				setEditErr(3, true);
			}
			return;
		}
		// The remaining checks stop at the first failure, following the same order as the focus
		// listeners, so one tip shows at a time.
		if (!LoginManager.checkEmailAddress(email)) {
			showErrTip(R.string.dm_toast_email_invaild);
			setEditErr(0,true);
			return;
		}
		if (pwd.length() < 6) {
			showErrTip(R.string.dm_toast_password_less);
			setEditErr(1,true);
			return;
		}
		if(LoginManager.checkPassWordIsNumber(pwd) && !(pwd.length() >= 8)){
		    showErrTip(R.string.dm_toast_num_password_less);
		    setEditErr(1,true);
		    return;
		}
		if(!LoginManager.checkPassWordIsEffective(pwd)){
			showErrTip(R.string.dm_toast_invalid_characters);
			setEditErr(1,true);
			return;
		}
	    // Only the confirm value's characters are checked here; its length rules follow from the
	    // equality check with pwd that comes next.
	    if(!LoginManager.checkPassWordIsEffective(pwdConfirm)){
		    showErrTip(R.string.dm_toast_invalid_characters);
			setEditErr(2,true);
			return;
		}
		if (!pwd.equals(pwdConfirm)) {
			showErrTip(R.string.dm_toast_password_different);
			setEditErr(1,true);
			setEditErr(2,true);
			return;
		}
		if(TextUtils.isEmpty(verifyCode)){
			showErrTip(R.string.dm_toast_verifycode_empty);
			return;
		}
		// The typed code is checked against the last loaded captcha through
		// ImageVerification.verify before any request is sent; a missing or unavailable captcha
		// gives the same tip as a wrong code.
		if (mImageVerification == null || !mImageVerification.isAvailable() || !mImageVerification.verify(verifyCode)) {
			showErrTip(R.string.dm_toast_verify_error);
			return;
		}
		
		// The agreement box is checked last, so its tip appears only once every field has passed.
		if(!agreeChecked){
			showErrTip(R.string.dm_toast_agreement_uncheck);
			return;
		}

		mRegistering =true;

		mRegistering = true;
		// The task receives the email as params[0] and the password as params[1]; the captcha text
		// is not passed to it.
		new RegisterTask().execute(email,pwd); 
	}

	/**
	 * 获取验证码回调处理
	 */
	private void onVerifyGet(ResponseBean responseBean) {
		// Runs for every result, null included: it clears the fetch flag and swaps the spinner
		// back for the image.
		mGettingVerify = false;
		mVerifyProgressView.setVisibility(View.GONE);
		mImgVerification.setVisibility(View.VISIBLE);

		boolean load_success = false;
		if (responseBean != null && responseBean.isSuccess()) {
			ImageVerification verification = (ImageVerification) responseBean.result;
			if (verification != null && verification.isAvailable()) {            
				load_success = true;
				// The image comes as Base64 text in verification.img. The captcha is stored only
				// when it is available, so a failed reload keeps the previous one for register to
				// verify against.
				Bitmap bitmap = Utils.decodeBase64(verification.img);
				mImgVerification.setImageBitmap(bitmap);
				mImageVerification = verification;
			}
		}
		if (!load_success) {
			// A null response or errorCode 0 shows a reload graphic. One tap removes its own
			// listener, so further taps do nothing, then fetches again and blanks the image. Any
			// other error code shows the server message as a toast, with no retry tap.
			if (responseBean == null || responseBean.errorCode == 0) {
				mImgVerification.setImageResource(R.drawable.dm_verification_reload);
				mImgVerification.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mImgVerification.setOnClickListener(null);
						getVerifyCode();
						mImgVerification.setImageResource(0);
					}
				});
			} else {
				if (responseBean.message != null) {
					ToastUtil.displayToast(getActivity(),responseBean.message);
				}
			}
		}
	}

	/**
	 * 改变确认按钮状态
	 */
	private void changeSureBtnEnableStatus() {
		// Only emptiness decides the button state; format and length rules are left to the focus
		// listeners and register. The two backgrounds mark the disabled and enabled states.
		if (TextUtils.isEmpty(mEdtUser.getText().toString())
				|| TextUtils.isEmpty(mEdtPwd.getText().toString())
				|| TextUtils.isEmpty(mEdtPwdConfirm.getText().toString())
				|| TextUtils.isEmpty(mEdtVerify.getText().toString())
				){
			mBtnConfirm.setEnabled(false);
			mBtnConfirm.setBackgroundResource(R.drawable.dm_btn_register_pre);
		} else{
			mBtnConfirm.setEnabled(true);
			mBtnConfirm.setBackgroundResource(R.drawable.dm_btn_orange_selector);
		}
	}

	/**
	 * Fetches the captcha off the main thread through LoginManager.getImgCAPTCHA and passes the
	 * result, which may be null, to onVerifyGet on the main thread.
	 */
	private class GetVerifyTask extends AsyncTask<String, Void, ResponseBean<BaseBean>> {

		@Override
		protected ResponseBean<BaseBean> doInBackground(String... params) {
			return LoginManager.getImgCAPTCHA(getActivity());
		}

		@Override
		protected void onPostExecute(ResponseBean<BaseBean> result) {
			onVerifyGet(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// A cancelled task does not reach onPostExecute, so the flag is cleared here to let a
			// later getVerifyCode start a new fetch.
			mGettingVerify = false;
		}
	}

	/**
	 * Shows a loading dialog, registers on a background thread, then passes the result to
	 * LoginProxy and either finishes the host activity or shows the error message.
	 */
	private class RegisterTask extends AsyncTask<String, Void, ResponseBean<TipsResponse>> {
		QuickLoadingDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = new QuickLoadingDialog(getActivity(),new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping the dialog's control cancels the task; onCancelled then runs
							// in place of onPostExecute and clears mRegistering.
							cancel(true);
						}
					});
			dialog.setShowWaitPromptMessage(R.string.dm_wait_prompt_for_register);

			dialog.show();
		}

		@Override
		protected ResponseBean<TipsResponse> doInBackground(String... params) {
			return LoginManager.registerWithEmail(getActivity(), params[0], params[1]);
		}

		@Override
		protected void onPostExecute(ResponseBean<TipsResponse> result) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}

			mRegistering = false;
			// LoginProxy receives every result that reaches onPostExecute, including null or
			// failed ones, before the screen reacts.
			LoginProxy.getInstance().onRegisterResponse(result);

			if (result != null && result.isSuccess()) {
				TipsResponse response = result.result;
				// The response's tips are stored in the static LoginActivity.sTips before the host
				// activity is finished.
				LoginActivity.sTips = response.tips;
				getActivity().finish();
			} else if (result != null && !TextUtils.isEmpty(result.message)) {
				ToastUtil.displayToast(getActivity(),result.message);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mRegistering = false;
		}
	}

}
