/*
 * Builds the registration request, whose body carries device identifiers and the user's sex and
 * birthday, at API level 2. setProfile normalises its input before buildBody reads it: any sex
 * other than 0 or 1 becomes the unset marker, and an empty birthday becomes null. buildBody adds
 * imei, mac and imsi only when they are non-empty, then returns null unless sex is 0 or 1.
 */
package com.dorrobex.request;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterReq extends Request {
	/**
	 * Kept so buildBody can look up the telephony and Wi-Fi system services.
	 */
	private Context context;
	private RegisterResp response;
	
	private int sex = -99999999;
	private String birthday = null;
	
	public RegisterReq(Context context) {
		super(context);
		this.context = context;
	}
	
	public final void setProfile(int sex, String birthday) {
		// For example, setProfile(5, "") leaves sex unset and birthday null, so buildBody later
		// returns null.
		if (sex == 1 || sex == 0)
			this.sex = sex;
		else
			this.sex = -99999999;
		
		if (TextUtils.isEmpty(birthday))
			this.birthday = null;
		else
			this.birthday = birthday;
	}

	@Override
	protected final String getCode() {
		return "000001";
	}

	@Override
	public final BaseResponse createResponse() {
		if (response == null)
			response = new RegisterResp();
		return response;
	}
	
	@Override
	public final int getApiLevel() {
		return 2;
	}
	
	@Override
	protected final JSONObject buildBody() throws JSONException {
		JSONObject jsonBody = new JSONObject();

		String imei;
		// When the service is missing the identifier becomes an empty string, and empty or null
		// identifiers are left out of the body.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null)
			imei = tm.getDeviceId();
		else
			imei = "";

		if (!TextUtils.isEmpty(imei))
			jsonBody.put("imei", imei);
		
		String mac;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			mac = wifiInfo.getMacAddress();
		} else {
			mac = "";
		}
		
		if (!TextUtils.isEmpty(mac))
			jsonBody.put("mac", mac);
		
		String imsi;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null)
			imsi = telephonyManager.getSubscriberId();
		else
			imsi = "";
		
		if (!TextUtils.isEmpty(imsi))
        	jsonBody.put("imsi", imsi);
		
		// Without a valid sex, the whole body is dropped, including the identifiers already added;
		// birthday is only sent together with sex.
		if (sex == 1 || sex == 0) {
			jsonBody.put("sex", sex);
			if (birthday != null)
				jsonBody.put("birthday", birthday);
		}
		else
			jsonBody = null;
		
		return jsonBody;
	}	
	
	@Override
	public final String toString() {
		return "RegisterReq";
	}
}
