/*
 * Turns the body of a mail-query response into MailItem objects for the signed-in user. The JSON
 * body from BaseResponse is cached in json, so getBody and parseMailList reuse the first non-null
 * body.
 */
package com.dorrobex.request;

import java.util.ArrayList;

import com.dorrobex.UserSession;
import com.dorrobex.model.MailItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Query Mail response result
 */
public final class GetMailResp extends BaseResponse
{
	private JSONObject json;

	// cache response data
	@Override
	public final JSONObject getBody() {
		if (json == null) {
			json = super.getBody();
		}
		return json;
	}

	/**
	 * Returns null when the body is missing, has no items key, or items is empty; on a
	 * JSONException it returns the mails parsed before the failure. Every item gets myId from
	 * UserSession.uid and read 0, and missing keys leave the MailItem defaults.
	 */
	public final ArrayList<MailItem> parseMailList() {
		ArrayList<MailItem> mails = null;
		if (json == null) {
			json = super.getBody();
		}
		if (json != null) {			
			if (json.has("items")) {
				mails = new ArrayList<MailItem>(16);
				try {
					JSONArray items = json.getJSONArray("items");
					if (items == null || items.length() == 0) {
						return null;
					}
					for (int i = 0; i < items.length(); i++) {
						JSONObject item = items.getJSONObject(i);
						MailItem aItem = new MailItem();
						aItem.myId = UserSession.uid;
						aItem.read = 0;
						if (item.has("contactId")) {
							aItem.contactId = item.getInt("contactId");
						}
						if (item.has("id")) {
							aItem.msgId = item.getInt("id");
						}
						if (item.has("content")) {
							aItem.content = item.getString("content");
						}
						if (item.has("date")) {
							aItem.date = item.getString("date");
						}
						if (item.has("lock")) {
							aItem.lock = item.getInt("lock");
						}
						if (item.has("type")) {
							aItem.type = item.getInt("type");
						}
						if (aItem.type == 2) { // type 2 mails are never locked
							aItem.lock = 0;
						}
						// Example: contactId 1500 with lock 1 ends unlocked, while contactId 2001
						// keeps its lock.
						if (aItem.contactId>=1000 && aItem.contactId<=2000) { // contacts 1000..2000 are never locked
							aItem.lock = 0;
						}
						
						mails.add(aItem);
					}
				} catch (JSONException e) {
				}
			}
		}
		return mails;
	}

	@Override
	public final String  toString() {
		return "GetMailResp";
	}
}
