/*
 * Parses the response body into one UserInfo describing a single user. The body is fetched from
 * the base class once and cached in json for both getBody and getUserInfo. Each getUserInfo call
 * that finds a body builds a new UserInfo, stores it in the public userInfo field and returns it,
 * copying only the keys that are present; several integer codes are stored one lower than sent.
 * With no body it returns null and leaves userInfo as it was.
 */
package com.dorrobex.request;

import com.dorrobex.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetUserInfoResp extends BaseResponse
{
    private JSONObject json;
    /**
     * Holds the object built by the latest getUserInfo call that found a body.
     */
    public UserInfo userInfo;

    @Override
    public final JSONObject getBody()
    {
        if(json == null)
            json = super.getBody();
        return json;
    }

    public final UserInfo getUserInfo()
    {
        UserInfo result = null;
        if(json == null)
            json = super.getBody();
        if(json != null)
        {
            try
            {
                // sex is read first because the UserInfo constructor takes it. If sex is not an
                // int, the exception comes before userInfo is replaced, so the result is whatever
                // userInfo already held, possibly null.
                if(json.has("sex"))
                {
                    int sex = json.getInt("sex");
                    userInfo = new UserInfo(sex);
                    userInfo.sex = sex;
                } else
                {
                    // Without a sex key the constructor gets -99999999 and the sex field is not
                    // set here, so it keeps whatever the constructor gives it.
                    userInfo = new UserInfo(-99999999);
                }
                if(json.has("userName"))
                    userInfo.userName = json.getString("userName");
                // Cleared on every parse, so the returned object carries no password from this
                // response.
                userInfo.password = null;
                if(json.has("nickName"))
                    userInfo.nickName = json.getString("nickName");
                if(json.has("avatar"))
                    userInfo.avatar = json.getString("avatar");
                if(json.has("newAvatar"))
                    userInfo.newAvatar = json.getString("newAvatar");
                if(json.has("birthday"))
                    userInfo.birthday = json.getString("birthday");
                if(json.has("height"))
                    userInfo.height = json.getInt("height");
                // Example: education 3 in the body is stored as 2. The same shift applies to every
                // field read with - 1.
                if(json.has("education"))
                    userInfo.education = json.getInt("education") - 1;
                if(json.has("province"))
                    userInfo.province = json.getInt("province");
                if(json.has("city"))
                    userInfo.city = json.getInt("city");
                if(json.has("weight"))
                    userInfo.weight = json.getInt("weight");
                if(json.has("bloodType"))
                    userInfo.bloodType = json.getInt("bloodType") - 1;
                if(json.has("income"))
                    userInfo.income = json.getInt("income") - 1;
                if(json.has("job"))
                    userInfo.job = json.getInt("job") - 1;
                if(json.has("house"))
                    userInfo.house = json.getInt("house") - 1;
                if(json.has("child"))
                    userInfo.child = json.getInt("child") - 1;
                if(json.has("married"))
                    userInfo.married = json.getInt("married") - 1;
                if(json.has("interest"))
                    userInfo.interest = json.getString("interest");
                if(json.has("style"))
                    userInfo.style = json.getString("style");
                if(json.has("charmParts"))
                    userInfo.charmParts = json.getInt("charmParts") - 1;
                if(json.has("phone"))
                    userInfo.phone = json.getString("phone");
                if(json.has("farLove"))
                    userInfo.farLove = json.getInt("farLove") - 1;
                if(json.has("loverType"))
                    userInfo.loverType = json.getInt("loverType") - 1;
                if(json.has("cohabit"))
                    userInfo.cohabit = json.getInt("cohabit") - 1;
                if(json.has("preSex"))
                    userInfo.preSex = json.getInt("preSex") - 1;
                if(json.has("liveWithParent"))
                    userInfo.liveWithParent = json.getInt("liveWithParent") - 1;
                // smoke and drink are stored as sent, like height, weight, province, city and the
                // membership values.
                if(json.has("smoke"))
                    userInfo.smoke = json.getInt("smoke");
                if(json.has("drink"))
                    userInfo.drink = json.getInt("drink");
                if(json.has("feeling"))
                    userInfo.feeling = json.getString("feeling");
                if(json.has("regTime"))
                    userInfo.regTime = json.getString("regTime");
                if(json.has("lastLogin"))
                    userInfo.lastLogin = json.getString("lastLogin");
                if(json.has("membership"))
                    userInfo.membership = json.getInt("membership");
                if(json.has("deadline"))
                    userInfo.deadline = json.getString("deadline");
                if(json.has("membership2"))
                    userInfo.membership2 = json.getInt("membership2");
                if(json.has("deadline2"))
                    userInfo.deadline2 = json.getString("deadline2");
            }
            catch(JSONException jsonexception) { }
            result = userInfo;
        }
        return result;
    }

    @Override
    public final String toString()
    {
        return "GetUserInfoResp";
    }
}
