/*
 * One emoji image with its type, paths and flags; the string fields start empty rather than null.
 */
package com.dalretra.dm.emoji.model;

import java.io.Serializable;
import java.util.List;

public class EmojiResourceBO implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String typeId = "";
	
	public String resId = "";

	public String resDesc = "";
	
	public String staticPath = "";

	public String dynamicPath = "";
	
	public boolean isCollected = false;
	
	public boolean isSearched = false;

	
	/**
	 * Sets typeId on every element in place and returns the same list; null or empty input comes
	 * back unchanged.
	 */
	public static List<EmojiResourceBO> initEmojiResourceWithTypeId(List<EmojiResourceBO> emojiResourceList,String typeId){
		
		if(emojiResourceList != null && emojiResourceList.size() > 0){
			for(int i = 0;i < emojiResourceList.size();i++){
				EmojiResourceBO bo = emojiResourceList.get(i);
				bo.typeId = typeId;
			}
		}
		
		return emojiResourceList;
	}
	
	/**
	 * Matches on dynamicPath alone: two resources with different resId values but equal
	 * dynamicPath count as the same.
	 */
	public static boolean isContains(List<EmojiResourceBO> resList, EmojiResourceBO resBo) {
		boolean result = false;
		for (EmojiResourceBO obj : resList) {
			if (obj.dynamicPath.equals(resBo.dynamicPath)) {
				result = true;
				break;
			}
		} 
		return result;
	}
}
