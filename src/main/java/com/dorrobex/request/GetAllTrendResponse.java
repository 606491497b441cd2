/*
 * Turns the "items" array of a trend-list reply into an ArrayList of TrendItem objects, copying
 * each field only when its key is present. Unlike the other list responses here, it rereads the
 * body from the base class on every call instead of keeping the first one.
 */
package com.dorrobex.request;

import com.dorrobex.entity.TrendItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetAllTrendResponse extends BaseResponse {
	private JSONObject cachedBody;
	
	@Override
	public final JSONObject getBody() {
		cachedBody = super.getBody();
		return cachedBody;
	}
	
	public final ArrayList getItems() {
		// The list starts with room for 8, grows as needed, and is never null.
		ArrayList ret = new ArrayList(8);
		// Read afresh, since a reused request parses each page's reply into the same response.
		cachedBody = super.getBody();
		if(cachedBody != null && cachedBody.has("items")){
			// A type mismatch in any item ends parsing, and the items built before it are still
			// returned.
			try{
				JSONArray array = cachedBody.getJSONArray("items");
				if(array == null || array.length() == 0) return ret;
				
				JSONObject item;
				TrendItem brief;
				// For [{"id":5,"likeCount":2}] the list holds one TrendItem with id 5 and
				// likeCount 2; fields whose keys are absent keep TrendItem's own defaults.
				for(int i = 0; i < array.length(); i++) {
					item = array.getJSONObject(i);
					brief = new TrendItem();
					if (item.has("id")) brief.id = item.getInt("id");
					if (item.has("userId")) brief.userId = item.getInt("userId");
					if (item.has("msg")) brief.msg = item.getString("msg");
					if (item.has("photo")) brief.photo = item.getString("photo");
					if (item.has("thumbnail")) brief.thumbnail = item.getString("thumbnail");
					if (item.has("time")) brief.time = item.getString("time");
					if (item.has("likeCount")) brief.likeCount = item.getInt("likeCount");
					if (item.has("status")) brief.status = item.getInt("status");
					if (item.has("nickName")) brief.nickName = item.getString("nickName");
					if (item.has("avatar")) brief.avatar = item.getString("avatar");
					if (item.has("age")) brief.age = item.getInt("age");
					if (item.has("membership")) brief.membership = item.getInt("membership");
					if (item.has("membership2")) brief.membership2 = item.getInt("membership2");
					if (item.has("height")) brief.height = item.getInt("height");
					if (item.has("city")) brief.city = item.getInt("city");
					if (item.has("province")) brief.province = item.getInt("province");
					ret.add(brief);
				}
			}catch(JSONException je){
			}
		}
		return ret;
	}

	@Override
	public final String toString() {
		return "GetAllTrendResp";
	}
}
