/*
 * Asks for mail with code "000027" at API level 2. It sends the user's state, the registration
 * time, and the uid and max-id pairs that MailDao.getLatestMsgPairs returns for the current uid;
 * the reply is a GetMailResp.
 */
package com.dorrobex.request;

import android.content.Context;
import android.util.Pair;

import com.dorrobex.UserSession;
import com.dorrobex.model.MailDao;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetMailRequest extends Request {
	
	public GetMailRequest(Context ctx) {
		super(ctx);
	}
	
	private GetMailResp response;

	@Override
	final protected JSONObject buildBody() throws JSONException {
		JSONObject ret = new JSONObject();						
		// Without a loaded user, the state sent is 1.
		ret.put("myState", UserSession.user != null ? UserSession.user.state : 1);
		ret.put("regTime", UserSession.regTime);
		
		// Each Pair becomes {"uid": first, "maxId": second}, and all of them go under "maxMsgIds";
		// no pairs gives an empty array.
		List pairs = MailDao.getLatestMsgPairs(context, UserSession.uid);
		JSONArray pairArray = new JSONArray();
		for (Object obj : pairs) {
			JSONObject oPair = new JSONObject();
			oPair.put("uid", ((Pair)obj).first);
			oPair.put("maxId", ((Pair)obj).second);
			pairArray.put(oPair);
		}
		ret.put("maxMsgIds", pairArray);		
		return ret;
	}	
		
	@Override
	final protected String getCode() {
		return "000027";
	}
	
	@Override
	public final int getApiLevel() {
		return 2;
	}

	@Override
	public final BaseResponse createResponse() {
		if(response == null) response = new GetMailResp();
		return response;
	}

	@Override
	public final String toString() {
		return "GetMailReq";
	}
}
