/*
 * Turns the "items" array of the reply body into Item objects, one per element and in array order;
 * a missing key becomes "" or 0.
 */
package com.dorrobex.request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayHistoryResp extends BaseResponse {
	/** One paid order as the server lists it. */
	public static final class Item {
		public String no;
		public int productId;
		public int amount;
		public String payType;
		public String time;
	}

	/**
	 * Never returns null: a missing body or array gives an empty list, and an element that is not
	 * an object stops the loop, keeping the orders read before it.
	 */
	public final ArrayList<Item> getItems() {
		ArrayList<Item> list = new ArrayList<Item>();
		JSONObject json = getBody();
		JSONArray items = json == null ? null : json.optJSONArray("items");
		try {
			for (int i = 0; items != null && i < items.length(); i++) {
				JSONObject o = items.getJSONObject(i);
				Item item = new Item();
				item.no = o.optString("no");
				item.productId = o.optInt("productId");
				item.amount = o.optInt("amount");
				item.payType = o.optString("payType");
				item.time = o.optString("time");
				list.add(item);
			}
		} catch (JSONException e) {
		}
		return list;
	}

	@Override
	public final String toString() {
		return "PayHistoryResp";
	}
}
