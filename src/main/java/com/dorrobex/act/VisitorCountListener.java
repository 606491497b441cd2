/*
 * Request callbacks that read the visitor count in onStart and, only when it is above zero, store
 * it in HomeAct.newVisitorCount, broadcast the refresh-visitor-count action and send message 103
 * to the home handler. Zero or negative counts change nothing, and onFinish does nothing.
 */
package com.dorrobex.act;

import android.content.Intent;

import com.dorrobex.request.GetVisitorCountResp;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

final class VisitorCountListener implements RequestListener {
	final HomeAct activity;
	
	VisitorCountListener(HomeAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStart(Request request) {
		GetVisitorCountResp rsp = (GetVisitorCountResp) request.createResponse();
		int count = rsp.getCount();
		if (count > 0) {
			// Stored before the broadcast and the handler message, so both see the new count.
			activity.newVisitorCount = count;
			Intent i = new Intent("dorrobex.action.REFRESH_VISITOR_COUNT");
			activity.sendBroadcast(i);

			activity.handler.sendEmptyMessage(103);
		}
	}
	
	@Override
	public final void onFinish(Request request) {

	}

}
