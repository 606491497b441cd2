/*
 * Builds a visitor-count request with no body, since buildBody always returns null, and pairs it
 * with a GetVisitorCountResp created on first use.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONObject;

public final class GetVisitorCountReq extends Request
{
    private GetVisitorCountResp response;

    public GetVisitorCountReq(Context context)
    {
        super(context);
    }

    @Override
    protected final JSONObject buildBody()
    {
        return null;
    }

    @Override
    protected final String getCode()
    {
        return "000035";
    }

    @Override
    public final BaseResponse createResponse()
    {
        if(response == null)
            response = new GetVisitorCountResp();
        return response;
    }

    @Override
    public final String toString()
    {
        return "GetVisitorCountReq";
    }
}
