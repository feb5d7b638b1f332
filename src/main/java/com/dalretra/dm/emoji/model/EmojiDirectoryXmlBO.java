/*
 * Entry of the emoji directory XML, with static helpers that read that file and write the menu
 * directory file. getEmojiTypeBOByTopic finds the entry for one package. updateMenu turns entries
 * into menu records and writes menu_directory.xml under StorageUtils.DIR_RESOURCE.
 */
package com.dalretra.dm.emoji.model;

import android.text.TextUtils;

import com.dalretra.dm.emoji.common.utils.OperateXmlUtils;
import com.dalretra.dm.libaray.common.tool.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmojiDirectoryXmlBO implements Serializable {
	private static final long serialVersionUID = 1L;

	public String typeId;
	public String typeName;
	public String typeIcon;
	public String typeResXml;
	public String typeStaticDir;
	public String typeDynamicDir;
	public String orderNum;
	public int typeResNum;

	/**
	 * Returns null when emoji_directory.xml is absent, when no entry's typeId equals topic.id, or
	 * when any exception occurs, such as a null typeId met before the match; otherwise returns the
	 * first match.
	 */
	public static EmojiDirectoryXmlBO getEmojiTypeBOByTopic(EmojiPackageBO topic) {

		EmojiDirectoryXmlBO temBO = null;
		try {
			File xmlPath = new File(StorageUtils.DIR_RESOURCE + "emoji_directory.xml");
			if (xmlPath == null || !xmlPath.exists()) {
				return temBO;
			}
			List<EmojiDirectoryXmlBO> xmlInfoList = OperateXmlUtils.getEmojiDirectiry(StorageUtils.DIR_RESOURCE + "emoji_directory.xml");
			if (xmlInfoList != null && xmlInfoList.size() > 0) {
				for (EmojiDirectoryXmlBO xmlInfo : xmlInfoList) {
					if (xmlInfo.typeId.equals(topic.id)) {
						temBO = xmlInfo;
						break;
					}
				}
			}
		} catch (Exception ex) {

		}

		return temBO;
	}

	/**
	 * An emoji is kept only if some UpdateMenuBo has a non-empty id equal to its typeId; the first
	 * such one sets the record's id to its parentId. Example: typeId 7 with {id 7, parentId 3,
	 * emojiType 1} gives id 3, emojiId 7 and an emojiPath from typeDynamicDir; any other emojiType
	 * fills the charlet fields instead. Returns false only if an exception is thrown.
	 */
	public static boolean updateMenu(List<EmojiDirectoryXmlBO> emojis, List<UpdateMenuBo> menuBoList) {
		boolean isUpdate = true;
		try {
			/******************* 解析menuDircetory **********************/
			List<MenuDirectoryXmlBO> saveXmlInfoList = new ArrayList<MenuDirectoryXmlBO>();
			if (emojis != null && emojis.size() > 0) {
				for (EmojiDirectoryXmlBO xmlInfo : emojis) {
					MenuDirectoryXmlBO aboutXmlBo = new MenuDirectoryXmlBO();
					aboutXmlBo.name = xmlInfo.typeName;
					aboutXmlBo.icon = xmlInfo.typeIcon;
					aboutXmlBo.orderNum = xmlInfo.orderNum;

					for (UpdateMenuBo bo : menuBoList) {
						if (!TextUtils.isEmpty(bo.id) && bo.id.equals(xmlInfo.typeId)) {
							aboutXmlBo.id = bo.parentId;
							if (!TextUtils.isEmpty(bo.emojiType) && bo.emojiType.equals("1")) {
								aboutXmlBo.emojiId = bo.id;
								aboutXmlBo.emojiPath = MenuDirectoryXmlBO.getRealPath(xmlInfo.typeDynamicDir, "");
							} else {
								aboutXmlBo.charletId = bo.id;
								aboutXmlBo.charletPath = MenuDirectoryXmlBO.getRealPath(xmlInfo.typeDynamicDir, "");
							}
							saveXmlInfoList.add(aboutXmlBo);
							break;
						}
					}
				}
			}

			File file = new File(StorageUtils.DIR_RESOURCE + "menu_directory.xml");
			// An existing non-empty file is left as it is, and the method still returns true.
			if (file == null || !file.exists() || file.length() <= 0) {
				FileOutputStream fos = new FileOutputStream(file);
				OperateXmlUtils.updateMenuDirectory(saveXmlInfoList, fos);
			}

		} catch (Exception exception) {

			isUpdate = false;

		}

		return isUpdate;
	}
}
