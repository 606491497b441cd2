package com.dorrobex.entity;

/** Search filter sent by SearchReq (000009); -99999999 marks a field as unset. */
public class SearchCondition {
	public int region = -99999999;
	public int minAge = -99999999;
	public int maxAge = -99999999;
	public int minHeight = -99999999;
	public int maxHeight = -99999999;
	public int education = -99999999;
	public int income = -99999999;
	public int marriage = -99999999;
	/** paging: the next page starts below this entry's no; 0 = first page */
	public int fromNo = -99999999;
}
