/*
 * Provides string helpers: it normalises web-service values, checks for empty text, validates
 * email and name formats, zero-pads date and time fields, and formats bytes as hex.
 */
package com.brirolor.phone.u9.uhome.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class TcStrUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/**
	 * Without UNICODE_CHARACTER_CLASS these ranges are ASCII only, so any Chinese character or
	 * space fails the match.
	 */
	private static final Pattern NAME = Pattern.compile("^[A-Za-z0-9_]+$");

	/**
	 * 校验返回值：null、""和空节点"anyType{}"返回null
	 */
	public static String validateValue(String str) {
		// The literal "anyType{}" is handled like empty text.
		if (str == null || "".equals(str) || "anyType{}".equals(str)) {
			return null;
		}
		return str;
	}

	/**
	 * 校验返回值：null、""和空节点"anyType{}"返回""
	 */
	public static String validateValueNotNull(String str) {
		String value = validateValue(str);
		return value == null ? "" : value;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	/**
	 * 是否含有中文或字母、数字、下划线以外的字符
	 */
	public static boolean isContainChineseAndOther(String str) {
		// Null and "" also return true, because the pattern needs at least one character.
		return str == null || !NAME.matcher(str).matches();
	}

	/**
	 * 日期、时间各段补足两位："2015-3-5" → "2015-03-05"，"9:5" → "09:05"
	 */
	public static String dateTimeFormat(String str) {
		StringBuilder sb = new StringBuilder();
		StringBuilder part = new StringBuilder();
		// The appended '\0' is a sentinel that flushes the last digit run. For "9:5": the run "9"
		// becomes "09" at ':', then "5" becomes "05" at '\0', giving "09:05". Only one-digit runs
		// are padded.
		for (char c : (str + "\0").toCharArray()) {
			if (Character.isDigit(c)) {
				part.append(c);
				continue;
			}
			if (part.length() == 1) {
				sb.append('0');
			}
			sb.append(part);
			part.setLength(0);
			if (c != '\0') {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 字节数组转十六进制文本，如 "0A 1B FF"
	 */
	public static String cmdFormat(byte[] buf) {
		StringBuilder sb = new StringBuilder();
		for (byte b : buf) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			// b & 0xFF turns the signed byte into 0–255, so -1 prints as "FF" rather than a
			// negative value. An empty array gives "".
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}
}
