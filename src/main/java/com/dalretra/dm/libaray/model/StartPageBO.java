/*
 * Serializable holder for a start page image's path and code.
 */
package com.dalretra.dm.libaray.model;

import java.io.Serializable;

/**
 * 启动页图片
 */
public class StartPageBO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String pagePath;
	public String pageCode;
}
