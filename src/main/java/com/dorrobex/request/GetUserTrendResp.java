/*
 * Turns the items array of the response body into a list of TrendItem objects, one per entry, in
 * array order. The body is fetched once from the base class and cached in json for getBody and
 * getItems. Each entry's post fields and the poster's profile fields are copied only when present,
 * with no shifting of values. This method returns an empty list, not null, when there is nothing
 * to read.
 */
package com.dorrobex.request;

import java.util.ArrayList;

import com.dorrobex.entity.TrendItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetUserTrendResp extends BaseResponse
{
    private JSONObject json;

    @Override
    public final JSONObject getBody()
    {
        if(json == null)
            json = super.getBody();
        return json;
    }

    public final ArrayList getItems()
    {
        ArrayList arraylist;

        // A new list on each call, returned empty when the body or the items key is missing.
        arraylist = new ArrayList(8);
        if(json == null)
            json = super.getBody();
        if(json == null || !json.has("items"))
            return arraylist;
        try
        {
            JSONArray jsonarray = json.getJSONArray("items");
            // A null or empty array skips the loop, and the empty list is returned.
            if(jsonarray != null && jsonarray.length() != 0)
            {
                for(int i = 0; i < jsonarray.length(); i++)
                {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    // Fields whose keys are absent keep the values a new TrendItem starts with.
                    TrendItem trenditem = new TrendItem();
                    if(jsonobject.has("id"))
                    {
                        trenditem.id = jsonobject.getInt("id");
                    }
                    if(jsonobject.has("userId"))
                    {
                        trenditem.userId = jsonobject.getInt("userId");
                    }
                    if(jsonobject.has("msg"))
                    {
                        trenditem.msg = jsonobject.getString("msg");
                    }
                    if(jsonobject.has("photo"))
                    {
                        trenditem.photo = jsonobject.getString("photo");
                    }
                    if(jsonobject.has("thumbnail"))
                    {
                        trenditem.thumbnail = jsonobject.getString("thumbnail");
                    }
                    if(jsonobject.has("time"))
                    {
                        trenditem.time = jsonobject.getString("time");
                    }
                    if(jsonobject.has("likeCount"))
                    {
                        trenditem.likeCount = jsonobject.getInt("likeCount");
                    }
                    if(jsonobject.has("status"))
                    {
                        trenditem.status = jsonobject.getInt("status");
                    }
                    //用户信息
                    if(jsonobject.has("nickName"))
                        trenditem.nickName = jsonobject.getString("nickName");
                    if(jsonobject.has("avatar"))
                        trenditem.avatar = jsonobject.getString("avatar");
                    if(jsonobject.has("age"))
                        trenditem.age = jsonobject.getInt("age");
                    if(jsonobject.has("membership"))
                        trenditem.membership = jsonobject.getInt("membership");
                    if(jsonobject.has("membership2"))
                        trenditem.membership2 = jsonobject.getInt("membership2");
                    if(jsonobject.has("height"))
                        trenditem.height = jsonobject.getInt("height");
                    if(jsonobject.has("city"))
                        trenditem.city = jsonobject.getInt("city");
                    if(jsonobject.has("province"))
                        trenditem.province = jsonobject.getInt("province");
                    // Added only after all its keys are read, so an entry that fails partway is
                    // never in the list.
                    arraylist.add(trenditem);
                }
            }
        }
        catch(JSONException jsonexception) { }
        // After a JSONException, such as an entry that is not an object or a field of the wrong
        // type, the list holds the items added before it.
        return arraylist;
    }

    @Override
    public final String toString()
    {
        return "GetUserTrendResp";
    }
}
