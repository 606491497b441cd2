/*
 * FileFilter for ExpiredCacheCleaner accepting non-null files whose name contains ".lc" anywhere,
 * e.g. "a.lc" and also "x.lcb".
 */
package com.dorrobex.act;

import java.io.File;
import java.io.FileFilter;

final class LcFileFilter implements FileFilter {
	
	final ExpiredCacheCleaner parent;
	
	LcFileFilter(ExpiredCacheCleaner parent) {
		this.parent = parent;
	}

	@Override
	public final boolean accept(File file) {
		return file != null && file.getName().contains(".lc");
	}

}
