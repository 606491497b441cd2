/*
 * Reply to DelAllContactRequest; it adds only a fixed toString label.
 */
package com.dorrobex.request;

final public class DelAllContactResponse extends BaseResponse {
	
	@Override
	public final String toString() {
		return "DelAllContactResp";
	}

}
