/*
 * Lets the account tied to the stored phone number change its password. onCreate first requires
 * that number from LoginManager; without it, the activity shows a toast and finishes without
 * building views or listeners. Otherwise it loads the change-password layout into the base frame
 * and attaches focus, text and click listeners. Each field is validated when it loses focus, and
 * the confirm button re-runs every check in a fixed order before starting ChangePasswordWork on a
 * background thread. The isModifying flag is raised before the task starts and cleared when it
 * ends or is cancelled, which blocks repeat submissions. A successful response closes the screen.
 */
package com.melvenia.loginlib.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.loginlib.QuickLoadingDialog;
import com.melvenia.loginsdk.bean.BaseBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.melvenia.loginsdk.sdk.ToastUtil;
import com.dalretra.dm.emoji.R;

/**
 * 
 * <p>Title: ChangePasswordActivity.java</p>
 */
public class ChangePasswordActivity extends BaseAcitvity {
	private TextView tvMobileNum = null;
	private EditText edOldPass = null;
	private EditText edNewPass = null;
	private EditText edTwicePass = null;
	
	private Button btnSure = null;
	
	private TextView tvErr;
	private Animation shake;
	
	private InputMethodManager imm = null;
	/**
	 * Set on the UI thread just before the task is executed, and reset in onPostExecute or
	 * onCancelled.
	 */
	private boolean isModifying = false;
	
	private String mPhoneNumber;
	/**
	 * Replaced in setViews by the intent extra, so it is null when no extra was passed.
	 */
	private String userPassword = ""; //用户旧密码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When check fails, the activity is already finishing and no views or listeners are set
		// up. Nothing that uses them may run in that case.
		if(check()){
			imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			shake = AnimationUtils.loadAnimation(this, R.anim.dm_shake);

			setViews();
			setListensers();
		}
	}
	
	/**
	 * Reads the phone number into mPhoneNumber as a side effect. Both the account label and the
	 * request depend on it.
	 */
	private boolean check() {
		boolean isOk = true;
		mPhoneNumber = LoginManager.getPhoneNumber(this);
		if (TextUtils.isEmpty(mPhoneNumber)) {
			ToastUtil.displayToast(this, R.string.dm_toast_illegal_invoke);
			finish();
			isOk = false;
		}

		return isOk;

	}

	private void setViews(){
		
		// Inflates into the frame made by super.onCreate, so it must come after that call.
		setContentView("dm_change_password");
		// Activity.setTitle(int) resolves the string and calls the overridden
		// setTitle(CharSequence), so the text lands in the frame's title view.
		setTitle(R.string.dm_title_change_password);
		
		tvMobileNum = (TextView)findViewById(R.id.dm_tvMobileNum);
		tvMobileNum.setText("账号:"+mPhoneNumber);
		edOldPass = (EditText)findViewById(R.id.dm_edOldPassword);
		edNewPass = (EditText)findViewById(R.id.dm_edNewPassword);
		edTwicePass = (EditText)findViewById(R.id.dm_edTwicePassword);
		btnSure = (Button)findViewById(R.id.dm_btnSure);
		
		tvErr =(TextView)findViewById(R.id.dm_err_tip);
		
		// When this optional extra is present, the old-password field is pre-filled.
		userPassword = getIntent().getStringExtra("user_password");
		if(!TextUtils.isEmpty(userPassword)){ //传入了旧密码时直接填入
			edOldPass.setText(userPassword);
		}
	}
	
	protected void setListensers(){
		
		edOldPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String oldPassword = edOldPass.getText().toString();
				// Checks run in order: empty, then fewer than 6 characters, then
				// checkPassWordIsEffective. The first failure wins. In the empty case the text
				// colour is left unchanged.
				if(!hasFocus){ //失去焦点验证密码格式
					
					if(TextUtils.isEmpty(oldPassword)){
						showErrTip(R.string.dm_toast_password_empty);
						setEditErr(0, true);
					}else if(oldPassword.length()<6){
						showErrTip(R.string.dm_toast_password_less);
						setEditErr(0, true);
						edOldPass.setTextColor(getResources().getColor(R.color.dm_tip_color));
					}else if(!LoginManager.checkPassWordIsEffective(oldPassword)){
						showErrTip(R.string.dm_toast_invalid_characters);
						setEditErr(0, true);
						edOldPass.setTextColor(getResources().getColor(R.color.dm_tip_color));
					}else{
						cleanErrTip();
						setEditErr(0, false);
						edOldPass.setTextColor(getResources().getColor(R.color.dm_edittext_color));
					}
				}
			}
		});
		
		edNewPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String newPassword = edNewPass.getText().toString();
				String newPassword2 = edTwicePass.getText().toString();
				if(!hasFocus){ //失去焦点验证密码格式
					
					if(TextUtils.isEmpty(newPassword)){
						showErrTip(R.string.dm_toast_password_empty);
						setEditErr(1, true);
					}else if(newPassword.length()<6){
						showErrTip(R.string.dm_toast_password_less);
						setEditErr(1, true);
						edNewPass.setTextColor(getResources().getColor(R.color.dm_tip_color));
					}else if(LoginManager.checkPassWordIsNumber(newPassword)&&newPassword.length()<8){
						showErrTip(R.string.dm_toast_num_password_less);
						setEditErr(1, true);
						edNewPass.setTextColor(getResources().getColor(R.color.dm_tip_color));
					}else if(!LoginManager.checkPassWordIsEffective(newPassword)){
						showErrTip(R.string.dm_toast_invalid_characters);
						setEditErr(1, true);
						edNewPass.setTextColor(getResources().getColor(R.color.dm_tip_color));
					}else{
						// A mismatch is flagged only when the confirm field already has text and
						// does not hold focus. In that case both fields are marked.
						if(!TextUtils.isEmpty(newPassword2)&&!newPassword.equals(newPassword2)&&!edTwicePass.isFocused()){
							showErrTip(R.string.dm_toast_password_different);
							setEditErr(1, true);
							setEditErr(2, true);
							edNewPass.setTextColor(getResources().getColor(R.color.dm_tip_color));
							edTwicePass.setTextColor(getResources().getColor(R.color.dm_tip_color));
						}else{
							cleanErrTip();
							setEditErr(1, false);
							edNewPass.setTextColor(getResources().getColor(R.color.dm_edittext_color));
							// The confirm field's error marker is cleared only when the two
							// entries match; otherwise it keeps its earlier state.
							if(newPassword.equals(newPassword2)){
								setEditErr(2, false);
								edTwicePass.setTextColor(getResources().getColor(R.color.dm_edittext_color));
							}
						}
					}
				}
			}
		});
		
		// Mirrors the new-password listener, with the roles of the two new-password fields
		// swapped.
		edTwicePass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String newPassword = edNewPass.getText().toString();
				String newPassword2 = edTwicePass.getText().toString();
				if(!hasFocus){ //失去焦点验证密码格式
					
					if(TextUtils.isEmpty(newPassword2)){
						showErrTip(R.string.dm_toast_password_empty);
						setEditErr(2, true);
					}else if(newPassword2.length()<6){
						showErrTip(R.string.dm_toast_password_less);
						setEditErr(2, true);
						edTwicePass.setTextColor(getResources().getColor(R.color.dm_tip_color));
					}else if(LoginManager.checkPassWordIsNumber(newPassword2)&&newPassword2.length()<8){
						showErrTip(R.string.dm_toast_num_password_less);
						setEditErr(2, true);
						edTwicePass.setTextColor(getResources().getColor(R.color.dm_tip_color));
					}else if(!LoginManager.checkPassWordIsEffective(newPassword2)){
						showErrTip(R.string.dm_toast_invalid_characters);
						setEditErr(2, true);
						edTwicePass.setTextColor(getResources().getColor(R.color.dm_tip_color));
					}else{
						if(!TextUtils.isEmpty(newPassword)&&!newPassword2.equals(newPassword)&&!edNewPass.isFocused()){
							showErrTip(R.string.dm_toast_password_different);
							setEditErr(1, true);
							setEditErr(2, true);
							edNewPass.setTextColor(getResources().getColor(R.color.dm_tip_color));
							edTwicePass.setTextColor(getResources().getColor(R.color.dm_tip_color));
						}else{
							cleanErrTip();
							setEditErr(2, false);
							edTwicePass.setTextColor(getResources().getColor(R.color.dm_edittext_color));
							if(newPassword2.equals(newPassword)){
								setEditErr(1, false);
								edNewPass.setTextColor(getResources().getColor(R.color.dm_edittext_color));
							}
						}
					}
				}
			}
		});
		
		
		btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blocks a second request while one is still in flight.
				if(isModifying){
					ToastUtil.displayToast(ChangePasswordActivity.this, "正在修改");
					return;
				}
				String oldPassword = edOldPass.getText().toString();
				String newPassword = edNewPass.getText().toString();
				String newPassword2 = edTwicePass.getText().toString();
				
				// Every empty field is marked at once. The checks below instead stop at the first
				// failure, in the order old, new, confirm.
				if(TextUtils.isEmpty(oldPassword)||TextUtils.isEmpty(newPassword)||TextUtils.isEmpty(newPassword2)){
					showErrTip(R.string.dm_toast_passwords_empty);
					if(TextUtils.isEmpty(oldPassword)){
						setEditErr(0, true);
					}
					if(TextUtils.isEmpty(newPassword)){
						setEditErr(1, true);
					}
					if(TextUtils.isEmpty(newPassword2)){
						setEditErr(2, true);
					}
					
				}else{
					if(oldPassword.length()<6){
						showErrTip(R.string.dm_toast_password_less);
						setEditErr(0, true);
					}else if(!LoginManager.checkPassWordIsEffective(oldPassword)){
						showErrTip(R.string.dm_toast_invalid_characters);
						setEditErr(0, true);
					}else if(newPassword.length()<6){
						showErrTip(R.string.dm_toast_password_less);
						setEditErr(1, true);
					}else if(LoginManager.checkPassWordIsNumber(newPassword)&&newPassword.length()<8){
						showErrTip(R.string.dm_toast_num_password_less);
						setEditErr(1, true);
					}else if(!LoginManager.checkPassWordIsEffective(newPassword)){
						showErrTip(R.string.dm_toast_invalid_characters);
						setEditErr(1, true);
					}else if(newPassword2.length()<6){
						showErrTip(R.string.dm_toast_password_less);
						setEditErr(2, true);
					}else if(LoginManager.checkPassWordIsNumber(newPassword2)&&newPassword2.length()<8){
						showErrTip(R.string.dm_toast_num_password_less);
						setEditErr(2, true);
					}else if(!LoginManager.checkPassWordIsEffective(newPassword2)){
						showErrTip(R.string.dm_toast_invalid_characters);
						setEditErr(2, true);
					}else if(!newPassword.equals(newPassword2)){
						showErrTip(R.string.dm_toast_new_password_different);
						setEditErr(1, true);
						setEditErr(2, true);
					}else{
						//1、验证一致性，2、发送请求 3、关闭activity
						imm.hideSoftInputFromWindow(btnSure.getWindowToken(), 0);
						// The flag is raised before execute, so a quick second tap is turned away
						// by the guard above.
						isModifying = true;
						ChangePasswordWork work = new ChangePasswordWork();
						// The argument order (phone, old, new) matches the indexes read in
						// doInBackground.
						work.execute(mPhoneNumber, oldPassword, newPassword);
						
					}
				}
			}
		});
		
		// The watchers are attached after setViews, so a pre-filled old password does not run
		// changeSureBtnEnableStatus. Until the user edits a field, the button keeps the state set
		// in the layout.
		edOldPass.addTextChangedListener(new TextWatcher() {
			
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
		
		edNewPass.addTextChangedListener(new TextWatcher() {
			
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
		edTwicePass.addTextChangedListener(new TextWatcher() {
			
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
	
	private void showErrTip(int errStr){
		tvErr.setText(errStr);
		tvErr.setVisibility(View.VISIBLE);
		// The shake replays on every call, even when the same message is already shown.
		tvErr.startAnimation(shake);
	}
	
	private void cleanErrTip(){
		// INVISIBLE rather than GONE keeps the tip's space reserved, so the views around it do not
		// shift as it toggles.
		tvErr.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * pos 0 is the old password, 1 the new one and 2 the confirmation. The key icon is always on
	 * the left, and the error icon appears on the right only when isErr is true. Any other pos
	 * does nothing.
	 */
	private void setEditErr(int pos, boolean isErr){
		switch (pos) {
		case 0:
			edOldPass.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dm_ic_32_key), null, isErr?getResources().getDrawable(R.drawable.dm_status_error):null, null);
			break;
		case 1:
			edNewPass.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dm_ic_32_key), null, isErr?getResources().getDrawable(R.drawable.dm_status_error):null, null);
			break;
		case 2:
			edTwicePass.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dm_ic_32_key), null, isErr?getResources().getDrawable(R.drawable.dm_status_error):null, null);
			break;
		default:
			break;
		}
	}
	
	//当所有输入都不为空时激活确定按钮
	private void changeSureBtnEnableStatus(){
		// The button is enabled only when all three fields have text. Both the enabled state and
		// the background change together.
		if(TextUtils.isEmpty(edOldPass.getText().toString())||TextUtils.isEmpty(edNewPass.getText().toString())||TextUtils.isEmpty(edTwicePass.getText().toString())){
			btnSure.setEnabled(false);
			btnSure.setBackgroundResource(R.drawable.dm_btn_register_pre);
		}else{
			btnSure.setEnabled(true);
			btnSure.setBackgroundResource(R.drawable.dm_btn_orange_selector);
		}
	}
	
	
	/**
	 * Sends the change request off the UI thread while a loading dialog is shown. Its callbacks
	 * run on the UI thread and reset isModifying.
	 */
	private class ChangePasswordWork extends AsyncTask<String, Void, ResponseBean<BaseBean>>{
		QuickLoadingDialog dialog;
		String newPassword;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new QuickLoadingDialog(ChangePasswordActivity.this, new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// cancel(true) may interrupt the worker thread. AsyncTask then calls
					// onCancelled instead of onPostExecute.
					cancel(true);
				}
			});
			dialog.setShowWaitPromptMessage(R.string.dm_wait_prompt_for_change_password);
			dialog.show();
			
		}
		@Override
		protected ResponseBean<BaseBean> doInBackground(String... params) {
			newPassword = params[2];
			// The activity is passed as the context for the LoginManager call.
			return LoginManager.changePassword(ChangePasswordActivity.this, params[0], params[1], params[2]);
		}
		@Override
		protected void onPostExecute(ResponseBean<BaseBean> result) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			// Reset before the result is handled, so a failed attempt can be retried.
			isModifying = false;
			// A null result, or a failure with no message, closes the dialog without any toast.
			if(result!= null && result.isSuccess()){
				//修改密码成功
				ToastUtil.displayToast(ChangePasswordActivity.this, R.string.dm_toast_change_pwd_success);
				
				finish();
				
			}else{
				if(result!=null&&result.message != null){
					//修改密码失败
					ToastUtil.displayToast(ChangePasswordActivity.this, result.message);
				}
			}
			
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Lets the user submit again after cancelling from the loading dialog.
			isModifying = false;
		}
		
	}

}
