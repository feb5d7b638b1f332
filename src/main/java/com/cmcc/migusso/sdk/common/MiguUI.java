/*
 * Holds one shared set of login-screen settings and host callbacks that every screen reads through
 * getInstance. notifyCurrentActivity hands a result to whichever screen ActivityStack has on top.
 */
package com.cmcc.migusso.sdk.common;

import android.app.Activity;

import com.cmcc.migusso.sdk.activity.ActivityStack;
import com.cmcc.migusso.sdk.activity.SsoBaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录界面的设置与回调，各页面共用一份
 */
public class MiguUI {

    /**
     * Created eagerly at class load, so every getInstance call returns this same object.
     */
    private static final MiguUI INSTANCE = new MiguUI();

    private String appid;
    private String appkey;
    /**
     * An ARGB value with full alpha, used until setThemeColor is called.
     */
    private int themeColor = 0xffe8415c;
    /**
     * Resource ids that stay 0 until set, and 0 is never a valid resource id.
     */
    private int logo;
    private int userProtocol;
    private TokenProcess tokenProcess;
    private ICallBack cancelBack;
    private BoolCallBack findPwdCallBack;
    private ICallBack pwdSafeCallBack;
    private BoolCallBack upgradeCallBack;
    private JSONCallBack visitorCallBack;
    /** 认证类型到第三方登录回调；没有设置过时为 null，登录页不显示第三方登录 */
    private Map<Integer, ThirdEventProcess> thirdEventProcessesMap;

    public static MiguUI getInstance() {
        return INSTANCE;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    /** 用户协议的字符串资源 */
    public int getUserProtocol() {
        return userProtocol;
    }

    public void setUserProtocol(int userProtocol) {
        this.userProtocol = userProtocol;
    }

    public TokenProcess getTokenProcess() {
        return tokenProcess;
    }

    public void setTokenProcess(TokenProcess tokenProcess) {
        this.tokenProcess = tokenProcess;
    }

    public ICallBack getCancelBack() {
        return cancelBack;
    }

    public void setCancelBack(ICallBack cancelBack) {
        this.cancelBack = cancelBack;
    }

    public BoolCallBack getFindPwdCallBack() {
        return findPwdCallBack;
    }

    public void setFindPwdCallBack(BoolCallBack findPwdCallBack) {
        this.findPwdCallBack = findPwdCallBack;
    }

    public ICallBack getPwdSafeCallBack() {
        return pwdSafeCallBack;
    }

    public void setPwdSafeCallBack(ICallBack pwdSafeCallBack) {
        this.pwdSafeCallBack = pwdSafeCallBack;
    }

    public BoolCallBack getUpgradeCallBack() {
        return upgradeCallBack;
    }

    public void setUpgradeCallBack(BoolCallBack upgradeCallBack) {
        this.upgradeCallBack = upgradeCallBack;
    }

    public JSONCallBack getVisitorCallBack() {
        return visitorCallBack;
    }

    public void setVisitorCallBack(JSONCallBack visitorCallBack) {
        this.visitorCallBack = visitorCallBack;
    }

    public Map<Integer, ThirdEventProcess> getThirdEventProcessesMap() {
        // Returns the live map, or null when no third-party login has been set or after
        // unregisterCallBacks.
        return thirdEventProcessesMap;
    }

    public void setThirdAuthn(int authnType, ThirdEventListener listener) {
        // The map is created on first use, so a null map means setThirdAuthn has not been called
        // since the last clear.
        if (thirdEventProcessesMap == null) {
            thirdEventProcessesMap = new HashMap<Integer, ThirdEventProcess>();
        }
        // A second call for the same authnType replaces the earlier listener.
        thirdEventProcessesMap.put(authnType, new ThirdEventProcess(listener));
    }

    /** 把登录结果（如第三方登录后接入方换得的结果）交给最上面的登录页处理 */
    public void notifyCurrentActivity(JSONObject result) {
        Activity top = ActivityStack.getInstance().top();
        // When the top screen is not an SsoBaseActivity, or there is no screen at all, the result
        // is dropped.
        if (top instanceof SsoBaseActivity) {
            ((SsoBaseActivity) top).onAsyncResult(result);
        }
    }

    /**
     * appid, appkey, themeColor, logo and userProtocol survive this call; only the callbacks and
     * the third-party map are cleared.
     */
    public void unregisterCallBacks() {
        tokenProcess = null;
        cancelBack = null;
        findPwdCallBack = null;
        pwdSafeCallBack = null;
        upgradeCallBack = null;
        visitorCallBack = null;
        thirdEventProcessesMap = null;
    }
}
