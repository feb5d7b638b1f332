/*
 * Lets the user add a new delivery address or edit an existing one, then submits it to the server.
 * MyAddrView fills the form from an optional "addrInfo" Serializable extra and checks the fields
 * when they lose focus and again on save. While checking, it copies the values into mNewAddrInfo
 * and then raises ACTION_EDIT_ADDR with a six-string array. MyAddrBll turns that array into a
 * MySpaceBiz.submitMyAddr call keyed by the logged-in user's phone number. The reply comes back to
 * MyAddrView.response, which on success returns mNewAddrInfo to the caller and finishes the
 * activity.
 */
package com.melvenia.prize.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melvenia.loginlib.ui.BaseDialog;
import com.melvenia.loginlib.ui.CustomDialog;
import com.melvenia.loginsdk.bean.BaseBean;
import com.melvenia.loginsdk.bean.MyAddrInfo;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.net.MySpaceBiz;
import com.melvenia.loginsdk.sdk.ToastUtil;
import com.melvenia.loginsdk.sdk.UserInfoDP;
import com.melvenia.prize.view.BaseActivity;
import com.melvenia.prize.view.BaseLogic;
import com.melvenia.prize.view.BaseView;
import com.melvenia.prize.view.ICallBack;
import com.dalretra.dm.emoji.R;

public class MyAddrActivity extends BaseActivity {

	/**
	 * These action ids are raised by the view, registered in setUpViewAction and switched on in
	 * MyAddrBll.loadData.
	 */
	public static final int ACTION_DELETE_ADDR = 10001; 
	public static final int ACTION_EDIT_ADDR = 10002; 
	
	@Override
	protected String getActivityName() {
		return "my_addr";
	}

	@Override
	protected BaseView getBaseView() {
		return new MyAddrView(this, this);
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new MyAddrBll(this, this);
	}

	@Override
	protected void setUpViewAction() {
		// MyAddrBll.loadData handles both ids, while MyAddrView.response reacts only to
		// ACTION_EDIT_ADDR.
		register(new ActionDefault(ACTION_DELETE_ADDR));
		register(new ActionDefault(ACTION_EDIT_ADDR));
	}

	static class MyAddrView extends BaseView {
		
        EditText mSiteEdt;
        EditText mPostcodeEdt;
        EditText mNameEdt;
        EditText mPhoneEdt;
        Button  mSaveBtn;
        private View mHintSite;
        private View mHintName;
        private View mHintPhone;
        private View mHintPostcode;
        private CheckBox mDefaultAddr;
        
        /**
         * The caller's address passed under "addrInfo"; null means the screen adds a new address
         * instead of editing one.
         */
        MyAddrInfo mOldAddrInfo = (MyAddrInfo) (getActivity().getIntent().getSerializableExtra("addrInfo"));
        /**
         * mForAdd chooses the success toast and the result code in response: 103 for an added
         * address, 102 for an edited one.
         */
        private boolean mForAdd = mOldAddrInfo == null ? true : false;

        /**
         * Filled field by field by the check methods and by the save click, then returned to the
         * caller on success.
         */
        MyAddrInfo mNewAddrInfo;

		public MyAddrView(Context context, ICallBack iCallBack) {
			super(context, iCallBack);
			mNewAddrInfo = new MyAddrInfo();
		}

		@Override
		protected void setTitle() {
			setTitleItemsWithBack(R.string.prize_title_my_addr);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.prize_my_addr;
		}

		@Override
		protected void findViews() {
			mSiteEdt = (EditText) findViewById(R.id.addr_site);
			mPostcodeEdt = (EditText) findViewById(R.id.addr_postcode);
			mNameEdt = (EditText) findViewById(R.id.addr_name);
			mPhoneEdt = (EditText) findViewById(R.id.addr_phone);
			mSaveBtn = (Button) findViewById(R.id.addr_save);
            mHintSite = findViewById(R.id.hint_addr_site);
            mHintName = findViewById(R.id.hint_addr_name);
            mHintPhone = findViewById(R.id.hint_addr_phone);
            mHintPostcode = findViewById(R.id.hint_addr_postcode);

            mDefaultAddr = (CheckBox) findViewById(R.id.addr_default_checkbox);
            
 			// In edit mode the form is pre-filled from the old address, including the default
 			// checkbox.
 			if (mOldAddrInfo != null) {
				mSiteEdt.setText(mOldAddrInfo.site);
				mPostcodeEdt.setText(mOldAddrInfo.postcode);
				mNameEdt.setText(mOldAddrInfo.name);
				mPhoneEdt.setText(mOldAddrInfo.mobile);
				mDefaultAddr.setChecked(checkIsDefault(mOldAddrInfo.is_default));
			}
		}

		/**
		 * Maps the is_default flag so that 1 means checked; 0 and any other value leave the box
		 * unchecked.
		 */
		private boolean checkIsDefault(int is_default) {
			boolean result = false;
			switch (is_default) {
			case 0:
				result = false;
				break;
			case 1:
				result = true;
				break;
			}
			return result;
		}

		@Override
		protected void setListensers() {
			// A single listener serves all four fields and picks the check by view id, only when a
			// field loses focus, so each hint updates as the user moves on.
			View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						if (v.getId() == R.id.addr_site) {
							checkSite();
						} else if (v.getId() == R.id.addr_postcode) {
							checkPostcode();

						} else if (v.getId() == R.id.addr_name) {
							checkName();

						} else if (v.getId() == R.id.addr_phone) {
							checkPhone();
						}

					}
				}
			};
			mSiteEdt.setOnFocusChangeListener(focusChangeListener);
			mPostcodeEdt.setOnFocusChangeListener(focusChangeListener);
			mNameEdt.setOnFocusChangeListener(focusChangeListener);
			mPhoneEdt.setOnFocusChangeListener(focusChangeListener);


			
			mSaveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String site = mSiteEdt.getText().toString();
					String postcode = mPostcodeEdt.getText().toString();
					String name = mNameEdt.getText().toString();
					String phone = mPhoneEdt.getText().toString();

					// For a new address the id sent is the empty string; for an edit it is the old
					// id as text, e.g. 42 becomes "42".
					String addressId = mOldAddrInfo == null ? "" : mOldAddrInfo.address_id
							+ "";
					int isdefault = getCheckBoxState();
					
					// 把旧地址ID拷贝给新地址（因为新的地址为空）
					if (mOldAddrInfo != null) {
						mNewAddrInfo.address_id = mOldAddrInfo.address_id;
					}
					
					// 记录默认收货地址
					mNewAddrInfo.is_default = isdefault;

					// The non-short-circuit &= runs every check even after one fails, so all four
					// hints update and mNewAddrInfo receives every field, not just the first bad
					// one.
					boolean result_check = true;
					result_check &= checkName();
					result_check &= checkPhone();
					result_check &= checkPostcode();
					result_check &= checkSite();
					
					if (result_check) {
						ToastUtil.displayToast(mContext, "\u6b63\u5728\u4fdd\u5b58\uff0c\u8bf7\u7a0d\u5019");
						// The button stays disabled until response re-enables it, so repeated taps
						// send no further submissions while one is pending.
						mSaveBtn.setEnabled(false);
						// The array order must match the params[0..5] order in MyAddrBll.loadData:
						// id, site, name, postcode, phone and the default flag ("1" or "0").
						iCallBack.viewAction(ACTION_EDIT_ADDR, new String[] {
								addressId, site, name, postcode, phone, isdefault + "" });
 					}

				}
			});
		}

		/**
		 * 获取“设为默认收件地址”的选中状态
		 */
		final int getCheckBoxState() {
            return mDefaultAddr.isChecked() ? 1 : 0;
        }
		
		/**
		 * Each check reads its field and shows its hint view only when the value is invalid. It
		 * copies the raw text into mNewAddrInfo whether or not the value is valid.
		 */
		final boolean checkSite() {
			String site;
			boolean istrue;
			site = mSiteEdt.getText().toString();
			// The site must be 10 to 80 characters; '.' does not match line terminators, so text
			// that spans lines fails.
			istrue = !TextUtils.isEmpty(site) && site.matches("^.{10,80}$");

			mHintSite.setVisibility(istrue ? View.GONE : View.VISIBLE);
			mNewAddrInfo.site = site;// 记录详细地址
			return istrue;
		}

		final boolean checkName() {
			String name;
			boolean istrue;
			name = mNameEdt.getText().toString();
			// The name must be 2 to 15 characters, with the same single-line limit as the site.
			istrue = !TextUtils.isEmpty(name) && name.matches("^.{2,15}$");

			mHintName.setVisibility(istrue ? View.GONE : View.VISIBLE);
			mNewAddrInfo.name = name;// 记录收件人
			return istrue;
		}

		final boolean checkPostcode() {
			String postCode;
			boolean istrue;
			postCode = mPostcodeEdt.getText().toString();
			// The postcode must be exactly six digits: "100080" passes and "10008" fails.
			istrue = !TextUtils.isEmpty(postCode) && postCode.matches("^\\d{6}$");

			mHintPostcode.setVisibility(istrue ? View.GONE : View.VISIBLE);
			mNewAddrInfo.postcode = postCode;// 记录邮编
			return istrue;
		}

		final boolean checkPhone() {
			String phone;
			boolean istrue;
			phone = mPhoneEdt.getText().toString();
			// matches() needs the whole string to fit: 11 digits, where the first is 1 and the
			// second is 3, 5 or 8. For example, "13812345678" passes and "17012345678" fails.
			istrue = !TextUtils.isEmpty(phone) && phone.matches("[1][358]\\d{9}");
			
			mHintPhone.setVisibility(istrue ? View.GONE : View.VISIBLE);
			mNewAddrInfo.mobile = phone;// 记录手机号
			return istrue;
		}

		@SuppressWarnings("unused")
		private void deleteAddr() {
			BaseDialog deleteAddrConfirmDialog = new BaseDialog(mContext);
			deleteAddrConfirmDialog.setTitle(R.string.prize_delete);
			deleteAddrConfirmDialog.setMessage("\u5220\u9664\u6536\u4ef6\u5730\u5740\u60a8\u5c06\u65e0\u6cd5\u6536\u5230\u5b9e\u7269\u5956\u54c1\uff0c\u786e\u5b9a\u8981\u5220\u9664\uff1f");
			deleteAddrConfirmDialog.setPositiveButton(R.string.prize_dialog_btn_OK, 
					new CustomDialog.OnDialogButtonClick() {

				@Override
				public void onClick(CustomDialog dialog, View v, int which) {
					ToastUtil.displayToast(mContext, "\u6b63\u5728\u5220\u9664\uff0c\u8bf7\u7a0d\u5019");
					iCallBack.viewAction(ACTION_DELETE_ADDR, null);
				}
			});
			deleteAddrConfirmDialog.setNegativeButton(R.string.prize_dialog_btn_cancel, null);
			deleteAddrConfirmDialog.show();
			
		}
		
		@Override
		public void response(int actionId, ResponseBean<?> responseBean) {
			switch (actionId) {
			case ACTION_EDIT_ADDR:
				// The button is re-enabled on every reply, success or failure, so the user can
				// retry after an error.
				mSaveBtn.setEnabled(true);
				
				if (responseBean.isSuccess()) {
					ToastUtil.displayToast(mContext, mForAdd ? "\u6dfb\u52a0\u6210\u529f"
							: "\u4fee\u6539\u6210\u529f");
					Intent intent = new Intent();
					// The result goes back under the same "addrInfo" key used for input, carrying
					// the values the checks stored during the save click.
					intent.putExtra("addrInfo", mNewAddrInfo);
					// 新增加地址与修改地址区分
					getActivity().setResult(mForAdd ? 103 : 102, intent);
					getActivity().finish();
 				} else {
					// On failure the screen stays open and shows the server's message.
					ToastUtil.displayToast(mContext, responseBean.message);
				}
				break;
			}
		}
	}

	private static class MyAddrBll extends BaseLogic {
		private MySpaceBiz mSpaceBiz;
		public MyAddrBll(Context contaxt, ICallBack iCallBack) {
			super(contaxt, iCallBack);
			mSpaceBiz = new MySpaceBiz(contaxt);
		}

		@Override
		protected ResponseBean loadData(int id, String[] params) {
			ResponseBean<BaseBean> response = null;
			switch (id) {
			case ACTION_DELETE_ADDR:
				response = mSpaceBiz.deleteMyAddress(UserInfoDP.getUserInfo().phoneNum, params);
				break;
				
			case ACTION_EDIT_ADDR:
				// The six params are read by position, exactly as the save click built them.
				response = mSpaceBiz.submitMyAddr(UserInfoDP.getUserInfo().phoneNum, 
						params[0], params[1], params[2], params[3],params[4],params[5]);
				break;
			}
			return response;
		}
	}
}
