/*
 * Builds a paged request for one user's trend items, sending uid, page and pageSize, and pairs it
 * with a GetUserTrendResp made once per request.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetUserTrendReq extends Request
{
    private GetUserTrendResp response;
    private int uid;
    private int pageSize;
    private int page;

    public GetUserTrendReq(Context context)
    {
        super(context);
        // The defaults ask for page 1 of 15. uid stays 0 until setUidAndPage is called, and
        // buildBody sends that 0 if it never is.
        page = 1;
        pageSize = 15;
    }

    @Override
    protected final JSONObject buildBody()
        throws JSONException
    {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("uid", uid);
        jsonobject.put("page", page);
        jsonobject.put("pageSize", pageSize);
        return jsonobject;
    }

    public final void setUidAndPage(int uid, int page)
    {
        this.uid = uid;
        this.page = page;
        // pageSize is reset to 15 on every call, so nothing in this class sends any other size.
        pageSize = 15;
    }


    @Override
    protected final String getCode()
    {
        return "000038";
    }

    @Override
    public final BaseResponse createResponse()
    {
        if(response == null)
            response = new GetUserTrendResp();
        return response;
    }

    @Override
    public final String toString()
    {
        return "GetUserTrendReq";
    }
}
