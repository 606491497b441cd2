package com.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/** Server times: "yyyy-MM-dd HH:mm:ss" (or a bare "yyyy-MM-dd") to epoch milliseconds. */
public final class TimeUtils {
	public static long parseTime(String time) throws ParseException {
		String pattern = time.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
		return new SimpleDateFormat(pattern).parse(time).getTime();
	}
}
