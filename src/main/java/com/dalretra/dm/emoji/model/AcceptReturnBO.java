/*
 * Result wrapper whose content is a PushBO, plus a helper that turns a PushBO into form parameters
 * for an HTTP request.
 */
package com.dalretra.dm.emoji.model;

import com.dalretra.dm.libaray.base.BaseBO;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AcceptReturnBO extends BaseBO {
	private static final long serialVersionUID = 1L;

	public PushBO content;

	/**
	 * Adds alias, msgTitle, msgContent and validCode in that order, each through String.valueOf; a
	 * null pushInfo throws.
	 */
	public static List<NameValuePair> initPushHttpParams(PushBO pushInfo) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("alias", String.valueOf(pushInfo.alias)));
		nameValuePairs.add(new BasicNameValuePair("msgTitle", String.valueOf(pushInfo.msgTitle)));
		nameValuePairs.add(new BasicNameValuePair("msgContent", String.valueOf(pushInfo.msgContent)));
		nameValuePairs.add(new BasicNameValuePair("validCode", String.valueOf(pushInfo.validCode)));		
		return nameValuePairs;
	}

}
