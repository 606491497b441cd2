package com.dorrobex.act;

/** Reloads UserTrendAct's list when it comes back to the front (e.g. after a new post), unless a load is running. */
final class TrendResumeTask implements Runnable {
	final UserTrendAct activity;

	TrendResumeTask(UserTrendAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.trendList.setRefreshing();
	}
}
