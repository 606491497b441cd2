/*
 * Holds the logged-in user's state in static fields shared across the app, plus ConfigListener
 * objects that notifyListeners calls synchronously on the caller's thread while holding mutex.
 */
package com.dorrobex;

import com.dorrobex.entity.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UserSession {
	/**
	 * -99999999 means no user; PrefSettings.loadUserInfo sets and clears these fields.
	 */
	public static int uid = -99999999;
	public static int sex = 1;
	public static String regTime = null;
	public static UserInfo user = null;
	
	private static List listeners = new ArrayList();
	private static Object mutex = new Object();
	
	public static final void addListener(ConfigListener listener) {
		// Duplicates are ignored, so a listener is called once per notify.
		if (listeners == null || listeners.contains(listener)) {
			return;
		}
		
		synchronized (mutex) {
			listeners.add(listener);
		}
	}
	
	public static final void notifyListeners(boolean isUserUpdate) {
		if (listeners == null) {
			return;
		}
		
		// A listener must not add or remove listeners inside onConfigChanged: the lock is
		// reentrant, so the list would change mid-iteration and the iterator would throw
		// ConcurrentModificationException.
		synchronized (mutex) {
			ConfigListener listener = null;
			Iterator iter = listeners.iterator();
			
			while (iter.hasNext()) {
				listener = (ConfigListener) iter.next();
				listener.onConfigChanged(isUserUpdate);
			}
		}
	}
	
	public static final void removeListener(ConfigListener listener) {
		if (listeners == null || !listeners.contains(listener)) {
			return;
		}
		
		synchronized (mutex) {
			listeners.remove(listener);
		}
	}
}
