/*
 * Reads the uid from the response body, caching the body in json on first use by getBody or
 * getUid.
 */
package com.dorrobex.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResp extends BaseResponse
{
    private JSONObject json;

    @Override
    public final JSONObject getBody()
    {
        if(json == null)
            json = super.getBody();
        return json;
    }

    // returns -99999999 when no uid is present
    public final int getUid()
    {
        if(json == null)
            json = super.getBody();
        // A missing body, or a uid that cannot be read as an int, also gives -99999999.
        if(json != null && json.has("uid"))
        {
            try
            {
                return json.getInt("uid");
            }
            catch(JSONException jsonexception)
            {
                return -99999999;
            }
        } else
        {
            return -99999999;
        }
    }

    @Override
    public final String toString()
    {
        return "LoginResp";
    }
}
