/*
 * Request callbacks that read the new-follow count in onStart and pass it to HomeAct's handler as
 * message 102 with the count in arg1, so the handler does the UI work; onFinish does nothing.
 */
package com.dorrobex.act;

import android.os.Message;

import com.dorrobex.request.GetNewFollowCntResponse;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

final class NewFollowCountListener implements RequestListener {
	
	final HomeAct activity;
	
	NewFollowCountListener(HomeAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart(Request request) {
		GetNewFollowCntResponse rsp = (GetNewFollowCntResponse) request.createResponse();
		int count = rsp.getNewFollowCount();
		Message msg = activity.handler.obtainMessage(102, count, 0);
		activity.handler.sendMessage(msg);
	}
	
	@Override
	public final void onFinish(Request request) {
	}
}
