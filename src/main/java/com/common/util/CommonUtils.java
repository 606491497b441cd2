package com.common.util;

import android.content.Context;
import android.content.Intent;

import com.dorrobex.R;
import com.dorrobex.act.GuidAct;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/** Dates, md5, value clamps, the device id and the launcher shortcut. */
public final class CommonUtils {
	private static String deviceId;

	public static String getNow() {
		return formatTimestamp(System.currentTimeMillis());
	}

	public static String getToday() {
		return formatDate(System.currentTimeMillis());
	}

	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	public static String formatTimestamp(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/** "刚刚", "n分钟前", "n小时前", "n天前" within a week, else the date; unparsable text is shown as is. */
	public static String formatRelativeTime(String time) {
		long t;
		try {
			t = TimeUtils.parseTime(time);
		} catch (Exception e) {
			return time;
		}
		long minutes = (System.currentTimeMillis() - t) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 7 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return formatDate(t);
	}

	/** Whole years since a "yyyy-MM-dd" birthday; 0 when it is missing or unparsable. */
	public static int getAge(String birthday) {
		Calendar birth = Calendar.getInstance();
		try {
			birth.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
		} catch (Exception e) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
				< birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
			age--;
		}
		return age;
	}

	/** Lower-case hex md5 of the UTF-8 bytes. */
	public static String md5(String text) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
		StringBuilder sb = new StringBuilder(32);
		for (byte b : digest) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	/** Ages run from 18 to 70. */
	public static int clampAge(int age) {
		return Math.max(18, Math.min(70, age));
	}

	/** Heights run from 150 to 200 cm. */
	public static int clampHeight(int height) {
		return Math.max(150, Math.min(200, height));
	}

	/** A random id made once per process. */
	public static synchronized String getDeviceId() {
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString().replace("-", "");
		}
		return deviceId;
	}

	public static void createShortcut(Context context) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClassName(context, GuidAct.class.getName());
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.app_icon));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra("duplicate", false);
		context.sendBroadcast(shortcut);
	}
}
