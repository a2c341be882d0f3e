/*
 * Formats a Date for display with one of two fixed patterns chosen by the Resolution enum.
 */
package com.brirolor.phone.u9.uhome.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期显示工具
 */
public class DateTools {

	/**
	 * 显示精度
	 */
	public enum Resolution {
		/** yyyy-MM-dd HH:mm */
		MINUTE("yyyy-MM-dd HH:mm"),
		/** yyyy-MM-dd HH:mm:ss */
		SECOND("yyyy-MM-dd HH:mm:ss");

		private final String pattern;

		Resolution(String pattern) {
			this.pattern = pattern;
		}
	}

	/**
	 * 按精度把日期转为显示文本(本地时区)，日期为null时返回""
	 */
	public static String dateToString(Date date, Resolution resolution) {
		if (date == null) {
			return "";
		}
		// A new SimpleDateFormat is made per call because the class is not thread-safe. It uses
		// the default locale and time zone.
		return new SimpleDateFormat(resolution.pattern).format(date);
	}
}
