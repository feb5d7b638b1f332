/*
 * Outcomes reported to log-upload callbacks; uploadLog reports VOIPSendOtherError when building
 * the JSON fails.
 */
package com.zenvira.android;

public enum VOIPSendResult {
	VOIPSendSuccess, VOIPSendAppkeyError, VOIPSendOtherError;
}
