/*
 * Serializable message record: a CodePackageBO packet, several number strings, a validation code,
 * time text, handle and valid flags, and an int messageType.
 */
package com.dalretra.dm.emoji.model;

import java.io.Serializable;

/**
 * 消息BO
 * 
 */
public class MessageBO implements Serializable {
	private static final long serialVersionUID = 1L;

	public CodePackageBO packetInfo;
	public String benefactorNumber;
	public String blagerNumber;
	public String presenteeNumber;
	public String introduction;
	public String validateCode;
	public String messageTime;
	public boolean handle;
	public boolean valid;
	public String toBlagNumber;
	public String appDownloadPath;
	public int messageType;

}
