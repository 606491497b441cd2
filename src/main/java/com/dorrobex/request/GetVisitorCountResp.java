/*
 * Reads an integer count from the response body, caching the body in json on first use by getBody
 * or getCount.
 */
package com.dorrobex.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetVisitorCountResp extends BaseResponse
{
    private JSONObject json;

    @Override
    public final JSONObject getBody()
    {
        if(json == null)
            json = super.getBody();
        return json;
    }

    public final int getCount()
    {
        if(json == null)
            json = super.getBody();
        // Returns 0 when the body or the count key is missing or count is not an int, the same as
        // a real count of zero.
        if(json != null && json.has("count"))
        {
            try
            {
                return json.getInt("count");
            }
            catch(JSONException jsonexception)
            {
                return 0;
            }
        } else
        {
            return 0;
        }
    }

    @Override
    public final String toString()
    {
        return "GetVisitorCountResp";
    }
}
