/*
 * Response with no parsing of its own; only toString is overridden.
 */
package com.dorrobex.request;

public final class AddShieldResp extends BaseResponse
{
    public AddShieldResp()
    {
    }

    @Override
    public final String toString()
    {
        return "AddShieldResp";
    }
}
