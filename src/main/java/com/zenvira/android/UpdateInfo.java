/*
 * Holds no fields; toString returns the fixed text "versionCode = null;versionName = null;url =
 * null;updateLog = null;" because appending a null String writes "null".
 */
package com.zenvira.android;

/**
 * UpdateInfo 包含更新需要的一些资讯
 * 
 */
public final class UpdateInfo {

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("versionCode").append(" = ").append((String) null).append(";");
		sb.append("versionName").append(" = ").append((String) null).append(";");
		sb.append("url").append(" = ").append((String) null).append(";");
		sb.append("updateLog").append(" = ").append((String) null).append(";");

		return sb.toString();
	}
}
