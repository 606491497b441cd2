package com.common.util;

/** Told when FollowCache's followed-users cache has been reloaded. */
public interface FollowCacheListener {
	void onFollowsChanged();
}
