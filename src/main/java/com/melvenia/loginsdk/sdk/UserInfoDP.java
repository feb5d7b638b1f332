/*
 * Holds the current user's LoginBean in a static field; getUserInfo never returns null, creating
 * an empty bean before setUserInfo or after clear.
 */
package com.melvenia.loginsdk.sdk;

import com.melvenia.loginsdk.bean.LoginBean;

public class UserInfoDP {
    private static LoginBean userInfo = null;

    public static void setUserInfo(LoginBean user_info) {
        userInfo = user_info;
    }

    public static LoginBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new LoginBean();
        }
        return userInfo;
    }

    public static void clear(){
        userInfo = null;
    }
}
