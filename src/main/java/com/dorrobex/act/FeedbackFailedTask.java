package com.dorrobex.act;

final class FeedbackFailedTask implements Runnable {
	final FeedbackSendListener owner;
	
	FeedbackFailedTask(FeedbackSendListener p1) {
		owner = p1;
	}
	
	@Override
	public final void run() {
		owner.activity.showToast("网络不给力，请检查网络并重试");
	}
}
