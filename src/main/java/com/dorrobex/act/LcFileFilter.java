package com.dorrobex.act;

import java.io.File;
import java.io.FileFilter;

final class LcFileFilter implements FileFilter {
	
	final ExpiredCacheCleaner parent;
	
	LcFileFilter(ExpiredCacheCleaner p1) {
		parent = p1;
	}

	@Override
	public final boolean accept(File file) {
		return file != null && file.getName().contains(".lc");
	}

}
