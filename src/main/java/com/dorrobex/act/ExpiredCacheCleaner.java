/*
 * Runnable that deletes ".lc" marker files in the image loader's cache directory once they are at
 * least a week old by last-modified time. UserTrendAct.markLiked refreshes that time, so each
 * touch restarts the week.
 */
package com.dorrobex.act;

import com.dorrobex.AichengApp;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

final class ExpiredCacheCleaner implements Runnable {
	
	final HomeAct activity;
	
	ExpiredCacheCleaner(HomeAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		File dir = StorageUtils.getCacheDirectory(AichengApp.instance, true);
		File[] files = dir.listFiles(new LcFileFilter(this));
		// listFiles gives null for a missing or unreadable directory; that and an empty result
		// both end the run.
		if (files == null || files.length <= 0) {
			return;
		}
		long now = System.currentTimeMillis();
		for (File f : files) {
			// 7 * 24 * 3600 * 1000 = 604,800,000 ms, one week.
			if (now - f.lastModified() >= 7 * 24 * 3600 * 1000l) {
				f.delete();
			}
		}
	}

}
