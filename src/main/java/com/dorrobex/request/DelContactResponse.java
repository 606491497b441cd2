/*
 * Reply to DelContactRequest; it adds only a fixed toString label.
 */
package com.dorrobex.request;

final public class DelContactResponse extends BaseResponse {
	@Override
	public final String toString() {
		return "DelContactResp";
	}

}
