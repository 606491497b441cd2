/*
 * Turns the reply body's items array into BriefEntity objects for the match list, in server order.
 */
package com.dorrobex.request;

import com.dorrobex.entity.BriefEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reply of GetMatchListReq: "items" of brief profiles, in GetFollowResponse's keys plus "no". */
public final class GetMatchListResp extends BaseResponse {
	/** Never null; parsing stops at the first bad item and keeps those before it. */
	public final ArrayList<BriefEntity> getMatchList() {
		ArrayList<BriefEntity> list = new ArrayList<BriefEntity>();
		JSONObject body = getBody();
		// A missing body or items array yields an empty list rather than null.
		JSONArray items = body == null ? null : body.optJSONArray("items");
		if (items == null)
			return list;
		try {
			for (int i = 0; i < items.length(); i++) {
				// Each key is copied only if present, so absent keys keep BriefEntity's defaults.
				// A present key whose value getInt cannot read throws, and that ends the loop for
				// all later items. Example: three items where the second has a non-numeric age
				// give a list of one.
				JSONObject item = items.getJSONObject(i);
				BriefEntity brief = new BriefEntity();
				if (item.has("no")) brief.no = item.getInt("no");
				if (item.has("uid")) brief.uid = item.getInt("uid");
				if (item.has("nickName")) brief.nickName = item.getString("nickName");
				if (item.has("avatar")) brief.avatar = item.getString("avatar");
				if (item.has("age")) brief.age = item.getInt("age");
				if (item.has("height")) brief.height = item.getInt("height");
				if (item.has("province")) brief.province = item.getInt("province");
				if (item.has("city")) brief.city = item.getInt("city");
				if (item.has("membership")) brief.membership = item.getInt("membership");
				if (item.has("membership2")) brief.membership2 = item.getInt("membership2");
				list.add(brief);
			}
		} catch (JSONException e) {
		}
		// Returns whatever was added before any exception.
		return list;
	}

	@Override
	public final String toString() {
		return "GetMatchListResp";
	}
}
