/*
 * Bridges the host app and an SSO service reached over AIDL (ISsoService). Each request method
 * checks its listener and arguments and rejects a second request with 102204 while the requesting
 * flag is set. It then builds a Bundle, usually adding the shared app fields through putAppParams,
 * and passes it to sendRequest. sendRequest calls the held ISsoService directly when there is one;
 * otherwise it binds to the service in the app's own package through a new connection object that
 * carries the bundle. finishRequest unbinds when bound, drops the service reference, clears
 * requesting and hands the JSON result to the stored tokenListener. The remaining methods open SDK
 * screens with intents or pass settings and callbacks to the MiguUI singleton.
 */
package com.cmcc.migusso.sdk.auth;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.cmcc.migusso.sdk.activity.FindPasswordActivity;
import com.cmcc.migusso.sdk.activity.LoginActivity;
import com.cmcc.migusso.sdk.activity.ActivityStack;
import com.cmcc.migusso.sdk.activity.SmsLoginActivity;
import com.cmcc.migusso.sdk.activity.UserManageActivity;
import com.cmcc.migusso.sdk.common.BoolCallBack;
import com.cmcc.migusso.sdk.common.ICallBack;
import com.cmcc.migusso.sdk.common.JSONCallBack;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.common.ThirdEventListener;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.sdk.dialog.UpgradeRemindDialog;
import com.cmcc.migusso.service.ISsoService;
import com.cmcc.migusso.service.SsoCallback;
import com.cmcc.util.LogUtil;
import com.cmcc.util.PhoneUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MIGU SDK认证主程序入口
 */
public class AuthnHelper {
    /**
     * 服务定义
     */
    ISsoService ssoService = null;

    /**
     * Static, so it is shared by every AuthnHelper instance; this file only reads it, in cleanSSO,
     * where it is sent as the passid field whatever its value.
     */
    static String passId = null;

    /**
     * 上下文，传递进来
     */
    private Context context;

    /**
     * 服务connection
     */
    private ServiceConnection serviceConnection = null;

    /**
     * 请求标志
     */
    private boolean requesting = false;

    /**
     * 用户登陆标志
     */
    boolean hasLoggedIn = false;

    /**
     * 绑定service标志
     */
    boolean bound = false;

    /**
     * app id
     */
    private String appId;

    /**
     * 结果回调
     */
    SsoCallback callback = new AuthnHelperSsoCallback(this);

    /**
     * token结果监听
     */
    private TokenListener tokenListener;

    /**
     * 构造函数
     * @param context 上下文
     */
    public AuthnHelper(Context context) {
        // Keeps the application context rather than the caller's, so the helper does not hold on
        // to an Activity. Starting an activity from a non-Activity context needs
        // FLAG_ACTIVITY_NEW_TASK, which is why every intent below sets it; bindService and
        // unbindService also go through this context.
        this.context = context.getApplicationContext();
    }

    /**
     * 方法名 :代码敏捷登录方法
     * @param appId App ID
     * @param appKey 应用密钥
     * @param msisdn 号码
     * @param logintype 登录类型，多个之间用,隔开即可，为空时按gba,wap,datasms,mannal依次尝试登录
     * @param listener token结果监听
     */
    public void getAccessToken(String appId, String appKey, String msisdn, String logintype, TokenListener listener) {
        // With no listener there is nowhere to report a result, so the call returns at once and no
        // field is changed.
        if (listener == null) {
            return;
        }
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            // Only one request may be in flight per helper; a second call is rejected with 102204
            // straight to its own listener, leaving the first request's listener and state as they are.
            if (requesting)// 请求中
            {
                listener.onGetTokenComplete(ResultBuilder.error(102204));
            }
            else
            {
                // The listener is stored before the request is sent; finishRequest reports to
                // whatever listener is stored at the moment it runs.
                this.tokenListener = listener;
                requesting = true;
                // Example: "wap" or "gba,wap" is sent as given, while null, "" or "default,wap"
                // (any value containing "default") is replaced by the full default list.
                if (TextUtils.isEmpty(logintype) || logintype.indexOf("default") != -1) {
                    // 使用默认登录类型
                    logintype = "gba,wap,datasms,mannal";
                }

                Bundle avbundle = new Bundle();// 获取token
                avbundle.putString("logintype", logintype);
                avbundle.putString("issipapp", "1");// SDK标识
                avbundle.putString("username", msisdn);
                avbundle.putString("showuname", msisdn);
                // nextcommandid 3; putAppParams always writes commandid 2 and puts the per-method
                // code in nextcommandid.
                putAppParams(avbundle, appId, appKey, 3);
                sendRequest(avbundle, callback);
            }
        }
        else
        {
            // Missing app id or key is reported as 102203 through finishRequest, which runs its
            // full teardown (unbind if bound, clear ssoService and requesting) even though no
            // request was started.
            this.tokenListener = listener;
            finishRequest(ResultBuilder.error(102203));// 参数错误
        }
    }

    /**
     * 获取token接口，多样式获取token
     * @param appId appid
     * @param appKey appkey
     * @param authnType 认证类型：1、2、3；号码、密码和监听都为空时，2呼出登录界面，3呼出短信登录界面
     * @param msisdn 手机号
     * @param password 密码
     * @param listener token结果监听
     */
    public void getAccessTokenByCondition(String appId, String appKey, int authnType, String msisdn, String password,
            TokenListener listener) {
        // The app id and key are pushed to MiguUI before any branching, so the screen-launching
        // path and the invalid-argument path update them as well.
        MiguUI.getInstance().setAppid(appId);
        MiguUI.getInstance().setAppkey(appKey);
        // Screen mode is chosen only when msisdn, password and listener are all null; appId and
        // appKey are not checked here, and an authnType other than 2 or 3 does nothing.
        if (msisdn == null && password == null && listener == null) {
            switch (authnType) {
                case 2:// 呼出登录界面
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 3:// 呼出短信登录界面
                    Intent oIntent = new Intent(context, SmsLoginActivity.class);
                    oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(oIntent);
                    break;
                default:
                    break;
            }
        }
        else
        {
            // If any of the three is non-null the call is treated as a request, and a null
            // listener still makes it return silently, for example when msisdn is given but the
            // listener is null.
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(msisdn)) {
                this.tokenListener = listener;
                finishRequest(ResultBuilder.error(102203));// 参数错误
            }
            else
            {
                // A number containing a comma is answered locally with resultCode 103106 and its
                // message, without contacting the service; a JSONException is only logged, so the
                // result may then lack fields.
                if (msisdn.contains(","))// 以防错误
                {
                    JSONObject loginResult = new JSONObject();
                    try {
                        loginResult.put("resultCode", 103106);
                        loginResult.put("resultString", "账号或密码错误");
                    }
                    catch (JSONException e) {
                        LogUtil.error("JSONException error", e);
                    }
                    this.tokenListener = listener;
                    finishRequest(loginResult);
                }
                else
                {
                    if (requesting) {
                        // Only the new caller's listener receives the 102204 rejection; the stored
                        // listener and the flag of the running request stay as they are.
                        listener.onGetTokenComplete(ResultBuilder.error(102204));// 已经在请求中
                    }
                    else
                    {
                        int nextCommondId;
                        requesting = true;
                        this.tokenListener = listener;
                        // authnType maps to nextcommandid as 1→4, 2→5, 3→6; for example authnType
                        // 2 with a number and password sends a bundle with commandid 2 and
                        // nextcommandid 5.
                        switch (authnType) {
                            case 1:
                                nextCommondId = 4;
                                break;
                            case 2:
                                nextCommondId = 5;
                                break;
                            case 3:
                                nextCommondId = 6;
                                break;
                            default:
                                new StringBuilder("startGetTokenByCondition, authnType is [").append(authnType)
                                        .append("].");
                                // requesting was already set to true above, so this path relies on
                                // finishRequest to clear it again while reporting 102203.
                                finishRequest(ResultBuilder.error(102203));// 参数错误
                                return;
                        }
                        Bundle loginBundle = new Bundle();
                        loginBundle.putString("username", msisdn);
                        loginBundle.putString("showuname", msisdn);
                        loginBundle.putString("issipapp", "1");// SDK标识
                        // The password is not validated in this branch, so an empty or null
                        // password is put into the bundle as given.
                        loginBundle.putString("password", password);
                        putAppParams(loginBundle, appId, appKey, nextCommondId);
                        sendRequest(loginBundle, callback);
                    }
                }
            }
        }
    }

    /**
     * getAccessTokenByThirdLogin 第三方登录接口
     * @param appId App ID
     * @param appKey 应用密钥
     * @param openID OpenID
     * @param openIdType OpenID类型标识
     * @param nickName 用户昵称
     * @param headImageUrl 头像地址
     * @param listener token结果监听
     */
    public void getAccessTokenByThirdLogin(String appId, String appKey,
            String openID, String openIdType, String nickName, String headImageUrl, TokenListener listener) {
        if (listener == null) {
            return;
        }
        // headImageUrl is the only optional field; nickName is required along with the app id,
        // key, openID and openIdType.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(openID) || TextUtils.isEmpty(openIdType) || TextUtils.isEmpty(nickName)) {
            this.tokenListener = listener;
            finishRequest(ResultBuilder.error(102203));// 参数错误
        }
        else
        {
            if (requesting) {
                listener.onGetTokenComplete(ResultBuilder.error(102204));// 已经在请求中
            }
            else
            {
                requesting = true;
                this.tokenListener = listener;
                Bundle loginBundle = new Bundle();
                loginBundle.putString("openID", openID);
                loginBundle.putString("openIDType", openIdType);
                loginBundle.putString("nickname", nickName);
                loginBundle.putString("headImageUrl", headImageUrl);
                loginBundle.putString("issipapp", "1");// SDK标识
                // nextcommandid 22.
                putAppParams(loginBundle, appId, appKey, 22);
                sendRequest(loginBundle, callback);
            }
        }
    }

    /**
     * 切换帐号
     * @param msisdn 手机号
     * @param listener token结果监听
     */
    public void changeAccount(String msisdn, TokenListener listener) {
        if (listener == null) {
            return;
        }
        // The busy check comes before the login check, so a call made while another request runs
        // gets 102204 even when no one has logged in.
        if (requesting) {
            listener.onGetTokenComplete(ResultBuilder.error(102204));// 已经在请求中
        }
        else if (!hasLoggedIn) {// 未登录过
            this.tokenListener = listener;
            finishRequest(ResultBuilder.error(102202));
        }
        else
        {
            // requesting is set before msisdn is checked, so an empty number goes through
            // finishRequest, which clears the flag again while reporting 102203.
            requesting = true;
            this.tokenListener = listener;
            if (TextUtils.isEmpty(msisdn)) {
                finishRequest(ResultBuilder.error(102203));// 参数错误
            }
            else
            {
                // Unlike most requests this bundle does not go through putAppParams: it carries
                // commandid 8 directly, has no appkey or packagename, and uses the appId field
                // from the last putAppParams call, which is null if none has run yet.
                Bundle maBundle = new Bundle();
                maBundle.putString("username", msisdn);// 手机号
                maBundle.putInt("commandid", 8);
                maBundle.putString("appid", appId);
                sendRequest(maBundle, callback);
            }
        }
    }

    /**
     * 获取当前登录项的账号列表
     * @param appId App ID
     * @param appKey 应用密钥
     * @param listener token结果监听
     */
    public void getAccountList(String appId, String appKey, TokenListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            this.tokenListener = listener;
            finishRequest(ResultBuilder.error(102203));// 参数错误
        }
        else
        {
            if (requesting) {
                listener.onGetTokenComplete(ResultBuilder.error(102204));// 已经在请求中
            }
            else
            {
                requesting = true;
                this.tokenListener = listener;
                Bundle paBundle = new Bundle();
                // Only the shared app fields are sent, with nextcommandid 7.
                putAppParams(paBundle, appId, appKey, 7);
                sendRequest(paBundle, callback);
            }
        }
    }

    /**
     * 清除所有SSO
     * @param listener token结果监听
     */
    public void cleanSSO(TokenListener listener) {
        // There is no null-listener check and no requesting guard, and the flag is not set; the
        // stored listener is replaced in every case, and when it is null finishRequest reports
        // nothing.
        this.tokenListener = listener;
        Bundle clearBundle = new Bundle();
        // Like changeAccount, this bundle carries its command id directly and reuses the appId
        // field from the last putAppParams call, together with the static passId.
        clearBundle.putInt("commandid", 9);
        clearBundle.putString("appid", appId);
        clearBundle.putString("passid", passId);
        sendRequest(clearBundle, callback);
    }

    /**
     * 方法名 :获取短信验证码
     * 
     * @param appId 应用appid
     * @param appKey 应用密钥
     * @param msisdn 手机号
     * @param busiType 短信验证码相应业务类型
     * @param listener 监听
     */
    public void getSmsCode(String appId, String appKey, String msisdn, String busiType, TokenListener listener) {
        // The listener is stored before validation, even when null; busiType is sent as given and
        // is not among the required fields.
        this.tokenListener = listener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(msisdn)) {
            finishRequest(ResultBuilder.error(102203));// 参数错误
        }
        else
        {
            Bundle sBundle = new Bundle();
            sBundle.putString("username", msisdn);
            sBundle.putString("busitype", busiType);
            // nextcommandid 13.
            putAppParams(sBundle, appId, appKey, 13);
            // requesting is never set for this call, so it can overlap another request. The
            // result reaches the listener, which starts the screens' countdown.
            sendRequest(sBundle, callback);
        }
    }

    /**
     * 用户注册
     * @param appId App ID
     * @param appKey 应用密钥
     * @param msisdn 手机号
     * @param password 密码
     * @param smsCode 验证码
     * @param listener token结果监听
     */
    public void registerUser(String appId, String appKey,
            String msisdn, String password, String smsCode, TokenListener listener) {
        if (listener == null) {
            return;
        }
        // All five values are required; any empty one is answered with 102203 before the busy
        // check is made.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(msisdn)
                || TextUtils.isEmpty(password) || TextUtils.isEmpty(smsCode)) {
            this.tokenListener = listener;
            finishRequest(ResultBuilder.error(102203));// 参数错误
        }
        else
        {
            if (requesting) {
                listener.onGetTokenComplete(ResultBuilder.error(102204));// 已经在请求中
            }
            else
            {
                requesting = true;
                this.tokenListener = listener;
                Bundle rBundle = new Bundle();
                rBundle.putString("username", msisdn);
                rBundle.putString("password", password);
                rBundle.putString("validcode", smsCode);
                // nextcommandid 10.
                putAppParams(rBundle, appId, appKey, 10);
                sendRequest(rBundle, callback);
            }
        }
    }

    /**
     * 方法名 : 重置密码，号码、新密码、验证码和监听都为空时呼出找回密码界面
     * @param appId App ID
     * @param appKey 应用密钥
     * @param msisdn 手机号
     * @param newPassword 新密码，用户自行输入
     * @param smsCode 验证码
     * @param listener 监听回调
     */
    public void resetPassword(String appId, String appKey, String msisdn, String newPassword, String smsCode,
            TokenListener listener) {
        // Screen mode when the number, new password, code and listener are all null; unlike
        // getAccessTokenByCondition, appId and appKey are neither checked nor pushed to MiguUI on
        // this path.
        if (msisdn == null && newPassword == null && smsCode == null && listener == null) {
            Intent intent = new Intent(context, FindPasswordActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        else
        {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(msisdn)
                    || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(smsCode)) {
                this.tokenListener = listener;
                finishRequest(ResultBuilder.error(102203));// 参数错误
            }
            else
            {
                if (requesting) {
                    listener.onGetTokenComplete(ResultBuilder.error(102204));// 已经在请求中
                }
                else
                {
                    requesting = true;
                    this.tokenListener = listener;
                    Bundle rpBundle = new Bundle();
                    rpBundle.putString("username", msisdn);
                    rpBundle.putString("password", newPassword);
                    rpBundle.putString("validcode", smsCode);
                    // nextcommandid 11; the new password travels under the plain password key.
                    putAppParams(rpBundle, appId, appKey, 11);
                    sendRequest(rpBundle, callback);
                }
            }
        }
    }

    /**
     * 方法名 : 修改密码
     * @param appId App ID
     * @param appKey 应用密钥
     * @param msisdn 手机号
     * @param password 密码
     * @param newPassword 新密码
     * @param listener 结果监听
     */
    public void changePassword(String appId, String appKey, String msisdn, String password, String newPassword,
            TokenListener listener) {
        if (listener == null) {
            return;
        }
        // The current password is not among the required fields, so it may be empty; only the app
        // id, key, number and new password are checked.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(msisdn) || TextUtils.isEmpty(newPassword)) {
            this.tokenListener = listener;
            finishRequest(ResultBuilder.error(102203));// 参数错误
        }
        else
        {
            if (requesting) {
                listener.onGetTokenComplete(ResultBuilder.error(102204));// 已经在请求中
            }
            else
            {
                requesting = true;
                this.tokenListener = listener;
                Bundle mBundle = new Bundle();
                mBundle.putString("username", msisdn);
                mBundle.putString("password", password);
                mBundle.putString("newpassword", newPassword);
                // nextcommandid 12; the current and new passwords are sent under separate keys.
                putAppParams(mBundle, appId, appKey, 12);
                sendRequest(mBundle, callback);
            }
        }
    }

    /**
     * 呼出用户信息管理界面
     * @param appId App ID
     * @param appKey 应用密钥
     * @param loginId 登录帐号，为空时不呼出
     */
    public void showUserInfo(String appId, String appKey, String loginId) {
        // An empty loginId does nothing at all; the app id and key are pushed to MiguUI only when
        // the screen is actually started.
        if (!TextUtils.isEmpty(loginId)) {
            Intent intent = new Intent(context, UserManageActivity.class);
            MiguUI.getInstance().setAppid(appId);
            MiguUI.getInstance().setAppkey(appKey);
            // The account is passed to UserManageActivity under the extra key "LoginId".
            intent.putExtra("LoginId", loginId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 方法名 :查询通行证帐号信息
     * @param appId -- APP ID
     * @param appKey -- 应用密钥
     * @param username -- 通行证帐号
     * @param listener 回调
     */
    public void queryUserInfo(String appId, String appKey, String username, TokenListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(username)) {
            this.tokenListener = listener;
            finishRequest(ResultBuilder.error(102203));// 参数错误
        }
        else
        {
            if (requesting) {
                listener.onGetTokenComplete(ResultBuilder.error(102204));// 已经在请求中
            }
            else
            {
                requesting = true;
                this.tokenListener = listener;
                Bundle mBundle = new Bundle();
                mBundle.putString("username", username);
                // nextcommandid 17.
                putAppParams(mBundle, appId, appKey, 17);
                sendRequest(mBundle, callback);
            }
        }
    }

    /**
     * 方法名 :修改昵称
     * @param appId App ID
     * @param appKey APP KEY
     * @param username 用户名
     * @param userMessage 新昵称
     * @param listener 回调
     */
    public void changeNickName(String appId, String appKey, String username, String userMessage, TokenListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(username) || TextUtils.isEmpty(userMessage)) {
            this.tokenListener = listener;
            finishRequest(ResultBuilder.error(102203));// 参数错误
        }
        else
        {
            if (requesting) {
                listener.onGetTokenComplete(ResultBuilder.error(102204));// 已经在请求中
            }
            else
            {
                requesting = true;
                this.tokenListener = listener;
                Bundle mBundle = new Bundle();
                mBundle.putString("username", username);
                mBundle.putString("nickname", userMessage);
                // nextcommandid 18; the new nickname is sent under the nickname key.
                putAppParams(mBundle, appId, appKey, 18);
                sendRequest(mBundle, callback);
            }
        }
    }

    /**
     * 方法名 :旧手机验证
     * @param appId App ID
     * @param appKey App KEY
     * @param oldMsisdn 旧号码
     * @param smsCode 验证码
     * @param listener 回调
     */
    public void verifyOldPhone(String appId, String appKey, String oldMsisdn, String smsCode, TokenListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(oldMsisdn) || TextUtils.isEmpty(smsCode)) {
            this.tokenListener = listener;
            finishRequest(ResultBuilder.error(102203));// 参数错误
        }
        else
        {
            if (requesting) {
                listener.onGetTokenComplete(ResultBuilder.error(102204));// 已经在请求中
            }
            else
            {
                requesting = true;
                this.tokenListener = listener;
                Bundle mBundle = new Bundle();
                // The old number is sent under oldmsisdn rather than username; nextcommandid 19
                // follows.
                mBundle.putString("oldmsisdn", oldMsisdn);
                mBundle.putString("validcode", smsCode);
                putAppParams(mBundle, appId, appKey, 19);
                sendRequest(mBundle, callback);
            }
        }
    }

    /**
     * 方法名 :手机绑定：绑定新手机号码
     * @param appId App ID
     * @param appKey App KEY
     * @param oldMsisdn 旧号码
     * @param newMsisdn 新号码
     * @param smsCode 验证码
     * @param listener 结果回调
     */
    public void bindNewPhone(String appId, String appKey, String oldMsisdn, String newMsisdn, String smsCode,
            TokenListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(oldMsisdn)
                || TextUtils.isEmpty(newMsisdn) || TextUtils.isEmpty(smsCode)) {
            this.tokenListener = listener;
            finishRequest(ResultBuilder.error(102203));// 参数错误
        }
        else
        {
            if (requesting) {
                listener.onGetTokenComplete(ResultBuilder.error(102204));// 已经在请求中
            }
            else
            {
                requesting = true;
                this.tokenListener = listener;
                Bundle md = new Bundle();
                // The old number goes under the username key and the new one under newmsisdn.
                md.putString("username", oldMsisdn);
                md.putString("newmsisdn", newMsisdn);
                md.putString("validcode", smsCode);
                // nextcommandid 20.
                putAppParams(md, appId, appKey, 20);
                sendRequest(md, callback);
            }
        }
    }

    /**
     * 方法名 :更新用户头像
     * @param appId App ID
     * @param appKey APP KEY
     * @param username 用户名称
     * @param filePath 文件路径
     * @param listener 结果回调
     */
    public void upLoadAvatar(String appId, String appKey, String username, String filePath, TokenListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(username) || TextUtils.isEmpty(filePath)) {
            this.tokenListener = listener;
            finishRequest(ResultBuilder.error(102203));// 参数错误
        }
        else
        {
            if (requesting) {
                listener.onGetTokenComplete(ResultBuilder.error(102204));// 已经在请求中
            }
            else
            {
                requesting = true;
                this.tokenListener = listener;
                Bundle uBundle = new Bundle();
                uBundle.putString("username", username);
                uBundle.putString("avatarfilepath", filePath);
                // Only the file path string is sent, under avatarfilepath; nextcommandid 21.
                putAppParams(uBundle, appId, appKey, 21);
                sendRequest(uBundle, callback);
            }
        }
    }

    /**
     * 方法名 :公用参数设置
     * @param avbundle -- 参数
     * @param appId -- APP ID
     * @param appKey -- APP KEY
     * @param commandId -- 命令ID
     */
    private void putAppParams(Bundle avbundle, String appId, String appKey, int commandId) {
        // Besides filling the bundle, this records appId in the field that changeAccount and
        // cleanSSO later reuse, so calling it changes what those two methods send.
        this.appId = appId;
        avbundle.putInt("commandid", 2);
        avbundle.putInt("nextcommandid", commandId);
        avbundle.putString("appkey", appKey);
        // The package name comes from the stored context and is sent with every request built
        // here.
        avbundle.putString("packagename", context.getPackageName());
        new StringBuilder("procCheckApp, the app packagename is ").append(context.getPackageName());
        avbundle.putString("appid", this.appId);
        MiguUI.getInstance().setAppid(appId);
        MiguUI.getInstance().setAppkey(appKey);
    }

    /**
     * AIDL 请求发送
     * @param bundle 数据包
     * @param callback 回调
     */
    private void sendRequest(Bundle bundle, SsoCallback callback) {
        // Every request gets the SDK version tag here, including the changeAccount and cleanSSO
        // bundles that skip putAppParams.
        bundle.putString("sdkVersion", "UnionSDK-20AndriodV2.2.0");// 添加SDK的版本号
        // This file never assigns a non-null ssoService and finishRequest always clears it; the
        // field is package-visible so it can be set from elsewhere in this package.
        if (this.ssoService != null)// service关联后，直接发送任务
        {
            try {
                ssoService.execute(bundle, callback);
            }
            catch (RemoteException e) {
                LogUtil.error(e.getLocalizedMessage(), e);
                // A remote failure ends the request with 102001 through finishRequest, so
                // requesting is cleared and the listener is told.
                finishRequest(ResultBuilder.error(102001));// 服务断开
            }
        }
        else
        {
            // A new connection is made for each bind, built with this helper and the bundle to
            // send; it is stored in the field before binding so that finishRequest can unbind it
            // later.
            serviceConnection = new AuthnHelperServiceConnection(this, bundle);
            // 绑定service
            String packageName = context.getPackageName();
            Intent ssoIntent = new Intent();
            // An explicit component in the caller's own package, so the service must be part of
            // the host app for the bind to succeed.
            ssoIntent.setClassName(packageName, "com.cmcc.migusso.service.SsoService");
            new StringBuilder().append(packageName).append("/com.cmcc.migusso.service.SsoService");
            try {
                // 首先以默认方式去查找和自己同包的com.cmcc.migusso.service的servie来绑定。
                if (!context.getApplicationContext().bindService(ssoIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                    Log.w("CMCC_AUTH_PAY_SDK",
                            "bind to self com.cmcc.migusso.service packagename " + packageName + " failed.");
                    if (!context.getApplicationContext().bindService(ssoIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                        Log.w("CMCC_AUTH_PAY_SDK", "bind self app com.cmcc.migusso.service packagename "
                                + packageName + " failed. again");
                        // 再次绑定仍不成功
                        finishRequest(ResultBuilder.error(102001));// 绑定服务失败
                    }
                }
            }
            catch (SecurityException se) {
                Log.w("CMCC_AUTH_PAY_SDK",
                        "bind to self com.cmcc.migusso.service packagename " + packageName + " throw SecurityException.");
                LogUtil.error(se.getLocalizedMessage(), se);
            }
        }
    }

    /**
     * 结束一个请求
     * @param results 结果包
     */
    final synchronized void finishRequest(JSONObject results) {
        // Only unbinds when onServiceConnected has marked the binding done.
        if (serviceConnection != null && bound) {// 解绑service
            // finishRequest is synchronized on the helper; bound is cleared before unbinding, so a
            // repeated call does not unbind the same connection twice.
            bound = false;
            try {
                context.getApplicationContext().unbindService(serviceConnection);
            }
            catch (Exception e) {
                // An exception from unbindService is only logged so the rest of the teardown and
                // the listener call still run.
                LogUtil.error(e.getLocalizedMessage(), e);
            }
            serviceConnection = null;
        }
        // The service reference is always dropped, so the next request rebinds through a new
        // connection.
        ssoService = null;
        // requesting is cleared before the listener runs, so the listener may start a new request
        // from inside onGetTokenComplete without getting 102204.
        requesting = false; // 处理结束
        // The listener is not cleared afterwards, so it stays stored until a later call replaces
        // it.
        if (tokenListener != null) {
            tokenListener.onGetTokenComplete(results);
        }
    }

    /**
     * 注册找回密码回调
     * @param callBack 回调
     */
    public void setFindPwdCallBack(BoolCallBack callBack) {
        // This and the setters below only forward to the MiguUI singleton; the helper keeps no
        // copy of what it passes on.
        MiguUI.getInstance().setFindPwdCallBack(callBack);
    }

    /**
     * 设定用户协议
     * @param url 用户协议
     */
    public void setUserProtocol(int url) {
        // The int is passed to MiguUI as given, with no lookup or check.
        MiguUI.getInstance().setUserProtocol(url);
    }

    /**
     * 设置移动网站TOKEN处理类
     * @param tokenProcess token
     */
    public void setTokenProcess(TokenProcess tokenProcess) {
        MiguUI.getInstance().setTokenProcess(tokenProcess);
    }

    /**
     * 移动SDK设置认证授权
     * @param authnType 第三方认证类型
     * @param listener 监听
     */
    public void setThirdAuthn(int authnType, ThirdEventListener listener) {
        MiguUI.getInstance().setThirdAuthn(authnType, listener);
    }

    /**
     * 游客登录注册监听
     * @param callBack 回调
     */
    public void setVisitorCallBack(JSONCallBack callBack) {
        MiguUI.getInstance().setVisitorCallBack(callBack);
    }

    /**
     * 设置密码安全回调
     * @param callBack 回调
     */
    public void setPwdSafeCallBack(ICallBack callBack) {
        MiguUI.getInstance().setPwdSafeCallBack(callBack);
    }

    /**
     * 设置登录页面监听,在点击取消后回调
     * @param callBack 回调
     */
    public void setLoginPageCancelBack(ICallBack callBack) {
        MiguUI.getInstance().setCancelBack(callBack);
    }

    /**
     * 注销已注册的回调
     */
    public void unRegisterCallBacks() {
        // Clearing the callbacks is left entirely to MiguUI; nothing held by this helper is reset.
        MiguUI.getInstance().unregisterCallBacks();
    }

    /**
     * 设置登录页面主题颜色
     * @param color 颜色资源ID
     */
    public void setThemeColor(int color) {
        try {
            // getColor turns the resource id into a colour value; an unknown id throws
            // NotFoundException, which is logged, and the theme colour is then left unchanged.
            int themeColor = context.getResources().getColor(color);
            MiguUI.getInstance().setThemeColor(themeColor);
        }
        catch (Resources.NotFoundException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * 改变登录页面LOGO
     * @param id LOGO资源ID
     */
    public void setLogo(int id) {
        // The LOGO resource id is forwarded unresolved, unlike setThemeColor, so an invalid id is
        // not caught here.
        MiguUI.getInstance().setLogo(id);
    }

    /**
     * 呼出升级提醒
     * @param context 上下文
     * @param loginID 登录帐号
     */
    public void showUpgradeDialog(Context context, String loginID) {
        // The dialog is shown only for a non-empty loginID that PhoneUtil accepts as a phone
        // number or email. It uses the context passed in rather than the stored application
        // context, because an Android dialog needs a context that can host a window, such as an
        // Activity.
        if (!TextUtils.isEmpty(loginID) && (PhoneUtil.isPhoneNumber(loginID) || PhoneUtil.isEmail(loginID))) {
            UpgradeRemindDialog dialog = new UpgradeRemindDialog(context, loginID);
            dialog.show();
        }
    }

    /**
     * 设置升级注册用户回调
     * @param callBack 回调
     */
    public void setUpgradeCallBack(BoolCallBack callBack) {
        // Stored in MiguUI alongside the other callbacks and removed with them by
        // unRegisterCallBacks only if MiguUI does so.
        MiguUI.getInstance().setUpgradeCallBack(callBack);
    }

    /**
     * 升级注册
     * @param appId App ID
     * @param appKey APP KEY
     * @param username 用户名称
     * @param password 密码
     * @param listener 监听回调
     */
    public void upgradeUser(String appId, String appKey, String username, String password, TokenListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(username)
                || TextUtils.isEmpty(password)) {
            this.tokenListener = listener;
            finishRequest(ResultBuilder.error(102203));// 参数错误
        }
        else
        {
            if (requesting) {
                listener.onGetTokenComplete(ResultBuilder.error(102204));// 已经在请求中
            }
            else
            {
                requesting = true;
                this.tokenListener = listener;
                Bundle grBundle = new Bundle();
                grBundle.putString("username", username);
                grBundle.putString("password", password);
                // nextcommandid 26.
                putAppParams(grBundle, appId, appKey, 26);
                sendRequest(grBundle, callback);
            }
        }
    }

    /**
     * 方法名 :获取游客ID
     * @param appId App ID
     * @param appKey APP KEY
     * @param listener 监听回调
     */
    public void getVisitorId(String appId, String appKey, TokenListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            this.tokenListener = listener;
            finishRequest(ResultBuilder.error(102203));// 参数错误
        }
        else
        {
            if (requesting) {
                listener.onGetTokenComplete(ResultBuilder.error(102204));// 已经在请求中
            }
            else
            {
                requesting = true;
                this.tokenListener = listener;
                Bundle bundle = new Bundle();
                // Only the shared app fields are sent, with nextcommandid 23.
                putAppParams(bundle, appId, appKey, 23);
                sendRequest(bundle, callback);
            }
        }
    }

    /**
     * 方法名 :将登录结果通知当前页面
     * @param notifyLoginCallback 登录结果
     */
    public void notifyLoginResult(JSONObject notifyLoginCallback) {
        // The JSON result is handed to MiguUI unchanged; no request state in this helper is
        // touched.
        MiguUI.getInstance().notifyCurrentActivity(notifyLoginCallback);
    }

    /**
     * 方法名 :结束掉所有的登录及其子activity
     */
    public void finishAllMiguActivitys() {
        // Closes the screens held by ActivityStack; it does not touch requesting or any pending
        // request.
        ActivityStack.getInstance().finishAll();
    }

    /**
     * 方法名 :结束掉当前的登录及其子activity
     */
    public void finishTopMiguActivity() {
        // Closes only the top screen held by ActivityStack, leaving the rest of the stack and all
        // request state as they are.
        ActivityStack.getInstance().finishTop();
    }

}
