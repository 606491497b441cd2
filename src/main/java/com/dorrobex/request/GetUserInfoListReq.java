/*
 * Builds a request that lists user ids under uidList and pairs it with a GetUserInfoListResp.
 * setUids keeps the caller's array reference, so changes the caller makes to that array show up in
 * the next buildBody.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetUserInfoListReq extends Request
{
    private GetUserInfoListResp response;
    private int uids[];

    public GetUserInfoListReq(Context context)
    {
        super(context);
    }

    @Override
    protected final JSONObject buildBody()
        throws JSONException
    {
        JSONObject jsonobject;
        // Null or empty uids give a null body. If every entry is 1000, the body still exists but
        // holds an empty uidList. Example: {5, 1000, 7} sends [5,7].
        if(uids != null && uids.length != 0)
        {
            JSONArray jsonarray = new JSONArray();
            for(int i = 0; i < uids.length; i++)
            {
                // uid 1000 is left out of the list
                if(uids[i] != 1000)
                    jsonarray.put(uids[i]);
            }
            jsonobject = new JSONObject();
            jsonobject.put("uidList", jsonarray);
        } else
        {
            jsonobject = null;
        }
        return jsonobject;
    }

    public final void setUids(int ids[])
    {
        uids = ids;
    }

    @Override
    protected final String getCode()
    {
        return "000016";
    }

    @Override
    public final BaseResponse createResponse()
    {
        // One response per request object, created on the first call.
        if(response == null)
            response = new GetUserInfoListResp();
        return response;
    }

    @Override
    public final String toString()
    {
        return "GetUserInofListReq";
    }
}
