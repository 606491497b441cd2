/*
 * Turns the search reply body into BriefEntity objects. The body is fetched once from BaseResponse
 * and cached. getBriefEntities reads its "items" array and copies each field only when the item
 * has that key, so the entity keeps its own default for any missing key.
 */
package com.dorrobex.request;

import com.dorrobex.entity.BriefEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchResp extends BaseResponse {
	private JSONObject cachedJson;
	
	@Override
	public final JSONObject getBody() {
		if (cachedJson == null)
			cachedJson = super.getBody();
		return cachedJson;
	}
	
	/**
	 * Get all entities that contained in the response.<br>
	 * Note: NOT select all fields(information) of entity.
	 * 
	 * @return A <code>List</code> of entities
	 */
	public final ArrayList<BriefEntity> getBriefEntities() {
		// Never returns null: a missing body or "items" array gives an empty list.
		ArrayList<BriefEntity> entities = new ArrayList<BriefEntity>(8);
		
		if (cachedJson == null)
			cachedJson = super.getBody();
		
		JSONObject json = cachedJson;
		if (json != null && json.has("items")) {
			// A JSONException from any item ends the loop, so the list keeps only the items parsed
			// before it.
			try {
				JSONArray jsonArray = json.getJSONArray("items");
				if (jsonArray != null && jsonArray.length() != 0) {
					for (int i = 0; i < jsonArray.length(); ++i) {
						// json is reused for the current item, while cachedJson still holds the
						// whole body.
						json = jsonArray.getJSONObject(i);
						BriefEntity entity = new BriefEntity();
						
						if (json.has("no"))
							entity.no = json.getInt("no");
						
						if (json.has("uid"))
							entity.uid = json.getInt("uid");
						
						if (json.has("avatar"))
							entity.avatar = json.getString("avatar");
						
						if (json.has("nickName"))
							entity.nickName = json.getString("nickName");
						
						if (json.has("feeling"))
							entity.feeling = json.getString("feeling");
						
						if (json.has("photocount"))
							entity.photoCount = json.getInt("photocount");
						
						if (json.has("age"))
							entity.age = json.getInt("age");

						if (json.has("height"))
							entity.height = json.getInt("height");

						if (json.has("province"))
							entity.province = json.getInt("province");
						
						if (json.has("city"))
							entity.city = json.getInt("city");

						if (json.has("education")) {
							// The server value is shifted down by one and clamped at zero, so 3
							// becomes 2, and 0 or 1 both become 0.
							entity.education = json.getInt("education") - 1;
							if (entity.education < 0)
								entity.education = 0;
						}

						if (json.has("membership"))
							entity.membership = json.getInt("membership");
						
						if (json.has("membership2"))
							entity.membership2 = json.getInt("membership2");

						entities.add(entity);
					}
				}
			} catch (JSONException e) {
			}
		}
		
		return entities;
	}

	@Override
	public final String toString() {
		return "SearchResp";
	}
}
