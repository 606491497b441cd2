/*
 * Reads a set of search terms out of the response body. getBody and getTerms share one JSONObject,
 * fetched from the base class the first time either runs and reused on later calls. getTerms
 * copies each present integer key into a fresh SearchTerms and leaves fields for absent keys at
 * whatever SearchTerms starts with.
 */
package com.dorrobex.request;

import com.dorrobex.entity.SearchTerms;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetTermsResp extends BaseResponse
{
    private JSONObject json;

    @Override
    public final JSONObject getBody()
    {
        if(json == null)
            json = super.getBody();
        return json;
    }

    public final SearchTerms getTerms()
    {
        SearchTerms terms;

        terms = new SearchTerms();
        if(json == null)
            json = super.getBody();
        if(json != null)
        {
            // A JSONException, such as a key holding a non-integer, stops the copying at that key;
            // the fields set before it stay, and the method still returns the object, never null.
            try
            {
                if(json.has("location"))
                    terms.category = json.getInt("location");
                if(json.has("ageFrom"))
                    terms.minAge = json.getInt("ageFrom");
                if(json.has("ageTo"))
                    terms.maxAge = json.getInt("ageTo");
                if(json.has("heightFrom"))
                    terms.minHeight = json.getInt("heightFrom");
                if(json.has("heightTo"))
                    terms.maxHeight = json.getInt("heightTo");
                if(json.has("education"))
                    terms.education = json.getInt("education");
                if(json.has("income"))
                    terms.residence = json.getInt("income");
            }catch(JSONException jsonexception) { }
        }
        return terms;
    }

    @Override
    public final String toString()
    {
        return "GetTermsResp";
    }
}
