/*
 * Describes one packet entry from an XML menu directory. getEmojiTypeBOByTopic loads the directory
 * file through OperateXmlUtils and picks the entry matching a given EmojiPackageBO. getRealPath
 * rewrites a stored path so that it points to a chosen subfolder.
 */
package com.dalretra.dm.emoji.model;

import android.text.TextUtils;

import com.dalretra.dm.emoji.common.utils.OperateXmlUtils;
import com.dalretra.dm.libaray.common.tool.StorageUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * packet的xml描述对象
 * 
 */
public class MenuDirectoryXmlBO implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String DYNAMIC_NAME = "dynamic";
	public static final String STATIC_NAME = "static";
	public static final String DESC_NAME = "desc.xml";
	public static final String ICON_NAME = "icon.png";
	public String id = "";
	public String name = "";
	public String icon = "";
	public String emojiPath = "";
	public String emojiId = "";
	public String charletPath = "";
	public String charletId = "";
	public String orderNum = "";

	/**
	 * 根据主题包id获取该主题包对应的主菜单信息
	 * 
	 * @param badge
	 * @return
	 */
	public static MenuDirectoryXmlBO getEmojiTypeBOByTopic(EmojiPackageBO badge) {
		MenuDirectoryXmlBO menuDirectoryBO = null;
		try {
			String path = StorageUtils.DIR_RESOURCE + "menu_directory.xml";
			File file = new File(path);
			// Returns null when the file is absent or empty, when no entry's emojiId or charletId
			// equals badge.id, or when any exception occurs, because the catch discards it. The
			// first match in list order wins.
			if (file != null && file.exists() && file.length() > 0) {
				List<MenuDirectoryXmlBO> menuList = (ArrayList<MenuDirectoryXmlBO>) OperateXmlUtils.getMenuDirectiry(path);
				if (menuList != null && menuList.size() > 0) {
					for (MenuDirectoryXmlBO bo : menuList) {
						if (bo.emojiId.equals(badge.id) || bo.charletId.equals(badge.id)) {
							menuDirectoryBO = bo;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return menuDirectoryBO;
	}

	public static String getRealPath(String emojiPathTran, String dynamicType) {
		String emojiPath = "";
		if (!TextUtils.isEmpty(emojiPathTran) && emojiPathTran.contains("/")) {
			// Keeps the text up to and including the first slash, then appends dynamicType:
			// "pack/static/a.gif" with "dynamic" gives "pack/dynamic". Empty input or input
			// without a slash yields "".
			emojiPath = emojiPathTran.substring(0, emojiPathTran.indexOf("/") + 1) + dynamicType;
		}
		return emojiPath;
	}

}
