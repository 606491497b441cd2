/*
 * Callback pair through which a Request reports its start and its finish.
 */
package com.dorrobex.request;

public abstract interface RequestListener {
	
	/** 请求已经发出去了 */
	public abstract void onStart(Request req);
		
	/** 请求处理完成了 */
	public abstract void onFinish(Request req);
}
