/*
 * Plain holder of a toBloagNumber, download order info and packet info.
 */
package com.dalretra.dm.emoji.model;

public class EmojiBlagBO {
	

	public String toBloagNumber;
	public EmojiOrderBO downloadInfo;
	public CodePackageBO packetInfo;

}
