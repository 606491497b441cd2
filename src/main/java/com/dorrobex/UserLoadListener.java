package com.dorrobex;

import android.os.Handler;
import android.os.Looper;

import com.dorrobex.entity.UserInfo;
import com.dorrobex.request.GetUserInfoResp;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

/** Keeps the profile that AichengApp loads for the session's user, and tells the listeners. */
final class UserLoadListener implements RequestListener {
	@Override
	public final void onStart(Request req) {
		UserInfo user = ((GetUserInfoResp) req.createResponse()).getUserInfo();
		// The profile is that of the uid the request went out with; a later login may have changed it.
		if (user == null || req.getJson().optJSONObject("head").optInt("uid") != UserSession.uid)
			return;
		user.uid = UserSession.uid;
		UserSession.user = user;
		UserSession.sex = user.sex;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UserSession.notifyListeners(true);
			}
		});
	}

	@Override
	public final void onFinish(Request req) {
	}
}
