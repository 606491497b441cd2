/*
 * Runnable, posted to the UI thread by FeedbackSendListener.onFinish, that shows a network-failure
 * toast on the FeedbackAct.
 */
package com.dorrobex.act;

final class FeedbackFailedTask implements Runnable {
	final FeedbackSendListener owner;
	
	FeedbackFailedTask(FeedbackSendListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.activity.showToast("网络不给力，请检查网络并重试");
	}
}
