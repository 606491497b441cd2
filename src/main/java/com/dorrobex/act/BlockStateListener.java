/*
 * Copies the block state from the response into OtherInfoAct.blockState and posts 115, so the
 * handler sets the blacklist button's visibility from it.
 */
package com.dorrobex.act;

import com.dorrobex.request.GetBlockStateResp;
import com.dorrobex.request.Request;
import com.dorrobex.request.RequestListener;

/**
 * 刷新拉黑按钮状态的请求监听器
 * 
 */
final class BlockStateListener implements RequestListener {

	final OtherInfoAct activity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	BlockStateListener(OtherInfoAct activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStart(Request request) {
		final GetBlockStateResp resp = (GetBlockStateResp) request.createResponse();
		// Stored before 115 is sent, so handling 115 reads the new value.
		activity.blockState = resp.getBlockState();
		activity.handler.sendEmptyMessage(115);
	}

	@Override
	public final void onFinish(Request request) {
	}
}
