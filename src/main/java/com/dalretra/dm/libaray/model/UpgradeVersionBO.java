package com.dalretra.dm.libaray.model;

import java.io.Serializable;

/**
 * 新版本信息：版本号、安装包大小、更新说明和安装包下载地址
 */
public class UpgradeVersionBO implements Serializable {
	private static final long serialVersionUID = 1L;

	public String version;
	public String appSize;
	public String updateInfo;
	public String filePath;
}
