/*
 * Sends the edited UserInfo with code "000003" at API level 2. buildBody copies only the fields
 * that are set, treating null strings and -99999999 numbers as unset; the reply is a
 * SetMyInfoResponse.
 */
package com.dorrobex.request;

import android.content.Context;

import com.dorrobex.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 修改个人信息接口
 * 
 */
final public class SetMyInfoRequest extends Request {
	
	/** 个人信息*/
	public UserInfo info;
	
	private SetMyInfoResponse response;
	
	public SetMyInfoRequest(Context ctx) {
		super(ctx);
	}

	@Override
	final protected JSONObject buildBody() throws JSONException {
		// info must be assigned before the body is built, because buildBody reads its fields
		// directly.
		JSONObject ret = new JSONObject();						
		if (info.userName != null)
			ret.put("userName", info.userName);
		// The unset check compares against -99999999 only, so a real 0 is still sent.
		if (info.sex != -99999999)
			ret.put("sex", info.sex);
		if (info.nickName != null)
			ret.put("nickName", info.nickName);
		
		if (info.birthday != null)
			ret.put("birthday", info.birthday);
		if (info.height != -99999999)
			ret.put("height", info.height);
		// Several choice fields go out one higher than stored: an education of 0 is sent as 1, and
		// 2 is sent as 3.
		if (info.education != -99999999)
			ret.put("education", info.education + 1);
		//省
		if (info.province != -99999999)
			ret.put("province", info.province);
		//市
		if (info.city != -99999999)
			ret.put("city", info.city);
		
		if (info.weight != -99999999)
			ret.put("weight", info.weight);
		if (info.bloodType != -99999999)
			ret.put("bloodType", info.bloodType + 1);
		if (info.income != -99999999)
			ret.put("income", info.income + 1);
		if (info.job != -99999999)
			ret.put("job", info.job + 1);
		if (info.house != -99999999)
			ret.put("house", info.house + 1);
		if (info.child != -99999999)
			ret.put("child", info.child + 1);
		if (info.married != -99999999)
			ret.put("married", info.married + 1);
		if (info.interest != null)
			ret.put("interest", info.interest);
		if (info.style != null)
			ret.put("style", info.style);
		if (info.charmParts != -99999999)
			ret.put("charmParts", info.charmParts + 1);
		if (info.phone != null)
			ret.put("phone", info.phone);
		
		if (info.farLove != -99999999)
			ret.put("farLove", info.farLove + 1);
		if (info.loverType != -99999999)
			ret.put("loverType", info.loverType + 1);
		
		if (info.cohabit != -99999999)
			ret.put("cohabit", info.cohabit + 1);
		if (info.preSex != -99999999)
			ret.put("preSex", info.preSex + 1);
		if (info.liveWithParent != -99999999)
			ret.put("liveWithParent", info.liveWithParent + 1);
		
		
		// smoke and drink, like sex, height, province, city and weight, are sent as stored,
		// without the +1 shift.
		if (info.smoke != -99999999)
			ret.put("smoke", info.smoke);
		if (info.drink != -99999999)
			ret.put("drink", info.drink);
		
		// userName is put again here; put on the same key replaces the earlier, equal value.
		if (info.userName != null)
			ret.put("userName", info.userName);
		// The account fields from here on are included whenever they are non-null, the same way as
		// the profile fields.
		if (info.regTime != null)
			ret.put("regTime", info.regTime);
		if (info.lastLogin != null)
			ret.put("lastLogin", info.lastLogin);
		if (info.password != null)
			ret.put("password", info.password);
		if (info.ip != null)
			ret.put("ip", info.ip);
		return ret;		
	}	
		
	@Override
	final protected String getCode() {
		return "000003";
	}
	
	@Override
	public final int getApiLevel() {
		return 2;
	}
	

	@Override
	public final BaseResponse createResponse() {
		if(response == null) response = new SetMyInfoResponse();
		return response;
	}

	@Override
	public final String toString() {
		return "SetMyInfoReq";
	}

}
