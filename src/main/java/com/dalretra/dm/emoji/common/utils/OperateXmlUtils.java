/*
 * Reads and writes the package's XML index files with Android's pull parser and serializer.
 * getEmojiDirectiry and getMenuDirectiry parse a file on disk into value objects, taking
 * attributes by position. getEmojiResList parses a stream of emoticon elements by child tag name.
 * updateUsedEmojiRes and updateMenuDirectory write lists back in the shapes that getEmojiResList
 * and getMenuDirectiry read, then flush and close the given stream. Each reader creates its list
 * on START_DOCUMENT and adds one object on each matching END_TAG.
 */
package com.dalretra.dm.emoji.common.utils;

import android.text.TextUtils;
import android.util.Xml;

import com.dalretra.dm.emoji.model.EmojiDirectoryXmlBO;
import com.dalretra.dm.emoji.model.EmojiResourceBO;
import com.dalretra.dm.emoji.model.MenuDirectoryXmlBO;
import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;
import com.dalretra.dm.libaray.common.tool.StorageUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * XML解析、序列化
 */
public class OperateXmlUtils {

	/**
	 * 获取本地总表目录xml
	 */
	public static List<EmojiDirectoryXmlBO> getEmojiDirectiry(String xmlPath)
			throws Exception {
		// Returns null when the file does not exist, and an empty list when it exists but has no
		// type elements.
		List<EmojiDirectoryXmlBO> typeList = null;
		EmojiDirectoryXmlBO type = null;
		File f = new File(xmlPath);
		if (f != null && f.exists()) {
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(
					ClassTypeConvertUtil.getInputStream(xmlPath, 0, (int) new File(xmlPath).length()), "UTF-8");
			// The first event is START_DOCUMENT, so the list exists before any END_TAG tries to
			// add to it.
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					typeList = new ArrayList<EmojiDirectoryXmlBO>();
					break;
				case XmlPullParser.START_TAG:
					if ("type".equals(pullParser.getName())) {
						type = new EmojiDirectoryXmlBO();
						// Attributes are read by position, not by name, so each type element needs
						// at least eight attributes in this fixed order; renaming them has no
						// effect, but reordering them shifts every field.
						type.typeId = pullParser.getAttributeValue(0);
						if (pullParser.getAttributeValue(1) != null) {
							// Keeps only the text after the first dot, e.g. "3.Cats" gives "Cats"
							// and "a.b.c" gives "b.c"; a name without a dot is kept whole, and a
							// missing one leaves typeName null.
							if (pullParser.getAttributeValue(1).contains(".")) {
								int position = pullParser.getAttributeValue(1)
										.indexOf(".") + 1;
								type.typeName = pullParser.getAttributeValue(1)
										.substring(
												position,
												pullParser.getAttributeValue(1)
														.length());
							} else {
								type.typeName = pullParser.getAttributeValue(1);
							}
						}
						type.typeIcon = pullParser.getAttributeValue(2);
						type.typeDynamicDir = pullParser.getAttributeValue(3);
						type.typeStaticDir = pullParser.getAttributeValue(4);
						type.typeResXml = pullParser.getAttributeValue(5);
						// A missing or non-numeric count throws NumberFormatException out of the
						// method, so no list is returned at all.
						type.typeResNum = Integer.parseInt(pullParser
								.getAttributeValue(6));
						type.orderNum = pullParser.getAttributeValue(7);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("type".equals(pullParser.getName())) {
						typeList.add(type);
						type = null;
					}
					break;
				}
				event = pullParser.next();
			}
		}
		return typeList;
	}

	/** 获取menu目录xml */
	public static List<MenuDirectoryXmlBO> getMenuDirectiry(String xmlPath)
			throws Exception {
		List<MenuDirectoryXmlBO> menuList = null;
		MenuDirectoryXmlBO menu = null;
		File f = new File(xmlPath);
		// As in getEmojiDirectiry, a missing file gives null and a file without res_menu elements
		// gives an empty list.
		if (f != null && f.exists()) {
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(
					ClassTypeConvertUtil.getInputStream(xmlPath, 0, (int) new File(xmlPath).length()), "UTF-8");
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					menuList = new ArrayList<MenuDirectoryXmlBO>();
					break;
				case XmlPullParser.START_TAG:
					if ("res_menu"
							.equals(pullParser.getName())) {
						menu = new MenuDirectoryXmlBO();
						// Positions 0 to 7 follow the attribute order updateMenuDirectory writes
						// (id, name, icon, emojiid, emojipath, charletid, chartletpath, ordernum);
						// the names are never checked, so the writer and this reader must change
						// together.
						menu.id = pullParser.getAttributeValue(0);
						menu.name = pullParser.getAttributeValue(1);
						menu.icon = pullParser.getAttributeValue(2);

						menu.emojiId = pullParser.getAttributeValue(3);
						menu.emojiPath = pullParser.getAttributeValue(4);

						menu.charletId = pullParser.getAttributeValue(5);
						menu.charletPath = pullParser.getAttributeValue(6);

						menu.orderNum = pullParser.getAttributeValue(7);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("res_menu"
							.equals(pullParser.getName())) {
						menuList.add(menu);
						menu = null;
					}
					break;
				}
				event = pullParser.next();
			}
		}
		return menuList;
	}

	/**
	 * 获取表情资源列表xml
	 */
	public static List<EmojiResourceBO> getEmojiResList(InputStream mIns)
			throws Exception {
		List<EmojiResourceBO> emojiResList = null;
		EmojiResourceBO emojiRes = null;
		XmlPullParser pullParser = Xml.newPullParser();
		// The stream is read as UTF-8, and nothing in this method closes mIns.
		pullParser.setInput(mIns, "UTF-8");
		int event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				emojiResList = new ArrayList<EmojiResourceBO>();
				break;
			case XmlPullParser.START_TAG:
				if ("emoticon"
						.equals(pullParser.getName())) {
					emojiRes = new EmojiResourceBO();
				}
				// Child tags are matched by name wherever they occur, so type_id, id, description,
				// static_path and dynamic_path must sit inside an emoticon element, where emojiRes
				// has been created; a repeated child overwrites the earlier value.
				if ("type_id".equals(pullParser.getName())) {
					emojiRes.typeId = pullParser.nextText();
				}
				if ("id".equals(pullParser.getName())) {
					emojiRes.resId = pullParser.nextText();
				}
				if ("description".equals(pullParser
						.getName())) {
					emojiRes.resDesc = pullParser.nextText();
				}
				if ("static_path".equals(pullParser
						.getName())) {
					emojiRes.staticPath = pullParser.nextText();
				}
				if ("dynamic_path".equals(pullParser
						.getName())) {
					emojiRes.dynamicPath = pullParser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				if ("emoticon"
						.equals(pullParser.getName())) {
					emojiResList.add(emojiRes);
					emojiRes = null;
				}
				break;
			}
			event = pullParser.next();
		}
		return emojiResList;
	}

	/**
	 * 更新常用表情列表xml
	 */
	public static void updateUsedEmojiRes(List<EmojiResourceBO> emojiResList,
			OutputStream outputStream) throws Exception {
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(outputStream, "UTF-8");
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "emoji");
		for (EmojiResourceBO res : emojiResList) {
			serializer.startTag(null, "emoticon");

			serializer.startTag(null, "type_id");
			// Null or empty fields are written as empty text, so every emoticon carries all five
			// children, and reading it back gives empty strings rather than nulls.
			String typeId = !TextUtils.isEmpty(res.typeId) ? res.typeId
					.toString() : "";
			serializer.text(typeId);
			serializer.endTag(null, "type_id");

			serializer.startTag(null, "id");
			String resId = !TextUtils.isEmpty(res.resId) ? res.resId.toString()
					: "";
			serializer.text(resId);
			serializer.endTag(null, "id");

			serializer.startTag(null, "description");
			String description = !TextUtils.isEmpty(res.resDesc) ? res.resDesc
					.toString() : "";
			serializer.text(description);
			serializer.endTag(null, "description");

			// For search results every occurrence of StorageUtils.DIR_RESOURCE is removed from
			// both paths, so DIR_RESOURCE + "a/1.gif" is stored as "a/1.gif"; other entries keep
			// their paths unchanged.
			if (res.isSearched) { // 如果是从搜索列表中提取出来的资源表情
				serializer.startTag(null, "static_path");
				String staticPath = !TextUtils.isEmpty(res.staticPath) ? res.staticPath
						.toString().replace(StorageUtils.DIR_RESOURCE, "")
						: "";
				serializer.text(staticPath);
				serializer.endTag(null, "static_path");
	
				serializer.startTag(null, "dynamic_path");
				String dynamicPath = !TextUtils.isEmpty(res.dynamicPath) ? res.dynamicPath
						.toString().replace(StorageUtils.DIR_RESOURCE, "")
						: "";
				serializer.text(dynamicPath);
				serializer.endTag(null, "dynamic_path");
			}else{
				serializer.startTag(null, "static_path");
				String staticPath = !TextUtils.isEmpty(res.staticPath) ? res.staticPath
						.toString() : "";
				serializer.text(staticPath);
				serializer.endTag(null, "static_path");
	
				serializer.startTag(null, "dynamic_path");
				String dynamicPath = !TextUtils.isEmpty(res.dynamicPath) ? res.dynamicPath
						.toString() : "";
				serializer.text(dynamicPath);
				serializer.endTag(null, "dynamic_path");
			}

			serializer.endTag(null, "emoticon");
		}
		serializer.endTag(null, "emoji");
		serializer.endDocument();
		outputStream.flush();
		// The stream is closed here, so the caller must not write to it afterwards; an empty list
		// still gives a valid document with an empty emoji root.
		outputStream.close();
	}

	/** 将menu目录写入xml */
	public static void updateMenuDirectory(
			List<MenuDirectoryXmlBO> menuDirectoryXmlList,
			OutputStream outputStream) throws Exception {
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(outputStream, "UTF-8");
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "emoji_menus");
		for (MenuDirectoryXmlBO directory : menuDirectoryXmlList) {
			serializer.startTag(null, "res_menu");
			// All eight attributes are always written, empty ones as "", because getMenuDirectiry
			// reads them by position and a skipped attribute would shift the rest.
			serializer.attribute(null, "id",
					!TextUtils.isEmpty(directory.id) ? directory.id : "");
			serializer.attribute(null, "name",
					!TextUtils.isEmpty(directory.name) ? directory.name : "");
			serializer.attribute(null, "icon",
					!TextUtils.isEmpty(directory.icon) ? directory.icon : "");

			serializer.attribute(null, "emojiid",
					!TextUtils.isEmpty(directory.emojiId) ? directory.emojiId
							: "");
			serializer
					.attribute(null, "emojipath",
							!TextUtils.isEmpty(directory.emojiPath) ? directory.emojiPath
									: "");

			serializer.attribute(null, "charletid",
					!TextUtils.isEmpty(directory.charletId) ? directory.charletId
							: "");
			serializer
					.attribute(null, "chartletpath",
							!TextUtils.isEmpty(directory.charletPath) ? directory.charletPath
									: "");

			serializer.attribute(null, "ordernum",
					!TextUtils.isEmpty(directory.orderNum) ? directory.orderNum
							: "");
			serializer.endTag(null, "res_menu");
		}
		serializer.endTag(null, "emoji_menus");
		serializer.endDocument();
		outputStream.flush();
		outputStream.close();
	}

}
