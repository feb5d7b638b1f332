/*
 * Static facade of the login SDK: each method hands its arguments straight to a helper and returns
 * that helper's result unchanged. Format checks go to Utils, stored account values go to UserData,
 * and the login flags go to LoginSettings. Each request method builds a fresh LoginBiz, VersionBiz
 * or CheckAppBiz from the given context, so no state is kept here between calls. Results come back
 * as ResponseBean wrappers whose payload type depends on the call. loginOut is the only method
 * that writes to more than one store, and the only one that takes its context from AppContext
 * instead of a parameter.
 */
package com.melvenia.loginsdk.sdk;

import android.content.Context;

import com.melvenia.loginsdk.bean.BaseBean;
import com.melvenia.loginsdk.bean.CheckAppBean;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.bean.MiguUpgradeInfo;
import com.melvenia.loginsdk.bean.NetworkTypeEnum;
import com.melvenia.loginsdk.bean.RegisterBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.bean.TipsResponse;
import com.melvenia.loginsdk.bean.VersionBean;
import com.melvenia.loginsdk.bean.VertifyCodeInfoBean;
import com.melvenia.loginsdk.net.LoginBiz;
import com.melvenia.loginsdk.net.CheckAppBiz;
import com.melvenia.loginsdk.net.NetworkUtil2;
import com.melvenia.loginsdk.net.VersionBiz;
import com.melvenia.loginsdk.util.AESUtils;
import com.melvenia.loginsdk.util.UserData;
import com.melvenia.loginsdk.util.Utils;
import com.melvenia.loginsdk.util.LoginSettings;
import com.brinevik.encryptlib.EncryptManager;

public class LoginManager {
    /**
     * The returned text is not stored in the class. Each call decrypts a fixed hex string with
     * AESUtils, using the key from EncryptManager.getUserKey, so the result depends on that key
     * being available at call time.
     */
    public static String getProtocolUrl(){
        return AESUtils.decrypt(EncryptManager.getUserKey(),
                "99971EED1C8178BE896DE1BD7834A5E599E613BB496AB03E7447CCD5E9ED528CF42613F67A9986682BB16F0F34E452ED3AC76AED634C5462ABEA18A67F95CCBF");
    }

    /**
     * The check methods return the Utils verdict as is. PayManager.mobilePayComboOrder and
     * mobilePayPlayOrder use checkPhoneNumber to refuse pay accounts that fail it.
     */
    public static boolean checkPhoneNumber(String phoneNum) {
        return Utils.checkPhoneNumber(phoneNum);
    }

    public static boolean checkEmailAddress(String email) {
        return Utils.checkEmailAddress(email);
    }

    public static boolean checkCustomAccount(String account) {
        return Utils.checkCustomAccount(account);
    }

    public static boolean checkPhoneAndEmail(String account) {
        return Utils.checkPhoneAndEmail(account);
    }

    public static boolean checkPassWordIsEffective(String passWord) {
        return Utils.checkPassWordIsEffective(passWord);
    }

    public static boolean checkPassWordIsNumber(String passWord) {
        return Utils.checkPassWordIsNumber(passWord);
    }

    public static NetworkTypeEnum getNetworkType(Context ctx) {
        return NetworkUtil2.getNetworkType(ctx);
    }

    public static boolean haveSIMCard(Context ctx) {
        return Utils.haveSIMCard(ctx);
    }

    public static boolean isSIMChange(Context ctx) {
        return Utils.isSIMChange(ctx);
    }

    /**
     * The setters and getters from here down to getAnonymousId read and write per-context values
     * through UserData, or through LoginSettings for the auto-login and quick-register flags.
     * Nothing is cached in this class.
     */
    public static void setPhoneNumber(Context ctx, String phoneNumber) {
        UserData.setPhoneNumber(ctx, phoneNumber);
    }

    public static String getPhoneNumber(Context ctx) {
        return UserData.getPhoneNumber(ctx);
    }

    public static void setSIM(Context ctx, String SIM) {
        UserData.setSIM(ctx, SIM);
    }

    public static String getSIM(Context ctx) {
        return UserData.getSIM(ctx);
    }

    public static void setPassword(Context ctx, String passWord) {
        UserData.setPassword(ctx, passWord);
    }

    public static String getPassword(Context ctx) {
        return UserData.getPassword(ctx);
    }

    public static void setEncryptedPassword(Context ctx, String passwordEncrypted) {
        UserData.setEncryptedPassword(ctx, passwordEncrypted);
    }

    public static String getEncryptedPassword(Context ctx) {
        return UserData.getEncryptedPassword(ctx);
    }

    public static void setAutoLogin(Context ctx, boolean bAutoLogin) {
        LoginSettings.setAutoLogin(ctx, bAutoLogin);
    }

    public static boolean getAutoLogin(Context ctx) {
        return LoginSettings.getAutoLogin(ctx);
    }

    public static void setIsQuickRegister(Context ctx, boolean bQuick) {
        LoginSettings.setIsQuickRegister(ctx, bQuick);
    }

    public static boolean getIsQuickRegister(Context ctx) {
        return LoginSettings.getIsQuickRegister(ctx);
    }

    public static void setAnonymousId(Context ctx, String AnonymousId) {
        UserData.setAnonymousId(ctx, AnonymousId);
    }

    /**
     * The steps run in this order: auto-login is switched off, the in-memory LoginBean is dropped,
     * then the saved password is overwritten with an empty string. Both stored writes go through
     * AppContext.getContext(), so they depend on AppContext.setContext having run with a context
     * that is still alive. The phone number, SIM and anonymous ID are left as they are.
     */
    public static void loginOut(){
        setAutoLogin(AppContext.getContext(), false);
        // After clear, the next UserInfoDP.getUserInfo call hands out a new LoginBean instead of
        // the one set before.
        UserInfoDP.clear();
        setPassword(AppContext.getContext(), "");
    }

    public static String getAnonymousId(Context ctx) {
        return UserData.getAnonymousId(ctx);
    }
    
    /**
     * Each login method builds a new LoginBiz on the given context and returns its
     * ResponseBean<LoginBean> directly. This class does not keep the returned LoginBean or pass it
     * to UserInfoDP.
     */
    public static ResponseBean<LoginBean> loginByCmwap(Context ctx) {
        LoginBiz loginBiz = new LoginBiz(ctx);
        
        return loginBiz.loginByCmwap();
    }

    public static ResponseBean<LoginBean> loginByAccount(Context ctx, String PhoneNumber, String Password) {
        LoginBiz loginBiz = new LoginBiz(ctx);
        return loginBiz.loginByAccount(PhoneNumber, Password);
    }

    public static ResponseBean<LoginBean> loginByCustomAccount(Context ctx, String PhoneNumber, String Password) {
        LoginBiz loginBiz = new LoginBiz(ctx);
        return loginBiz.loginByCustomAccount(PhoneNumber, Password);
    }

    public static ResponseBean<LoginBean> loginBySms(Context ctx) {
        LoginBiz loginBiz = new LoginBiz(ctx);
        return loginBiz.loginBySms();
    }

    public static ResponseBean<LoginBean> loginByQuickRegister(Context ctx) {
        LoginBiz loginBiz = new LoginBiz(ctx);
        return loginBiz.loginByQuickRegister();
    }

    public static ResponseBean<LoginBean> loginBySmsForWap(Context context) {
        LoginBiz loginBiz = new LoginBiz(context);
        return loginBiz.loginBySmsForWap();
    }

    public static ResponseBean<LoginBean> loginByKey(Context ctx, String PhoneNumber, String Password) {
        LoginBiz loginBiz = new LoginBiz(ctx);
        return loginBiz.loginByKey(PhoneNumber, Password);
    }

    /**
     * The visitor login takes no account from the caller. It sends whatever anonymous ID is
     * currently stored through setAnonymousId.
     */
    public static ResponseBean<LoginBean> loginByVisitor(Context ctx) {
        LoginBiz loginBiz = new LoginBiz(ctx);
        return loginBiz.loginByVisitor(getAnonymousId(ctx));
    }

    public static ResponseBean<BaseBean> getImgCAPTCHA(Context context) {
        LoginBiz loginBiz = new LoginBiz(context);
        return loginBiz.getImageVerification();
    }


    /**
     * Command is passed through untouched; its meaning is decided inside LoginBiz.getCAPTCHA.
     */
    public static ResponseBean<VertifyCodeInfoBean> getCAPTCHA(Context ctx, String PhoneNumber, int Command) {
        LoginBiz loginBiz = new LoginBiz(ctx);
        return loginBiz.getCAPTCHA(PhoneNumber, Command);
    }

    public static ResponseBean<BaseBean> checkCAPTCHA(Context ctx, String PhoneNumber, String CAPTCHA) {
        LoginBiz loginBiz = new LoginBiz(ctx);
        return loginBiz.checkCAPTCHA(PhoneNumber, CAPTCHA);
    }

    public static ResponseBean<BaseBean> changePassword(Context ctx, String PhoneNumber, String OldPassword, String NewPassword) {
        LoginBiz loginBiz = new LoginBiz(ctx);
        return loginBiz.changePassword(PhoneNumber, OldPassword, NewPassword);
    }

    public static ResponseBean<RegisterBean> register(Context ctx, String PhoneNumber, String NewPassword, String CAPTCHA, String sessionId) {
        LoginBiz loginBiz = new LoginBiz(ctx);
        return loginBiz.register(PhoneNumber, NewPassword, CAPTCHA, sessionId);
    }

    public static ResponseBean<TipsResponse> registerWithEmail(Context context, String emailNum, String password) {
        LoginBiz loginBiz = new LoginBiz(context);
        return loginBiz.registerByEmail(emailNum, password);
    }

    public static ResponseBean<BaseBean> getBackPassword(Context ctx, String PhoneNumber, String NewPassword, String CAPTCHA, String sessionId) {
        LoginBiz loginBiz = new LoginBiz(ctx);
        return loginBiz.getBackPassword(PhoneNumber, NewPassword, CAPTCHA, sessionId);
    }

    public static ResponseBean<BaseBean> getBackEmailPassword(Context context, String emailNum, String password) {
        LoginBiz loginBiz = new LoginBiz(context);
        return loginBiz.getBackEmailPassword(emailNum, password);
    }

    /**
     * Unlike getVersion, this call goes through UserData and returns nothing, so any outcome is
     * handled there.
     */
    public static void checkVersionUpdate(Context ctx) {
        UserData.checkVersionUpdate(ctx);
    }

    /**
     * src_id goes straight to VersionBiz.checkVersion, and a new VersionBiz is created for each
     * call.
     */
    public static ResponseBean<VersionBean> getVersion(Context ctx, String src_id) {
        VersionBiz versionBiz = new VersionBiz(ctx);
        return versionBiz.checkVersion(src_id);
    }


    /**
     * checkApp needs only a context and uses a fresh CheckAppBiz for each call.
     */
    public static ResponseBean<CheckAppBean> checkApp(Context ctx) {
        CheckAppBiz checkAppBiz = new CheckAppBiz(ctx);
        return checkAppBiz.checkApp();
    }

    public static ResponseBean<TipsResponse> resetEmailUpgrade(Context context, String emailNum, String password) {
        LoginBiz loginBiz = new LoginBiz(context);
        return loginBiz.resetEmailUpgrade(emailNum, password);
    }

    /**
     * All six strings reach LoginBiz in the order they arrive, so swapped arguments such as
     * old_pwd and new_pwd are not caught here.
     */
    public static ResponseBean<MiguUpgradeInfo> upgradeMiGuByPhoneNumber(Context context, String phoneNumber, String email, String old_pwd, String new_pwd, String validate_code, String verify_id) {
        LoginBiz loginBiz = new LoginBiz(context);
        return loginBiz.upgradeMiGuByPhoneNumber(phoneNumber, email, old_pwd, new_pwd, validate_code, verify_id);
    }

    public static ResponseBean<TipsResponse> queryTrafficCouponTips(Context context, String phoneNum) {
        LoginBiz loginBiz = new LoginBiz(context);
        return loginBiz.queryTrafficCouponTips(phoneNum);
    }
}
