/*
 * Runnable that passes its HomeAct to HomeAct.resetExitPending when it runs.
 */
package com.dorrobex.act;

final class ExitResetTask implements Runnable {
	final HomeAct activity;
	
	ExitResetTask(HomeAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		HomeAct.resetExitPending(activity);
	}

}
