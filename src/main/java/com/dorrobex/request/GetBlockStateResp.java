package com.dorrobex.request;

import org.json.JSONObject;

/** Reply of GetBlockStateReq: "blockState" 1 = blocked, 0 = not (also when missing). */
public final class GetBlockStateResp extends BaseResponse {
	public final int getBlockState() {
		JSONObject json = getBody();
		return json == null ? 0 : json.optInt("blockState", 0);
	}

	@Override
	public final String toString() {
		return "GetBlockStateResp";
	}
}
