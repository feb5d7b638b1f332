package com.zenvira.android;

// message types
public enum MessageType {
	
	//upload app usage information
	sendEvent,
	//send feedback
	sendUserFeedback,
	//query the developer reply
	getDeveloperReply,
	//send crash report
	sendCrashInfo,
	//get the new version information
	getAppUpdate,
	//upload list of applications
	sendApps,
	//send the VOIP log
	sendVOIPLog
}
