/*
 * Serializable banner entry holding a keyword, action type, packet id, image path, id and an
 * attached EmojiPackageBO.
 */
package com.dalretra.dm.emoji.model;

import java.io.Serializable;

public class EmojiBannerBO implements Serializable{

	public String keyword;
	public String actionType;
	public String packetId;
	public String bannerPath;
	public String id;
	public EmojiPackageBO cEmojiList;
}
