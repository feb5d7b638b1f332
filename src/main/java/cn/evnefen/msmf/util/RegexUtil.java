/*
 * Regex helpers that pull a phone number, a URL query value or a short code out of message text,
 * and test strings for phone, ID and numeric shapes. Each method compiles its own pattern on every
 * call and keeps no state. The URL extractors share one URL pattern and join every URL found
 * before searching for a parameter.
 */
package cn.evnefen.msmf.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {

	/**
	 * Each find overwrites dest, so this returns the last phone-like match, or an empty string
	 * when there is none.
	 */
	public static String filterPhoneNumReg(String input) {
		// Accepts 11 digits starting 13, 15 or 18; a bare 7-8 digit run; or 0, a 1-9 digit, one or
		// two more digits, an optional hyphen and 7-8 digits. The lookarounds reject matches
		// inside longer digit runs.
		String reg = "(?<!\\d)(?:(?:1[358]\\d{9})|(?:\\d{7,8})|(?:0[1-9]\\d{1,2}-?\\d{7,8}))(?!\\d)";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(input);
		String dest = "";
		while (matcher.find()) {
			dest = matcher.group();
		}
		return dest;
	}

	/**
	 * Same last-match rule, for a pattern the caller supplies.
	 */
	public static String filterReg(String input, String reg) {
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(input);
		String dest = "";
		while (matcher.find()) {
			dest = matcher.group();
		}
		return dest;
	}

	public static String filterURL(String msg) {
		// The port group is required, so only URLs with a colon after the host match. All matches
		// are joined with no separator, and "-1" means none were found.
		String reg = "http(s)?://([\\w-]+\\.)+[\\w-]+((\\:\\d*))+(/[\\w-./?%&=]*)?";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(msg);
		StringBuffer httpURL = new StringBuffer();
		while (matcher.find()) {
			httpURL.append(matcher.group());
		}
		return httpURL.toString().equals("") ? "-1" : httpURL.toString();

	}

	public static String filterURLReg(String msg) {
		String reg = "http(s)?://([\\w-]+\\.)+[\\w-:]+(/[\\w-./?%&=]*)?";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(msg);
		StringBuffer httpURL = new StringBuffer();
		while (matcher.find()) {
			httpURL.append(matcher.group());
		}
		String animationID = httpURL.substring(
				httpURL.indexOf("ani_id=") == -1 ? httpURL.length() : httpURL
						.indexOf("ani_id="), httpURL.length());
		if (!animationID.equals("")) {
			// trailing digits of the ani_id part
			Pattern pa = Pattern.compile("[0-9]*+$");
			// The possessive pattern first matches where the trailing digit run starts, so
			// ani_id=42 returns 42. Text that ends in a non-digit yields an empty match, which is
			// returned as it is.
			Matcher ma = pa.matcher(animationID);
			while (ma.find()) {
				String lastID = ma.group();
				if (!lastID.equals("-1")) {
					return lastID;
				}
			}
		}
		return "-1";
	}


	public static String filterVcode(String msg) {
		String reg = "http(s)?://([\\w-]+\\.)+[\\w-:]+(/[\\w-./?%&=]*)?";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(msg);
		StringBuffer httpURL = new StringBuffer();
		while (matcher.find()) {
			httpURL.append(matcher.group());
		}
		String vcode = httpURL.substring(
				httpURL.indexOf("vcode=") == -1 ? httpURL.length() : httpURL
						.indexOf("vcode="), httpURL.length());
		String vcodeValue = "";
		if (!vcode.equals("")) {
			vcodeValue = vcode.substring(vcode.indexOf("=") == -1 ? vcode
					.length() : vcode.indexOf("=") + 1, vcode.length());
		}
		return vcodeValue;
	}
	
	/**
	 * Works like filterVcode, but keyed on pcode=.
	 */
	public static String filterPcode(String msg) {
		String pcodeValue = "";
		String reg = "http(s)?://([\\w-]+\\.)+[\\w-:]+(/[\\w-./?%&=]*)?";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(msg);
		StringBuffer httpURL = new StringBuffer();
		while (matcher.find()) {
			httpURL.append(matcher.group());
		}
		String pcode = httpURL.substring(
				httpURL.indexOf("pcode=") == -1 ? httpURL.length() : httpURL
						.indexOf("pcode="), httpURL.length());
		
		if (!pcode.equals("")) {
			pcodeValue = pcode
					.substring(pcode.indexOf("=") == -1 ? pcode.length() : pcode
							.indexOf("=") + 1, pcode.length());
		}
		return pcodeValue;
	}
	
	

	public static boolean isPhoneNum(String input) {
		String reg = "(?<!\\d)(?:(?:1[358]\\d{9})|(?:\\d{7,8})|(?:0[1-9]\\d{1,2}-?\\d{7,8}))(?!\\d)";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(input);
		return matcher.find();
	}

	public static boolean isUserID(String input) {
		// The whole string must be one ASCII letter, 13 to 18 digits, and a final =.
		String reg = "^[a-zA-Z]\\d{13,18}\\=$";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(input);
		return matcher.find();
	}

	public static String filterPhoneNum(String phone) {
		// Removes spaces and hyphens, then the listed prefixes. Each prefix is only checked with
		// startsWith, but replaceAll deletes every occurrence of it in the string.
		String s = phone.replaceAll(" ", "").replaceAll("-", "");
		if(s.startsWith("+86")) {
			s = s.replaceAll("\\+86", "");
		}
		if(s.startsWith("17951")) {
			s = s.replaceAll("17951", "");
		}
		if(s.startsWith("12593")) {
			s = s.replaceAll("12593", "");
		}
		return s;
	}

	public static boolean isCMCCPhoneNum(String input) {
		String s = input.replaceAll(" ", "").replaceAll("-", "");
		if(s.startsWith("+86")) {
			s = s.replaceAll("\\+86", "");
		}
		if(s.startsWith("086")) {
			s = s.replaceAll("086", "");
		}
		if(s.startsWith("17951")) {
			s = s.replaceAll("17951", "");
		}
		if(s.startsWith("12593")) {
			s = s.replaceAll("12593", "");
		}
		if(s.startsWith("12520")) {
			s = s.replaceAll("12520", "");
		}
		if(s.startsWith("0")) {
			// replaceFirst drops the leading 0, because the startsWith check just confirmed it is
			// there.
			s = s.replaceFirst("0", "");
		}
		// After cleanup, the number must be exactly 11 digits: 1, a listed three-digit block, then
		// seven more digits. For example, +86 138-0000-0000 becomes 13800000000 and matches the
		// 380 block.
		String reg = "^1(3[4][0-8]|3[5-9][0-9]|5[012789][0-9]|8[23478][0-9]|4[7][0-9])\\d{7}$";

		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(s);
		return matcher.find();
	}

	public static String filterVerify(String msg) {
		String verify = "";
		// Matches a colon, four digits and a comma. substring(1, 5) keeps the digits, and the last
		// match wins, so a:1234,b:5678, gives 5678.
		String reg = ":\\d{4}\\,";
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(msg);
		while (m.find()) {
			if (!"".equals(m.group())) {
				verify = m.group().substring(1, 5);
			}
		}
		return verify;
	}

	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		// The whole string must be ASCII digits, so an empty string counts as numeric while -1 or
		// 1.5 does not.
		return pattern.matcher(str).matches();
	}
	
	@Deprecated
	public static boolean filterString(String str) {
		Pattern pattern = Pattern.compile(".*?\u7701");
		return pattern.matcher(str).matches();
	}
}
