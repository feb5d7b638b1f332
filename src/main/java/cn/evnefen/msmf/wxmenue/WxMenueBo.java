/*
 * Menu entries are either fixed function buttons, told apart by functionId, or content entries
 * wrapping a LocalItem. doUpdateMenuData turns stored items into content entries, and initMenue
 * sets the final order: 常用, 精品, the content entries, then 更多魔法.
 */
package cn.evnefen.msmf.wxmenue;

import android.content.Context;

import cn.evnefen.msmf.adapter.LocalItem;

import com.dalretra.dm.emoji.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WxMenueBo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * menuType values; onItemClick and getView branch on them.
	 */
	public static int CONTENT = 0;
	public static int FUNCTION = 1;

	public int menuType;
	public int menuIcon;
	public String menuName;
	public boolean isCanDelete = true;
	/**
	 * Fixed buttons use 2, 3 and 4, which onItemClick maps to 常用, 精品 and WxFragActivity; content
	 * entries use 0.
	 */
	public int functionId;
	public LocalItem menueItem;
	
	public static List<WxMenueBo> doUpdateMenuData(List<LocalItem> list) {
		List<WxMenueBo> infoList = null;
		// Null or empty input returns null rather than an empty list; initMenue accepts that.
		if(list != null && list.size() > 0) {
			infoList = new ArrayList<WxMenueBo>();
			for(int i = 0; i<list.size(); i++) {
				LocalItem item = list.get(i);
				WxMenueBo info = new WxMenueBo();
				info.menuIcon = 0;
				info.menuName = item.getMagicName();
				info.menuType = WxMenueBo.CONTENT;
				info.isCanDelete = true;
				info.menueItem = item;
				info.functionId = 0;
				
				infoList.add(info);
			}
			return infoList;
		}
		return infoList;
	}
	
	public static List<WxMenueBo> initMenue(Context context, List<WxMenueBo> list) {
		List<WxMenueBo> infoList = new ArrayList<WxMenueBo>();
		// Slot 2 holds the content entries; e.g. with two items the result has five entries and
		// 更多魔法 sits at index 4, while 精品 always stays at index 1.
		for (int i = 0; i < 4; i++) {
			if (i == 0) {
				WxMenueBo info = new WxMenueBo();
				info.isCanDelete = false;
				// 初始化时候给值
				info.menuIcon = R.drawable.direction_button;
				info.menuName = "常用";
				info.menuType = WxMenueBo.FUNCTION;
				info.functionId = 2;
				infoList.add(info);
			} else if (1 == i) {
				WxMenueBo info2 = new WxMenueBo();
				info2.isCanDelete = false;
				info2.menuIcon = R.drawable.default1_button;
				info2.menuName = "精品";
				info2.menuType = WxMenueBo.FUNCTION;
				info2.functionId = 3;
				infoList.add(info2);
			} else if (3 == i) {
				WxMenueBo info = new WxMenueBo();
				info.isCanDelete = false;
				info.menuIcon = R.drawable.home_button1;
				info.menuName = "更多魔法";
				info.menuType = WxMenueBo.FUNCTION;
				info.functionId = 4;
				infoList.add(info);
			} else {
				if(list != null && list.size() > 0) 
					infoList.addAll(list);
			}
		}
		return infoList;
	}

}
