/*
 * SIM operator choices, with NOTSIM meaning no card.
 */
package com.dalretra.dm.libaray.common.entity;

/**
 * SIM 卡运营商
 */
public enum EnumSIM {
	CHINAMCC, CHINAUNICOM, CHINANET, NOTSIM
}
