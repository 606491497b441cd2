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
public final class GuideManager {
	private static volatile ArrayList guides;
	private static final List<GuideCallback> listeners = new CopyOnWriteArrayList<GuideCallback>();

	/** The cached list; empty until the first load, which the first call starts. */
	public static ArrayList getGuides() {
		ArrayList list = guides;
		if (list == null) {
			guides = list = new ArrayList();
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
				guides = ((GetFollowResponse) req.createResponse()).getItems();
				for (GuideCallback callback : listeners) {
					callback.onGuideChanged();
				}
			}

			@Override
			public void onFinish(Request req) {
			}
		});
		request.send();
	}

	public static void addListener(GuideCallback callback) {
		if (!listeners.contains(callback)) {
			listeners.add(callback);
		}
	}

	public static void removeListener(GuideCallback callback) {
		listeners.remove(callback);
	}

	static void clear() {
		guides = null;
	}
}
