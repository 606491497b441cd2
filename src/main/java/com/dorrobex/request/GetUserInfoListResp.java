/*
 * Turns the items array in the response body into a list of UserInfo objects, one per entry, in
 * array order. The body is fetched from the base class once and cached in json, which getBody and
 * getItems share. A field is copied only when its key is present; several integer codes are stored
 * one lower than sent, and the others are copied as they are. The result is null when the body or
 * the items key is missing or items is empty, and a list otherwise, which may be short if parsing
 * stops.
 */
package com.dorrobex.request;

import java.util.ArrayList;

import com.dorrobex.entity.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetUserInfoListResp extends BaseResponse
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
        // Stays null unless the items key exists, so a missing body or key gives callers null.
        ArrayList users = null;
        if(json == null)
            json = super.getBody();
        if(json != null && json.has("items"))
        {
            // Built before the try so it can be returned even when parsing stops partway.
            ArrayList arraylist = new ArrayList();
            try
            {
                JSONArray jsonarray = json.getJSONArray("items");
                // an empty item list yields null
                if(jsonarray == null || jsonarray.length() == 0)
                    return users;
                for(int i = 0; i < jsonarray.length(); i++)
                {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    int sex;
                    UserInfo userinfo;
                    // A missing sex key gives -99999999, the same value the request classes use
                    // for an unset int. That value goes to the constructor and is then stored in
                    // sex.
                    if(jsonobject.has("sex"))
                        sex = jsonobject.getInt("sex");
                    else
                        sex = -99999999;
                    userinfo = new UserInfo(sex);
                    if(jsonobject.has("userId"))
                        userinfo.uid = jsonobject.getInt("userId");
                    // Also set directly, so the field holds sex whatever the constructor does with
                    // it.
                    userinfo.sex = sex;
                    if(jsonobject.has("nickName"))
                        userinfo.nickName = jsonobject.getString("nickName");
                    if(jsonobject.has("avatar"))
                        userinfo.avatar = jsonobject.getString("avatar");
                    if(jsonobject.has("birthday"))
                        userinfo.birthday = jsonobject.getString("birthday");
                    if(jsonobject.has("height"))
                        userinfo.height = jsonobject.getInt("height");
                    // Each field read with - 1 is stored one below the sent value: education 3
                    // becomes 2, and 0 becomes -1.
                    if(jsonobject.has("education"))
                        userinfo.education = jsonobject.getInt("education") - 1;
                    if(jsonobject.has("province"))
                        userinfo.province = jsonobject.getInt("province");
                    if(jsonobject.has("city"))
                        userinfo.city = jsonobject.getInt("city");
                    if(jsonobject.has("weight"))
                        userinfo.weight = jsonobject.getInt("weight");
                    if(jsonobject.has("bloodType"))
                        userinfo.bloodType = jsonobject.getInt("bloodType") - 1;
                    if(jsonobject.has("income"))
                        userinfo.income = jsonobject.getInt("income") - 1;
                    if(jsonobject.has("job"))
                        userinfo.job = jsonobject.getInt("job") - 1;
                    if(jsonobject.has("house"))
                        userinfo.house = jsonobject.getInt("house") - 1;
                    if(jsonobject.has("child"))
                        userinfo.child = jsonobject.getInt("child") - 1;
                    if(jsonobject.has("married"))
                        userinfo.married = jsonobject.getInt("married") - 1;
                    if(jsonobject.has("interest"))
                        userinfo.interest = jsonobject.getString("interest");
                    if(jsonobject.has("style"))
                        userinfo.style = jsonobject.getString("style");
                    if(jsonobject.has("charmParts"))
                        userinfo.charmParts = jsonobject.getInt("charmParts") - 1;
                    if(jsonobject.has("phone"))
                        userinfo.phone = jsonobject.getString("phone");
                    if(jsonobject.has("farLove"))
                        userinfo.farLove = jsonobject.getInt("farLove") - 1;
                    if(jsonobject.has("loverType"))
                        userinfo.loverType = jsonobject.getInt("loverType") - 1;
                    if(jsonobject.has("cohabit"))
                        userinfo.cohabit = jsonobject.getInt("cohabit") - 1;
                    if(jsonobject.has("preSex"))
                        userinfo.preSex = jsonobject.getInt("preSex") - 1;
                    if(jsonobject.has("liveWithParent"))
                        userinfo.liveWithParent = jsonobject.getInt("liveWithParent") - 1;
                    // smoke and drink are stored unchanged, like height, weight, province, city
                    // and the membership values, unlike the shifted codes around them.
                    if(jsonobject.has("smoke"))
                        userinfo.smoke = jsonobject.getInt("smoke");
                    if(jsonobject.has("drink"))
                        userinfo.drink = jsonobject.getInt("drink");
                    if(jsonobject.has("feeling"))
                        userinfo.feeling = jsonobject.getString("feeling");
                    if(jsonobject.has("lastLogin"))
                        userinfo.lastLogin = jsonobject.getString("lastLogin");
                    if(jsonobject.has("membership"))
                        userinfo.membership = jsonobject.getInt("membership");
                    if(jsonobject.has("membership2"))
                        userinfo.membership2 = jsonobject.getInt("membership2");
                    arraylist.add(userinfo);
                }
            }
            catch(JSONException jsonexception) { }
            // Also reached when items is not an array, in which case the empty list is returned
            // rather than null.
            users = arraylist;
        }
        return users;
    }

    @Override
    public final String toString()
    {
        return "GetUserInfoListResp";
    }
}
