package com.common.util;

/** Drops the in-memory caches of these helpers when the home screen goes away. */
public final class CacheUtils {
	public static void clear() {
		FollowCache.clear();
	}
}
