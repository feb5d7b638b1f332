/*
 * Network kinds with fixed integer ids, from NONE 0 to OTHER 4.
 */
package com.dalretra.dm.libaray.common.entity;

/**
 * 网络类型，id 作为 netEnvironment 上报
 */
public enum EnumNet {
	NONE(0), WIFI(1), CMWAP(2), CMNET(3), OTHER(4);

	private int id;

	EnumNet(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
