/*
 * Parses the photos array of a reply body into PhotoEntity objects; GetPhotoListResp exposes the
 * result under its own method name.
 */
package com.dorrobex.request;

import com.dorrobex.entity.PhotoEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Body "photos": [{id, url, thumbUrl, status}]; never returns null. */
public class PhotoListResponse extends BaseResponse {

	public final ArrayList<PhotoEntity> getPhotos() {
		ArrayList<PhotoEntity> photos = new ArrayList<PhotoEntity>();
		JSONObject body = getBody();
		JSONArray items = body == null ? null : body.optJSONArray("photos");
		for (int i = 0; items != null && i < items.length(); i++) {
			// The try is inside the loop, so a bad item is skipped and the rest still parse; an
			// item without a readable id is dropped. Example: [{id:1},{url:x},{id:3}] gives two
			// photos, 1 and 3.
			try {
				JSONObject item = items.getJSONObject(i);
				PhotoEntity photo = new PhotoEntity();
				photo.id = item.getInt("id");
				// status keeps PhotoEntity's default when absent; a missing url or thumbUrl
				// becomes null.
				photo.status = item.optInt("status", photo.status);
				photo.url = item.optString("url", null);
				photo.thumbUrl = item.optString("thumbUrl", null);
				photos.add(photo);
			} catch (JSONException e) {
			}
		}
		return photos;
	}

	@Override
	public String toString() {
		return "PhotoListResp";
	}
}
