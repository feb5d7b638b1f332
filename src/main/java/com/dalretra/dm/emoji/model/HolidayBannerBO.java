/*
 * Plain banner record with id, name, clickPath and imagePath; canClick is held as an int.
 */
package com.dalretra.dm.emoji.model;

public class HolidayBannerBO {

	public String id;
	public String name;
	public int canClick;
	public String clickPath;
	public String imagePath;

}
