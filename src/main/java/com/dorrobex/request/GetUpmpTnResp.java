/*
 * Pulls the tn string from the response body, caching the body in json the first time getBody or
 * getTn runs.
 */
package com.dorrobex.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetUpmpTnResp extends BaseResponse
{
    private JSONObject json;

    @Override
    public final JSONObject getBody()
    {
        if(json == null)
            json = super.getBody();
        return json;
    }

    public final String getTn()
    {
        Object obj;

        obj = null;
        if(json == null)
            json = super.getBody();
        // Null comes back when there is no body, no tn key, or getString throws for the tn value.
        if(json != null && json.has("tn"))
        {
            try
            {
                obj = json.getString("tn");
            }
            catch(JSONException jsonexception)
            {
                return ((String) (null));
            }
            return ((String) (obj));
        } else
        {
            return ((String) (null));
        }
    }

    @Override
    public final String toString()
    {
        return "GetUpmpTnResp";
    }
}
