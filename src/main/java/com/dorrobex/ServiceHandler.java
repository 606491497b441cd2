/*
 * Dispatches service work by message code: 100 processes a batch, 102 shows one notification, and
 * 101 is queued after each so the service stops itself once no further 101 is pending.
 */
package com.dorrobex;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class ServiceHandler extends Handler {
	final MailSvc service;
	
	ServiceHandler(MailSvc svc) {
		this.service = svc;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			MailSvc.handleBatch(this.service, (ArrayList) msg.obj);
			this.service.handler.sendEmptyMessage(101);
			break;
		case 101:
			// Another queued 101 means more work is still finishing, so only the last 101 calls
			// stopSelf.
			if (!hasMessages(101)) {
				service.stopSelf();
			}
			break;
		case 102:
			NotifyPayload payload = (NotifyPayload) msg.obj;
			MailSvc.handleNotify(this.service, msg.arg1, payload.content, payload.avatar, payload.nick);
			this.service.handler.sendEmptyMessage(101);
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
