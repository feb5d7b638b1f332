/*
 * Drives the login flows through one shared instance. Each public entry point stores the context,
 * callback and mode flags in fields. It then picks a login type and starts a LoginTask. The task
 * shows a cancellable waiting dialog, calls the matching LoginManager method in the background,
 * and hands the response to loginActionBack. Success goes to loginCallback, which saves
 * credentials, shows messages and notifies the callback. Failure goes to loginFail, which may
 * report the response, open LoginActivity or answer null. Because the fields are shared, each new
 * call replaces the previous callback and cancels any running task.
 */
package com.melvenia.loginlib;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.melvenia.loginlib.ui.BaseDialog;
import com.melvenia.loginlib.ui.CustomDialog;
import com.melvenia.loginlib.ui.LoginActivity;
import com.melvenia.loginlib.ui.MiguUpgradeDialog;
import com.melvenia.loginlib.ui.ShowTipViewHelp;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.bean.NetworkTypeEnum;
import com.melvenia.loginsdk.bean.RegisterBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.bean.TipsResponse;
import com.melvenia.enums.UserStatusEnum;
import com.melvenia.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginsdk.iface.IQueryTrafficTicketCallBack;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.melvenia.loginsdk.sdk.ToastUtil;
import com.melvenia.loginsdk.sdk.UserInfoDP;
import com.melvenia.loginsdk.util.UserData;
import com.melvenia.prize.ui.MyAwardsTabActivity;

public class LoginProxy {
	/**
	 * Created lazily in getInstance. Every caller shares its fields, so two logins in a row
	 * overwrite each other's context and callback.
	 */
	private static LoginProxy loginProxy = null;

	public Context mContext;
	private ILoginCallBack mLoginCallBack;
	private boolean mIsBackground, mIsFromWap;
	private LoginTask task = null;
	/**
	 * Refreshed only by getTrueNetWork, which runs only for background logins. While it is still
	 * NONE, needLoginByCmwap returns false.
	 */
	private NetworkTypeEnum netWorkType = NetworkTypeEnum.NONE;

	/**
	 * Type codes used in the switch in LoginTask.doLogin to choose which LoginManager call runs.
	 */
	private final int LOGIN_BY_CMWAP = 0;
	private final int LOGIN_BY_USER = 1;
	private final int LOGIN_BY_SMS = 2;
	private final int LOGIN_BY_VISITOR = 3;
	private final int LOGIN_BY_SMS_WAP = 4;
	public static LoginProxy getInstance() {
		if (loginProxy == null) {
			loginProxy = new LoginProxy();
		}

		return loginProxy;
	}

	public void setIsLogout(boolean isLogout) {
	}


	/**
	 * A foreground call (isBackground false) skips every credential check. loginByOtherNet goes
	 * straight to loginActionBack(null), and loginFail then opens LoginActivity.
	 */
	public void login(Context context, ILoginCallBack callBack,
					  boolean isBackground) {
		this.mContext = context;
		this.mLoginCallBack = callBack;
		this.mIsBackground = isBackground;
		mIsFromWap = false;
		loginAction();
	}

	/**
	 * Forces foreground mode, so a failed visitor login is handled by the foreground branches of
	 * loginFail.
	 */
	public void loginByVisitor(Context context, ILoginCallBack callBack) {
		this.mContext = context;
		this.mLoginCallBack = callBack;
		this.mIsBackground = false;
		mIsFromWap = false;
		starLoginTask(LOGIN_BY_VISITOR);
	}

	/**
	 * Setting mIsFromWap makes loginFail pass any non-null failed response to loginCallback
	 * instead of opening LoginActivity.
	 */
	public void loginBySmsForWap(Context context, ILoginCallBack callBack) {
		this.mContext = context;
		this.mLoginCallBack = callBack;
		this.mIsBackground = false;
		mIsFromWap = true;
		starLoginTask(LOGIN_BY_SMS_WAP);
	}

	public void register(Context context, ILoginCallBack callBack) {

	}

	private void getTrueNetWork() {
		netWorkType = LoginManager.getNetworkType(mContext);
	}

	/** 是否需要通过CMWAP方式自动登录 */
	private boolean needLoginByCmwap() {
		// Example: network CMNET, auto-login on, a stored phone and password, and the same SIM.
		// Then hasCFG is true and changeSIM is false, so this returns false and the stored
		// credentials are used instead.
		boolean automaticLogin = LoginManager.getAutoLogin(mContext);
		boolean automaticLoginByQuickRegister = LoginManager.getIsQuickRegister(mContext);
		String phoneNum = LoginManager.getPhoneNumber(mContext);
		String password = LoginManager.getEncryptedPassword(mContext);
		boolean hasCFG = phoneNum != null && !phoneNum.equals("") && password != null && !password.equals("");
		boolean changeSIM = LoginManager.isSIMChange(mContext);

		return (netWorkType.equals(NetworkTypeEnum.CMWAP)
				|| netWorkType.equals(NetworkTypeEnum.CMNET)) && automaticLogin
				&& (!hasCFG || changeSIM);
	}

	private void loginAction() {
		if (this.mIsBackground) {
			getTrueNetWork();
			if ( UserData.isCmwapAuto() && needLoginByCmwap()) {
				loginByCmWap();
			} else {
				loginByOtherNet();
			}
		} else {

			loginByOtherNet();
		}
	}
	
	private void loginByCmWap() {
		starLoginTask(LOGIN_BY_CMWAP);
	}

	/**
	 * Stored credentials are tried only in background mode. They are used when the SIM is present
	 * and unchanged, or when the quick-register flag is set, and auto-login must also be on.
	 */
	private void loginByOtherNet() {
		 if (mIsBackground) {
			 boolean automaticLogin = LoginManager.getAutoLogin(mContext);
			 boolean automaticLoginByQuickRegister =
			 LoginManager.getIsQuickRegister(mContext);
			 boolean hasSIM = LoginManager.haveSIMCard(mContext);
			 boolean replaceSIM = LoginManager.isSIMChange(mContext);
			 if ((hasSIM && !replaceSIM) || automaticLoginByQuickRegister) {
			 if (automaticLogin) {
				 String phoneNum = LoginManager.getPhoneNumber(mContext);
				 // A successful login keeps only the server's encrypted password (loginCallback).
				 String password = LoginManager.getEncryptedPassword(mContext);
				 if (!TextUtils.isEmpty(phoneNum) &&
				 !TextUtils.isEmpty(password)) {
				 loginWithUserAndPassword(phoneNum, password, true);
				 return;
				 }
			 }
			 } else {
			 // Both stored passwords are wiped here. Later background logins then find no
			 // credentials and end in loginActionBack(null).
			 LoginManager.setPassword(mContext, "");
			 LoginManager.setEncryptedPassword(mContext, "");
			 }
		}
		
		// No task was started, so loginFail handles this null response. In background mode the
		// callback gets null; in foreground mode LoginActivity opens.
		loginActionBack(null);
	}

	private void loginWithUserAndPassword(String phoneNum, String password, boolean isEncrypted) {
		// Parameter order is phone, password, then "true" or "false". doLogin only acts when
		// exactly these three are given.
		starLoginTask(LOGIN_BY_USER, phoneNum, password, isEncrypted ? "true" : "false");
	}

	private void starLoginTask(int type, String... params) {
		// cancel(true) stops the earlier task's onPostExecute from running, since AsyncTask calls
		// onCancelled instead. This means only the newest task reports a result.
		if (task != null)
			task.cancel(true);

		task = new LoginTask(type);
		task.execute(params);
	}

	public void onCancelResponse(LoginBean bean) {
		if (mLoginCallBack != null) {
			mLoginCallBack.response(bean);
		}
	}

	public void onLoginResponse(ResponseBean<LoginBean> bean) {
		// Marks the response as coming from the login window. loginFail then does not open
		// LoginActivity again on failure.
		loginActionBack(bean, true);
	}

	public void loginActionBack(ResponseBean<LoginBean> bean) {
		loginActionBack(bean, false);
	}

	public void loginActionBack(ResponseBean<LoginBean> bean, boolean isFromLoginWindow) {
		// Runs first, so the waiting dialog closes on every outcome, including a null response.
		dismissDialog();

		if (bean == null || !bean.isSuccess()) {
			loginFail(bean, isFromLoginWindow);
		} else {// 成功
			loginCallback(bean);
		}

	}

	/**
	 * Also reached from loginFail with failed responses. In that case the status-specific saving
	 * is skipped, but the disabled-user check and the callback still run, and the callback
	 * receives the failure's result.
	 */
	private void loginCallback(ResponseBean<LoginBean> bean) {
		if (bean != null) {
			if (bean.isSuccess()) {
				if (bean.result.userStatusEnum == UserStatusEnum.Login) {

					// Credentials are saved only when the server sent an encrypted password and
					// the phone number passes checkPhoneNumber. The plain password is always
					// cleared, so only the encrypted one stays stored.
					if (!TextUtils.isEmpty(bean.result.encryPassword) && LoginManager.checkPhoneNumber(bean.result.phoneNum)) {
						String oldPhoneNum = LoginManager.getPhoneNumber(mContext);
						LoginManager.setPhoneNumber(mContext, bean.result.phoneNum);
						LoginManager.setEncryptedPassword(mContext, bean.result.encryPassword);

						LoginManager.setPassword(mContext, "");
						if (TextUtils.isEmpty(oldPhoneNum) || !oldPhoneNum.equals(bean.result.phoneNum)) {
							LoginManager.setPassword(mContext, "");
						}
					}

					if (!TextUtils.isEmpty(bean.result.showMsg)) {
						ToastUtil.displayToast(mContext, bean.result.showMsg,
								5);
					}
					
					String awardHint = bean.result.awardHint;
					if (!TextUtils.isEmpty(awardHint)) {
						// Handled by the handler's case 3. It waits 800 ms and then shows the hint
						// for 2000 ms.
						Message msg = new Message();
						msg.obj = awardHint;
						msg.what = 3;
						handler.sendMessage(msg);
					}
				} else if (bean.result.userStatusEnum == UserStatusEnum.Anonymous) {
					LoginManager.setAnonymousId(mContext,
							bean.result.AnonymousId);
				}
			}

			//判断用户是否被禁用.
			if (UserInfoDP.getUserInfo().isMiGuDisable() == 1) {
				// Errors while building or showing the dialog are printed and swallowed, so the
				// callback below still runs.
				try {
					if ( UserData.isMiguAuto()) {
						MiguUpgradeDialog miguDialog = new MiguUpgradeDialog(mContext, null);
						miguDialog.showDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (mLoginCallBack != null)
				mLoginCallBack.response(bean.result);
		}
	}

	private void loginFail(ResponseBean<LoginBean> bean, boolean isFromWindow) {
		// Example: a foreground LoginTask failure with errorCode 3, not from WAP, opens
		// LoginActivity. The same failure with errorCode 1 or 2 is passed to loginCallback, and
		// its message is shown as a toast.
		if (!mIsBackground) {
			if (bean != null && 
				(mIsFromWap || bean.errorCode == 1 || bean.errorCode == 2)) {
				loginCallback(bean);
				if (bean != null && bean.message != null)
					ToastUtil.displayToast(mContext, bean.message);
			} else {
				if (!isFromWindow) {
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}
			}
		} else {
			if (mLoginCallBack != null) {
				mLoginCallBack.response(null);
			}
		}
	}


	public void onRegisterResponse(ResponseBean<? extends RegisterBean> bean) {
		// Only bean.result is forwarded, but bean itself is dereferenced, so it must not be null.
		if (mLoginCallBack != null)
			mLoginCallBack.onRegisterResponse(bean.result);
	}

	// 等待框信息
	private QuickLoadingDialog progressDialog_wait = null;

	/**
	 * Does nothing for background logins. Any existing dialog is dismissed before a new one is
	 * made. The cancel action dismisses the dialog and cancels the task, so a cancelled login
	 * never reaches loginActionBack and the callback is not called.
	 */
	private synchronized void showDialog(Context context) {
		if (!mIsBackground) {
			if (progressDialog_wait != null)
				dismissDialog();

			if (context != null) {
				View.OnClickListener CancleClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissDialog();
						if (task != null)
							task.cancel(true);
					}
				};

				progressDialog_wait = new QuickLoadingDialog(context,
						CancleClickListener);
				progressDialog_wait.show();
			}
		}
	}

	private void dismissDialog() {
		if (progressDialog_wait != null) {
			try {
				progressDialog_wait.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Clearing the field makes repeated dismiss calls do nothing and lets showDialog build
			// a fresh dialog.
			progressDialog_wait = null;
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread. Only doLogin runs in the background,
	 * and it reads the loginType fixed at construction.
	 */
	private class LoginTask extends
			AsyncTask<String, Void, ResponseBean<LoginBean>> {
		private int loginType = LOGIN_BY_USER;

		public LoginTask(int type) {
			this.loginType = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(mContext);
		}

		@Override
		protected ResponseBean<LoginBean> doInBackground(String... params) {
			return doLogin(params);
		}

		@Override
		protected void onPostExecute(ResponseBean<LoginBean> result) {
			loginActionBack(result);
		}

		/**
		 * Returns null for an unknown type or when LOGIN_BY_USER lacks exactly three parameters;
		 * loginFail then treats that null as a failure. An encrypted password goes to loginByKey.
		 * A plain one goes to loginByCustomAccount or loginByAccount, depending on
		 * checkCustomAccount.
		 */
		private ResponseBean<LoginBean> doLogin(String... params) {
			ResponseBean<LoginBean> bean = null;
			switch (loginType) {
			case LOGIN_BY_CMWAP:
				bean = LoginManager.loginByCmwap(mContext);
				break;
			
			case LOGIN_BY_USER:
				// 帐密登录
				if (params != null && params.length == 3) {
					boolean isEncrypted = params[2].equals("true");
					if (isEncrypted) {
						bean = LoginManager.loginByKey(mContext, params[0], params[1]);
					} else {
						if (LoginManager.checkCustomAccount(params[0])) {
							bean = LoginManager.loginByCustomAccount(mContext, params[0], params[1]);
						} else {
							bean = LoginManager.loginByAccount(mContext, params[0], params[1]);
						}
					}
				}
				break;
				
			case LOGIN_BY_SMS:
				bean = LoginManager.loginBySms(mContext);
				break;
				
			case LOGIN_BY_VISITOR:
				bean = LoginManager.loginByVisitor(mContext);
				break;
				
			case LOGIN_BY_SMS_WAP:
				bean = LoginManager.loginBySmsForWap(mContext);
				break;
			}

			return bean;
		}

	}

	
	/**
	 * 查询流量券信息
	 * 
	 * @param context
	 * @param mIQueryTrafficTicketCallBack
	 */
	public synchronized void queryTrafficCouponTips(Context context, IQueryTrafficTicketCallBack mIQueryTrafficTicketCallBack) {
		// Needs a logged-in phone number. Without one, only a toast is shown and the callback is
		// never called.
		String phoneNum = UserInfoDP.getUserInfo().phoneNum;
		if(TextUtils.isEmpty(phoneNum)) {
			ToastUtil.displayToast(context, "查询流量券信息请先进行用户登录");
		} else {
			new QueryTrafficTask(context, phoneNum, mIQueryTrafficTicketCallBack).execute();
		}
	}

	/**
	 * 异步请求 流量券信息
	 *
	 */
	private class QueryTrafficTask extends AsyncTask<String, Void, ResponseBean<TipsResponse>> {
		private Context mContext;
		private String phoneNum;
		private IQueryTrafficTicketCallBack mIQueryTrafficTicketCallBack;

		public QueryTrafficTask(Context mContext, String phoneNum, IQueryTrafficTicketCallBack mIQueryTrafficTicketCallBack) {
			this.mContext = mContext;
			this.phoneNum = phoneNum;
			this.mIQueryTrafficTicketCallBack = mIQueryTrafficTicketCallBack;
		}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ResponseBean<TipsResponse> doInBackground(String... params) {
				return doQuery(mContext, phoneNum);
			}

			@Override
			protected void onPostExecute(ResponseBean<TipsResponse> result) {
					// Runs on the main thread and leaves it to the dialog helper to decide between
					// queryFail and showing the claim dialog.
					showTrafficCouponTipDialog(result, mContext, mIQueryTrafficTicketCallBack);
			}

			private ResponseBean<TipsResponse> doQuery(Context mContext,
					String phoneNum) {
				return LoginManager.queryTrafficCouponTips(mContext, phoneNum);
			}
	}



	/**
	 * A Handler built with no arguments binds to the Looper of the thread that creates LoginProxy.
	 * Only message code 3 is acted on.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:
				final String awardHint = (String) msg.obj;
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Reads mContext when it runs, so a login started during the 800 ms delay
						// changes which context shows the tip.
						ShowTipViewHelp.setContext(mContext);
						ShowTipViewHelp.showView(2000, true, awardHint);
					}
				}, 800);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 显示领取提示dialog
	 * 
	 * @param tipResp
	 * @param context
	 * @param mIQueryTrafficTicketCallBack
	 */
	private void showTrafficCouponTipDialog(final ResponseBean<TipsResponse> tipResp, final Context context,
			final IQueryTrafficTicketCallBack mIQueryTrafficTicketCallBack) {
		// A failed response or empty tips calls queryFail with the server message, and no dialog
		// is shown.
		if (!tipResp.isSuccess() || TextUtils.isEmpty(tipResp.result.tips)) {
			if (null != mIQueryTrafficTicketCallBack) {
				mIQueryTrafficTicketCallBack.queryFail(tipResp.message);
			}
			return;
		}
		
		if (context != null) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					// 提示dialog
					BaseDialog dialog = new BaseDialog(context);
					dialog.setTitle("领取");
					dialog.setMessage(tipResp.result.tips);
					// Opens the awards screen and passes whatever login callback is current when
					// the button is pressed.
					dialog.setPositiveButton("马上领取", new CustomDialog.OnDialogButtonClick() {
						@Override
						public void onClick(CustomDialog dialog, View view, int which) {
							//  我的奖品页面
							MyAwardsTabActivity.startMe(context, mLoginCallBack);
						}
					});
					dialog.setNegativeButton("暂不领取", new CustomDialog.OnDialogButtonClick() {
						@Override
						public void onClick(CustomDialog dialog, View view, int which) {
							ToastUtil.displayToast(context, "可到我的奖品页面进行领取");
						}
					});
					
					// The back key may close the dialog, but touches outside it do not.
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
				
			});
		}
	}
	
}
