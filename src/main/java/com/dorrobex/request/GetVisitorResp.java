/*
 * Turns the visitors array of the response body into a list of BriefEntity objects, one per entry,
 * in array order. The body comes from the base class once and is cached in json, which getBody and
 * getVisitors share. Each field is copied only when its key exists, with integers stored as sent.
 * The method always returns a list, which is empty when there is no body, no visitors key or an
 * empty array.
 */
package com.dorrobex.request;

import com.dorrobex.entity.BriefEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetVisitorResp extends BaseResponse
{
    private JSONObject json;

    @Override
    public final JSONObject getBody()
    {
        if(json == null)
            json = super.getBody();
        return json;
    }

    public final ArrayList getVisitors()
    {
        ArrayList arraylist;

        arraylist = new ArrayList(8);
        if(json == null)
            json = super.getBody();
        if(json == null || !json.has("visitors"))
            return arraylist;
        try
        {
            JSONArray jsonarray = json.getJSONArray("visitors");
            if(jsonarray != null && jsonarray.length() != 0)
            {
                for(int i = 0; i < jsonarray.length(); i++)
                {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    // Absent keys leave the BriefEntity's starting values in place.
                    BriefEntity briefentity = new BriefEntity();
                    if(jsonobject.has("uid"))
                    {
                        briefentity.uid = jsonobject.getInt("uid");
                    }
                    if(jsonobject.has("nickName"))
                    {
                        briefentity.nickName = jsonobject.getString("nickName");
                    }
                    if(jsonobject.has("avatar"))
                    {
                        briefentity.avatar = jsonobject.getString("avatar");
                    }
                    if(jsonobject.has("type"))
                    {
                        briefentity.type = jsonobject.getInt("type");
                    }
                    if(jsonobject.has("age"))
                    {
                        briefentity.age = jsonobject.getInt("age");
                    }
                    if(jsonobject.has("height"))
                    {
                        briefentity.height = jsonobject.getInt("height");
                    }
                    if(jsonobject.has("province"))
                    {
                        briefentity.province = jsonobject.getInt("province");
                    }
                    if(jsonobject.has("city"))
                    {
                        briefentity.city = jsonobject.getInt("city");
                    }
                    if(jsonobject.has("membership"))
                    {
                        briefentity.membership = jsonobject.getInt("membership");
                    }
                    if(jsonobject.has("membership2"))
                    {
                        briefentity.membership2 = jsonobject.getInt("membership2");
                    }
                    // The body key is all lowercase, visittime, though the field is camel case;
                    // has matches keys by exact case.
                    if(jsonobject.has("visittime")){
                        briefentity.visitTime = jsonobject.getString("visittime");
                    }
                    arraylist.add(briefentity);
                }
            }
        }
        catch(JSONException jsonexception) { }
        return arraylist;
    }

    @Override
    public final String toString()
    {
        return "GetVisitorResp";
    }
}
