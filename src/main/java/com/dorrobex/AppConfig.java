package com.dorrobex;

/** Process-wide values that AichengApp fills at start: screen, paths, package and server. */
public final class AppConfig {
	public static float density = 1f;
	public static int screenWidth;
	public static int screenHeight;
	public static int avatarSize;
	public static int thumbSize;
	public static int refWidth = 480;
	public static int refHeight = 720;
	public static int altThemeResId;
	public static String packageName;
	public static String versionName;
	public static String channel;
	public static String cacheDir;
	public static String sdcardDir;
	public static String serverUrl;
	public static String apiUrl;
	public static String photoUploadUrl;
}
