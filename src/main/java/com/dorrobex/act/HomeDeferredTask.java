package com.dorrobex.act;

final class HomeDeferredTask implements Runnable {
	final HomeAct activity;
	
	HomeDeferredTask(HomeAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		HomeAct.resetExitPending(activity);
	}

}
