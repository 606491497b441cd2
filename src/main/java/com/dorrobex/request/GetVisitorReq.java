/*
 * Builds a visitor-list request whose body is an empty JSON object rather than null, and pairs it
 * with a GetVisitorResp made once per request.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONObject;

public final class GetVisitorReq extends Request
{
    private GetVisitorResp response;

    public GetVisitorReq(Context context)
    {
        super(context);
    }

    @Override
    protected final JSONObject buildBody()
    {
        return new JSONObject();
    }

    @Override
    protected final String getCode()
    {
        return "000014";
    }

    @Override
    public final BaseResponse createResponse()
    {
        if(response == null)
            response = new GetVisitorResp();
        return response;
    }

    @Override
    public final String toString()
    {
        return "GetVisitorReq";
    }
}
