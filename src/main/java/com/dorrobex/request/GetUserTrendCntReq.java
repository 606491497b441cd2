/*
 * Builds a request whose body always carries the userId given to the constructor, and pairs it
 * with a GetUserTrendCntResp that is created once per request.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetUserTrendCntReq extends Request
{
    private GetUserTrendCntResp response;
    /**
     * Set only in the constructor and never changed by any method here, so a different user needs
     * a new request object.
     */
    private int userId;

    public GetUserTrendCntReq(Context context, int userId)
    {
        super(context);
        this.userId = userId;
    }

    @Override
    protected final JSONObject buildBody()
        throws JSONException
    {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("userId", userId);
        return jsonobject;
    }

    @Override
    protected final String getCode()
    {
        return "000040";
    }

    @Override
    public final BaseResponse createResponse()
    {
        if(response == null)
            response = new GetUserTrendCntResp();
        return response;
    }

    @Override
    public final String toString()
    {
        return "GetUserTrendCntReq";
    }
}
