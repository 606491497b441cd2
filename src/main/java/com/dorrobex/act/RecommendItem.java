package com.dorrobex.act;

import com.dorrobex.entity.BriefEntity;

/** A recommended member and whether the greeting goes to them (all are picked at first). */
final class RecommendItem {
	final BriefEntity user;
	boolean selected = true;

	RecommendItem(BriefEntity user) {
		this.user = user;
	}
}
