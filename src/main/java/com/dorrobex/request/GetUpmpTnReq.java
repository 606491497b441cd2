/*
 * Builds a request carrying one product id and pairs it with a GetUpmpTnResp. The id is sent only
 * after setProductId stores something other than the unset value; otherwise buildBody returns
 * null.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetUpmpTnReq extends Request
{
    private GetUpmpTnResp response;
    // -99999999 means no product has been set
    private int productId = -99999999;

    public GetUpmpTnReq(Context context)
    {
        super(context);
    }

    @Override
    protected final JSONObject buildBody()
        throws JSONException
    {
        Object obj;

        // The check compares with the sentinel itself, so setProductId(-99999999) also yields a
        // null body.
        if(productId == -99999999)
        {
            obj = null;
        } else
        {
            obj = new JSONObject();
            ((JSONObject) (obj)).put("productId", productId);
        }
        return ((JSONObject) (obj));
    }

    public final void setProductId(int id)
    {
        productId = id;
    }

    @Override
    protected final String getCode()
    {
        return "000017";
    }

    @Override
    public final BaseResponse createResponse()
    {
        // Created once per request object and reused, so repeated calls return the same response
        // instance.
        if(response == null)
            response = new GetUpmpTnResp();
        return response;
    }

    @Override
    public final String toString()
    {
        return "GetUpmpTnReq";
    }
}
