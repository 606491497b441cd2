package com.common.util;

import com.dorrobex.AichengApp;
import com.dorrobex.request.GetFollowRequest;
import com.dorrobex.request.GetFollowResponse;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cache of the users I follow (GetFollowRequest type 1, BriefEntity items), read by search and
 * profiles to label follow buttons. Listeners hear of each reload, on the request thread.
 */
public final class FollowCache {
	private static volatile ArrayList follows;
	private static final List<FollowCacheListener> listeners = new CopyOnWriteArrayList<FollowCacheListener>();

	/** The cached list; empty until the first load, which the first call starts. */
	public static ArrayList getFollows() {
		ArrayList list = follows;
		if (list == null) {
			follows = list = new ArrayList();
			reload();
		}
		return list;
	}

	public static void reload() {
		GetFollowRequest request = new GetFollowRequest(AichengApp.instance);
		request.setType(1);
		request.setListener(new RequestListener() {
			@Override
			public void onStart(Request req) {
				follows = ((GetFollowResponse) req.createResponse()).getItems();
				for (FollowCacheListener callback : listeners) {
					callback.onFollowsChanged();
				}
			}

			@Override
			public void onFinish(Request req) {
			}
		});
		request.send();
	}

	public static void addListener(FollowCacheListener callback) {
		if (!listeners.contains(callback)) {
			listeners.add(callback);
		}
	}

	public static void removeListener(FollowCacheListener callback) {
		listeners.remove(callback);
	}

	static void clear() {
		follows = null;
	}
}
