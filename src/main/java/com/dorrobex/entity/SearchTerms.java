package com.dorrobex.entity;

/**
 * My search terms (000002 / 000007). category is a region code (0 = 不限); education and residence are
 * spinner positions (0 = first entry); ages and heights left at -99999999 are unset.
 */
public final class SearchTerms {
	public int category = 0;
	public int minAge = -99999999;
	public int maxAge = -99999999;
	public int minHeight = -99999999;
	public int maxHeight = -99999999;
	public int education = 0;
	public int residence = 0;
}
