/*
 * Serializable new-version details: version, size text, update notes and download file path.
 */
package com.dalretra.dm.libaray.model;

import java.io.Serializable;

/**
 * 新版本信息
 */
public class UpgradeVersionBO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String version;
	public String appSize;
	public String updateInfo;
	public String filePath;
}
