package com.dorrobex.act;

final class HomeDeferredTask implements Runnable {
	final HomeAct activity;
	
	HomeDeferredTask(HomeAct p1) {
		activity = p1;
	}

	@Override
	public final void run() {
		HomeAct.resetExitPending(activity);
	}

}
