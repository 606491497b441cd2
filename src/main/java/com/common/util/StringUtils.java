package com.common.util;

import java.util.regex.Pattern;

/** Detects contact details (phone/QQ numbers, e-mail, messenger names) in user text. */
public final class StringUtils {
	private static final String CN_DIGITS = "零〇一二三四五六七八九壹贰叁肆伍陆柒捌玖";
	private static final String CN_VALUES = "00123456789123456789";
	private static final Pattern DIGITS = Pattern.compile("(\\d[\\s\\-_.]*){5,}");
	private static final Pattern EMAIL = Pattern.compile("[\\w.\\-]+@[\\w\\-]+(\\.[\\w\\-]+)+");
	private static final Pattern NAMES = Pattern.compile("(?i)qq|扣扣|微信|weixin|wechat");

	/** True when the text holds a run of 5+ digits (also full-width or Chinese numerals), an e-mail or a QQ/WeChat mention. */
	public static boolean containsContactInfo(String text) {
		if (text == null || text.length() == 0) {
			return false;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			int cn = CN_DIGITS.indexOf(ch);
			if (cn >= 0) {
				ch = CN_VALUES.charAt(cn);
			} else if (ch >= '０' && ch <= '９') {
				ch = (char) (ch - '０' + '0');
			}
			sb.append(ch);
		}
		String s = sb.toString();
		return DIGITS.matcher(s).find() || EMAIL.matcher(s).find() || NAMES.matcher(s).find();
	}
}
