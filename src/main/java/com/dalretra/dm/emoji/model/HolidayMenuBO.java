/*
 * Serializable holder pairing a menu image path with a rule string.
 */
package com.dalretra.dm.emoji.model;

import java.io.Serializable;

public class HolidayMenuBO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String menuImagePath;
	public String rule;
}
