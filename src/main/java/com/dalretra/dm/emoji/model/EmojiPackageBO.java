/*
 * Store package record whose fields are all strings except isDownloading, plus a type check and a
 * lookup into a list of menu records.
 */
package com.dalretra.dm.emoji.model;

import android.text.TextUtils;

import com.dalretra.dm.libaray.base.BaseBO;

import java.util.List;

public class EmojiPackageBO extends BaseBO {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String specialId;
	public String specialName;
	public String parentId;
	public String iconPath;
	public String cpId;
	public String emojiType;
	public String downloadCount;
	public String way;
	public String definition;
	public String summary;
	public String isNew;
	public String isOrder;
	public String isFree;
	public String price;
	public String packetSize;
	public String detailImagePath;
	public String labelImagePath;
	public String packagePath;
	public String xmlPath;
	public String staticDirectory;
	public String dynamicDirectory;
	public String resourceCount;
	public String contentType;
	public String contentCode;
	public String seriesType;
	public String productId;
	public String isLimitFree;
	public String pageNum;
	public String pageSize;
	
	public boolean isDownloading = false;

	/**
	 * True only when emojiType is exactly "2"; a null, empty or any other value gives false.
	 */
	public boolean isChartlet() {
		boolean isCharlet = false;
		if (!TextUtils.isEmpty(this.emojiType) && this.emojiType.equals("2")) {
			isCharlet = true;
		}
		return isCharlet;
	}
	
	/**
	 * Returns the index of the first record whose id equals obj.parentId, or -1 when none matches
	 * or the list is empty; a record with a null id met first throws.
	 */
	public static int isContains4Index(List<MenuDirectoryXmlBO> objs, EmojiPackageBO obj) {
		int resultId = -1;
		for (int i = 0; i < objs.size(); i++) {
			MenuDirectoryXmlBO infoBo = objs.get(i);
			if (infoBo.id.equals(obj.parentId)) {
				resultId = i;
				break;
			}
		} 
		return resultId;
	}

}
