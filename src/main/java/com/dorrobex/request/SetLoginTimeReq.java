/*
 * Reports today's date, read from the device clock in the default time zone, as the last login
 * date in year-month-day form.
 */
package com.dorrobex.request;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetLoginTimeReq extends Request {
	private SetLoginTimeResp response;
	
	public SetLoginTimeReq(Context context) {
		super(context);
	}

	@Override
	protected final String getCode() {
		return "000003";
	}

	@Override
	public final BaseResponse createResponse() {
		if (response == null)
			response = new SetLoginTimeResp();
		return response;
	}

	@Override
	protected final JSONObject buildBody() throws JSONException {
		JSONObject jsonBody = new JSONObject();

		GregorianCalendar calendar = new GregorianCalendar();

		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so the first month, 0, becomes 1 and is formatted as "01".
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);

		// Locale.US keeps the digits ASCII whatever the device locale, and %02d pads single-digit
		// months and days with a zero.
		jsonBody.put("lastLogin", String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
		return jsonBody;
	}

	@Override
	public final String toString() {
		return "SetLoginTimeReq";
	}
}
