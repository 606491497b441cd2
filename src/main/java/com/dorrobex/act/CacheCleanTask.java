/*
 * Runnable whose run asks FileUtils to delete expired files under AppConfig.cacheDir; what counts
 * as expired is decided there.
 */
package com.dorrobex.act;

import com.dorrobex.AppConfig;
import com.common.util.FileUtils;

final class CacheCleanTask implements Runnable {
	
	final HomeAct activity;
	
	CacheCleanTask(HomeAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		FileUtils.deleteExpiredFiles(AppConfig.cacheDir);
	}

}
