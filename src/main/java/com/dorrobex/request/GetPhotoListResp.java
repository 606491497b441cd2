package com.dorrobex.request;

import com.dorrobex.entity.PhotoEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reply of GetPhotoListReq: "photos" [{id, url, thumbUrl, status}]. */
public final class GetPhotoListResp extends BaseResponse {
	/** Never null; parsing stops at the first bad item and keeps those before it. */
	public final ArrayList<PhotoEntity> getPhotoList() {
		ArrayList<PhotoEntity> list = new ArrayList<PhotoEntity>();
		JSONObject body = getBody();
		JSONArray items = body == null ? null : body.optJSONArray("photos");
		if (items == null)
			return list;
		try {
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				PhotoEntity photo = new PhotoEntity();
				if (item.has("id")) photo.id = item.getInt("id");
				if (item.has("status")) photo.status = item.getInt("status");
				if (item.has("url")) photo.url = item.getString("url");
				if (item.has("thumbUrl")) photo.thumbUrl = item.getString("thumbUrl");
				list.add(photo);
			}
		} catch (JSONException e) {
		}
		return list;
	}

	@Override
	public final String toString() {
		return "GetPhotoListResp";
	}
}
