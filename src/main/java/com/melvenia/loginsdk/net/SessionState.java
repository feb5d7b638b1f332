/*
 * Holds process-wide static values for the last known network type and user status, starting as
 * NONE and None; any code can read or replace them. hasUserStatus() is always the negation of
 * isUserStatusNone().
 */
package com.melvenia.loginsdk.net;

import com.melvenia.loginsdk.bean.NetworkTypeEnum;
import com.melvenia.enums.UserStatusEnum;

public class SessionState {

    private static NetworkTypeEnum networkType = NetworkTypeEnum.NONE;
    private static UserStatusEnum userStatusEnum = UserStatusEnum.None;

    public static NetworkTypeEnum getNetworkType() {
        return networkType;
    }

    public static void setNetworkType(NetworkTypeEnum networkType) {
        SessionState.networkType = networkType;
    }

    public static boolean isUserStatusNone() {
        return userStatusEnum == UserStatusEnum.None;
    }

    /**
     * True only for the Login status; any other non-None status returns false here but true from
     * hasUserStatus().
     */
    public static boolean isUserLoggedIn() {
        return userStatusEnum == UserStatusEnum.Login;
    }

    public static boolean hasUserStatus() {
        return userStatusEnum != UserStatusEnum.None;
    }

    public static UserStatusEnum getUserStatus() {
        return userStatusEnum;
    }

    public static void setUserStatus(UserStatusEnum userStatusEnum) {
        SessionState.userStatusEnum = userStatusEnum;
    }
}
