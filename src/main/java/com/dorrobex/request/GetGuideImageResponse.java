/*
 * Reads the "images" array of a reply into GuideImage objects. Each holds start and end times
 * parsed by TimeUtils.parseTime and an image URL. The body is cached on first use.
 */
package com.dorrobex.request;

import com.dorrobex.entity.GuideImage;
import com.common.util.TimeUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final public class GetGuideImageResponse extends BaseResponse {
	private JSONObject cachedBody;
	
	@Override
	public final JSONObject getBody() {
		if(cachedBody == null) cachedBody = super.getBody();
		return cachedBody;
	}
	
	public final ArrayList getImages() {
		ArrayList ret = new ArrayList(4);
		if(cachedBody == null) cachedBody = super.getBody();
		if(cachedBody != null && cachedBody.has("images")){
			// Any exception, including one from time parsing, ends the loop and keeps the images
			// already added.
			try{
				JSONArray array = cachedBody.getJSONArray("images");
				if(array == null || array.length() == 0) return ret;
				
				int len = array.length();
				JSONObject item;
				GuideImage image;
				for(int i = 0; i < len; i++) {
					item = array.getJSONObject(i);
					
					// Entries lacking any of startTime, endTime or imageUrl are skipped rather
					// than partly filled.
					if(item.has("startTime") && item.has("endTime") && item.has("imageUrl")) {
						image = new GuideImage();
						image.startTime = TimeUtils.parseTime(item.getString("startTime"));
						image.endTime = TimeUtils.parseTime(item.getString("endTime"));
						image.imageUrl = item.getString("imageUrl");
						ret.add(image);
					}
				}
			}catch(Exception e){
			}
		}
		return ret;
	}

	@Override
	public final String toString() {
		return "GetGuideImageResp";
	}
}
