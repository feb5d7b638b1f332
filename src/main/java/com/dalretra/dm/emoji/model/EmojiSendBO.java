/*
 * Plain holder of a validate code, an introduction and an app download path.
 */
package com.dalretra.dm.emoji.model;

public class EmojiSendBO {

	public String validateCode;
	public String introduction;
	public String appDownloadPath;
}
