/*
 * Runnable posted by FeedbackSendListener.onStart that shows a sent-confirmation toast and then
 * finishes the FeedbackAct.
 */
package com.dorrobex.act;

final class FeedbackSentTask implements Runnable {

	final FeedbackSendListener callback;
	
	FeedbackSentTask(FeedbackSendListener callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.activity.showToast("反馈信息已经发送，请耐心等待回复。");
		callback.activity.finish();
	}

}
