package com.melvenia.request.net;

import com.melvenia.enums.UserStatusEnum;

/**
 * Network status recorder.
 */
public final class NetworkStateHolder {

	/** Connected network type. */
	private static NetworkType networkType = NetworkType.NONE;
	/** User status. */
	private static UserStatusEnum userStatus = UserStatusEnum.None;

	/**
	 * Get network type.
	 * 
	 * @return NetworkType
	 */
	private static NetworkType getNetworkType() {
		return networkType;
	}

	/**
	 * Set network type.
	 * 
	 * @param type
	 *            Network type
	 */
	private static void setNetworkType(NetworkType type) {
		networkType = type;
	}

	private static boolean isStatusNone() {
		return userStatus == UserStatusEnum.None;
	}

	private static boolean isStatusLogin() {
		return userStatus == UserStatusEnum.Login;
	}

	/**
	 * True for every status except None, so Login and any other status both count.
	 */
	private static boolean isStatusNotNone() {
		return userStatus != UserStatusEnum.None;
	}

	private static UserStatusEnum getUserStatus() {
		return userStatus;
	}

	/**
	 * Process-wide value: every caller sees the last status set.
	 */
	private static void setUserStatus(UserStatusEnum status) {
		userStatus = status;
	}

}
