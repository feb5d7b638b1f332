/*
 * Serializable result of validating a code: result code and message, benefactor and blager, an int
 * validType, order and packet details, and the code itself.
 */
package com.dalretra.dm.emoji.model;

import java.io.Serializable;

public class CodeValidateBO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String resultCode;
	public String resultMessage;
	public String benefactor;
	public String blager;
	public int validType;
	public EmojiOrderBO content;
	public CodePackageBO packetInfo;
	public String validCode;
}
