/*
 * Builds a login request holding a user name and password and pairs it with a LoginResp created
 * once per request. setCredentials must store two non-null values before the body is built;
 * otherwise buildBody returns null.
 */
package com.dorrobex.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginReq extends Request
{
    private LoginResp response;
    private String userName;
    private String password;

    public LoginReq(Context context)
    {
        super(context);
        userName = null;
        password = null;
    }

    @Override
    protected final JSONObject buildBody()
        throws JSONException
    {
        JSONObject body;

        // Either value missing gives a null body. Empty strings are not null and are sent as they
        // are.
        if(userName == null || password == null)
        {
            body = null;
        } else
        {
            body = new JSONObject();
            body.put("userName", userName);
            body.put("password", password);
        }
        return body;
    }

    public final void setCredentials(String userName, String password)
    {
        this.userName = userName;
        this.password = password;
    }

    @Override
    protected final String getCode()
    {
        return "000013";
    }

    @Override
    public final BaseResponse createResponse()
    {
        if(response == null)
            response = new LoginResp();
        return response;
    }

    @Override
    public final String toString()
    {
        return "LoginReq";
    }
}
