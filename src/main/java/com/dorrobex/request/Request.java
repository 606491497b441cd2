/*
 * Base for every API call: a subclass supplies an operation code, a body and a response object,
 * and send assembles the JSON envelope and hands it to RequestDispatcher. The envelope holds
 * "code", an optional "body", and a "head" with the package name, channel, session uid, API level
 * and version. send rebuilds json on every call, so the subclass setters must run before it.
 */
package com.dorrobex.request;

import android.content.Context;

import com.dorrobex.AppConfig;
import com.dorrobex.NetReceiver;
import com.dorrobex.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Request {
	protected boolean cancelled = false;
	protected JSONObject json;
	protected RequestListener listener;
	protected RequestListener defaultListener;
	protected Context context;
	
	public Request(Context context) {
		// Dispatch is given this wrapper, built around this request, rather than the caller's
		// listener.
		defaultListener = new RequestListenerWrapper(this);
		this.context = context;
	}
	
	protected abstract String getCode();
	
	public abstract BaseResponse createResponse();
	
	/**
	 * Subclasses override this to report a higher level in the head; the default is 1.
	 */
	public int getApiLevel() {
		return 1;
	}
	
	protected abstract JSONObject buildBody() throws JSONException;
	
	/**
	 * A null body only leaves out the "body" key. ok turns false only when an exception is thrown,
	 * which can leave json partly filled.
	 */
	private boolean buildJson() {
		boolean ok = false;
		
		json = new JSONObject();
		JSONObject jsonHead = new JSONObject();
		
		try {
			json.put("code", getCode());

			JSONObject jsonBody = buildBody();
			if (jsonBody != null)
				json.put("body", jsonBody);
			
			jsonHead.put("product", AppConfig.packageName);
			jsonHead.put("channel", AppConfig.channel);
			jsonHead.put("uid", UserSession.uid);
			jsonHead.put("apiLevel", getApiLevel());
			jsonHead.put("version", AppConfig.versionName);
			json.put("head", jsonHead);
			
			ok = true;
		} catch (Exception ignored) {
		}
		
		return ok;
	}
	
	public final JSONObject getJson() {
		return json;
	}
	
	public final void setListener(RequestListener listener) {
		this.listener = listener;
	}
	
	/**
	 * When building fails or NetReceiver reports no connection, the caller's listener gets
	 * onFinish right away and no network call is made.
	 */
	public final void send() {
		if (buildJson() && NetReceiver.connected)
			RequestDispatcher.getInstance().dispatch(this,
					createResponse(), defaultListener);
		else if (listener != null)
			listener.onFinish(this);
	}
	
	public final void cancel() {
		cancelled = true;
	}
}
