/*
 * Builds a one-user lookup request keyed by uid and pairs it with a GetUserInfoResp, reusing one
 * response per request object.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetUserInfoReq extends Request
{
    private GetUserInfoResp response;
    // -99999999 means no uid has been set
    private int uid = -99999999;

    public GetUserInfoReq(Context context)
    {
        super(context);
    }

    @Override
    protected final JSONObject buildBody()
        throws JSONException
    {
        JSONObject jsonobject;
        // An object is always created here, then replaced with null while uid still holds the
        // unset value, so without a setUid call there is no body.
        jsonobject = new JSONObject();
        if(uid == -99999999)
            jsonobject = null;
        else
            jsonobject.put("uid", uid);
        return jsonobject;
    }

    public final void setUid(int id)
    {
        uid = id;
    }

    @Override
    protected final String getCode()
    {
        return "000015";
    }

    @Override
    public final BaseResponse createResponse()
    {
        if(response == null)
            response = new GetUserInfoResp();
        return response;
    }

    @Override
    public final String toString()
    {
        return "GetUserInfoReq";
    }
}
