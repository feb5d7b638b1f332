/*
 * Orders HomeMenuBO items by the integer value of menuBundleObj.orderNum, highest first; a
 * non-numeric orderNum throws NumberFormatException.
 */
package com.dalretra.dm.emoji.common.utils;

import com.dalretra.dm.emoji.model.HomeMenuBO;

import java.util.Comparator;

public class MenuComparator implements Comparator{
	
	@Override
	public int compare(Object obj1, Object obj2) {
		HomeMenuBO menu1 = (HomeMenuBO) obj1;
		HomeMenuBO menu2 = (HomeMenuBO) obj2;
		
		int menu1Order = Integer.parseInt(menu1.menuBundleObj.orderNum);
		int menu2Order = Integer.parseInt(menu2.menuBundleObj.orderNum);
		
		// Orders 1 and 2 return 1, so 2 sorts first.
		if (menu1Order < menu2Order) {
			return 1;
		}else if (menu1Order == menu2Order) {
			return 0;
		}else if (menu1Order > menu2Order) {
			return -1;
		}
		
		return 0;
	}

}
