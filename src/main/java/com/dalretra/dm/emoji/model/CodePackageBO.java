/*
 * Serializable record of a packet's id, name, price and image path, all held as strings.
 */
package com.dalretra.dm.emoji.model;

import java.io.Serializable;

public class CodePackageBO implements Serializable {

	private static final long serialVersionUID = 1L;

	public String packetId;
	public String packetName;
	public String price;
	public String imagePath;

}
