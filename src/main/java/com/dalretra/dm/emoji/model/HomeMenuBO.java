/*
 * Builds the ordered list of home-screen menu entries. initMenu and initWxMenu fill fixed slots
 * with built-in entries and insert caller-supplied entries at one reserved slot. doUpdateMenuData
 * turns MenuDirectoryXmlBO records into such entries, and both builders accept its result as
 * innerDatas, null included. The int menuType gives an entry's kind, and here only CONTENT entries
 * receive a menuBundleObj.
 */
package com.dalretra.dm.emoji.model;

import android.content.Context;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.common.constenum.ConstData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页主菜单信息BO
 * 
 */
public class HomeMenuBO implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Menu type codes stored in menuType. They are non-final statics, so reassigning one changes
	 * every later build. AUTOMENU is set only on the slot-2 entry of initMenu.
	 */
	public static int FUNCTION = 1;
	public static int CONTENT = 2;
	public static int AUTOMENU = 3;

	public int menuIcon; // 主菜单Icon
	public String menuName; // 主菜单名称
	public int menuType;
	public MenuDirectoryXmlBO menuBundleObj; // 主菜单点击后所出现的页面所需的数据
	/**
	 * Built-in entries set this to false, while entries from doUpdateMenuData stay deletable.
	 */
	public boolean isCanDelete = true;

	/**
	 * 初始化菜单内容,固定8项数据
	 */
	public static List<HomeMenuBO> initMenu(Context context, List<HomeMenuBO> innerDatas) {
		// Eight loop slots: 0 search, 1 common, 2 the AUTOMENU entry, 3 and 4 the two ConstData
		// defaults, 6 shop and 7 audio. Only slot 5 reaches the last branch. Entries are appended
		// in index order, whatever the order of the branches in the chain.
		int pageCount = 8;
		List<HomeMenuBO> dataSource = new ArrayList<HomeMenuBO>();
		for (int i = 0; i < pageCount; i++) {
			HomeMenuBO menuBO = new HomeMenuBO();
			if (i == 7) {
				menuBO.menuType = FUNCTION;
				menuBO.menuIcon = R.drawable.emoji_menu_audio_icon;
				menuBO.menuName = "语音";
				menuBO.isCanDelete = false;
				dataSource.add(menuBO);
			} else if (i == 6) {
				menuBO.menuType = FUNCTION;
				menuBO.menuIcon = R.drawable.emoji_menu_more_icon;
				menuBO.menuName = "商店";
				menuBO.isCanDelete = false;
				dataSource.add(menuBO);
			} else if (i == 0) {
				menuBO.menuType = FUNCTION;
				menuBO.menuIcon = R.drawable.emoji_menu_search_icon;
				menuBO.menuName = "搜索";
				menuBO.isCanDelete = false;
				dataSource.add(menuBO);
			} else if (i == 1) {
				menuBO.menuType = FUNCTION;
				menuBO.menuIcon = R.drawable.emoji_menu_common_icon;
				menuBO.menuName = "常用";
				menuBO.isCanDelete = false;
				dataSource.add(menuBO);
			} else if (i == 2) {
				menuBO.menuType = AUTOMENU;
				menuBO.menuIcon = R.drawable.emoji_holiday_menu;
				menuBO.menuName = "回家";
				menuBO.isCanDelete = false;
				dataSource.add(menuBO);

			} else if (i == 3) {
				menuBO.menuType = CONTENT;
				menuBO.menuIcon = R.drawable.ic_launcher;
				menuBO.menuName = ConstData.getEmojiDefaultOne().name;
				menuBO.isCanDelete = false;
				menuBO.menuBundleObj = ConstData.getEmojiDefaultOne();
				dataSource.add(menuBO);
			} else if (i == 4) {
				menuBO.menuType = CONTENT;
				menuBO.menuIcon = R.drawable.ic_launcher;
				menuBO.menuName = ConstData.getEmojiDefaultTwo().name;
				menuBO.isCanDelete = false;
				menuBO.menuBundleObj = ConstData.getEmojiDefaultTwo();
				dataSource.add(menuBO);
			} else if (innerDatas != null && innerDatas.size() > 0) {
				// All innerDatas entries go in at slot 5 as the same objects. With 3 entries the
				// result has 10 items and shop sits at index 8; with null or empty input it has 7.
				dataSource.addAll(innerDatas);
			}
		}
		return dataSource;
	}

	public static List<HomeMenuBO> initWxMenu(Context context, List<HomeMenuBO> innerDatas) {
		// Six slots, with no audio or AUTOMENU entry: 0 search, 1 common, 2 and 3 the defaults, 5
		// shop, and slot 4 takes innerDatas. With 2 entries the list has 7 items and shop is last,
		// at index 6.
		int pageCount = 6;
		List<HomeMenuBO> dataSource = new ArrayList<HomeMenuBO>();
		for (int i = 0; i < pageCount; i++) {
			HomeMenuBO menuBO = new HomeMenuBO();
			if (i == 5) {
				menuBO.menuType = FUNCTION;
				menuBO.menuIcon = R.drawable.emoji_menu_more_icon;
				menuBO.menuName = "商店";
				menuBO.isCanDelete = false;
				dataSource.add(menuBO);
			} else if (i == 0) {
				menuBO.menuType = FUNCTION;
				menuBO.menuIcon = R.drawable.emoji_menu_search_icon;
				menuBO.menuName = "搜索";
				menuBO.isCanDelete = false;
				dataSource.add(menuBO);
			} else if (i == 1) {
				menuBO.menuType = FUNCTION;
				menuBO.menuIcon = R.drawable.emoji_menu_common_icon;
				menuBO.menuName = "常用";
				menuBO.isCanDelete = false;
				dataSource.add(menuBO);
			} else if (i == 2) {
				menuBO.menuType = CONTENT;
				menuBO.menuIcon = R.drawable.ic_launcher;
				menuBO.menuName = ConstData.getEmojiDefaultOne().name;
				menuBO.isCanDelete = false;
				menuBO.menuBundleObj = ConstData.getEmojiDefaultOne();
				dataSource.add(menuBO);
			} else if (i == 3) {
				menuBO.menuType = CONTENT;
				menuBO.menuIcon = R.drawable.ic_launcher;
				menuBO.menuName = ConstData.getEmojiDefaultTwo().name;
				menuBO.isCanDelete = false;
				menuBO.menuBundleObj = ConstData.getEmojiDefaultTwo();
				dataSource.add(menuBO);
			} else if (innerDatas != null && innerDatas.size() > 0) {
				dataSource.addAll(innerDatas);
			}
		}
		return dataSource;
	}

	public static List<HomeMenuBO> doUpdateMenuData(List<MenuDirectoryXmlBO> menuDirectoryBOs) {
		// Returns null rather than an empty list when the input is null or empty. Otherwise it
		// builds one deletable CONTENT entry per record, in input order, with the launcher icon
		// and the record's name.
		List<HomeMenuBO> datas = null;
		if (menuDirectoryBOs != null && menuDirectoryBOs.size() > 0) {
			datas = new ArrayList<HomeMenuBO>();
			for (MenuDirectoryXmlBO menuDirectoryBO : menuDirectoryBOs) {
				HomeMenuBO menuBO = new HomeMenuBO();
				menuBO.menuIcon = R.drawable.ic_launcher;
				menuBO.menuName = menuDirectoryBO.name;
				menuBO.menuType = CONTENT;
				menuBO.isCanDelete = true;
				menuBO.menuBundleObj = menuDirectoryBO;
				datas.add(menuBO);
			}
		}
		return datas;
	}

}
