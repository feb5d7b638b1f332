/*
 * Holds emoticon strings grouped into public static arrays by theme, plus a generic helper that
 * joins any number of arrays into one new array. The arrays are non-final and shared across the
 * process, so code that changes an element or swaps an array affects every later reader.
 */
package cn.evnefen.msmf.util;

import android.annotation.SuppressLint;

import java.util.Arrays;

public class SymbolItem {
	/**
	 * Entries are plain strings, and the same emoticon can appear in more than one array.
	 */
	public static String[] symbolListHot = { "o(≧口≦)o", "(●'◡'●)ﾉ♥",
			"n(*≧▽≦*)n", "o(￣\u30d8￣o＃)", "<(=\uffe2_\uffe2=)>", "=_=", "=3=", "(^O^)/",
			"O(∩_∩)O~",  "(*^◎^*)", "o(≧v≦)o~~", "↖(^ω^)↗",
			"~(@^_^@)~", "%>_<%", "(*^__^*)", "(>^ω^<)", "(╯▽╰）╭", "╭(╯3╰)╮",
			"(=^_^=)", "(>^ω^<)", "Y(╯3╰)", "(～ o ～)", "(\u02c9(∞)\u02c9) ",
			"<(=\uffe2_\uffe2=)>" , ":-)", ":-(", ";-)", ":-D", ":-P", ":-O", "8-)",
			"-_-b", "@_@",  "(￣(工)￣)"};

	public static String[] symbolListNew = { "˙0˙", "˙^˙", "˙﹏˙", "˙△˙", "⊙ω⊙",
			"∩O∩", "∩ε∩", "ˇ0ˇ", "( $ _ $ )", "〒▽〒 ", "￣0￣", "⊙﹏⊙", "(￣ー￣\u3003)",
			 "(* ￣^￣)", "(ーー)", "(￣\u3078￣)", "(*￣ro￣)",
			"(￣ε￣；)", "(ー人ー)", "(つω⊂)", "（>﹏<） ", "(*￣m￣)", ">^<",
			">﹏<", "ˇ▽ˇ", "≧ε≦", "╯ω╰", "╯▽╰", "≧▽≦", "+ω+", "(′▽`〃)",
			"(*′▽`)", "( ′ロ` )", "（┬_┬）↘", "(°ー°〃)", "(* \u30023 ^)",
			"(#。ε。#)", "(*。。)", "(●′ω`●)", "●ε●", "╮（╯◇╰）╭", "－ －",
			"o(*≥▽≤)ツ", "(☆_☆)", "( ¯ □ ¯ )", " ( +_+ )" };
	public static String[] symbolHappy = { "O(∩_∩)O~", "o(≥v≤)o~~", "(*^◎^*)",
			"(*^__^*)", "( ^_^ )", "╰（￣▽￣）╭", "＾-＾", "＾○＾",
			"（\u02c9_\u02c9）", "⌒＿⌒", "（￣）￣）↗","O(∩_∩)O"};

	public static String[] symbolExciting = { "~^o^~", "^o^y", "*^÷^*",
			"*^____^*", "b（￣▽￣）d", "∩__∩y耶", "\u0489\u0669(*´︶`*)\u06f6\u0489",
			"ヾ(◍\u00a0°\u00a0∇\u00a0°\u00a0◍)ﾉﾞ", "（≧▼≦❀）", "ヾ(´▽\uff40;)\u309d" };

	public static String[] symbolWrath = { "T^T", "(♯｀∧´)ノ", "ψ(｀∇´)ψ。",
			"(｀_´)ゞ。", "(╰_╯)#", "(#\u2035\u2032)凸", "z( U__U )z", "< (‘^′) >",
			"(#‘′) 哼！", "(ˋ＾ˊ)", "╰_╯", };

	public static String[] symbolSorry = { "~~>_<~~ ", "咕~~(╯﹏╰)b", "//(\u3112o\u3112)//",
			"::>_<::", "〒_〒", "%>_<%", "x__x,", "(*+﹏+*)~ @", "(╯^╰〉",
			"╯﹏╰", "╮(╯▽╰)╭", "o(\ufe36\ufe3f\ufe36)o\u5509" };

	public static String[] symbolPig = { "^(oo)^ ", "^(00)^", "↖(^ω^)↗",
			"( (oo) )", "(\u02c9(∞)\u02c9)", "(￣(●●)￣)", "（￣∞￣）", "哼(\u02c9(∞)\u02c9)\u5527",
			"( ´(00)`)", "(*’(OO)’*)", "^(oo)^❀" };
	public static String[] symbolMonkey = { "⊂((・⊥・))⊃", "⊂((・x・))⊃",
			"@(・●・)@", "\u0669(\u0361\u0e4f\u032f\u0361\u0e4f)\u06f6", "\u0669\u0361[\u0e4f\u032f\u0361\u0e4f]\u06f6", "@(o･ｪ･o)@", "@(o･ｪ･)@",
			"@(\uff61･o･)@", "@(*^ｪ^)@" };
	public static String[] symbolBear = { "(・(ｪ)・)", "（´(ｪ)｀）", "(・ェ・o)",
			"( ˘•\u3268•˘ )", "ʕ๑•\u0277•๑ʔ", "ฅ۶•ﻌ•♡", "ε(｡´･ェ･｀｡)з", "・\u3268・",
			"ฅʕ•\u0361\u032b•", "(●｀･(ｴ)･´●)", "(\u00f3\u3268\u00f2)", "(๑•\u3268•๑)ฅ",
			"ヾ(´(ｴ)｀ﾉﾞ" };
	public static String[] symbolDog = { "(\u0e51\uffeb\u072b\uffe9)", "(｡･ω･)ﾉﾞ", "(｡・`ω´･)",
			"(oﾟωﾟo)", "(-ω- )", "(+ω+)", "(;ω;)", "( ^ω^)", "(・ω・=)",
			"(ΦωΦ)", "(ΘωΘ)", };
	
	

	/**
	 * The lint suppression covers the newer-API calls used here.
	 */
	@SuppressLint("NewApi")
	public static <T> T[] concatAll(T[] first, T[]... rest) {
		// Sums every length first, so the result is sized in one step.
		int totalLength = first.length;
		for (T[] array : rest) {
			totalLength += array.length;
		}
		// Arrays.copyOf copies first and pads to the full length, keeping first's runtime
		// component type. Elements from rest that do not fit that type throw ArrayStoreException.
		T[] result = Arrays.copyOf(first, totalLength);
		int offset = first.length;
		for (T[] array : rest) {
			// Each array in rest is placed right after the previous one. With lengths 2 and 3, the
			// second array starts at offset 2 and the result has 5 slots. With no rest arrays, the
			// result is just a copy of first. A null first or a null entry in rest throws
			// NullPointerException.
			System.arraycopy(array, 0, result, offset, array.length);
			offset += array.length;
		}
		return result;
	}

}
