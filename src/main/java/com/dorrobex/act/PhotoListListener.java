/*
 * Stores the response's photo list in OtherInfoAct.photoList and then posts 101 so the handler
 * binds photos; the order matters because the handler reads that field.
 */
package com.dorrobex.act;

import com.dorrobex.request.GetPhotoListResp;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

/**
 * 加载他人照片墙请求监听器
 * 
 */
final class PhotoListListener implements RequestListener {

	final OtherInfoAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	PhotoListListener(OtherInfoAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStart(Request request) {
		GetPhotoListResp resp = (GetPhotoListResp) request.createResponse();
		activity.photoList = resp.getPhotoList();
		activity.handler.sendEmptyMessage(101);
	}

	@Override
	public final void onFinish(Request request) {
	}
}
