/*
 * Builds an ArrayList of BriefEntity from the "items" array of a follow reply, setting each field
 * only when its key is present. The body is cached on first access and reused by later calls.
 */
package com.dorrobex.request;

import com.dorrobex.entity.BriefEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final public class GetFollowResponse extends BaseResponse {
	
	private JSONObject cachedBody;
	
	@Override
	public final JSONObject getBody() {
		if(cachedBody == null) cachedBody = super.getBody();
		return cachedBody;
	}
	
	public final ArrayList getItems() {
		ArrayList ret = new ArrayList(8);
		// Once cached, the body is not reread, so a later parse into this same response is not
		// reflected here.
		if(cachedBody == null) cachedBody = super.getBody();
		if(cachedBody != null && cachedBody.has("items")){
			// A JSON error ends parsing and returns the entries built before it.
			try{
				JSONArray array = cachedBody.getJSONArray("items");
				if(array == null || array.length() == 0) return ret;
				
				JSONObject item;
				BriefEntity brief;
				// An item {"uid":9,"photocount":4} becomes a BriefEntity with uid 9 and photoCount
				// 4; the all-lowercase key fills the camel-case field.
				for(int i = 0; i < array.length(); i++) {
					item = array.getJSONObject(i);
					brief = new BriefEntity();
					if (item.has("uid")) brief.uid = item.getInt("uid");
					if (item.has("nickName")) brief.nickName = item.getString("nickName");
					if (item.has("avatar")) brief.avatar = item.getString("avatar");
					if (item.has("type")) brief.type = item.getInt("type");
					if (item.has("age")) brief.age = item.getInt("age");
					if (item.has("height")) brief.height = item.getInt("height");
					if (item.has("province")) 
						brief.province = item.getInt("province");
					if (item.has("city")) 
						brief.city = item.getInt("city");
					if (item.has("membership")) brief.membership = item.getInt("membership");
					if (item.has("membership2")) brief.membership2 = item.getInt("membership2");
					if (item.has("photocount")) brief.photoCount = item.getInt("photocount");
					ret.add(brief);
				}
			}catch(JSONException je){
			}
		}
		return ret;
	}

	@Override
	public final String toString() {
		return "GetFollowResp";
	}
	
}
