/*
 * Integer codes naming why a verification is requested; value 2 is not assigned.
 */
package com.melvenia.loginlib;

public class VerifyTypeConstants {
    public static int VERIFY_TYPE_REGISTER = 0; //注册时使用
    public static int VERIFY_TYPE_RESET_PWD = 1; //重置密码验证
    public static int VERIFY_TYPE_ACCOUNT_BIND = 3; //绑定验证
    public static int VERIFY_TYPE_ACCOUNT_UNBIND = 4; //解绑验证
    public static int VERIFY_TYPE_ACCOUNT_UPGRADE = 5; //升级验证
    public static int VERIFY_TYPE_OTHER = 99; //其他验证
}
