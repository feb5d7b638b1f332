package com.dalretra.dm.libaray.model;

import com.dalretra.dm.libaray.base.BaseBO;

/**
 * getVersionInfo 的返回结果
 */
public class UpgadeVersionReturnBO extends BaseBO {
	private static final long serialVersionUID = 1L;

	public UpgradeVersionBO content;
}
