/*
 * Runs the SDK's account calls (several kinds of login, verification codes, registration, password
 * change and reset, email upgrade and traffic-coupon tips) through one ApiRequester shared by
 * every method. Most methods follow the same path: encrypt the sensitive inputs with AESUtils
 * under EncryptManager.getUserKey(), build a parameter map with RequestParams, call
 * requester.request with an action name and a bean class, then wrap the parsed bean with
 * ResponseBeanFactory. Any exception on that path is printed and turned into an error ResponseBean
 * by NetworkErrorHandler, using the stored Context. A successful login marks the bean with a
 * UserStatusEnum, and some login paths also publish it through UserInfoDP.setUserInfo.
 */
package com.melvenia.loginsdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.melvenia.loginsdk.bean.BaseBean;
import com.melvenia.loginsdk.bean.ImageVerification;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.bean.MiguUpgradeInfo;
import com.melvenia.loginsdk.bean.RegisterBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.bean.ResponseBeanFactory;
import com.melvenia.loginsdk.bean.TipsResponse;
import com.melvenia.enums.UserStatusEnum;
import com.melvenia.loginsdk.bean.VertifyCodeInfoBean;
import com.melvenia.loginsdk.error.NetworkErrorHandler;
import com.melvenia.loginsdk.sdk.UserInfoDP;
import com.melvenia.loginsdk.util.AESUtils;
import com.melvenia.loginsdk.util.PrintLog;
import com.melvenia.loginsdk.util.RequestParams;
import com.melvenia.loginsdk.util.Utils;
import com.brinevik.encryptlib.EncryptManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Class description: for network request
 *
 */

public class LoginBiz {
    /**
     * One requester per LoginBiz, created in the constructor and reused by every call. The context
     * is used to build error beans and, for the SMS logins, to check for a SIM card and read the
     * device flag.
     */
    private ApiRequester requester;
    private Context context;
    public LoginBiz(Context context) {
        this.context = context;
        requester = new ApiRequester();
    }
    
	public ResponseBean<TipsResponse> queryTrafficCouponTips(String phonenum) {
		ResponseBean<TipsResponse> baseDto = null;
		String phone = null;
    	try {
			// The phone number is sent AES-encrypted with the user key. If encryption or the
			// request throws, the catch returns an error bean instead of the tips.
			phone = AESUtils.encrypt(EncryptManager.getUserKey(), phonenum); 
			TipsResponse data = requester.request(RequestParams.flowBombBoxAction, RequestParams.buildMobileParams(phone),TipsResponse.class );
			baseDto = (ResponseBean<TipsResponse>) ResponseBeanFactory.createResponseBean(data, data);
		} catch (Exception e) {
			e.printStackTrace();
			baseDto = NetworkErrorHandler.toErrorBean(context, e);
		} 
		return baseDto; 
	}
    /**
     * for cmwap
     * @return
     */
    public ResponseBean<LoginBean> loginByCmwap() {
        ResponseBean<LoginBean> baseDto = null;
        try {
        	
        	// This method adds no parameters of its own; the map is empty.
        	HashMap<String, String> params = new HashMap<String, String>();
            LoginBean data = requester.request(RequestParams.authCmwapUserAction, params, LoginBean.class);
            
            
            // Only a non-null, successful bean is marked Login. Unlike loginByAccount, this path
            // does not store the user in UserInfoDP.
            if(data !=null && data.isSuccess()){
            	data.userStatusEnum = UserStatusEnum.Login;
            }
            // The wrapped bean is returned whether or not the login succeeded, so callers read the
            // outcome from the result.
            baseDto = (ResponseBean<LoginBean>) ResponseBeanFactory.createResponseBean(data, data);
        } catch (Exception e) {
            e.printStackTrace();
            
            baseDto = NetworkErrorHandler.toErrorBean(context, e);
        }
        return baseDto;
    }
    
    /** 
     * for sdk login,
     * 
     * @param username
     * @param password
     * @return
     */
    public ResponseBean<LoginBean> loginByAccount(String username,
            String password) {
        ResponseBean<LoginBean> baseDto = null;
        try {
            // 这里需要对话混id与密码都进行加密
        	String username_encrypt = AESUtils.encrypt(EncryptManager.getUserKey(), username);
        	// The password parameter is overwritten with its encrypted form, so the plain value is
        	// not used after this line.
        	password = AESUtils.encrypt(EncryptManager.getUserKey(), password);
            LoginBean data = requester.request(RequestParams.userLoginAction,
                    RequestParams.buildLoginParams(username_encrypt, password,true), LoginBean.class);
            // On success the bean is marked Login and published to UserInfoDP. A failed reply is
            // wrapped and returned unchanged.
            if(data !=null && data.isSuccess()){
            	data.userStatusEnum = UserStatusEnum.Login;
            	// Decrypting the encrypted copy with the same key gives back the plain username,
            	// and that value becomes the bean's user name.
            	data.setUserName(AESUtils.decrypt(EncryptManager.getUserKey(), username_encrypt));
                UserInfoDP.setUserInfo(data);
            }
            
            baseDto = (ResponseBean<LoginBean>) ResponseBeanFactory.createResponseBean(data, data);
        } catch (Exception e) {
            e.printStackTrace();
            baseDto = NetworkErrorHandler.toErrorBean(context, e);
        }
        return baseDto;
    }
    
    /** 
     * for sdk login,
     * 
     * @param username
     * @param password
     * @return
     */
    public ResponseBean<LoginBean> loginByCustomAccount(String username,
            String password) {
        ResponseBean<LoginBean> baseDto = null;
        try {
            //用户名不用加密，密码加密
        	String passwordEncypt = AESUtils.encrypt(EncryptManager.getUserKey(), password);
            LoginBean data = requester.request(RequestParams.customAccountLoginAction,
                    RequestParams.buildAccountLoginParams(username, passwordEncypt), LoginBean.class);
            if(data !=null && data.isSuccess()){
            	data.userStatusEnum = UserStatusEnum.Login;
            	// The plain username is stored, since this path never encrypts it.
            	data.setUserName(username);
                UserInfoDP.setUserInfo(data);
            }
            
            baseDto = (ResponseBean<LoginBean>) ResponseBeanFactory.createResponseBean(data, data);
        } catch (Exception e) {
            e.printStackTrace();
            baseDto = NetworkErrorHandler.toErrorBean(context, e);
        }
        return baseDto;
    }
    
    /**
     * 一键注册
     * @return
     */
    public ResponseBean<LoginBean> loginByQuickRegister(){
        ResponseBean<LoginBean> baseDto = null;
        try {
        	
        	// The action is sent with the map from buildEmptyParams and no caller input.
        	HashMap<String, String> value = RequestParams.buildEmptyParams();
            LoginBean data = requester.request(RequestParams.quickRegisterAction, value, LoginBean.class);
            
            
            // Marked Login on success, but not stored in UserInfoDP.
            if(data !=null && data.isSuccess()){
            	data.userStatusEnum = UserStatusEnum.Login;
            }
            
            baseDto = (ResponseBean<LoginBean>) ResponseBeanFactory.createResponseBean(data, data);
        } catch (Exception e) {
            e.printStackTrace();
            
            baseDto = NetworkErrorHandler.toErrorBean(context, e);
        }
        return baseDto;
    }
    
    /**   
     * @return
     */
    public ResponseBean<LoginBean> loginBySms() {
        ResponseBean<LoginBean> baseDto = null;
        try {
			// Without a SIM card the method returns at once with code 1 and the message "没有SIM卡",
			// and no request is made.
			if (!Utils.haveSIMCard(context)) {
				baseDto = new ResponseBean<LoginBean>(1, "没有SIM卡", null);
				return baseDto;
			}
			// 获取设备的短信中转息
			String uri = Utils.getOnlyFlag(context);
			
			// With no device flag, baseDto is still null, so the caller gets null rather than an
			// error bean.
			if (TextUtils.isEmpty(uri)) {
				return baseDto;
			}
			
			//延迟Thread
			try {
				// Blocks the calling thread for six seconds before the first request. An
				// interruption here is swallowed and the requests still go ahead.
				Thread.sleep(6 * 1000);
			} catch (Exception e) {
			}
			
			//最多请求3次
			int count = 2;
			LoginBean data = null;
			// count starts at 2 and drops by one after each failed try, and the loop runs while
			// count >= 0. Tries therefore happen at count 2, 1 and 0, which gives at most three
			// requests before count reaches -1.
			do {
				data = requester.request(RequestParams.autoLoginByOnlyFlagAction,
						RequestParams.buildOnlyFlagParams(uri), LoginBean.class);
				// A null or unsuccessful bean leads to another try, and a success stops the loop
				// at once.
				if (data != null && data.isSuccess()) {
					break;
				}
				count--;
			} while (count >= 0);
			if(data !=null && data.isSuccess()){ 
				data.userStatusEnum = UserStatusEnum.Login;
				// The user is stored in UserInfoDP only when the server sent a phone number, which
				// becomes the user name. Otherwise the bean is marked Login but not stored.
				if(!TextUtils.isEmpty(data.phoneNum)){
					data.setUserName(data.phoneNum);
					UserInfoDP.setUserInfo(data);
				}
			} 
			// After three failed replies, data may be null or an unsuccessful bean, and it is
			// wrapped as it is.
			baseDto = (ResponseBean<LoginBean>) ResponseBeanFactory.createResponseBean(data, data);
		} catch (Exception e) {
			e.printStackTrace();
			
			baseDto = NetworkErrorHandler.toErrorBean(context, e);
		} 
        return baseDto;
    }
    
    /**   
     * @return
     */
    public ResponseBean<LoginBean> loginBySmsForWap() { 
        ResponseBean<LoginBean> baseDto = null;
        try {
			PrintLog.i("resultValue", "login_start：" +RequestParams.URL );
			// Same SIM and device-flag checks as loginBySms, including the null return when the
			// flag is empty, but with a two-second wait and a time-based retry loop instead of a
			// fixed count.
			if (!Utils.haveSIMCard(context)) {
				baseDto = new ResponseBean<LoginBean>(1, "没有SIM卡", null); 
				return baseDto;
			}

			//获取设备的短信中转息
			String uri = Utils.getOnlyFlag(context);
			if (TextUtils.isEmpty(uri)) {
				return baseDto;
			}
			
			PrintLog.i("resultValue", "login_really_start：" +RequestParams.URL ); 
			
			//延迟Thread
			Thread.sleep(2*1000); 
			PrintLog.i("resultValue", "login_really_start2：" +RequestParams.URL );
			
			// Timing starts after the two-second wait, so only the retry loop is measured.
			long start = System.currentTimeMillis();

			LoginBean data = null;
			do{
				data = requester.request(RequestParams.autoLoginForWapAction,
						RequestParams.buildOnlyFlagParams(uri), LoginBean.class);
				
				// Success or an SSO error ends the loop at once. A null bean or any other failure
				// goes on to the time check.
				if (data != null && (data.isSuccess() || data.isSsoError())) {
					break;  
				} 
				long end = System.currentTimeMillis(); 
				// Retries stop once five whole seconds have passed since start. If the first try
				// fails quickly, the check fails, the thread sleeps 5 s and a second try runs at
				// about 5 s; if that also fails, this check then breaks. So usually at most two
				// requests are made.
				if((end - start) / 1000 >= 5){
					break;
				}
				// If this sleep, or the earlier two-second one, is interrupted, the
				// InterruptedException reaches the outer catch and becomes an error bean.
				Thread.sleep(5 * 1000);
			}while(true);
			
			// Only marked Login; this path never writes UserInfoDP, and an SSO-error bean is
			// wrapped as it came back.
			if(data !=null && data.isSuccess()){ 
				data.userStatusEnum = UserStatusEnum.Login;
			} 
			
			baseDto = (ResponseBean<LoginBean>) ResponseBeanFactory.createResponseBean(data, data);
		} catch (Exception e) {
			e.printStackTrace();
			baseDto = NetworkErrorHandler.toErrorBean(context, e);
		} 
        return baseDto;
    }
    
    /**
     * 根据移动用户key登录
     * @param username
     * @param UserKey
     * @return
     */
    public ResponseBean<LoginBean> loginByKey(String username,
            String UserKey) {
        ResponseBean<LoginBean> baseDto = null;
        try { 
            // Unlike loginByAccount, the username and key are sent as given, without encryption,
            // through the same action and parameter builder.
            LoginBean data = requester.request(RequestParams.userLoginAction,
                    RequestParams.buildLoginParams(username, UserKey, true), LoginBean.class);
            if(data !=null && data.isSuccess()){
            	data.userStatusEnum = UserStatusEnum.Login;
            	data.setUserName(username); 
				UserInfoDP.setUserInfo(data);
            }
            baseDto = (ResponseBean<LoginBean>) ResponseBeanFactory.createResponseBean(data, data);
        } catch (Exception e) {
            e.printStackTrace();
            baseDto = NetworkErrorHandler.toErrorBean(context, e);
        } 
        return baseDto;
    }
    
    /**
     * for visitor login,
     * 
     * @param clientID
     * @return
     */
    public ResponseBean<LoginBean> loginByVisitor(String clientID) {
        ResponseBean<LoginBean> baseDto = null;
        try { 
        	LoginBean data = requester.request(RequestParams.anonymousIdAction,
                    RequestParams.buildAnonymousIdParams(clientID), LoginBean.class);
            if(data !=null && data.isSuccess()){
            	// A visitor success is marked Anonymous rather than Login and is not stored in
            	// UserInfoDP.
            	data.userStatusEnum = UserStatusEnum.Anonymous;
            }
            baseDto = (ResponseBean<LoginBean>) ResponseBeanFactory.createResponseBean(data, data);
        } catch (Exception e) {
            e.printStackTrace();
            baseDto = NetworkErrorHandler.toErrorBean(context, e);
        }
        return baseDto;
    }
    
    /** 
     * 获取验证码
     * 
     * @param mobileNum
     * @param smsType
     * @return
     */
    public ResponseBean<VertifyCodeInfoBean> getCAPTCHA(String mobileNum, int smsType) {
    	ResponseBean<VertifyCodeInfoBean> rsb = null;
        try { 
            // Only the mobile number is encrypted; smsType is passed to the builder unchanged.
            String username_encrypt = AESUtils.encrypt(EncryptManager.getUserKey(), mobileNum);
            VertifyCodeInfoBean data = requester.request(RequestParams.miguMobileValidateCodeAction,RequestParams.buildValidateCodeParams(username_encrypt, smsType),VertifyCodeInfoBean.class );
            rsb = (ResponseBean<VertifyCodeInfoBean>) ResponseBeanFactory.createResponseBean(data, data);
        } catch (Exception e) {
            e.printStackTrace();
            rsb = NetworkErrorHandler.toErrorBean(context, e);
        }
        return rsb;
    }
    
    /**
	 * 流量券获取验证码
	 * @param mobileNum
	 * @param smsType
	 * @return
	 */
	public  ResponseBean<VertifyCodeInfoBean> getFlowCAPTCHA(String mobileNum, int smsType) {
		ResponseBean<VertifyCodeInfoBean> bean = null;
		try {
			mobileNum = AESUtils.encrypt(EncryptManager.getUserKey(), mobileNum);
			// Same encryption and parameter builder as getCAPTCHA, but sent to validCodeAction.
			VertifyCodeInfoBean data = requester.request(RequestParams.validCodeAction,
					RequestParams.buildValidateCodeParams(mobileNum, smsType), VertifyCodeInfoBean.class);
			bean = (ResponseBean<VertifyCodeInfoBean>) ResponseBeanFactory.createResponseBean(data, data);
		} catch (Exception e) {
			e.printStackTrace();
			bean = NetworkErrorHandler.toErrorBean(context, e);
		}
		return bean;
	}
    
    /** 
     * 验证码校验接口
     * @param username
     * @param vcode
     * @return
     */
    public ResponseBean<BaseBean> checkCAPTCHA(String username, String vcode) {
        ResponseBean<BaseBean> rsb = null;
        try {
            // Username and code are sent exactly as passed in, with no encryption step in this
            // method.
            BaseBean data = requester.request(RequestParams.checkVerificationCodeAction, RequestParams.buildVerifyCodeParams(username, vcode), BaseBean.class);
            // Uses the one-argument factory method rather than the (data, data) form used in most
            // other calls.
            rsb = ResponseBeanFactory.<BaseBean>createResponseBean(data);
        } catch (Exception e) {
            e.printStackTrace();
            rsb = NetworkErrorHandler.toErrorBean(context, e);
        }
        return rsb;
    }

    /** 
     * 密码修改接口
     * @param mobileNum
     * @param oldPwd
     * @param newPwd
     * @return
     */
    public ResponseBean<BaseBean> changePassword(String mobileNum, String oldPwd, String newPwd) {
        ResponseBean<BaseBean> rsb = null;
        try { 
        	// All three values are encrypted with the same user key before the parameters are
        	// built. A null input makes the encryption throw, and the catch returns an error bean.
        	mobileNum = AESUtils.encrypt(EncryptManager.getUserKey(), mobileNum);
        	oldPwd = AESUtils.encrypt(EncryptManager.getUserKey(), oldPwd);
        	newPwd = AESUtils.encrypt(EncryptManager.getUserKey(), newPwd);
            BaseBean data = requester.request(RequestParams.updatePasswordAction,
                    RequestParams.buildChangePasswordParams(mobileNum, oldPwd, newPwd, true), BaseBean.class);
            rsb = ResponseBeanFactory.<BaseBean>createResponseBean(data);
        } catch (Exception e) {
            e.printStackTrace();
            rsb = NetworkErrorHandler.toErrorBean(context, e);
        }
        return rsb;
    }

	/** 
	 * 注册接口
	 * @param username
	 * @param password
	 * @param vcode
	 * @param sessionID
	 * @return
	 */
	public ResponseBean<RegisterBean> register(String username,
			String password, String vcode, String sessionID) {
		ResponseBean<RegisterBean> rsb = null;
		try {
			//这里需要对话混id与密码都进行加密
			username = AESUtils.encrypt(EncryptManager.getUserKey(), username);
			password = AESUtils.encrypt(EncryptManager.getUserKey(), password);
			RegisterBean data = requester.request(RequestParams.miguMobileRegisterAction,
					RequestParams.buildRegisterParams(username, password, vcode, sessionID, true),
					RegisterBean.class);
			
			if (data != null) {
				// username now holds the encrypted value, so the bean's user name is the encrypted
				// string.
				data.setUserName(username);
			}
			rsb = (ResponseBean<RegisterBean>) ResponseBeanFactory
					.createResponseBean(data, data);
		} catch (Exception e) {
			e.printStackTrace();
			rsb = NetworkErrorHandler.toErrorBean(context, e);
		}
		return rsb;
	}	
    
  //邮箱注册
    public ResponseBean<TipsResponse> registerByEmail(String email,String password) {
    	ResponseBean<TipsResponse> rsb = null; 
        try { 
			String url = RequestParams.miguEmailRegisterAction;
			// Email and password are both encrypted, and buildEmailLoginParams is reused to build
			// this request.
			email = AESUtils.encrypt(EncryptManager.getUserKey(), email);
			password = AESUtils.encrypt(EncryptManager.getUserKey(), password);
			TipsResponse data = requester.request(url,
					RequestParams.buildEmailLoginParams(email, password),
					TipsResponse.class);
			
			
			//邮箱是加密的
			if (data != null) {
				data.setUserName(email);
			}
			rsb = (ResponseBean<TipsResponse>) ResponseBeanFactory.createResponseBean(data, data);
		} catch (Exception e) {
			e.printStackTrace();
			rsb = NetworkErrorHandler.toErrorBean(context, e);
		}
		return rsb;
    }

    
    /** 
     * 密码找回
     * @param username
     * @param password
     * @param vcode
     * @param sessionID
     * @return
     */
    public ResponseBean<BaseBean> getBackPassword(String username, String password, String vcode, String sessionID) {
    	ResponseBean<BaseBean> rsb = null;
    	try { 
    		// Username and password are encrypted; the code and session ID are sent as given.
    		username = AESUtils.encrypt(EncryptManager.getUserKey(), username);
			password = AESUtils.encrypt(EncryptManager.getUserKey(), password);
    		BaseBean data = requester.request(RequestParams.miguForgetPwdAction,
    				RequestParams.buildResetPasswordParams(username, password, vcode, sessionID, true), BaseBean.class);
    		rsb = ResponseBeanFactory.<BaseBean>createResponseBean(data);
    	} catch (Exception e) {
    		e.printStackTrace();
    		rsb = NetworkErrorHandler.toErrorBean(context, e);
    	}
    	return rsb;
    }

    
    //Email了找回密码
    public ResponseBean<BaseBean> getBackEmailPassword(String email, String new_password) {
    	ResponseBean<BaseBean> rsb = null;
    	try { 
    		email = AESUtils.encrypt(EncryptManager.getUserKey(), email);
    		new_password = AESUtils.encrypt(EncryptManager.getUserKey(), new_password);
    		String url = RequestParams.miguEmailForgetPwdAction;
    		// The response is parsed as TipsResponse but is held and returned as a BaseBean.
    		BaseBean data = requester.request(url,
    				RequestParams.buildEmailForgetPwdParams( email, new_password), TipsResponse.class);
    		rsb = (ResponseBean<BaseBean>) ResponseBeanFactory.createResponseBean(data, data);
    	} catch (Exception e) {
    		e.printStackTrace();
    		rsb = NetworkErrorHandler.toErrorBean(context, e);
    	}
    	return rsb;
    }

    /**
     * 获取验证码
     * @return
     */
    public ResponseBean<BaseBean> getImageVerification() { 
        ResponseBean<BaseBean> rsb = null; 
        try { 
			// The action name is a literal and no parameter map is passed. The reply is parsed as
			// ImageVerification.
			BaseBean data = requester.request("getImgVerificationCode", null,
					ImageVerification.class);
			
			rsb = (ResponseBean<BaseBean>) ResponseBeanFactory.createResponseBean(data, data);
		} catch (Exception e) {
			e.printStackTrace();
			rsb = NetworkErrorHandler.toErrorBean(context, e);
		}
		return rsb;
       
    }
    
    /**
	 * 修改Emial
	 * @param email
	 * @param new_password
	 * @return
	 */
	public ResponseBean<TipsResponse> resetEmailUpgrade(String email, String new_password) {
		ResponseBean<TipsResponse> rsb = null;
		TipsResponse data;
		try {
			String url = RequestParams.miguSendEmailUpgradeAction;
			// Both email and new password are encrypted before buildSendEmailParams is called.
			email = AESUtils.encrypt(EncryptManager.getUserKey(), email);
			new_password = AESUtils.encrypt(EncryptManager.getUserKey(), new_password);
			data = requester.request(url,
					RequestParams.buildSendEmailParams(email, new_password), TipsResponse.class);
			
			rsb = (ResponseBean<TipsResponse>) ResponseBeanFactory
					.createResponseBean(data, data);
		} catch (Exception e) {
			e.printStackTrace();
			rsb = NetworkErrorHandler.toErrorBean(context, e);
		}
		return rsb;
	}
	
	/**
	 * 手机号码升级咪咕
	 * @param phoneNumber
	 * @param email
	 * @param old_pwd
	 * @param new_pwd
	 * @param validate_code
	 * @param resetSessionId
	 * @return
	 */
	public ResponseBean<MiguUpgradeInfo> upgradeMiGuByPhoneNumber(String phoneNumber,String email,String old_pwd,String new_pwd,String validate_code,String resetSessionId) {
		ResponseBean<MiguUpgradeInfo> rsb = null;
		MiguUpgradeInfo data ;
		try {
			String url = RequestParams.miguUpgradeAction;
			phoneNumber = AESUtils.encrypt(EncryptManager.getUserKey(), phoneNumber);
			// TextUtils.isEmpty treats null and "" alike, so a missing email is sent as an empty
			// string instead of being encrypted.
			email = TextUtils.isEmpty(email)?"":AESUtils.encrypt(EncryptManager.getUserKey(), email);
			old_pwd = AESUtils.encrypt(EncryptManager.getUserKey(), old_pwd);
			new_pwd = AESUtils.encrypt(EncryptManager.getUserKey(), new_pwd);
			// validate_code and resetSessionId are sent without encryption.
			data = requester.request(url,RequestParams.buildBindEmailParams(phoneNumber,email,old_pwd,new_pwd,validate_code,resetSessionId), MiguUpgradeInfo.class);
			
			rsb = (ResponseBean<MiguUpgradeInfo>) ResponseBeanFactory.createResponseBean(data, data);
		} catch (Exception e) {
			e.printStackTrace();
			rsb = NetworkErrorHandler.toErrorBean(context, e);
		}
		return rsb;
	} 
}
