/*
 * Holds one parsed reply. parse reads the HTTP entity as UTF-8 JSON, keeps its top-level "state"
 * integer, and parses the "body" value as its own JSON object, which subclasses read through
 * getBody. Call parse before reading either.
 */
package com.dorrobex.request;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 接口返回值类
 * 
 */
public class BaseResponse {
	
	public BaseResponse() {
	}
	
	private JSONObject root;
	private JSONObject body;
	
	/** 未返回 state 时为 -99999999 */
	private int state = -99999999;
	
	protected JSONObject getBody() {
		return body;
	}

	public final void parse(HttpResponse response) {
		try {
			final String stringResponse = EntityUtils.toString(response.getEntity(), "UTF-8");
			root = new JSONObject(stringResponse);
			if(root != null) {
				// A key that is absent from a reply leaves the value from any earlier parse in
				// place, so state stays -99999999 until some reply supplies it.
				if(root.has("state")) state = root.getInt("state");
				
				if(root.has("body")) 
					body = new JSONObject(root.getString("body"));
				
			}
		} catch (Throwable e) {
			// The generic cast is erased, so any failure, checked or not, leaves parse as the
			// original throwable; the throw keyword only tells the compiler that parse ends here.
			throw rethrowUnchecked(e);
		}
	}
	
	public final int getState() {
		return state;
	}
	
	/** 原样抛出异常，不做包装 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
