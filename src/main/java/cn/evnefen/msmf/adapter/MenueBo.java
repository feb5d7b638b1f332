/*
 * Describes one menu entry (icon resource, label, type and function id) and builds the fixed
 * default menu. initMenue walks indexes 0 to 7 and adds an entry for every index except 4, which
 * matches no branch, so the returned list always holds seven entries. Each built entry is marked
 * as not deletable, while instances created elsewhere default to deletable.
 */
package cn.evnefen.msmf.adapter;

import android.content.Context;

import com.dalretra.dm.emoji.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenueBo implements Serializable{
	private static final long serialVersionUID = 1L;
	public int functionId;
	public int menuIcon;
	public boolean isCanDelete = true;
	public String menuName;
	public int menuType;
	/**
	 * menuType takes one of these values: CONTENT 0, FUNCTION 1 or F_NOTEXT 2. Among the built
	 * entries, only the index 3 entry uses F_NOTEXT.
	 */
	public static int CONTENT = 0;
	public static int FUNCTION = 1;
	public static int F_NOTEXT = 2;
	public LocalItem menueItem;

	public static List<MenueBo> initMenue(Context context) {

		List<MenueBo> result = new ArrayList<MenueBo>();
		// List order follows the index, but functionId does not: positions 0 to 6 carry ids 1, 2,
		// 10, 8, 3, 11 and 9. Handlers should therefore dispatch on functionId rather than on
		// position.
		for (int i = 0; i < 8; i++) {
			if (0 == i) {
				MenueBo hbm = new MenueBo();
				hbm.isCanDelete = false;
				hbm.menuIcon = R.drawable.search_button;
				hbm.menuName = "搜索";
				hbm.menuType = FUNCTION;
				hbm.functionId = 1;
				result.add(hbm);
			} else if (1 == i) {
				MenueBo hbm = new MenueBo();
				hbm.isCanDelete = false;
				hbm.menuIcon = R.drawable.direction_button;
				hbm.menuName = "常用";
				hbm.menuType = FUNCTION;
				hbm.functionId = 2;
				result.add(hbm);
			} else if (2 == i) {
				MenueBo hbm = new MenueBo();
				hbm.isCanDelete = false;
				hbm.menuIcon = R.drawable.diy_left_button;
				hbm.menuName = "DIY表情";
				hbm.menuType = FUNCTION;
				hbm.functionId = 10;
				result.add(hbm);
			} else if (3 == i) {
				MenueBo hbm = new MenueBo();
				hbm.isCanDelete = false;
				hbm.menuIcon = R.drawable.bq_button;
				hbm.menuName = "更多表情";
				hbm.menuType = F_NOTEXT;
				hbm.functionId = 8;
				result.add(hbm);
			} else if (5 == i) {
				MenueBo hbm = new MenueBo();
				hbm.isCanDelete = false;
				hbm.menuIcon = R.drawable.my_local_button;
				hbm.menuName = "我的";
				hbm.menuType = FUNCTION;
				hbm.functionId = 3;
				result.add(hbm);
			} else if (6 == i) {
				MenueBo hbm = new MenueBo();
				hbm.isCanDelete = false;
				hbm.menuIcon = R.drawable.btn_set;
				hbm.menuName = "设置";
				hbm.menuType = FUNCTION;
				hbm.functionId = 11;
				result.add(hbm);
			} else if (7 == i) {
				MenueBo hbm = new MenueBo();
				hbm.isCanDelete = false;
				hbm.menuIcon = R.drawable.btn_cosplay;
				hbm.menuName = "形象秀";
				hbm.menuType = FUNCTION;
				hbm.functionId = 9;
				result.add(hbm);
			}
		}
		return result;
	}
}
