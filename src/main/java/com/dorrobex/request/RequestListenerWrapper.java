/*
 * Stands between a Request and its listener. It forwards onStart and onFinish only while the
 * request is not cancelled and has a listener, checking both at each call.
 */
package com.dorrobex.request;

/**
 * callback wrapper
 * 
 */
final class RequestListenerWrapper implements RequestListener {
	final Request request;
	RequestListenerWrapper(Request request) {
		this.request = request;
	}
	
	@Override
	public final void onStart(Request req) {
		if (!request.cancelled && request.listener != null) 
			request.listener.onStart(req);
	}
	
	@Override
	public final void onFinish(Request req) {
		if (!request.cancelled && request.listener != null)
			request.listener.onFinish(req);
	}
}
