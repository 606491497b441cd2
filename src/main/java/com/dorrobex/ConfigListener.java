package com.dorrobex;

/** Told by UserSession.notifyListeners when the session or the user's profile changes. */
public interface ConfigListener {
	void onConfigChanged(boolean isUserUpdate);
}
