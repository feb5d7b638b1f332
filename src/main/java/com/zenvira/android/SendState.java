/*
 * Send states of a stored crash; CrashReportTask and MessageSendTask set NotSend.
 */
package com.zenvira.android;

// The send state of a stored crash report
enum SendState {
	ToShow,UserNotDecide,NotSend,Sending
}
