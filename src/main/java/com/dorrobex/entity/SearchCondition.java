package com.dorrobex.entity;

/** Search filter sent by SearchReq (000009); -99999999 marks a field as unset. */
public class SearchCondition {
	public int province = -99999999;
	public int ageFrom = -99999999;
	public int ageTo = -99999999;
	public int heightFrom = -99999999;
	public int heightTo = -99999999;
	public int education = -99999999;
	public int income = -99999999;
	public int married = -99999999;
	/** paging: the next page starts below this entry's no; 0 = first page */
	public int noFrom = -99999999;
}
