package com.common.util;

/** Told when GuideManager's followed-users cache has been reloaded. */
public interface GuideCallback {
	void onGuideChanged();
}
